/*
 * Stand-in for the phone's game API (com.siemens.mp.game), which no registry serves: it collects
 * notes and a tempo and hands them to a Melody.
 */
package com.siemens.mp.game;

import java.util.Vector;

public class MelodyComposer
{
  Vector notes = new Vector();
  int bpm;

  public void appendNote(int note, int length)
  {
    notes.addElement(new int[] { note, length });
  }

  public void setBPM(int bpm)
  {
    this.bpm = bpm;
  }

  public Melody getMelody()
  {
    return new Melody(notes, bpm);
  }

  public void resetMelody()
  {
    notes = new Vector();
  }
}
