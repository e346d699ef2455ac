import com.siemens.mp.game.Light;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Each screen runs on its own thread. The MIDlet blocks until that thread ends.
 */
public class RatZ extends MIDlet
{
  public GameCanvas curScreen = null;

  /**
   * Shows the new screen before hiding the previous one, then returns the result the screen's
   * thread left behind.
   */
  public final int runScreen(GameCanvas screen)
  {
    Display display = Display.getDisplay(this);
    display.setCurrent(screen);
    if (curScreen != null)
      curScreen.hide();
    curScreen = screen;
    screen.init();
    Thread thread = new Thread(screen);
    thread.start();
    // Busy-wait until the screen's thread has finished
    while (thread.isAlive());
    display.setCurrent(null);
    thread = null;
    int result = screen.getResult();
    screen.release();
    screen = null;
    return result;
  }

  public final void startApp()
  {
    GameScreen titleScreen = new GameScreen(this);
    GameCanvasScreen demoScreen = new GameCanvasScreen(this);

    Light.setLightOn();

    // A nonzero title result shows the demo screen and then the title again. A zero result ends
    // the MIDlet.
    while (runScreen(titleScreen) != 0)
      runScreen(demoScreen);

    destroyApp(true);

    Light.setLightOff();
  }

  public final void pauseApp()
  {
  }

  public final void destroyApp(boolean unconditional)
  {
    Display.getDisplay(this).setCurrent(null);
    notifyDestroyed();
  }
}
