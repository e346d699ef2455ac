/*
 * Stand-in for the phone's game API (com.siemens.mp.game), which no registry serves: a MIDP image
 * that can be cleared and put straight on the screen, here the emulator's display.
 */
package com.siemens.mp.game;

import java.awt.Frame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class ExtendedImage
{
  Image image;

  public ExtendedImage(Image image)
  {
    this.image = image;
  }

  /**
   * Fills the image: 0 white, any other value black.
   */
  public void clear(byte color)
  {
    Graphics g = image.getGraphics();
    g.setColor(color == 0 ? 0xFFFFFF : 0x000000);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
  }

  /**
   * Draws the image at (x, y) of the canvas area of the emulator's display, then has the window
   * show it. Without a window (headless) there is no display image and nothing is drawn.
   */
  public void blitToScreen(int x, int y)
  {
    J2SEDeviceDisplay display = (J2SEDeviceDisplay)DeviceFactory.getDevice().getDeviceDisplay();
    MutableImage screen = display.getDisplayImage();
    if (screen == null)
      return;
    Rectangle canvasArea = display.getDisplayPaintable();
    screen.getGraphics().drawImage(image, canvasArea.x + x, canvasArea.y + y,
                                   Graphics.TOP | Graphics.LEFT);
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      frames[i].repaint();
  }
}
