/*
 * Stand-in for the phone's game API (com.siemens.mp.game), which no registry serves. The vibration
 * motor is the device's; the emulator has none, so this does nothing.
 */
package com.siemens.mp.game;

public class Vibrator
{
  public static void triggerVibrator(int duration)
  {
  }
}
