// Stands in for the phone's MIDI device: MicroEmulator's Manager answers null for every locator,
// this one gives "device://midi" a player. It must come before MicroEmulator's jar on the class path.
package javax.microedition.media;

import java.io.IOException;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        return "device://midi".equals(locator) ? new MidiDevicePlayer() : null;
    }

}
