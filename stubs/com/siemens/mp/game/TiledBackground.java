/*
 * Stand-in for the phone's game API (com.siemens.mp.game), which no registry serves: a map of 8x8
 * tiles. Map code 0 draws nothing, 1 white, 2 black, and n >= 3 tile n - 3.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

public class TiledBackground extends GraphicObject
{
  byte[] tilePixels;
  byte[] tileMask;
  /** The caller's own array, not a copy: later edits to it show on the next paint. */
  byte[] map;
  int widthInTiles;
  int heightInTiles;
  int mapX;
  int mapY;

  public TiledBackground(byte[] tilePixels, byte[] tileMask, byte[] map, int widthInTiles,
                         int heightInTiles)
  {
    this.tilePixels = tilePixels;
    this.tileMask = tileMask;
    this.map = map;
    this.widthInTiles = widthInTiles;
    this.heightInTiles = heightInTiles;
  }

  /**
   * Map pixel (x, y) is drawn at the top-left corner of where the background is painted.
   */
  public void setPositionInMap(int x, int y)
  {
    mapX = x;
    mapY = y;
  }

  void paint(Graphics g, int x, int y)
  {
    for (int row = 0; row < heightInTiles; row++)
      for (int col = 0; col < widthInTiles; col++)
      {
        int code = map[row * widthInTiles + col] & 0xFF;
        int tileX = x + col * 8 - mapX;
        int tileY = y + row * 8 - mapY;
        // Only the tiles that reach into the image are drawn: the map is larger than the view.
        if (tileX + 8 <= g.getClipX() || tileX >= g.getClipX() + g.getClipWidth()
            || tileY + 8 <= g.getClipY() || tileY >= g.getClipY() + g.getClipHeight())
          continue;
        if (code == 1 || code == 2)
        {
          g.setColor(code == 1 ? 0xFFFFFF : 0x000000);
          g.fillRect(tileX, tileY, 8, 8);
        }
        else if (code >= 3)
          drawBits(g, tilePixels, (code - 3) * 8, tileMask, (code - 3) * 8, 8, 8, tileX, tileY);
      }
  }
}
