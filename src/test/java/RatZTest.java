import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** RatZ's own screen loop on the emulator, keys sent to the shown screen. Runs in method order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RatZTest {

   @Test
   public void a_startShowsTheTitleAndRightSoftKeyStartsAGame() throws Exception {
      final RatZ ratz = Phone.start();
      assertTrue(ratz.curScreen instanceof GameScreen);
      Phone.waitFor(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == ratz.curScreen);
      Phone.press(Phone.SOFT_RIGHT);
      Phone.waitFor(() -> ratz.curScreen instanceof GameCanvasScreen
         && ((GameCanvasScreen)ratz.curScreen).state == 0);
      assertEquals(0, ((GameCanvasScreen)ratz.curScreen).levelIndex);
   }

   @Test
   public void b_leftSoftKeyDuringPlayReturnsToTheTitle() throws Exception {
      final RatZ ratz = Phone.start();
      final GameCanvasScreen game = (GameCanvasScreen)ratz.curScreen;
      // run() sets running as it starts, so a key handled before that would be undone.
      Phone.waitFor(() -> game.running);
      Phone.press(Phone.ZERO);
      Phone.waitFor(() -> game.state == 1);
      Phone.press(Phone.SOFT_LEFT);
      Phone.waitFor(() -> ratz.curScreen instanceof GameScreen);
      assertFalse(game.running);
   }

   @Test
   public void c_leftSoftKeyOnTheTitleEndsTheMidlet() throws Exception {
      final RatZ ratz = Phone.start();
      assertTrue(ratz.curScreen instanceof GameScreen);
      Phone.press(Phone.SOFT_LEFT);
      // startApp returns once the MIDlet is destroyed, and with it the emulator's start.
      Phone.host.join(10000);
      assertFalse(Phone.host.isAlive());
      assertNotSame(ratz, MIDletBridge.getCurrentMIDlet());
   }
}
