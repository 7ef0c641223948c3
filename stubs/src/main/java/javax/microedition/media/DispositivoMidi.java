/*
 * Sustituto del dispositivo MIDI MMAPI del teléfono (stubs/): un Player "device://midi"
 * que es a la vez su MIDIControl y escribe cada mensaje MIDI en una línea de la salida
 * estándar, por ejemplo "MIDI program 0 15488 0" o "MIDI 90 48 127" (tipo en hexadecimal).
 */
package javax.microedition.media;

import javax.microedition.media.control.MIDIControl;

import org.microemu.midp.media.BasicPlayer;

class DispositivoMidi extends BasicPlayer implements MIDIControl {

	public void prefetch() throws MediaException {
		setState(PREFETCHED);
	}

	public void deallocate() {
		setState(REALIZED);
	}

	public void close() {
		setState(CLOSED);
	}

	public String getContentType() {
		return "audio/midi";
	}

	public Control[] getControls() {
		return new Control[] {this};
	}

	public Control getControl(String tipo) {
		// Only the short name matches here. MMAPI also accepts the qualified name.
		return "MIDIControl".equals(tipo) ? this : null;
	}

	public void setProgram(int channel, int bank, int program) {
		System.out.println("MIDI program " + channel + " " + bank + " " + program);
	}

	public void shortMidiEvent(int type, int data1, int data2) {
		System.out.println("MIDI " + Integer.toHexString(type) + " " + data1 + " " + data2);
	}
}
