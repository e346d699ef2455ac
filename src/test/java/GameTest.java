import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.siemens.mp.game.Frames;

/**
 * A game screen as RatZ makes it, on the shipped levels, with keys through keyPressed and time
 * stepped through updateGame. grid0 puts the player at (4, 4), enemies at (28, 68) and (52, 52),
 * cheese at (28, 4), (52, 4), (4, 52), (28, 44), (68, 28), (4, 68) and the kind-0 item at (52, 28).
 */
public class GameTest {

   GameCanvasScreen game;

   @Before
   public void setUp() throws Exception {
      game = Phone.game();
   }

   Enemy enemy(int i) {
      return (Enemy)game.enemies.elementAt(i);
   }

   void step(long ms) {
      Phone.step(game, ms);
   }

   /**
    * Puts the player at (x, y), then lets 100 ms pass before the next update, so that every
    * sprite follows the new view before collisions are checked.
    */
   void jumpTo(int x, int y) {
      game.player.setPos(x, y);
      Phone.now += 100;
      game.updateGame(Phone.now);
   }

   /** Puts the player on each cheese in turn, the one at (keepX, keepY) aside. */
   void eatCheese(int keepX, int keepY) {
      for (int i = game.items.size() - 1; i >= 0; i--) {
         Cheese cheese = (Cheese)game.items.elementAt(i);
         if (cheese.getType() == 1 && (cheese.x != keepX || cheese.y != keepY))
            jumpTo(cheese.x, cheese.y);
      }
   }

   @Test
   public void gameStartsOnLevelOneFromGrid0() {
      assertEquals(0, game.state);
      assertEquals(0, game.levelIndex);
      assertEquals(3, game.lives);
      assertEquals(0, game.score);
      assertEquals(32, game.level.getWidth());
      assertEquals(4, game.player.x);
      assertEquals(4, game.player.y);
      assertEquals(2, game.enemies.size());
      assertEquals(28, enemy(0).x);
      assertEquals(68, enemy(0).y);
      assertEquals(52, enemy(1).x);
      assertEquals(52, enemy(1).y);
      assertEquals(7, game.items.size());
      assertEquals(6, game.pelletsLeft);
   }

   @Test
   public void firstKeyStartsPlayAndAppliesTheMove() {
      game.keyPressed(Phone.RIGHT);
      assertEquals(1, game.state);
      step(300);
      assertEquals(2, game.player.direction);
      assertTrue(game.player.x > 4);
   }

   @Test
   public void steering() throws Exception {
      // Play starts with no move: the wall above turns the rat right by itself.
      game.keyPressed(Phone.ZERO);
      Phone.stepUntil(game, () -> game.player.x > 4);
      assertEquals(2, game.player.direction);
      // Down waits for the grid point with an open side below: column 7, x 28.
      game.keyPressed(Phone.DOWN);
      Phone.stepUntil(game, () -> game.player.direction == 4);
      assertEquals(28, game.player.x);
      // The opposite direction turns at once, off the grid.
      Phone.stepUntil(game, () -> game.player.y == 6);
      game.keyPressed(Phone.UP);
      step(5);
      assertEquals(2, game.player.state);
      assertEquals(6, game.player.y);
      Phone.stepUntil(game, () -> game.player.direction == 0);
   }

   @Test
   public void poundSwitchesSpeed() {
      game.keyPressed(Phone.POUND);
      assertEquals(0, game.player.speed);
      step(500);
      assertEquals(4, game.player.x);
      assertEquals(4, game.player.y);
      game.keyPressed(Phone.POUND);
      assertEquals(2, game.player.speed);
   }

   @Test
   public void fireArmsThreeTrapsThatHoldAnEnemyForTenSeconds() throws Exception {
      game.keyPressed(Phone.FIRE);
      assertEquals(3, game.player.cheeseLeft);
      Phone.stepUntil(game, () -> game.player.traps.size() == 3);
      game.keyPressed(Phone.POUND);
      assertEquals(0, game.player.cheeseLeft);
      Trap first = (Trap)game.player.traps.elementAt(0);
      assertEquals(4, first.x);
      assertEquals(12, ((Trap)game.player.traps.elementAt(1)).x);
      assertEquals(20, ((Trap)game.player.traps.elementAt(2)).x);
      // Both enemies walk into a trap, so neither can reach the rat meanwhile.
      enemy(0).setPos(12, 4);
      enemy(1).setPos(4, 4);
      step(100);
      assertEquals(4, enemy(1).state);
      assertEquals(4, enemy(0).state);
      // A held enemy stays put in state 4 until its trap ends; only its drawn heading spins.
      int x = enemy(1).x, y = enemy(1).y, heading = enemy(1).direction, seen = 0;
      while (Phone.now < first.createdAt + 9900) {
         step(5);
         assertEquals(4, enemy(1).state);
         assertEquals(heading, enemy(1).direction);
         seen |= 1 << Frames.of(enemy(1).sprite) / 2;
      }
      assertEquals(255, seen);
      assertEquals(x, enemy(1).x);
      assertEquals(y, enemy(1).y);
      Phone.stepTo(game, first.createdAt + 10600);
      assertEquals(1, enemy(1).state);
      assertEquals(0, game.player.traps.size());
   }

   @Test
   public void eatingCheeseScoresAndTheLastClearsTheLevel() throws Exception {
      eatCheese(28, 4);
      assertEquals(25, game.score);
      assertEquals(2, game.items.size());
      jumpTo(4, 4);
      game.keyPressed(Phone.RIGHT);
      Phone.stepUntil(game, () -> game.state == 4);
      assertEquals(30, game.score);
      assertEquals(1, game.items.size());
      int timer = game.player.timer;
      Phone.stepUntil(game, () -> game.state == -1);
      assertEquals(30 + 10 * timer, game.score);
      assertEquals(0, game.player.timer);
      Phone.load(game);
      assertEquals(0, game.state);
      assertEquals(1, game.levelIndex);
      assertEquals(24, game.level.getHeight());
      assertEquals(3, game.enemies.size());
      assertEquals(30 + 10 * timer, game.score);
   }

   @Test
   public void touchingEnemyOrHazardCostsALifeAndTheThirdEndsTheGame() throws Exception {
      game.keyPressed(Phone.POUND);
      enemy(1).setPos(4, 4);
      step(50);
      assertEquals(2, game.lives);
      assertEquals(3, game.player.state);
      Phone.stepUntil(game, () -> game.state == 3);
      game.keyPressed(Phone.ZERO);
      assertEquals(0, game.state);
      assertEquals(4, game.player.x);
      assertEquals(52, enemy(1).x);
      assertEquals(52, enemy(1).y);

      game.keyPressed(Phone.POUND);
      jumpTo(52, 28);
      assertEquals(1, game.lives);
      Phone.stepUntil(game, () -> game.state == 3);
      game.keyPressed(Phone.ZERO);
      game.keyPressed(Phone.POUND);
      enemy(0).setPos(4, 4);
      step(5);
      assertEquals(0, game.lives);
      assertEquals(5, game.state);
      Phone.stepUntil(game, () -> game.state == 6);
      assertTrue(Phone.endsOnKey(game, Phone.ZERO));
   }

   @Test
   public void timerFallsEvery2857MsDuringPlayFillsTheStatusTilesAndRunningOutCostsALife() {
      game.keyPressed(Phone.POUND);
      // The rats stand still, so that only the timer can cost a life.
      for (int i = 0; i < game.enemies.size(); i++)
         enemy(i).setSpeed(0);
      game.player.timer = 11;
      long start = game.lastTimerTime;
      Phone.stepTo(game, start + 2850);
      assertEquals(11, game.player.timer);
      Phone.stepTo(game, start + 2860);
      assertEquals(10, game.player.timer);
      // 10 of 24: the first slot empty, the second 2 of 8, the third full.
      assertArrayEquals(new byte[] { 3, 5, 11 }, new byte[] { game.hudSlots[0], game.hudSlots[1], game.hudSlots[2] });
      game.player.timer = 1;
      Phone.stepTo(game, start + 2 * 2857 + 10);
      assertEquals(0, game.player.timer);
      assertEquals(2, game.lives);
      assertEquals(3, game.player.state);
   }

   @Test
   public void starPausesAnyKeyResumesAndHideNotifyPauses() throws Exception {
      game.keyPressed(Phone.ZERO);
      Thread loop = new Thread(game);
      loop.start();
      Phone.waitFor(() -> game.player.x > 8);
      game.hideNotify();
      assertTrue(game.paused);
      Thread.sleep(200);
      int x = game.player.x;
      // Long enough for the JIT to compile the loop that waits out the pause.
      Thread.sleep(1000);
      assertEquals(x, game.player.x);
      game.keyPressed(Phone.FIRE);
      assertFalse(game.paused);
      assertEquals(0, game.player.cheeseLeft);
      Phone.waitFor(() -> game.player.x != x);
      game.keyPressed(Phone.STAR);
      assertTrue(game.paused);
      game.running = false;
      loop.join(5000);
   }

   @Test
   public void afterTheThirdLevelTheDemoEndsAndAKeyEndsTheScreen() throws Exception {
      for (int level = 0; level < 2; level++) {
         eatCheese(-1, -1);
         Phone.stepUntil(game, () -> game.state == -1);
         Phone.load(game);
         assertEquals(level + 1, game.levelIndex);
      }
      eatCheese(-1, -1);
      assertEquals(7, game.state);
      assertTrue(Phone.endsOnKey(game, Phone.ZERO));
   }
}
