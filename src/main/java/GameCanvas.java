/*
 * Screen base with empty lifecycle hooks; result stays 0 unless a subclass sets it, and getResult
 * reports it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable
{
  public int result = 0;

  public final int getResult()
  {
    return result;
  }

  public void run()
  {
  }

  public void paint(Graphics g)
  {
  }

  public void init()
  {
  }

  public void hide()
  {
  }

  public final void release()
  {
  }
}
