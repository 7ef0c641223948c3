/*
 * Sustituto del dispositivo MIDI MMAPI del teléfono (stubs/): el Manager de MicroEmulator
 * devuelve null para "device://midi". Va delante del jar de MicroEmulator en el classpath
 * y nunca en el jar del MIDlet.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if ("device://midi".equals(locator))
			return new DispositivoMidi();
		// A null locator throws MediaException here, while MMAPI throws IllegalArgumentException.
		throw new MediaException(locator);
	}
}
