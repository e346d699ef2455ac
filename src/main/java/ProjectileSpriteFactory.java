import com.siemens.mp.game.Sprite;

public class ProjectileSpriteFactory extends SpriteLoader
{
  public static int spriteWidth = 10;
  public static int spriteHeight = 10;
  public static int frameCount = 1;
  /**
   * Blank placeholder art for the trap: one 10x10 frame is 10 rows of 2 bytes, so 20 bytes.
   * mask must keep the same length.
   */
  public static byte[] pixels = new byte[20];
  public static byte[] mask = new byte[20];

  public static final Sprite createSprite()
  {
    return new Sprite(pixels, 0, (spriteWidth + 7) / 8 * 8, spriteHeight, mask, 0, frameCount);
  }
}
