import com.siemens.mp.game.Sprite;

public class CatSprite extends SpriteLoader
{
  public static int spriteWidth = 10;
  public static int spriteHeight = 10;
  public static int frameCount = 1;
  /**
   * A single frame of 10 rows, two bytes per row after padding 10 pixels to 16. mask matches
   * this length.
   */
  public static byte[] pixels =
  { 0, 0, 12, 0, 30, 0, 59, 0, 110, -128, 123, -128, 127, -128, 0, 0, 0, 0, 0, 0 };
  public static byte[] mask =
  { 0, 0, 12, 0, 30, 0, 63, 0, 127, -128, 127, -128, 127, -128, 0, 0, 0, 0, 0, 0 };

  public static final Sprite createSprite()
  {
    return new Sprite(pixels, 0, (spriteWidth + 7) / 8 * 8, spriteHeight, mask, 0, frameCount);
  }
}
