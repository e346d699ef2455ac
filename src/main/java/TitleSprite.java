import com.siemens.mp.game.Sprite;

public class TitleSprite extends SpriteLoader
{
    public static int width;
    public static int height;
    public static int frames;
    public static byte[] imageData;
    
    public static final Sprite createSprite()
    {
        // The row width is rounded up to whole bytes. 101 pixels become 104, so each row takes 13
        // bytes. With no mask every pixel is drawn.
        return new Sprite(TitleSprite.imageData, 0, (TitleSprite.width + 7) / 8 * 8, TitleSprite.height, null, 0, TitleSprite.frames);
    }
    
    static
    {
        TitleSprite.width = 101;
        TitleSprite.height = 80;
        TitleSprite.frames = 1;
        // Blank placeholder art: 1 frame of 80 rows at 13 bytes each gives 1040 bytes.
        TitleSprite.imageData = new byte[1040];
    }
}
