import java.util.concurrent.Callable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts RatZ once per test JVM in MicroEmulator's headless mode with the phone's key codes, and
 * steps a game screen's clock for tests that drive updateGame themselves.
 */
public class Phone {
   public static final int SOFT_LEFT = -1, SOFT_RIGHT = -4, UP = -59, DOWN = -60, LEFT = -61,
      RIGHT = -62, FIRE = 53, ZERO = 48, STAR = 42, POUND = 35;

   public static Thread host;
   public static RatZ ratz;

   public static synchronized RatZ start() throws Exception {
      if (ratz == null) {
         System.setProperty("java.awt.headless", "true");
         host = new Thread() {
            public void run() {
               Headless.main(new String[] { "--device", "org/microemu/device/default/siemens.xml",
                  "--rms", "memory", "--appclassloader", "system", "RatZ" });
            }
         };
         host.setDaemon(true);
         host.start();
         waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof RatZ
            && ((RatZ)MIDletBridge.getCurrentMIDlet()).curScreen != null);
         ratz = (RatZ)MIDletBridge.getCurrentMIDlet();
      }
      return ratz;
   }

   /** A key on the phone's keypad, delivered to the screen RatZ shows. */
   public static void press(int keyCode) {
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
   }

   public static void waitFor(Callable<Boolean> condition) throws Exception {
      long end = System.currentTimeMillis() + 10000;
      while (!condition.call()) {
         if (System.currentTimeMillis() > end)
            throw new AssertionError("timed out");
         Thread.sleep(5);
      }
   }

   /** A game screen made as RatZ makes it and initialised, but run by the test. */
   public static GameCanvasScreen game() throws Exception {
      GameCanvasScreen screen = new GameCanvasScreen(start());
      screen.init();
      now = System.currentTimeMillis();
      return screen;
   }

   /** The test's clock, which starts at the real time and then runs ahead of it. */
   public static long now;

   /** Advances the clock by ms, calling updateGame every 5 ms as the run loop would. */
   public static void step(GameCanvasScreen screen, long ms) {
      for (long end = now + ms; now < end; ) {
         now += 5;
         screen.updateGame(now);
      }
   }

   public static void stepTo(GameCanvasScreen screen, long time) {
      step(screen, time - now);
   }

   public static void stepUntil(GameCanvasScreen screen, Callable<Boolean> condition) throws Exception {
      for (long end = now + 60000; !condition.call(); step(screen, 5))
         if (now > end)
            throw new AssertionError("not reached in a minute of game time");
   }

   /** Runs the screen's own loop, presses a key and tells whether the loop ended. */
   public static boolean endsOnKey(GameCanvasScreen screen, int keyCode) throws Exception {
      Thread loop = new Thread(screen);
      loop.start();
      waitFor(() -> screen.running);
      screen.keyPressed(keyCode);
      loop.join(5000);
      return !loop.isAlive();
   }

   /** Runs the screen's own loop on a thread of its own until it leaves state -1. */
   public static void load(GameCanvasScreen screen) throws Exception {
      Thread loop = new Thread(screen);
      loop.start();
      waitFor(() -> screen.state != -1);
      screen.running = false;
      loop.join();
      now = System.currentTimeMillis();
   }
}
