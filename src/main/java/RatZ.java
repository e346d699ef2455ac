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
    Thread threadA = new Thread(screen);
    threadA.start();
    // Busy-wait until the screen's thread has finished
    while (threadA.isAlive());
    display.setCurrent(null);
    threadA = null;
    int result = screen.getResult();
    screen.release();
    screen = null;
    return result;
  }

  public final void startApp()
  {
    GameScreen gameScreen = new GameScreen(this);
    GameCanvasScreen demoScreen = new GameCanvasScreen(this);

    Light.setLightOn();

    // A nonzero game result shows the demo screen and then the game again. A zero result ends the
    // MIDlet.
    while (runScreen(gameScreen) != 0)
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
