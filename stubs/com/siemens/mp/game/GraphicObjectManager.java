/*
 * Stand-in for the phone's game API (com.siemens.mp.game), which no registry serves: an ordered
 * list of graphic objects, painted first to last, so the first lies at the bottom.
 */
package com.siemens.mp.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GraphicObjectManager
{
  Vector objects = new Vector();

  public void addObject(GraphicObject object)
  {
    objects.addElement(object);
  }

  public void insertObject(GraphicObject object, int index)
  {
    objects.insertElementAt(object, index);
  }

  public void deleteObject(GraphicObject object)
  {
    objects.removeElement(object);
  }

  /**
   * Draws the visible objects into the image, offset by (x, y).
   */
  public void paint(ExtendedImage image, int x, int y)
  {
    Graphics g = image.image.getGraphics();
    // A key handler may add or delete objects meanwhile, so paint from a snapshot.
    Object[] list = objects.toArray();
    for (int i = 0; i < list.length; i++)
    {
      GraphicObject object = (GraphicObject)list[i];
      if (object.visible)
        object.paint(g, x, y);
    }
  }
}
