/*
 * Builds tiny levels from raw bytes and calls Level, Rat, Enemy and GameCanvasScreen methods
 * directly, with no run loop and no clock. The helpers level, room and rat make fresh fixtures for
 * each test, so no test depends on another. Each test checks one rule against fixed numbers,
 * traced in the cases below.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import com.siemens.mp.game.Frames;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;

import org.junit.Test;

/** The rules the jobs rest on: levels, turning, walls, traps, the chase, the HUD digits, keys. */
public class RulesTest {

   /**
    * The first two bytes are the width and the height, then one byte per cell, row by row. They go
    * through a ByteArrayInputStream, so the level is read by the same load path a level file
    * takes.
    */
   static Level level(int... bytes) {
      byte[] data = new byte[bytes.length];
      for (int i = 0; i < bytes.length; i++)
         data[i] = (byte)bytes[i];
      Level level = new Level();
      level.load(new ByteArrayInputStream(data));
      return level;
   }

   /** 12 x 8 cells, walled round, with one wall cell at column 3, row 1. */
   static Level room() {
      // Two header bytes, then 96 cells.
      int[] bytes = new int[2 + 12 * 8];
      bytes[0] = 12;
      bytes[1] = 8;
      // Border cells and the cell at column 3, row 1 get 1; every other cell gets 0.
      for (int y = 0; y < 8; y++)
         for (int x = 0; x < 12; x++)
            bytes[2 + y * 12 + x] = x == 0 || y == 0 || x == 11 || y == 7 || (x == 3 && y == 1) ? 1 : 0;
      return level(bytes);
   }

   static Rat rat(Level level, int x, int y) {
      // Each rat gets its own manager, so rats from separate calls share no sprite list.
      GraphicObjectManager manager = new GraphicObjectManager();
      Sprite sprite = PlayerSpriteLoader.createSprite();
      manager.addObject(sprite);
      Rat rat = new Rat(manager, sprite, level);
      rat.setListener(new MelodyPlayer());
      rat.reset();
      rat.setPos(x, y);
      return rat;
   }

   @Test
   public void levelLoadReadsObjectsAndPacksTileCodes() {
      // By the asserts below, 3 marks the player start at (2, 1), 4 an enemy at column 3, and 5 to
      // 8 items in columns 0 to 3 of kinds 0, 0, 1, 1. Cells holding 1 or 2 count as blocked in
      // the tile codes.
      Level level = level(4, 4,
                          1, 2, 0, 0,
                          0, 1, 3, 4,
                          5, 6, 7, 8,
                          0, 0, 2, 0);
      assertEquals(2, level.playerStart.getX());
      assertEquals(1, level.playerStart.getY());
      assertEquals(1, level.enemyStarts.size());
      assertEquals(3, ((GridPoint)level.enemyStarts.elementAt(0)).getX());
      assertEquals(4, level.itemPoints.size());
      int[] kinds = { 0, 0, 1, 1 };
      for (int i = 0; i < 4; i++) {
         GridPoint p = (GridPoint)level.itemPoints.elementAt(i);
         assertEquals(i, p.getX());
         assertEquals(kinds[i], p.getKind());
      }
      assertTrue(level.isBlocked(1, 0));
      assertFalse(level.isBlocked(2, 1));
      // 3 + blocked quarters: 1 top-left, 2 top-right, 4 bottom-left, 8 bottom-right.
      assertArrayEquals(new byte[] { 3 + 1 + 2 + 8, 3, 3, 3 + 4 }, level.getTileCodes());
   }

   @Test
   public void levelLoadOfAnOddSizeAShortFileOrAStreamThatTrickles() {
      // A 3 x 3 level gives one tile, built from its top-left 2 x 2 cells. The third row and
      // column add no tile.
      Level odd = level(3, 3, 1, 1, 1, 1, 0, 1, 1, 1, 1);
      assertArrayEquals(new byte[] { 3 + 1 + 2 + 4 }, odd.getTileCodes());
      // Only two cell bytes follow the header: 1 and then the player at column 1. The remaining
      // six cells read as 0.
      Level shortFile = level(4, 2, 1, 3);
      assertEquals(1, shortFile.playerStart.getX());
      assertEquals(0, shortFile.getCell(3, 1));
      assertArrayEquals(new byte[] { 3 + 1, 3 }, shortFile.getTileCodes());
      // A stream that hands over one byte per read still fills every cell.
      Level trickled = new Level();
      // Cells 0, 0, 0, 1 leave only the bottom-right quarter blocked, so the tile code is 3 + 8.
      trickled.load(new ByteArrayInputStream(new byte[] { 2, 2, 0, 0, 0, 1 }) {
         public int read(byte[] b, int off, int len) {
            return super.read(b, off, Math.min(len, 1));
         }
      });
      assertArrayEquals(new byte[] { 3 + 8 }, trickled.getTileCodes());
   }

   @Test
   public void turnStepTakesTheShorterWayRound() {
      // Directions step by one per turnStep. From 6 to 0, going through 7 takes two steps, against
      // six the other way round.
      Rat rat = rat(room(), 16, 16);
      rat.setDelay(62);
      rat.direction = 6;
      rat.turnTo(0);
      assertTrue(rat.turnStep());
      assertEquals(7, rat.direction);
      // The step that reaches the target returns false, restores state 1 and keeps the delay set
      // before the turn.
      assertFalse(rat.turnStep());
      assertEquals(0, rat.direction);
      assertEquals(1, rat.getState());
      assertEquals(62, rat.delay);
      rat.direction = 2;
      rat.turnTo(0);
      rat.turnStep();
      assertEquals(1, rat.direction);
      // A reverse ties and goes clockwise.
      rat.direction = 0;
      rat.turnTo(2);
      rat.turnStep();
      assertEquals(1, rat.direction);
   }

   @Test
   public void isBlockedDirChecksBothCellsBeyondASide() {
      // The rat at (4, 4) has the top border above it, the left border beside it, and the wall at
      // column 3, row 1 to its right. Below it is free.
      Rat rat = rat(room(), 4, 4);
      assertTrue(rat.isBlockedDir(0));
      assertTrue(rat.isBlockedDir(6));
      assertTrue(rat.isBlockedDir(2));
      assertFalse(rat.isBlockedDir(4));
      assertTrue(rat.isBlockedDir(3));
      // Moved down to y 8, the rat no longer has the wall at row 1 on its right side.
      rat.setPos(4, 8);
      assertFalse(rat.isBlockedDir(2));
   }

   @Test
   public void dropTrapNeedsCheeseTimeAFreeAreaAndNoOverlap() {
      Rat rat = rat(room(), 16, 16);
      rat.dropTrap();
      assertEquals(0, rat.traps.size());
      rat.setCheese(3);
      rat.timer = 2;
      rat.dropTrap();
      assertEquals(0, rat.traps.size());
      rat.timer = 3;
      rat.dropTrap();
      assertEquals(1, rat.traps.size());
      assertEquals(2, rat.cheeseLeft);
      // This spot overlaps the trap at (16, 16), so nothing is dropped and no cheese is spent. At
      // (24, 16), 8 pixels from the trap, the drop succeeds.
      rat.setPos(20, 16);
      rat.dropTrap();
      assertEquals(1, rat.traps.size());
      assertEquals(2, rat.cheeseLeft);
      rat.setPos(8, 4);
      rat.dropTrap();
      assertEquals(1, rat.traps.size());
      rat.setPos(24, 16);
      rat.dropTrap();
      assertEquals(2, rat.traps.size());
   }

   @Test
   public void chasingEnemyHeadsAlongTheLargerDistance() {
      Level room = room();
      Rat player = rat(room, 16, 16);
      Enemy enemy = new Enemy(new GraphicObjectManager(), RatSprites.createSprite(), room, player);
      enemy.setMode(1);
      int[][] cases = {
         // player x, y; the heading the enemy turns to, -1 for none
         { 32, 20, 2 }, { 4, 12, 6 }, { 24, 24, 4 }, { 16, 4, -1 } };
      for (int i = 0; i < cases.length; i++) {
         player.setPos(cases[i][0], cases[i][1]);
         enemy.setPos(16, 16);
         enemy.setState(1);
         enemy.setDirection(0);
         enemy.lastDecisionTime = 0;
         boolean turned = enemy.chooseDirection(1000);
         assertEquals(cases[i][2] != -1, turned);
         if (turned)
            assertEquals(cases[i][2], enemy.targetDirection);
      }
      // At most one choice each 200 ms, and none toward a wall.
      enemy.setState(1);
      player.setPos(32, 20);
      // Only 100 ms have passed since the choice at 1000.
      assertFalse(enemy.chooseDirection(1100));
      enemy.setPos(4, 4);
      player.setPos(40, 4);
      enemy.setDirection(4);
      // The player lies to the right, but the wall at column 3, row 1 blocks that side.
      assertFalse(enemy.chooseDirection(1300));
      // A wandering enemy does not chase.
      enemy.setMode(0);
      enemy.setPos(16, 16);
      player.setPos(32, 20);
      assertFalse(enemy.chooseDirection(2000));
   }

   @Test
   public void scoreAndLevelShowAsDigits() throws Exception {
      GameCanvasScreen game = Phone.game();
      // 1234 + 6 = 1240 shows as the digits 1, 2, 4, 0.
      game.addScore(1234);
      game.addScore(6);
      int[] score = { 1, 2, 4, 0 };
      for (int i = 0; i < 4; i++)
         assertEquals(score[i], Frames.of(game.scoreDigits[i]));
      // Index 11 shows as 0, 1, 2, that is level 12 in three digits.
      game.levelIndex = 11;
      game.updateLevelHud();
      int[] level = { 0, 1, 2 };
      for (int i = 0; i < 3; i++)
         assertEquals(level[i], Frames.of(game.levelDigits[i]));
   }

   @Test
   public void translateKeyMapsArrowsNumbersAndFire() throws Exception {
      GameCanvasScreen game = Phone.game();
      // The numbers 2, 4, 6 and 8 give the same codes as the arrows. 1 and 7 count as left, 3 and
      // 9 as right, and 5 and -12 give 8. Star, pound and the left soft key come back unchanged.
      int[][] keys = { { Phone.UP, 1 }, { Phone.LEFT, 2 }, { Phone.RIGHT, 5 }, { Phone.DOWN, 6 },
         { '2', 1 }, { '4', 2 }, { '6', 5 }, { '8', 6 }, { '1', 2 }, { '7', 2 }, { '3', 5 },
         { '9', 5 }, { '5', 8 }, { -12, 8 }, { '*', 42 }, { '#', 35 }, { Phone.SOFT_LEFT, -1 } };
      for (int i = 0; i < keys.length; i++)
         assertEquals(keys[i][1], game.translateKey(keys[i][0]));
   }
}
