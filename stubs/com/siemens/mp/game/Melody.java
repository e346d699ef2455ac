/*
 * Stand-in for the phone's game API (com.siemens.mp.game), which no registry serves. It keeps the
 * notes a MelodyComposer gave it; the buzzer is the device's and the emulator has none, so play and
 * stop make no sound.
 */
package com.siemens.mp.game;

import java.util.Vector;

public class Melody
{
  /** Each element is an int[] of a note and its length. */
  Vector notes;
  int bpm;

  Melody(Vector notes, int bpm)
  {
    this.notes = notes;
    this.bpm = bpm;
  }

  public void play()
  {
  }

  public static void stop()
  {
  }
}
