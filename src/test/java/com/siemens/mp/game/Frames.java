package com.siemens.mp.game;

/** Test helper: reads the frame a sprite shows. */
public class Frames {
   public static int of(Sprite sprite) {
      return sprite.frame;
   }
}
