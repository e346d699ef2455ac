/*
 * Holds a three-frame banner graphic as static image and mask bytes set by the static initializer,
 * and builds a Siemens game Sprite from them when createSprite is called.
 */
import com.siemens.mp.game.Sprite;

public class BannerSprite extends SpriteLoader
{
    public static int width;
    public static int height;
    public static int frames;
    public static byte[] imageData;
    public static byte[] maskData;
    
    public static final Sprite createSprite()
    {
        // The width is rounded up to whole bytes: (21 + 7) / 8 * 8 = 24, so each row takes 3
        // bytes, and 7 rows times 3 frames need 63 bytes, the length of both arrays.
        return new Sprite(BannerSprite.imageData, 0, (BannerSprite.width + 7) / 8 * 8, BannerSprite.height, BannerSprite.maskData, 0, BannerSprite.frames);
    }
    
    static
    {
        BannerSprite.width = 21;
        BannerSprite.height = 7;
        BannerSprite.frames = 3;
        BannerSprite.imageData = new byte[] { -1, -1, -8, -100, -52, -64, 123, -75, 88, -101, -76, -56, -21, -75, 88, -100, -51, 64, -1, -1, -8, -1, -1, -8, -76, 102, -40, -74, -34, -40, -122, -46, 24, -74, -38, -40, -76, 102, -40, -1, -1, -8, -1, -8, 0, -72, -88, 0, -69, -88, 0, -71, -88, 0, -69, -40, 0, -120, -40, 0, -1, -8, 0 };
        BannerSprite.maskData = new byte[] { -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -1, -8, -1, -8, 0, -1, -8, 0, -1, -8, 0, -1, -8, 0, -1, -8, 0, -1, -8, 0, -1, -8, 0 };
    }
}
