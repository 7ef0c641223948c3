/*
 * Sustituto del dispositivo MIDI MMAPI del teléfono (stubs/): MicroEmulator no tiene
 * MIDIControl. Sólo los miembros que llama el piano; nunca va en el jar del MIDlet.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface MIDIControl extends Control {

	void setProgram(int channel, int bank, int program);

	void shortMidiEvent(int type, int data1, int data2);
}
