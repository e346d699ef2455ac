/*
 * Stand-in for the phone's game API (com.siemens.mp.game), which no registry serves. The backlight
 * is the device's; the emulator has none, so this does nothing.
 */
package com.siemens.mp.game;

public class Light
{
  public static void setLightOn()
  {
  }

  public static void setLightOff()
  {
  }
}
