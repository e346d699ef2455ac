/*
 * Moves a rat over 4-pixel cells, rotates it through eight headings, pans a 96x64 view with it and
 * manages the traps it drops. update drives everything: throttled by delay, it dispatches on state
 * to moveStep for walking, turnStep for turning, or the spin steps used while trapped. Walking
 * applies a queued turn first, then on whole cells drops a trap and picks a new heading if
 * blocked. Traps sit in traps and are pruned each scrolling tick.
 */
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;

import java.util.Vector;

/**
 * Directions 0, 2, 4 and 6 move up, right, down and left. Odd values only occur while turning. A
 * direction index n stands for direction n * 2.
 */
public class Rat extends GameObject
{
  /**
   * For direction index n: its heading, the opposite heading, and the headings and indices beside
   * it anticlockwise and clockwise, and the reverse index.
   */
  public static final int[] headings = { 0, 2, 4, 6 };
  public static final int[] oppositeHeadings = { 4, 6, 0, 2 };
  public static final int[] anticlockwiseHeadings = { 6, 0, 2, 4 };
  public static final int[] anticlockwiseIndices = { 3, 0, 1, 2 };
  public static final int[] clockwiseHeadings = { 2, 4, 6, 0 };
  public static final int[] clockwiseIndices = { 1, 2, 3, 0 };
  public static final int[] reverseIndices = { 2, 3, 0, 1 };

  /**
   * Heading 0 to 7; the sprite frame is direction * 2 plus the animation frame, so heading 2 with
   * frame 1 shows frame 5.
   */
  public int direction = 0;
  public int targetDirection;
  public int speed = 0;
  public int dx;
  public int dy;
  public int savedDelay;
  /**
   * 1 walks, 2 turns, 3 spins, 4 and 5 follow a trap catch; reset sets 0, which update ignores.
   */
  public int state = 1;
  /**
   * Queued direction index 0 to 3, or -1 for none.
   */
  public int pendingTurn = -1;
  public boolean autoTurn = true;
  public Level map;
  public int viewX;
  public int viewY;
  public int timer;
  public int animTick = 0;
  public boolean scrolling = true;
  public Vector traps = new Vector();
  public int cheeseLeft = 0;
  public MelodyPlayer listener;

  public Rat(GraphicObjectManager parentManager, Sprite sprite, Level map)
  {
    super(parentManager, sprite);

    this.map = map;
    // Speed starts at 0, so dx and dy stay 0 until setSpeed is called again.
    setSpeed(speed);
  }

  public final void setListener(MelodyPlayer listener)
  {
    this.listener = listener;
  }

  public final void setState(int state)
  {
    this.state = state;

    // State 2 keeps the delay and uses 15 for quick turn steps until turnStep restores it; state 4
    // starts the spin from the current heading.
    switch (state)
    {
    case 2:
      savedDelay = delay;
      setDelay(15);
      break;
    case 4:
      targetDirection = direction;
    }
  }

  public final int getState()
  {
    return state;
  }

  public final void setPos(int x, int y)
  {
    this.x = x;
    this.y = y;
    // The view is computed first because the sprite is placed relative to it.
    clampView();
    sprite.setPosition(x - viewX, y - viewY);
  }

  public final void setSpeed(int speed)
  {
    this.speed = speed;
    recomputeDeltas();
  }

  public final void setDirection(int direction)
  {
    this.direction = direction;
    sprite.setFrame(direction * 2 + this.frame);
  }

  public final void setVisible(boolean visible)
  {
    sprite.setVisible(visible);
  }

  public final void reset()
  {
    setState(0);
    setDirection(0);
    recomputeDeltas();
    sprite.setCollisionRectangle(4, 4, 6, 6);
    pendingTurn = -1;
    timer = 21;
    clearTraps();
  }

  public final void clearTraps()
  {
    cheeseLeft = 0;

    int trapCount = traps.size();
    for (int i = 0; i < trapCount; i++)
      ((Trap)traps.elementAt(i)).remove();

    traps.removeAllElements();
  }

  public final void setDelay(int delay)
  {
    this.delay = delay;
  }

  /**
   * Must run again after a heading change; odd headings give no motion. Heading 6 at speed 2 gives
   * dx -2 and dy 0.
   */
  public final void recomputeDeltas()
  {
    dx = 0;
    dy = 0;

    switch (direction)
    {
    case 0:
      dy = -1 * speed;
      break;
    case 2:
      dx = speed;
      break;
    case 4:
      dy = speed;
      break;
    case 6:
      dx = -1 * speed;
    }
  }

  public final boolean isOnGrid()
  {
    return x % 4 == 0 && y % 4 == 0;
  }

  /**
   * Takes a heading 0, 2, 4 or 6; any other value counts as blocked. The rat covers 2x2 cells, so
   * at cell (2, 3) heading 2 tests cells (4, 3) and (4, 4).
   */
  public final boolean isBlockedDir(int directionIndex)
  {
    int cellX = x / 4;
    int cellY = y / 4;
    boolean blocked = true;

    switch (directionIndex)
    {
    case 0:
      blocked = map.isBlocked(cellX, cellY - 1) ||
                map.isBlocked(cellX + 1, cellY - 1);
      break;
    case 2:
      blocked = map.isBlocked(cellX + 2, cellY) ||
                map.isBlocked(cellX + 2, cellY + 1);
      break;
    case 4:
      blocked = map.isBlocked(cellX, cellY + 2) ||
                map.isBlocked(cellX + 1, cellY + 2);
      break;
    case 6:
      blocked = map.isBlocked(cellX - 1, cellY) ||
                map.isBlocked(cellX - 1, cellY + 1);
    }

    return blocked;
  }

  public final boolean isAreaFree(int cellX, int cellY)
  {
    boolean blocked = map.isBlocked(cellX, cellY) ||
                      map.isBlocked(cellX + 1, cellY) ||
                      map.isBlocked(cellX, cellY + 1) ||
                      map.isBlocked(cellX + 1, cellY + 1);

    return !blocked;
  }

  public final boolean canTurnTo(int directionIndex)
  {
    return !isBlockedDir(directionIndex << 1);
  }

  /**
   * -1 and the current heading are ignored; otherwise state 2 begins toward the new heading.
   */
  public final void turnTo(int directionIndex)
  {
    if (directionIndex == -1)
      return;

    int newDirection = directionIndex << 1;
    if (direction == newDirection)
      return;

    pendingTurn = directionIndex;
    setState(2);
    targetDirection = newDirection;
  }

  public final void setCheese(int cheese)
  {
    cheeseLeft = cheese;
  }

  // Keeps the 96x64 view around the rat, clamped to the map edges
  public final void clampView()
  {
    int scrollX = x;
    int scrollY = y;

    // On a 200-pixel-wide map, x 20 gives 0, x 100 gives 52 and x 180 gives 104.
    if (scrollX - 48 < 0)
      scrollX = 0;
    else if (scrollX + 48 > map.getPixelWidth())
      scrollX = map.getPixelWidth() - 96;
    else
      scrollX -= 48;

    if (scrollY - 32 < 0)
      scrollY = 0;
    else if (scrollY + 32 > map.getPixelHeight())
      scrollY = map.getPixelHeight() - 64;
    else
      scrollY -= 32;

    viewX = scrollX;
    viewY = scrollY;
  }

  /**
   * autoTurn tries clockwise first, otherwise anticlockwise first; then the other side, then
   * reverse. Facing up with the right open, it turns to index 1.
   */
  public final void chooseTurn()
  {
    int directionIndex = direction >> 1;

    if (autoTurn)
    {
      if (!isBlockedDir(clockwiseHeadings[directionIndex]))
        turnTo(clockwiseIndices[directionIndex]);
      else if (!isBlockedDir(anticlockwiseHeadings[directionIndex]))
        turnTo(anticlockwiseIndices[directionIndex]);
      else
        turnTo(reverseIndices[directionIndex]);
    }
    else if (!isBlockedDir(anticlockwiseHeadings[directionIndex]))
      turnTo(anticlockwiseIndices[directionIndex]);
    else if (!isBlockedDir(clockwiseHeadings[directionIndex]))
      turnTo(clockwiseIndices[directionIndex]);
    else
      turnTo(reverseIndices[directionIndex]);

    // Clearing the index turnTo queued keeps applyPendingTurn from restarting the turn; the first
    // rotation step happens now.
    pendingTurn = -1;
    turnStep();
  }

  public final void dropTrap()
  {
    // A trap needs cheese left, timer above 2 and a free 2x2 area at the rat's cell.
    if (cheeseLeft <= 0)
      return;
    if (timer <= 2)
      return;

    int cellX = x / 4;
    int cellY = y / 4;

    if (!isAreaFree(cellX, cellY))
      return;

    Trap newTrap = new Trap(manager, this, cellX, cellY);
    int trapCount = traps.size();
    Sprite trapSprite = newTrap.sprite;

    // The constructor already registered the sprite, so a trap overlapping another is deleted
    // again.
    for (int i = 0; i < trapCount; i++)
    {
      if (trapSprite.isCollidingWith(((Trap)traps.elementAt(i)).sprite))
      {
        newTrap.remove();
        newTrap = null;
        return;
      }
    }

    traps.addElement(newTrap);
    cheeseLeft--;
    // listener must be set before the first trap is placed.
    listener.playMelody(3);
  }

  public final boolean checkTrapHit(Rat rat)
  {
    // Only walking rats are caught; the first overlapping trap sets state 4 and records the
    // victim.
    if (rat.getState() != 1)
      return false;

    Sprite ratSprite = rat.sprite;
    int trapCount = traps.size();

    for (int i = 0; i < trapCount; i++)
    {
      Trap trap = (Trap)traps.elementAt(i);
      if (trap.sprite.isCollidingWith(ratSprite))
      {
        rat.setState(4);
        trap.addVictim(rat);
        return true;
      }
    }

    return false;
  }

  public final boolean applyPendingTurn()
  {
    if (pendingTurn == -1)
      return false;

    // A reversal starts even between cells: index 0 queued while heading 4 turns at once.
    if (direction == oppositeHeadings[pendingTurn])
    {
      turnTo(pendingTurn);
      pendingTurn = -1;
      return true;
    }

    // Other turns wait for cell alignment and an open way; true makes moveStep skip moving this
    // tick.
    if (isOnGrid() && canTurnTo(pendingTurn))
    {
      turnTo(pendingTurn);
      pendingTurn = -1;
      return true;
    }

    return false;
  }

  public final void moveStep()
  {
    if (applyPendingTurn())
      return;

    if (isOnGrid())
    {
      dropTrap();

      if (isBlockedDir(direction))
      {
        chooseTurn();
        return;
      }
    }

    x = x + dx;
    y = y + dy;
    sprite.setFrame(direction * 2 + frame);

    if (scrolling)
    {
      clampView();
      sprite.setPosition(x - viewX, y - viewY);
    }
  }

  public final void nextFrame()
  {
    // Spins clockwise, wrapping 7 to 0; dx and dy are untouched.
    direction = direction + 1;
    if (direction >= 8)
      direction = 0;

    sprite.setFrame(direction * 2 + frame);
  }

  // Rotates one step toward targetDirection the shorter way round; false once reached
  public final boolean turnStep()
  {
    // From 0 to target 6, ccw is 2 and cw 6, so direction becomes 7; a tie at 4 goes clockwise.
    int ccw = direction - targetDirection;
    int cw = targetDirection - direction;

    if (ccw < 0)
      ccw += 8;
    if (cw < 0)
      cw += 8;

    if (ccw < cw)
    {
      direction--;
      if (direction < 0)
        direction += 8;
    }
    else
      direction++;

    direction %= 8;
    sprite.setFrame(direction * 2 + frame);

    // Arrival restores the saved delay, the walking state and the deltas for the new heading.
    if (direction == targetDirection)
    {
      setDelay(savedDelay);
      setState(1);
      recomputeDeltas();
      return false;
    }

    return true;
  }

  public final void stepTurnTarget()
  {
    // Only the shown heading advances; direction and the deltas stay.
    targetDirection++;
    targetDirection %= 8;
    sprite.setFrame(targetDirection * 2 + frame);
  }

  public final void finishTurn()
  {
    // Spinning stops once the shown heading is back at direction.
    if (targetDirection == direction)
    {
      setState(1);
      return;
    }

    targetDirection++;
    targetDirection %= 8;
    sprite.setFrame(targetDirection * 2 + frame);
  }

  public final void updateTraps(long currentTime)
  {
    int trapCount = traps.size();

    for (int i = 0; i < trapCount; i++)
    {
      Trap trap = (Trap)traps.elementAt(i);
      trap.update(currentTime);

      if (!trap.isAlive())
      {
        trap.remove();
        traps.removeElementAt(i);
        trap = null;
        // Steps back so the element that slid into slot i is still checked.
        i--;
        trapCount--;
      }
    }
  }

  public final void setTarget(int directionIndex)
  {
    // Read by applyPendingTurn; zeroing lastTime when scrolling lets the next update skip the
    // delay.
    pendingTurn = directionIndex;

    if (scrolling)
      lastTime = 0L;
  }

  public void update(long currentTime)
  {
    if (currentTime - lastTime < delay)
      return;

    lastTime = currentTime;
    animTick++;

    // The animation frame toggles every fourth accepted tick.
    if (animTick >= 4)
    {
      animTick = 0;
      frame = (frame == 0 ? 1 : 0);
    }

    switch (state)
    {
    case 2:
      // A finished turn still walks in the same tick.
      if (!turnStep())
        moveStep();
      break;
    case 1:
      moveStep();
      break;
    case 3:
      nextFrame();
      break;
    case 4:
      stepTurnTarget();
      break;
    case 5:
      finishTurn();
    }

    if (scrolling)
      updateTraps(currentTime);
  }
}
