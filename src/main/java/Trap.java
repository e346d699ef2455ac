/*
 * Trap laid by a Rat at a grid cell: the constructor creates and registers its sprite, and update
 * keeps it aligned with the owner's view. Once 10000 ms pass from lastTime, update sets state 5 on
 * each rat recorded by addVictim and clears alive, so the owner's updateTraps deletes it.
 */
import com.siemens.mp.game.GraphicObjectManager;

import java.util.Vector;

public class Trap extends GameObject
{
  public Rat owner;
  public boolean alive;
  public long createdAt;
  public Vector victims = null;

  public Trap(GraphicObjectManager manager, Rat owner, int cellX, int cellY)
  {
    super(manager, null);

    this.owner = owner;
    alive = true;
    sprite = ProjectileSpriteFactory.createSprite();
    sprite.setCollisionRectangle(2, 2, 6, 6);
    manager.insertObject(sprite, 1);
    // The lifetime counts from this System.currentTimeMillis value, so the currentTime passed to
    // update must use the same clock.
    lastTime = createdAt = System.currentTimeMillis();
    x = cellX * 4;
    y = cellY * 4;
    placeSprite();
  }

  public final void placeSprite()
  {
    if (owner != null)
      sprite.setPosition(x - owner.viewX - 1, y - owner.viewY - 1);
  }

  public final void update(long currentTime)
  {
    sprite.setPosition(x - owner.viewX - 1, y - owner.viewY - 1);

    if (currentTime - lastTime >= 10000L)
    {
      triggerVictims();
      alive = false;
    }
  }

  public final boolean isAlive()
  {
    return alive;
  }

  public final void remove()
  {
    manager.deleteObject(sprite);
  }

  public final void addVictim(Rat rat)
  {
    if (victims == null)
      victims = new Vector();

    victims.addElement(rat);
  }

  public final void triggerVictims()
  {
    if (victims == null)
      return;

    int victimCount = victims.size();

    for (int i = 0; i < victimCount; i++)
      ((Rat)victims.elementAt(i)).setState(5);
  }
}
