/*
 * Stand-in for the phone's game API (com.siemens.mp.game), which no registry serves: a sprite of
 * 1-bit frames with an optional mask and a collision rectangle.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

public class Sprite extends GraphicObject
{
  byte[] pixels;
  byte[] mask;
  int pixelOffset;
  int maskOffset;
  int width;
  int height;
  int frame;
  int x;
  int y;
  int collisionX;
  int collisionY;
  int collisionWidth;
  int collisionHeight;

  /**
   * width is a multiple of 8. Frame f starts f * height * width / 8 bytes after the offset, in the
   * pixels and in the mask alike.
   */
  public Sprite(byte[] pixels, int pixelOffset, int width, int height, byte[] mask, int maskOffset,
                int frames)
  {
    this.pixels = pixels;
    this.pixelOffset = pixelOffset;
    this.width = width;
    this.height = height;
    this.mask = mask;
    this.maskOffset = maskOffset;
    setCollisionRectangle(0, 0, width, height);
  }

  public void setFrame(int frame)
  {
    this.frame = frame;
  }

  public void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * Relative to the sprite's top-left corner.
   */
  public void setCollisionRectangle(int x, int y, int width, int height)
  {
    collisionX = x;
    collisionY = y;
    collisionWidth = width;
    collisionHeight = height;
  }

  /**
   * True when the two collision rectangles overlap at the sprites' current positions.
   */
  public boolean isCollidingWith(Sprite other)
  {
    int left = x + collisionX;
    int top = y + collisionY;
    int otherLeft = other.x + other.collisionX;
    int otherTop = other.y + other.collisionY;
    return left < otherLeft + other.collisionWidth && otherLeft < left + collisionWidth
        && top < otherTop + other.collisionHeight && otherTop < top + collisionHeight;
  }

  void paint(Graphics g, int x, int y)
  {
    int frameStart = frame * height * width / 8;
    drawBits(g, pixels, pixelOffset + frameStart, mask, maskOffset + frameStart, width, height,
             x + this.x, y + this.y);
  }
}
