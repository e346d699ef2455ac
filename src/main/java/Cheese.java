/*
 * A grid-placed item whose screen position follows the view origin of a Rat, converting cells to
 * pixels at 4 per cell.
 */
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;

public class Cheese extends GameObject
{
  public int type;
  public int column;
  public int row;
  public Rat rat;

  public Cheese(GraphicObjectManager parentManager, Sprite sprite, int type, int column, int row, Rat rat)
  {
    super(parentManager, sprite);

    this.type = type;
    this.column = column;
    this.row = row;
    this.rat = rat;

    sprite.setCollisionRectangle(3, 3, 4, 4);

    // Column 3, row 5 lands at pixel (12, 20).
    setPos(column * 4, row * 4);
    updatePosition();
  }

  public final int getType()
  {
    return type;
  }

  public final void updatePosition()
  {
    sprite.setPosition(x - rat.viewX - 1, y - rat.viewY - 1);
  }

  public final void update(long currentTime)
  {
    // Repositions at most once per 100 time units.
    if (currentTime - lastTime < 100L)
      return;

    lastTime = currentTime;

    sprite.setPosition(x - rat.viewX - 1, y - rat.viewY - 1);
  }
}
