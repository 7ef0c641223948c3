/*
 * Records and plays tracks with the bar buttons: (185, 75) starts recording, (235, 75) stops
 * recording or playback and (135, 75) plays. grabar makes the same short recording in each test,
 * with an optional wait first, and ajustes sets one settings choice and returns to the keyboard.
 * Playback goes on after the tap returns, so tests poll enPausa or time the MIDI output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** Grabar y reproducir pistas desde la pista de botones del teclado. */
public class RecordTest {

	@Test
	public void grabarGuardaLosEventosYLaListaCuentaLasNotas() {
		Telefono t = Telefono.enTeclado();
		grabar(t, 0);
		// The empty title comes first because track 1 was Untitled; the \d+ fields are left open.
		assertTrue(t.piano.getRecord().toString(),
				t.piano.getRecord().toString().matches("\\|0\\|0\\|\\d+\\|0\\|0\\|\\d+\\|1\\|0\\|\\d+\\|0\\|4\\|\\d+\\|2\\|-50\\|\\d+\\|1\\|4\\|"));
		t.tocar(85, 75);
		// Two notes are counted; the slide adds none.
		assertEquals("#1 - Untitled - Piano (2 notes)", ((List) t.esperar("lTracks")).getString(1));
	}

	@Test
	public void unaGrabacionVaciaDevuelveLaPistaAnterior() {
		Telefono t = Telefono.enTeclado();
		String cumple = t.piano.getRecord().toString();
		t.tocar(185, 75);
		assertTrue(t.piano.getRecord().grabando());
		t.tocar(235, 75);
		// Stopping with nothing recorded keeps the previous track.
		assertEquals(cumple, t.piano.getRecord().toString());
	}

	@Test
	public void reproducirRepiteLaPistaEnElTecladoYElMidi() {
		Telefono t = Telefono.enTeclado();
		grabar(t, 0);
		t.midi();
		t.tocar(135, 75);
		esperarFin(t);
		assertEquals("MIDI program 0 15488 0\nMIDI 90 48 127\nMIDI 90 52 127", t.midi());
		// Playback also repeats the slide, so the offset ends at -50.
		assertEquals(-50, t.teclado().getOffset());
	}

	@Test
	public void soloSonidoNoMueveElTeclado() {
		Telefono t = Telefono.enTeclado();
		grabar(t, 0);
		ajustes(t, 16, 1);
		t.midi();
		t.tocar(135, 75);
		esperarFin(t);
		assertEquals("MIDI program 0 15488 0\nMIDI 90 48 127\nMIDI 90 52 127", t.midi());
		// With item 16 at 1, the notes sound but the offset stays 0.
		assertEquals(0, t.teclado().getOffset());
	}

	@Test
	public void laVelocidadEscalaLasEsperasYLaRepeticionSigueHastaParar() {
		Telefono t = Telefono.enTeclado();
		grabar(t, 400);
		ajustes(t, 18, 7);
		ajustes(t, 20, 1);
		t.midi();
		long inicio = System.currentTimeMillis();
		t.tocar(135, 75);
		String oido = "";
		while (oido.indexOf("MIDI 90 48") < 0 && System.currentTimeMillis() - inicio < 3000)
			oido = t.midi();
		long espera = System.currentTimeMillis() - inicio;
		// After a 400 ms wait, speed 7 (200%) gives about 200 ms; the window allows for polling.
		assertTrue("200%: " + espera + " ms", espera >= 150 && espera < 390);
		Telefono.dormir(1000);
		// Two or more notes 48 within a second show the track repeating.
		assertTrue(t.midi().split("MIDI 90 48").length > 2);
		t.tocar(235, 75);
		assertTrue(t.piano.getRecord().enPausa());
		t.midi();
		Telefono.dormir(500);
		assertEquals("", t.midi());
	}

	/**
	 * Elige la pista 1 y graba: tras la espera dada toca la primera blanca y desliza 50 px
	 * sobre la tercera.
	 */
	private static void grabar(Telefono t, long espera) {
		t.tocar(85, 75);
		t.esperar("lTracks");
		t.elegir(1);
		Teclado k = t.teclado();
		t.tocar(185, 75);
		Telefono.dormir(espera);
		t.tocar(40, 300);
		k.pointerPressed(200, 300);
		k.pointerDragged(150, 300);
		k.pointerReleased(150, 300);
		t.tocar(235, 75);
	}

	private static void ajustes(Telefono t, int item, int opcion) {
		t.tocar(550, 30);
		((ChoiceGroup) ((Form) t.esperar("fAjustes")).get(item)).setSelectedIndex(opcion, true);
		t.pulsar("OK");
		t.teclado();
	}

	private static void esperarFin(Telefono t) {
		// Polls for up to 150 × 20 ms = 3 s.
		for (int i = 0; i < 150 && !t.piano.getRecord().enPausa(); i++)
			Telefono.dormir(20);
		assertTrue(t.piano.getRecord().enPausa());
	}
}
