/*
 * Common state for sprite-backed objects: pixel position, last update time, animation frame and
 * delay; update does nothing here, so subclasses supply their own.
 */
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;

public class GameObject
{
  public GraphicObjectManager manager;
  public Sprite sprite = null;
  public int x;
  public long lastTime = 0L;
  public int y;
  public int frame = 0;
  public int delay;

  public GameObject(GraphicObjectManager manager, Sprite sprite)
  {
    this.manager = manager;
    this.sprite = sprite;
  }

  public void setPos(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  public void update(long currentTime)
  {
  }
}
