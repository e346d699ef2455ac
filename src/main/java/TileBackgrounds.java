import com.siemens.mp.game.TiledBackground;

/**
 * The status bar tiles, for the codes that GameCanvasScreen writes into hudSlots. Code 3 + v is a
 * timer slot filled v of 8, v from 0 to 8, drawn as v black columns from the left. Code 12 is a
 * life.
 */
public class TileBackgrounds extends SpriteLoader {

   /** 10 tiles of 8 rows, one byte a row */
   public static byte[] tileData = {
         0,    0,    0,    0,    0,    0,    0,    0,
      -128, -128, -128, -128, -128, -128, -128, -128,
       -64,  -64,  -64,  -64,  -64,  -64,  -64,  -64,
       -32,  -32,  -32,  -32,  -32,  -32,  -32,  -32,
       -16,  -16,  -16,  -16,  -16,  -16,  -16,  -16,
        -8,   -8,   -8,   -8,   -8,   -8,   -8,   -8,
        -4,   -4,   -4,   -4,   -4,   -4,   -4,   -4,
        -2,   -2,   -2,   -2,   -2,   -2,   -2,   -2,
        -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,
         // the life: blank placeholder art
         0,    0,    0,    0,    0,    0,    0,    0
   };

   /**
    * Declared here so that it uses this class's tiles: a static method called through a subclass
    * would run in SpriteLoader with SpriteLoader's fields.
    * @param tiles array of tile codes
    * @param width number of horizontal tiles
    * @param height number of vertical tiles
    * @param transparent whether to use the mask
    * @return TiledBackground instance
    */
   public static TiledBackground createTiledBackground(byte[] tiles, int width, int height, boolean transparent) {

      // The mask is used only when transparent is true. It repeats the tiles, so only black
      // pixels are drawn.
      return new TiledBackground(tileData, transparent ? tileData : null, tiles, width, height);
   }
}
