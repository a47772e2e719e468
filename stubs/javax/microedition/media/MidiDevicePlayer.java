// Stands in for the phone's MIDI device: prints each event and plays it on the JDK's synthesizer
// where one opens.
package javax.microedition.media;

import javax.microedition.media.control.MIDIControl;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;

import org.microemu.midp.media.BasicPlayer;

final class MidiDevicePlayer extends BasicPlayer implements MIDIControl {

    private Synthesizer synth;

    public void prefetch() {
        if (synth != null) return;
        try {
            Synthesizer s = MidiSystem.getSynthesizer();
            s.open();
            synth = s;
        } catch (Exception e) {
            // No synthesizer opens here: events are only printed.
        }
    }

    public void shortMidiEvent(int type, int data1, int data2) {
        System.out.println("MIDI event " + Integer.toHexString(type) + " " + Integer.toHexString(data1)
                + " " + Integer.toHexString(data2));
        if (synth == null) return;
        try {
            synth.getReceiver().send(new ShortMessage(type, data1, data2), -1);
        } catch (Exception e) {
            // A message the synthesizer refuses is only printed.
        }
    }

    public Control getControl(String type) {
        return "MIDIControl".equals(type) ? this : null;
    }

    public Control[] getControls() {
        return new Control[] { this };
    }

    public String getContentType() {
        return "audio/midi";
    }

    public void close() {
        if (synth != null) synth.close();
        setState(CLOSED);
    }

}
