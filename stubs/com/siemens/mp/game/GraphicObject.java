/*
 * Stand-in for the phone's game API (com.siemens.mp.game), which no registry serves. It holds only
 * the members RatZ calls and draws the 1-bit art with MIDP Graphics.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

public abstract class GraphicObject
{
  boolean visible = true;

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  abstract void paint(Graphics g, int x, int y);

  /**
   * Draws width x height pixels at 1 bit each, rows of width / 8 bytes, the most significant bit
   * leftmost. A set bit is black, a clear one white. Where a mask is given, only pixels with a set
   * mask bit are drawn.
   */
  static void drawBits(Graphics g, byte[] pixels, int pixelOffset, byte[] mask, int maskOffset,
                       int width, int height, int x, int y)
  {
    int rowBytes = width / 8;
    for (int row = 0; row < height; row++)
      for (int col = 0; col < width; col++)
      {
        int bit = 0x80 >> (col & 7);
        int index = row * rowBytes + (col >> 3);
        if (mask != null && (mask[maskOffset + index] & bit) == 0)
          continue;
        g.setColor((pixels[pixelOffset + index] & bit) != 0 ? 0x000000 : 0xFFFFFF);
        g.fillRect(x + col, y + row, 1, 1);
      }
  }
}
