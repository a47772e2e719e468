import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class No4 extends MIDlet {

    public void startApp() {
		// The canvas starts its own animation thread in its constructor, so showing it starts the
		// demo.
		Display.getDisplay(this).setCurrent(new DemoCanvas(this));
    }

    public void destroyApp(boolean unconditional) {
        // The MIDlet is being destroyed.
    }

    public void pauseApp() {
        // The MIDlet has been paused.
    }

}
