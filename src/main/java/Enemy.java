/*
 * Steers a computer-controlled Rat that either wanders or chases a target Rat, and draws it
 * relative to that target's view. update runs at most once per delay, advances a two-frame
 * animation and then moves, turns or finishes a turn according to state. Moving asks
 * chooseDirection for a new heading only while the enemy sits on a grid cell. lastDecisionTime is
 * shared by both modes and limits how often a heading is picked.
 */
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;

import java.util.Random;

/**
 * Class representing an enemy in the game
 */
public class Enemy extends Rat {

   public Rat                     target;
   /**
    * Mode 0 wanders; any other value chases target.
    */
   public int                     mode = 0;
   public Random                  random = new Random();
   public long                    lastDecisionTime = 0;
   public long                    decisionDelay = 500;

   public Enemy(GraphicObjectManager gm, Sprite sprite, Level level, Rat target) {
      super(gm, sprite, level);
      this.target = target;
      scrolling = false;
   }
   public final void setMode(int mode) {

      this.mode = mode;
   }


   public final boolean chooseDirection(long now) {

      if (state != 1) {
         return false;
      }
      switch (mode) {
         case 0: {
            // wander: now and then switch random turning on or off
            if (now - lastDecisionTime > decisionDelay) {
               lastDecisionTime = now;
               // nextInt covers the whole int range, so this is true for roughly three draws in
               // four.
               autoTurn = random.nextInt() < 1073741823;
            }
            break;
         }
         default: {
            // chase: head along the larger distance towards the target
            if (now - lastDecisionTime < 200) {
               return false;
            }
            lastDecisionTime = now;
            // Example: enemy at (10, 20) and target at (30, 22) give dx -20 and dy -2; the
            // horizontal gap is larger and negative, so dir is 1, the value handleGameKey uses for
            // right. Equal gaps pick the vertical axis.
            int dx = x - target.x;
            int dy = y - target.y;
            int dir = -1;
            if (Math.abs(dx) > Math.abs(dy)) {
               dir = (dx < 0) ? 1 : 3;
            } else {
               dir = (dy < 0) ? 2 : 0;
            }
            // headings converts dir to the form kept in direction, so no turn is tried when
            // already heading that way; a granted turn clears pendingTurn and uses up the tick.
            if (Rat.headings[dir] != direction) {
               if (canTurnTo(dir)) {
                  turnTo(dir);
                  pendingTurn = -1;
                  return true;
               }
            }
         }
      }
      return false;
   }

   public final void moveEnemy(long now) {

      // A turn or a blocked heading takes this tick instead of a step.
      if (isOnGrid()) {
         if (chooseDirection(now)) {
            return;
         }
         if (isBlockedDir(direction)) {
            chooseTurn();
            return;
         }
      }
      x += dx;
      y += dy;

      // Two frames per direction, so direction 2 with frame 1 shows frame 5.
      sprite.setFrame(direction * 2 + frame);
   }

   public final void update(long now) {

      if (now - lastTime >= delay) {
         lastTime = now;
         animTick++;
         if (animTick >= 4) {
            animTick = 0;
            frame = frame == 0 ? 1 : 0;
         }
         switch (state) {
            // When turnStep returns false, control falls into case 1 and the enemy also moves this
            // tick.
            case 2: {
               if (turnStep()) {
                  break;
               }
               // falls through
            }
            case 1: {
               moveEnemy(now);
               break;
            }
            case 3: {
               stepTurnTarget();
               break;
            }
            case 4: {
               stepTurnTarget();
               break;
            }
            case 5: {
               finishTurn();
               break;
            }
            default: {
               break;
            }
         }
         // Subtracting the target's view origin makes the enemy scroll with the player's view.
         sprite.setPosition(x - target.viewX - 1, y - target.viewY - 1);
      }
   }
}
