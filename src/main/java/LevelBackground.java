import com.siemens.mp.game.TiledBackground;

/**
 * The maze tiles: one 8x8 tile for each code that Level.packTileCodes makes, code 3 + m, where m
 * has 1 for a blocked top-left 4x4 quarter, 2 top-right, 4 bottom-left and 8 bottom-right. A
 * blocked quarter is black, a free one white.
 */
public class LevelBackground extends SpriteLoader {

   /** 16 tiles of 8 rows, one byte a row: -16 is the left half black, 15 the right, -1 both */
   public static byte[] tileData = {
        0,   0,   0,   0,   0,   0,   0,   0,
      -16, -16, -16, -16,   0,   0,   0,   0,
       15,  15,  15,  15,   0,   0,   0,   0,
       -1,  -1,  -1,  -1,   0,   0,   0,   0,
        0,   0,   0,   0, -16, -16, -16, -16,
      -16, -16, -16, -16, -16, -16, -16, -16,
       15,  15,  15,  15, -16, -16, -16, -16,
       -1,  -1,  -1,  -1, -16, -16, -16, -16,
        0,   0,   0,   0,  15,  15,  15,  15,
      -16, -16, -16, -16,  15,  15,  15,  15,
       15,  15,  15,  15,  15,  15,  15,  15,
       -1,  -1,  -1,  -1,  15,  15,  15,  15,
        0,   0,   0,   0,  -1,  -1,  -1,  -1,
      -16, -16, -16, -16,  -1,  -1,  -1,  -1,
       15,  15,  15,  15,  -1,  -1,  -1,  -1,
       -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1
   };

   /**
    * Creates the maze background over the level's tile codes
    * @param tiles array of tile codes
    * @param width number of horizontal tiles
    * @param height number of vertical tiles
    * @param transparent whether to use the mask
    * @return TiledBackground instance
    */
   public static TiledBackground createMapBackground(byte[] tiles, int width, int height, boolean transparent) {

      // The mask is used only when transparent is true. It repeats the tiles, so only walls are
      // drawn.
      return new TiledBackground(tileData, transparent ? tileData : null, tiles, width, height);
   }
}
