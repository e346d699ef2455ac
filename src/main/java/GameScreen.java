/*
 * Shows a title sprite on a 104x80 back buffer and waits in run until a key press sets a result
 * for the caller. The constructor builds the object manager, the back buffer and the sprite. paint
 * renders the managed objects into the buffer and blits it to the screen. keyPressed clears the
 * running flag that the run loop polls.
 */
import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameScreen extends GameCanvas
{
    public GraphicObjectManager objects;
    public ExtendedImage backBuffer;
    public MIDlet midlet;
    public Display display;
    public Sprite titleSprite;
    /**
     * Written by keyPressed and init and read by the run loop, which returns only once this is
     * false.
     */
    public boolean running;
    public Image offscreenImage;
    
    public GameScreen(final MIDlet midlet)
    {
        this.midlet = midlet;
        this.display = Display.getDisplay(this.midlet);
        this.objects = new GraphicObjectManager();
        this.offscreenImage = Image.createImage(104, 80);
        this.backBuffer = new ExtendedImage(this.offscreenImage);
        // From here on the image is reached only through backBuffer.
        this.offscreenImage = null;
        this.backBuffer.clear((byte)0);
        this.titleSprite = TitleSprite.createSprite();
        this.objects.addObject(this.titleSprite);
        this.titleSprite.setPosition(0, 0);
        this.titleSprite.setFrame(0);
        System.gc();
        this.running = true;
    }
    
    public final void run()
    {
        // Busy wait that yields on each pass so the event thread can deliver keyPressed.
        while (this.running)
        {
            try
            {
                Thread.yield();
            }
            catch (Exception ex) {}
        }
    }
    
    public final void init()
    {
        this.running = true;
    }
    
    public final void showNotify()
    {
    }
    
    public final void hideNotify()
    {
    }
    
    public final void paint(final Graphics graphics)
    {
        // Drawing goes into the back buffer and then straight to the screen, so the Graphics
        // argument is not used.
        this.objects.paint(this.backBuffer, 0, 0);
        this.backBuffer.blitToScreen(0, 0);
    }
    
    public final void keyPressed(final int keyCode)
    {
        // Key code -1 sets result 0 and -4 sets result 1. Either one ends run, and every other key
        // is ignored.
        switch (keyCode)
        {
            case -1:
            {
                super.result = 0;
                this.running = false;
                break;
            }
            case -4:
            {
                super.result = 1;
                this.running = false;
                break;
            }
        }
    }
    
    public final void keyReleased(final int keyCode)
    {
    }
}
