/*
 * Holds ten 8x8 frames as static image and mask bytes set by the static initializer, and wraps
 * them in a Siemens game Sprite when createSprite is called, leaving the frame to show to be
 * chosen on the returned sprite.
 */
import com.siemens.mp.game.Sprite;

public class DigitSprite extends SpriteLoader
{
    public static int width;
    public static int height;
    public static int frames;
    public static byte[] imageData;
    public static byte[] maskData;
    
    public static final Sprite createSprite()
    {
        // Here (8 + 7) / 8 * 8 leaves the width at 8, so each row is one byte, and 8 rows times 10
        // frames give the 80 bytes in each array.
        return new Sprite(DigitSprite.imageData, 0, (DigitSprite.width + 7) / 8 * 8, DigitSprite.height, DigitSprite.maskData, 0, DigitSprite.frames);
    }
    
    static
    {
        DigitSprite.width = 8;
        DigitSprite.height = 8;
        DigitSprite.frames = 10;
        DigitSprite.imageData = new byte[] { 96, -112, -112, -112, -112, -112, 96, 0, 64, -64, 64, 64, 64, 64, -32, 0, 96, -112, 16, 96, -128, -128, -16, 0, 96, -112, 16, 96, 16, -112, 96, 0, -128, -96, -96, -96, -16, 32, 32, 0, -16, -128, -128, -32, 16, 16, -32, 0, 96, -112, -128, -32, -112, -112, 96, 0, -16, 16, 32, 32, 64, 64, 64, 0, 96, -112, -112, 96, -112, -112, 96, 0, 96, -112, -112, 112, 16, -112, 96, 0 };
        // The mask array repeats the image bytes element for element.
        DigitSprite.maskData = new byte[] { 96, -112, -112, -112, -112, -112, 96, 0, 64, -64, 64, 64, 64, 64, -32, 0, 96, -112, 16, 96, -128, -128, -16, 0, 96, -112, 16, 96, 16, -112, 96, 0, -128, -96, -96, -96, -16, 32, 32, 0, -16, -128, -128, -32, 16, 16, -32, 0, 96, -112, -128, -32, -112, -112, 96, 0, -16, 16, 32, 32, 64, 64, 64, 0, 96, -112, -112, 96, -112, -112, 96, 0, 96, -112, -112, 112, 16, -112, 96, 0 };
    }
}
