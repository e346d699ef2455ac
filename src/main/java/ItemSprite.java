import com.siemens.mp.game.Sprite;

public class ItemSprite extends SpriteLoader
{
  public static int spriteWidth = 10;
  public static int spriteHeight = 10;
  public static int frameCount = 1;
  /**
   * One 10x10 frame is 10 rows of 2 bytes, so 20 bytes. mask must keep the same length.
   */
  public static byte[] pixels =
  { 0, 0, 5, 0, 10, -128, 7, 0, 18, 0, 15, -128, 71, 0, 63, 0, 5, 0, 0, 0 };
  public static byte[] mask =
  { 0, 0, 5, 0, 15, -128, 7, 0, 18, 0, 15, -128, 71, 0, 63, 0, 5, 0, 0, 0 };

  public static final Sprite createSprite()
  {
    return new Sprite(pixels, 0, (spriteWidth + 7) / 8 * 8, spriteHeight, mask, 0, frameCount);
  }
}
