// Stand-in for the phone's media API (JSR 135) MIDIControl, which MicroEmulator lacks: only the
// member that DemoCanvas calls.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface MIDIControl extends Control {

    void shortMidiEvent(int type, int data1, int data2);

}
