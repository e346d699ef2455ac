import com.siemens.mp.game.Sprite;
import com.siemens.mp.game.TiledBackground;

/**
 * Utility class for managing sprite resource data
 */
public class SpriteLoader {

   /** width of a sprite frame in pixels */
   public static int frameWidth;

   /** height of a sprite frame in pixels */
   public static int frameHeight;

   /** total number of sprite frames */
   public static int frameCount;

   /** the sprite-sheet data */
   public static byte[] spriteData;

   // Transparency mask data for the sprite-sheet
   public static byte[] maskData = null;

   /**
    * Returns a Sprite object using the sprite-sheet
    * @return a Sprite instance
    */
   public static Sprite createSprite() {

      // The frame width is rounded up to a multiple of 8, so 10 gives 16. The static fields must
      // be set before this is called.
      return new Sprite(spriteData, 0, (((frameWidth + 7) / 8) * 8), frameHeight, maskData, 0, frameCount);
   }

   /**
    * Creates a tiled background instance using provided tile data
    * @param tiles array of tile indexes
    * @param width number of horizontal tiles
    * @param height number of vertical tiles
    * @param transparent whether to use the mask
    * @return TiledBackground instance
    */
   public static TiledBackground createTiledBackground(byte[] tiles, int width, int height, boolean transparent) {

      // The mask is used only when transparent is true.
      return new TiledBackground(spriteData, transparent ? maskData : null, tiles, width, height);
   }
}
