import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

// Starts No4 once in MicroEmulator's headless runner, as the start does in the emulator's window.
public class No4Test {

    static ByteArrayOutputStream out = new ByteArrayOutputStream();
    static MIDlet midlet;
    static Displayable shown, resumed;
    static Thread worker;
    static boolean workerEnded;

    @BeforeClass
    public static void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        Headless.main(new String[] {"--appclassloader", "system", "No4"});
        midlet = MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 50 && shown == null; i++) {
            Thread.sleep(100);
            shown = Display.getDisplay(midlet).getCurrent();
        }
        if (!(shown instanceof DemoCanvas)) return;
        worker = ((DemoCanvas) shown).t;
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        access.pauseApp();
        access.startApp();
        Thread.sleep(500); // the display shows a new current canvas on its own thread
        resumed = Display.getDisplay(midlet).getCurrent();
        // No4's own destroyApp, as the system calls it, ends the canvas's thread after the note; the
        // MIDlet stays in MicroEmulator and the tests paint the frames.
        ((No4) midlet).destroyApp(true);
        worker.join(5000);
        workerEnded = !worker.isAlive();
    }

    @Test
    public void startShowsDemoCanvasFullScreen() {
        assertTrue(shown instanceof DemoCanvas);
        assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), ((DemoCanvas) shown).height);
        // A resume shows the same canvas, and destroyApp ends its thread.
        assertSame(shown, resumed);
        assertTrue(workerEnded);
    }

    @Test(timeout = 20000)
    public void noteReachesTheMidiDevice() throws Exception {
        while (out.toString().indexOf("MIDI event 90 30 5a") < 0) Thread.sleep(50);
        String s = out.toString();
        assertTrue(s.indexOf("MIDI event c0 30 5a") >= 0);
        assertTrue(s.indexOf("MIDI event c0 30 5a") < s.indexOf("MIDI event 90 30 5a"));
    }

    @Test(timeout = 20000)
    public void scenesRunInTurnUntilNotifyDestroyed() throws Exception {
        DemoCanvas c = (DemoCanvas) shown;
        while (c.img == null) Thread.sleep(10);
        Thread.sleep(200);
        Image frame = Image.createImage(c.width, c.height);
        int[] pixel = new int[1];
        String jumps = "", colors = "";
        for (int i = 0; i < 1000 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            int last = c.intro;
            c.paint(frame.getGraphics());
            if (c.intro != last + 1) jumps += " " + c.intro;
            if (c.intro == 44 || c.intro == 20001) {
                frame.getRGB(pixel, 0, 1, 0, 0, 1, 1);
                colors += " " + Integer.toHexString(pixel[0]);
            }
        }
        // The zooming cube, the scroller and the growing cube each end their scene.
        assertEquals(" 1000 10000 20000", jumps);
        // The logo on white, then the end screen on light blue.
        assertEquals(" ffffffff ff93b8d0", colors);
        // notifyDestroyed ends the MIDlet after 90 end frames.
        assertEquals(20091, c.intro);
    }
}
