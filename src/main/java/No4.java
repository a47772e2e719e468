import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class No4 extends MIDlet {

    private DemoCanvas canvas;

    public void startApp() {
		// The canvas starts its own animation thread in its constructor, so showing it the first
		// time starts the demo; a resume shows it again.
		if (canvas == null) canvas = new DemoCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
    }

    public void destroyApp(boolean unconditional) {
        // The MIDlet is being destroyed: its animation thread ends.
        if (canvas != null) canvas.t = null;
    }

    public void pauseApp() {
        // The MIDlet has been paused.
    }

}
