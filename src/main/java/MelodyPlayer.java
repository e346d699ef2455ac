/*
 * Builds eight Siemens melodies once in the constructor and plays or stops them by slot. One
 * MelodyComposer is reused throughout: notes are appended, getMelody stores the result in a slot,
 * and resetMelody is called before the next melody. Because the constructor swallows any
 * exception, a failure partway leaves that slot and all later slots null.
 */
import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;

public class MelodyPlayer
{
    public Melody[] melodies;
    
    public MelodyPlayer()
    {
        // Eight slots, filled as indices 0 to 7; playMelody checks requests against this length.
        this.melodies = new Melody[8];
        try
        {
            final MelodyComposer composer = new MelodyComposer();
            composer.appendNote(50, 12);
            composer.appendNote(52, 12);
            composer.appendNote(53, 12);
            composer.appendNote(52, 12);
            composer.appendNote(50, 12);
            composer.appendNote(50, 12);
            composer.appendNote(52, 12);
            composer.appendNote(53, 12);
            composer.appendNote(52, 12);
            composer.appendNote(50, 12);
            composer.appendNote(55, 12);
            composer.appendNote(51, 12);
            composer.appendNote(55, 12);
            composer.appendNote(47, 12);
            composer.appendNote(53, 12);
            composer.appendNote(55, 12);
            composer.appendNote(57, 12);
            composer.appendNote(53, 12);
            composer.appendNote(48, 12);
            composer.appendNote(53, 12);
            composer.appendNote(55, 12);
            composer.appendNote(40, 12);
            composer.appendNote(38, 12);
            composer.appendNote(36, 12);
            // The tempo is set after the 24 notes of slot 0 and before getMelody reads the
            // composer.
            composer.setBPM(80);
            this.melodies[0] = composer.getMelody();
            composer.resetMelody();
            composer.appendNote(48, 3);
            composer.appendNote(48, 4);
            composer.appendNote(49, 4);
            composer.appendNote(52, 3);
            composer.appendNote(53, 3);
            composer.appendNote(55, 3);
            // Slots 1, 2 and 6 have no setBPM call of their own, so each is built with whatever
            // tempo the composer holds at that point.
            this.melodies[1] = composer.getMelody();
            composer.resetMelody();
            composer.appendNote(16, 6);
            composer.appendNote(15, 6);
            composer.appendNote(14, 6);
            composer.appendNote(13, 6);
            this.melodies[2] = composer.getMelody();
            composer.resetMelody();
            composer.appendNote(3, 11);
            composer.appendNote(15, 11);
            composer.appendNote(27, 11);
            composer.appendNote(59, 10);
            composer.appendNote(2, 11);
            composer.appendNote(14, 10);
            composer.appendNote(26, 11);
            composer.appendNote(59, 10);
            // Slots 3 and 4 set their tempo after their notes and slots 5 and 7 before them; in
            // every case the call comes before getMelody.
            composer.setBPM(600);
            this.melodies[3] = composer.getMelody();
            composer.resetMelody();
            composer.appendNote(55, 12);
            composer.appendNote(53, 12);
            composer.appendNote(40, 12);
            composer.appendNote(56, 12);
            composer.appendNote(51, 12);
            composer.appendNote(49, 12);
            composer.appendNote(50, 12);
            composer.appendNote(50, 12);
            composer.appendNote(48, 12);
            composer.appendNote(59, 12);
            composer.appendNote(62, 6);
            composer.setBPM(300);
            this.melodies[4] = composer.getMelody();
            composer.resetMelody();
            composer.setBPM(132);
            composer.appendNote(48, 5);
            composer.appendNote(41, 5);
            composer.appendNote(50, 5);
            composer.appendNote(53, 5);
            this.melodies[5] = composer.getMelody();
            composer.resetMelody();
            composer.appendNote(48, 5);
            composer.appendNote(53, 5);
            this.melodies[6] = composer.getMelody();
            composer.resetMelody();
            composer.setBPM(132);
            composer.appendNote(26, 3);
            composer.appendNote(31, 3);
            composer.appendNote(29, 3);
            composer.appendNote(33, 3);
            composer.appendNote(29, 2);
            composer.appendNote(31, 2);
            composer.appendNote(26, 3);
            composer.appendNote(62, 6);
            this.melodies[7] = composer.getMelody();
        }
        catch (Exception ex) {}
    }
    
    public final void playMelody(final int index)
    {
        // Out-of-range requests return quietly: with eight slots, index 8 or -1 plays nothing.
        if (index < 0 || index >= this.melodies.length)
        {
            return;
        }
        this.melodies[index].play();
    }
    
    public final void stopAll()
    {
        for (int i = 0; i < this.melodies.length; ++i)
        {
            // stop is a static Melody call that is not tied to a slot, so each of the eight passes
            // makes the same call.
            Melody.stop();
        }
    }
}
