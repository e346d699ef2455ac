/*
 * Runs the game screen as a state machine held in state: -1 loads a level, 0 waits for a key, 1
 * plays, 2 and 3 follow a lost life, 4 turns the remaining timer into points, 5 and 6 follow the
 * last life, and 7 shows a final image. run loops until running is false, loading levels when
 * needed, calling updateGame each pass and repainting the play area at most every 100 ms; the HUD
 * and status areas repaint only when hudDirty or statusDirty is set. keyPressed translates keys
 * and routes them by state, and it shares a lock with updateGame so a key never lands in the
 * middle of an update. setState starts melodies and timestamps when a state is entered.
 */
import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;
import com.siemens.mp.game.TiledBackground;
import com.siemens.mp.game.Vibrator;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvasScreen extends GameCanvas {

   public ExtendedImage    backBuffer;
   public GraphicObjectManager gameObjects;
   public TiledBackground  map;
   public Vector           enemies = new Vector();
   public Vector           items = new Vector();
   public Rat              player;
   public Level            level;
   public int              levelIndex;
   public int              state;
   public MIDlet           midlet;
   public Display          display;
   public Sprite           scoreLabel, highLabel, levelLabel;
   public Sprite[]         scoreDigits = new Sprite[4];
   public Sprite[]         highScoreDigits = new Sprite[4];
   public Sprite[]         levelDigits = new Sprite[3];
   public ExtendedImage    hudBuffer;
   public GraphicObjectManager hudObjects;
   public boolean          hudDirty = true;
   public int              score;
   public int              lives;
   /**
    * Tile indices for statusMap, a 4 by 2 grid: slots 0 to 3 form row 0 with the timer tiles,
    * slots 4 to 7 form row 1 with one tile per life.
    */
   public byte[]           hudSlots = new byte[8];
   public TiledBackground  statusMap;
   public ExtendedImage    statusBuffer;
   public GraphicObjectManager statusObjects;
   public boolean          statusDirty = true;
   public int              unusedCounter = 0;
   /**
    * Counts only items of a nonzero kind; reaching zero clears the level.
    */
   public int              pelletsLeft;
   public ExtendedImage    pauseBuffer;
   public ExtendedImage    readyImage;
   public ExtendedImage    gameOverImage;
   public ExtendedImage    levelClearImage;
   public ExtendedImage    loadingImage;
   public ExtendedImage    pauseImage;
   public ExtendedImage    demoImage;
   public ExtendedImage    demoEndImage;
   public long             stateStartTime;
   public long             lastTimerTime;
   public long             unusedTime = 0;
   public boolean          unusedFlag = false;
   public boolean          unusedFlag2 = false;
   public boolean          blinkOn = false;
   public boolean          running;
   public MelodyPlayer     soundPlayer;
   public volatile boolean paused;

   /**
    * Returns null when the resource cannot be read, and the constructor wraps that result without
    * checking it.
    */
   public final Image loadImage(String resPath) {

      Image image = null;
      try {
         image = Image.createImage(resPath);
      } catch (Exception e) {
         // returns null if the image cannot be loaded
      }
      return image;
   }

   // Fills the three timer tiles of the status bar from the player's timer
   public final void updateTimerHud() {

      // Each of the three slots gets 3 plus how far the timer is above its threshold of 16, 8 or
      // 0, and the timer is then lowered to that threshold. Example: timer 20 gives 7 (20 - 16),
      // then 11 (16 - 8), then 11 (8 - 0); timer 10 gives 3, 5, 11.
      hudSlots[0] = 0;
      hudSlots[1] = 0;
      hudSlots[2] = 0;
      int timer = player.timer;
      int threshold = 16;
      int i = 0;
      while(i < 3) {
         if (timer >= threshold) {
            int v = timer - threshold;
            hudSlots[i] = (byte)(3+v);
            timer -= v;
         } else {
            hudSlots[i] = 3;
         }
         threshold -= 8;
         i++;
      }
      statusDirty = true;
   }

   public final boolean tickTimer(long now) {

      // The timer loses one unit per 2857 ms; reaching zero returns true before the HUD is
      // redrawn.
      if (now - lastTimerTime < 2857) {
         return false;
      }
      lastTimerTime = now;
      player.timer--;
      if (player.timer <= 0) {
         return true;
      }
      updateTimerHud();
      return false;
   }

   public final void loseLife() {

      // Player state 3 makes updateGame stop after player.update, so enemies and items freeze
      // until the state changes.
      player.setState(3);
      lives--;
      updateLivesHud();
      Vibrator.triggerVibrator(200);
      if (lives <= 0) {
         setState(5);
      } else {
         setState(2);
      }
   }

   public final void updateLivesHud() {

      // Slots 4 to 7 are reset to tile 1 and the first lives slots get tile 12, so lives must stay
      // at most 4. Example: 2 lives give 12, 12, 1, 1.
      for (int i = 0; i < 4; i++) {
         hudSlots[4+i] = 1;
      }
      int i = 0;
      while(i < lives) {
         hudSlots[4+i] = 12;
         i++;
      }
      statusDirty = true;
   }

   public final void addScore(int points) {

      score += points;
      int rem = score;
      int div = 1000;
      // Splits the score into four digit frames, highest first. Example: 1239 gives 1, 2, 3, 9. A
      // score of 10000 or more would give a first frame above 9.
      for (int i = 0; i < 4; i++) {
         int n = rem/div;
         scoreDigits[i].setFrame(n);
         rem -= n * div;
         div = div/10;
      }
      hudDirty = true;
   }

   public final void updateLevelHud() {

      // Shows the level one-based in three digits, so levelIndex 1 gives 0, 0, 2.
      int rem = levelIndex + 1;
      int div = 100;
      for (int i = 0; i < 3; i++) {
         int n = rem /div;
         levelDigits[i].setFrame(n);
         rem -= n * div;
         div = div / 10;
      }
      hudDirty = true;
   }

   public final synchronized void updateGame(long now) {

      // Every 125 ms one timer unit becomes 10 points; at zero, state -1 makes run load the next
      // level. stateStartTime was set to 0 by setState, so the first step is immediate.
      if (state == 4) {
         if (now - stateStartTime > 125) {
            stateStartTime = now;
            if (player.timer > 0) {
               updateTimerHud();
               soundPlayer.playMelody(6);
               addScore(10);
               player.timer--;
            } else {
               setState(-1);
            }
         }
         return;
      }
      // The lost-life pause lasts 1 s before keys are accepted in state 3; the game-over pause
      // lasts 2 s before state 6.
      if (state == 2) {
         if (now - stateStartTime > 1000) {
            setState(3);
         }
      } else {
         if (state == 5) {
            if (now - stateStartTime > 2000) {
               setState(6);
            }
         }
      }
      player.update(now);
      if (player.getState() == 3) {
         return;
      }
      if (state == 1) {
         // The timer counts down only in state 1. Running out costs a life.
         if (tickTimer(now)) {
            loseLife();
            return;
         }
      }
      Sprite playerSprite = player.sprite;
      int count = enemies.size();
      for (int i = 0; i < count; i++) {
         Enemy enemy = (Enemy)(enemies.elementAt(i));
         enemy.update(now);
         if (playerSprite.isCollidingWith(enemy.sprite)) {
            loseLife();
            return;
         }
         // Trap checks run for each enemy that did not touch the player.
         player.checkTrapHit(enemy);
      }
      int itemCount = items.size();
      for (int i = 0; i < itemCount; i++) {
         Cheese item = (Cheese)(items.elementAt(i));
         item.update(now);
         if (playerSprite.isCollidingWith(item.sprite)) {
            // Kind 0 costs a life; kinds 1 and 2 are collected, and any other kind is ignored.
            switch (item.getType()) {
               case 0: {
                  loseLife();
                  return;
               }
               case 1:
               case 2: {
                  gameObjects.deleteObject(item.sprite);
                  items.removeElementAt(i);
                  // Stepping i and itemCount back keeps the element that shifts into slot i from
                  // being skipped.
                  i--;
                  itemCount--;
                  pelletsLeft--;
                  addScore(5);
                  soundPlayer.playMelody(5);
                  break;
               }
               default: {
                  break;
               }
            }
         }
      }
      if (pelletsLeft <= 0) {
         setState(4);
      }
   }

   public final void drawState() {

      // Overlays are blitted straight to the screen after the frame; blinkOn flips every 250 ms in
      // run, so most overlays flash, and in state 0 the player sprite flashes with them.
      switch (state) {
         case 0: {
            player.setVisible(blinkOn);
            if (blinkOn) {
               readyImage.blitToScreen(30, 50);
               demoImage.blitToScreen(30, 20);
            }
            return;
         }
         case 4: {
            if (blinkOn) {
               levelClearImage.blitToScreen(30, 30);
            }
            return;
         }
         case 7: {
            demoEndImage.blitToScreen(0, 0);
            return;
         }
         case -1: {
            loadingImage.blitToScreen(10, 60);
            return;
         }
         case 5:
         case 6: {
            if (blinkOn) {
               gameOverImage.blitToScreen(30, 30);
            }
            return;
         }
         default: {
            return;
         }
      }
   }

   public GameCanvasScreen(MIDlet m) {
      // setState(-1) works before soundPlayer exists because -1 falls to the default branch, which
      // plays nothing.
      setPaused(false);
      setState(-1);
      midlet = m;
      display = Display.getDisplay(midlet);
      // Layout on screen: the 96 by 64 play area sits at y 16 below the 64 by 16 score HUD, and
      // the 24 by 16 status area sits at x 64 beside it.
      Image backImg = Image.createImage(96, 64);
      backBuffer = new ExtendedImage(backImg);
      backBuffer.clear((byte)0);
      backImg = null;
      hudObjects = new GraphicObjectManager();
      Image hudImg = Image.createImage(64, 16);
      hudBuffer = new ExtendedImage(hudImg);
      hudBuffer.clear((byte)0);
      hudImg = null;
      System.gc();
      // HUD row 0 holds the labels SCORE, HIGH and LEV at x 25, 0, 50. Row 1 holds digits 5 px
      // apart: score at x 25 to 40, the high score of nines at x 0 to 15, level at x 50 to 60.
      scoreLabel = BannerSprite.createSprite();
      scoreLabel.setFrame(0);
      scoreLabel.setPosition(25, 0);
      hudObjects.addObject(scoreLabel);
      highLabel = BannerSprite.createSprite();
      highLabel.setFrame(1);
      highLabel.setPosition(0, 0);
      hudObjects.addObject(highLabel);
      levelLabel = BannerSprite.createSprite();
      levelLabel.setFrame(2);
      levelLabel.setPosition(50, 0);
      hudObjects.addObject(levelLabel);
      int i = 0;
      while (i < 4) {
         scoreDigits[i] = DigitSprite.createSprite();
         scoreDigits[i].setPosition(25+i*5, 8);
         hudObjects.addObject(scoreDigits[i]);

         highScoreDigits[i] = DigitSprite.createSprite();
         highScoreDigits[i].setPosition(i*5, 8);
         highScoreDigits[i].setFrame(9);
         hudObjects.addObject(highScoreDigits[i]);

         if (i<3) {
            levelDigits[i] = DigitSprite.createSprite();
            levelDigits[i].setPosition(50+i*5, 8);
            hudObjects.addObject(levelDigits[i]);
         }
         i++;
      }
      System.gc();
      statusObjects = new GraphicObjectManager();
      Image statusImg = Image.createImage(24, 16);
      statusBuffer = new ExtendedImage(statusImg);
      statusImg = null;
      // hudSlots is handed over as the tile array; the HUD methods change its bytes and set
      // statusDirty to have it repainted.
      statusMap = TileBackgrounds.createTiledBackground(hudSlots, 4, 2, false);
      statusMap.setPositionInMap(0, 0);
      statusObjects.addObject(statusMap);
      Image pauseImg = Image.createImage(24, 32);
      pauseBuffer = new ExtendedImage(pauseImg);
      pauseImg = null;
      pauseBuffer.clear((byte)0);
      Image readyRaw = loadImage("/ready.png");
      readyImage = new ExtendedImage(readyRaw);
      readyRaw = null;
      Image goRaw = loadImage("/gameover.png");
      gameOverImage = new ExtendedImage(goRaw);
      goRaw = null;
      Image nextRaw = loadImage("/level_clear.png");
      levelClearImage = new ExtendedImage(nextRaw);
      nextRaw = null;
      Image loadRaw = loadImage("/loading.png");
      loadingImage = new ExtendedImage(loadRaw);
      loadRaw = null;
      Image pauseRaw = loadImage("/pause.png");
      pauseImage = new ExtendedImage(pauseRaw);
      pauseRaw = null;
      Image demoRaw = loadImage("/demo.png");
      demoImage = new ExtendedImage(demoRaw);
      demoRaw = null;
      Image demoEndRaw = loadImage("/demoend.png");
      demoEndImage = new ExtendedImage(demoEndRaw);
      demoEndRaw = null;
      soundPlayer = new MelodyPlayer();
      System.gc();
   }

   public final void loadLevel() {

      // Indices from 3 up wrap back to the first level.
      if (levelIndex >= 3) {
         levelIndex = 0;
      }
      level = null;
      level = new Level();
      level.setLevelIndex(levelIndex);
      level.loadLevel();
      gameObjects = null;
      gameObjects = new GraphicObjectManager();
      // The map is built at half the level's width and height in tiles.
      map = LevelBackground.createMapBackground(level.getTileCodes(), level.getWidth()>>1, level.getHeight()>>1, false);
      gameObjects.addObject(map);

      createLevelObjects();

      // create a trap and remove it right away
      Trap t = new Trap(gameObjects, null, 0, 0);
      t.remove();
      t = null;
      System.gc();
      updateLevelHud();
   }

   public final void init() {

      // The loading image is drawn before the level loads. loadLevel must come before setState(0),
      // whose layoutActors needs the player and enemies it creates.
      setState(-1);
      drawState();
      levelIndex = 0;
      loadLevel();
      setState(0);
      lives = 3;
      score = 0;
      for (int i = 0; i < 4; i++) {
         hudSlots[i] = 11;
      }
      updateLivesHud();
      lastTimerTime = System.currentTimeMillis();
      hudDirty = true;
      statusDirty = true;
   }

   public final void hide() {

      soundPlayer.stopAll();
   }

   public final void setState(int newState) {

      // Re-entering the current state is ignored, so melodies and timestamps are not restarted.
      if (newState == state) {
         return;
      }
      state = newState;
      switch (state) {
         case 1:{
            soundPlayer.playMelody(2);
            setActorStates(1);
            return;
         }
         case 0: {
            layoutActors();
            soundPlayer.playMelody(0);
            return;
         }
         case 2: {
            soundPlayer.playMelody(4);
            stateStartTime = System.currentTimeMillis();
            return;
         }
         case 5: {
            soundPlayer.playMelody(7);
            stateStartTime = System.currentTimeMillis();
            return;
         }
         case 4: {
            setActorStates(0);
            stateStartTime = 0;
            // After the third level state becomes 7 directly, so the tally in updateGame never
            // runs and run shows the final image instead.
            levelIndex++;
            if (levelIndex >= 3) {
               state = 7;
            }
            return;
         }
         default: {
            return;
         }
      }
   }

   public final void setActorStates(int newState) {

      player.setState(newState);
      player.setVisible(true);
      int i = 0;
      while (i < enemies.size()) {
         Enemy enemy = (Enemy)(enemies.elementAt(i));
         enemy.setState(newState);
         i++;
      }
   }

   /**
    * Grid coordinates are scaled by 4, so cell (3,5) gives 12 and 20. Enemy i goes to
    * enemyStarts entry i, so enemies must hold at least that many entries.
    */
   public final void layoutActors() {

      // setPos takes y first, then x. The player gets speed 2 and delay 62; enemies from index 2
      // on get delay 33, the first two 41.
      int py = level.playerStart.getY()*4;
      int px = level.playerStart.getX()*4;
      player.setPos(py, px);
      player.setSpeed(2);
      player.setDelay(62);
      player.reset();
      int i = 0;
      while (i < level.enemyStarts.size()) {
         GridPoint p = (GridPoint)(level.enemyStarts.elementAt(i));
         int y = p.getY()*4;
         int x = p.getX()*4;
         Enemy enemy = (Enemy)(enemies.elementAt(i));
         enemy.setPos(y, x);
         enemy.setDelay(i > 1 ? 33 : 41);
         enemy.reset();
         i++;
      }
   }

   public final void createLevelObjects() {

      // Rebuilds the player, enemies and items for the current level; enemy 0 wanders and the
      // others chase the player.
      enemies.removeAllElements();
      items.removeAllElements();
      Sprite pSprite = PlayerSpriteLoader.createSprite();
      player = null;
      player = new Rat(gameObjects, pSprite, level);
      player.setSpeed(0);
      player.setListener(soundPlayer);

      for (int i = 0; i < level.enemyStarts.size(); i++) {
         Sprite sprite = RatSprites.createSprite();
         Enemy enemy = new Enemy(gameObjects, sprite, level, player);
         enemy.setSpeed(1);
         int mode = 1;
         if (i == 0) {
            mode = 0;
         }
         enemy.setMode(mode);
         if (i > 1) {
            enemy.setDelay(33);
         }
         enemies.addElement(enemy);
         gameObjects.addObject(sprite);
      }
      layoutActors();
      pelletsLeft = 0;

      for (int i = 0; i < level.itemPoints.size(); i++) {
         GridPoint p = (GridPoint)(level.itemPoints.elementAt(i));
         Sprite item = null;
         switch (p.getKind()) {
            // Kind 0 items use one sprite set and do not count towards pelletsLeft; every other
            // kind uses another set and does.
            case 0: {
               item = ItemSprite.createSprite();
               break;
            }
            default: {
               item = CatSprite.createSprite();
               pelletsLeft++;
            }
         }
         Cheese cheese = new Cheese(gameObjects, item, p.getKind(), p.getY(), p.getX(), player);
         gameObjects.addObject(item);
         items.addElement(cheese);
      }
      gameObjects.addObject(player.sprite);
   }

   public final void setPaused(boolean paused) {
      this.paused = paused;
   }

   public final void showNotify() {
   }

   public final void hideNotify() {

      // Pausing happens only while the run loop is active.
      if (running) {
         setPaused(true);
      }
   }

   public final void paint(Graphics g) {

      // Only the loading screen draws here; all other drawing happens in run through direct blits.
      if (state == -1) {
         drawState();
      }
   }

   public final int translateKey(int code) {

      // The result is either a game action or the raw key code, and handleGameKey and keyPressed
      // compare it against both kinds of constant.
      int key = getGameAction(code);
      // The number keys below map to the same game actions, so handleGameKey treats both kinds of
      // key the same way.
      switch (key) {
         case Canvas.UP:
         case Canvas.LEFT:
         case Canvas.DOWN:
         case Canvas.RIGHT:
         case Canvas.FIRE: {
            return key;
         }
      }
      // number keys and a soft key mapped to game actions
      switch (code) {
         case -12:
         case Canvas.KEY_NUM5: {
            key = Canvas.FIRE;
            break;
         }
         case Canvas.KEY_NUM1:
         case Canvas.KEY_NUM4:
         case Canvas.KEY_NUM7: {
            key = Canvas.LEFT;
            break;
         }
         case Canvas.KEY_NUM2: {
            key = Canvas.UP;
            break;
         }
         case Canvas.KEY_NUM3:
         case Canvas.KEY_NUM6:
         case Canvas.KEY_NUM9: {
            key = Canvas.RIGHT;
            break;
         }
         case Canvas.KEY_NUM8: {
            key = Canvas.DOWN;
            break;
         }
         default: {
            // Other codes pass through unchanged, such as star and pound.
            key = code;
         }
      }
      return key;
   }

   public final void handleReadyKey(int key) {

      // Any key starts play, and the same key also sets the player's first heading.
      setState(1);
      handleGameKey(key);
   }

   public final void handleGameKey(int key) {

      switch (key) {
         case Canvas.UP: {
            player.setTarget(0); // up
            return;
         }
         case Canvas.LEFT: {
            player.setTarget(3); // left
            return;
         }
         case Canvas.RIGHT: {
            player.setTarget(1); // right
            return;
         }
         case Canvas.DOWN: {
            player.setTarget(2); // down
            return;
         }
         case Canvas.FIRE: {
            player.setCheese(3);
            return;
         }
         // A raw code of -1 that matches no game action stops the run loop.
         case -1: {
            running = false;
            return;
         }
         case Canvas.KEY_POUND: {
            // Pound toggles the player between stopped (speed 0) and moving (speed 2).
            int newSpeed = player.speed != 0 ? 0 : 2;
            player.setSpeed(newSpeed);
            return;
         }
         default: {
            return;
         }
      }
   }

   public final void handleLifeLostKey(int key) {

      // Any key returns to state 0, which lays the actors out at their starts again.
      setState(0);
   }

   public final void handleEndKey(int key) {

      running = false;
   }

   public final void run() {

      long lastBlinkTime = 0;
      long lastFrameTime = 0;
      running = true;
      while (running) {
         // Busy-waits until keyPressed clears paused or running goes false; paused is volatile so
         // the change made by the key thread is seen.
         if (paused) {
            pauseImage.blitToScreen(30, 30);
            while (paused && running) {
            }
         }
         // Loading runs here, outside updateGame, and then waits in state 0 for a key.
         if (state == -1) {
            drawState();
            loadLevel();
            setState(0);
            continue;
         }
         if (state == 7) {
            drawState();
            continue;
         }
         long now = System.currentTimeMillis();
         updateGame(now);
         // The game updates on every pass, but frames are painted at most every 100 ms; between
         // frames the loop yields.
         if (now - lastBlinkTime >= 250) {
            lastBlinkTime = now;
            blinkOn = !blinkOn;
         }
         if (now - lastFrameTime < 100) {
            try {
               Thread.yield();
            } catch (Exception e) {
            }
            continue;
         }
         lastFrameTime = now;
         backBuffer.clear((byte)0);
         // The map scrolls to the player's view, the same origin the enemies subtract.
         map.setPositionInMap(player.viewX, player.viewY);
         gameObjects.paint(backBuffer, 0, 0);
         backBuffer.blitToScreen(0, 16);
         if (hudDirty) {
            hudDirty = false;
            hudBuffer.clear((byte)0);
            hudObjects.paint(hudBuffer, 0, 0);
            hudBuffer.blitToScreen(0, 0);
         }
         if (statusDirty) {
            statusObjects.paint(statusBuffer, 0, 0);
            statusBuffer.blitToScreen(64, 0);
            statusDirty = false;
         }
         drawState();
      }
   }

   public final synchronized void keyPressed(int keyCode) {

      int key = translateKey(keyCode);

      // While paused, any key only resumes play and is otherwise ignored.
      if(paused) {
         setPaused(false);
         return;
      }

      if (key == Canvas.KEY_STAR) {
         setPaused(!paused);
         return;
      }
      // States -1, 2, 4 and 5 ignore keys.
      switch (state) {
         case 0: {
            handleReadyKey(key);
            return;
         }
         case 1: {
            handleGameKey(key);
            return;
         }
         case 3: {
            handleLifeLostKey(key);
            return;
         }
         case 6:
         case 7: {
            handleEndKey(key);
            return;
         }
         default: {
            return;
         }
      }
   }

   public final void keyReleased(int keyCode) {
   }
}
