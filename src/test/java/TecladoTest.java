/*
 * Checks the keyboard canvas on the 640x360 screen: the note each tap sounds, how pressed keys are
 * drawn, how sliding, the scroll strip and sensitivity change the offset, and what the bar buttons
 * at y = 30 and y = 75 do. Tests call pointerPressed, pointerDragged and pointerReleased on
 * Teclado, or use Telefono.tocar for a press and release. Results come back from Telefono.midi(),
 * from pixels and from Piano and Teclado state, part of it read by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import org.junit.Test;

/** El teclado en la pantalla de 640x360: teclas, deslizamiento, barra de botones y pista. */
public class TecladoTest {

	@Test
	public void tocarUnaTeclaLaHaceSonarYLaDibujaPulsada() {
		Telefono t = Telefono.enTeclado();
		Teclado k = t.teclado();
		k.pointerPressed(40, 300);
		assertEquals("MIDI 90 48 127", t.midi());
		assertEquals(0xE6E6E6, t.color(40, 300));
		k.pointerReleased(40, 300);
		// A pressed white key is drawn gray, and releasing it sends no MIDI line.
		assertEquals("", t.midi());
		assertEquals(0xFFFFFF, t.color(40, 300));
		// The notes fit white keys 80 px wide: x = 40 is the first, and x = 600 is the eighth, 7
		// whites or 12 semitones up, so 48 becomes 60.
		t.tocar(80, 150);
		assertEquals("MIDI 90 49 127", t.midi());
		// Entre la tercera y la cuarta blanca no hay sostenido.
		t.tocar(250, 150);
		assertEquals("MIDI 90 53 127", t.midi());
		// La octava blanca ya es la octava siguiente.
		t.tocar(600, 300);
		assertEquals("MIDI 90 60 127", t.midi());
	}

	@Test
	public void variosPuntosYProximidadSostienenSusTeclas() {
		Telefono t = Telefono.enTeclado();
		Teclado k = t.teclado();
		k.pointerPressed(40, 300);
		// With the property at 1, the next press is a second point; releasing it leaves the first
		// key pressed. The property is cleared in finally.
		System.setProperty("com.nokia.pointer.number", "1");
		try {
			k.pointerPressed(200, 300);
			assertEquals("MIDI 90 48 127\nMIDI 90 52 127", t.midi());
			k.pointerReleased(200, 300);
		} finally {
			System.clearProperty("com.nokia.pointer.number");
		}
		assertEquals(0xE6E6E6, t.color(40, 300));
		assertEquals(0xFFFFFF, t.color(200, 300));
		k.pointerReleased(40, 300);
		// At 5 px from a border, proximity also sounds the neighbouring key: 48 together with 50.
		t.tocar(85, 300);
		assertEquals("MIDI 90 48 127\nMIDI 90 50 127", t.midi());
	}

	@Test
	public void deslizarYElScrollMuevenElTecladoConAvisoAlFinal() {
		Telefono t = Telefono.enTeclado();
		Teclado k = t.teclado();
		k.pointerPressed(200, 300);
		k.pointerDragged(150, 300);
		assertEquals(-50, k.getOffset());
		assertFalse(hayAviso(t));
		// The drag stops at the limit 640 - 800, where the red warning shows.
		k.pointerDragged(0, 300);
		assertEquals(640 - 800, k.getOffset());
		assertTrue(hayAviso(t));
		k.pointerReleased(0, 300);
		// The strip at y = 75 sets the offset directly: x = 331 gives 0 and x = 589 the limit.
		k.pointerPressed(331, 75);
		assertEquals(0, k.getOffset());
		k.pointerDragged(589, 75);
		assertEquals(640 - 800, k.getOffset());
	}

	@Test
	public void sinSensibilidadHaceFaltaArrastrarVeintePixeles() {
		Telefono t = Telefono.enTeclado();
		t.tocar(550, 30);
		Form f = (Form) t.esperar("fAjustes");
		((Gauge) f.get(6)).setValue(0);
		t.pulsar("OK");
		Teclado k = t.teclado();
		k.pointerPressed(200, 300);
		// With sensitivity 0, a 19 px drag leaves the offset at 0 and a 20 px drag moves it the
		// full 20.
		k.pointerDragged(181, 300);
		assertEquals(0, k.getOffset());
		k.pointerDragged(180, 300);
		assertEquals(-20, k.getOffset());
	}

	@Test
	public void elBotonDeVolumenFijaElVolumen() {
		Telefono t = Telefono.enTeclado();
		Teclado k = t.teclado();
		k.pointerPressed(30, 35);
		assertEquals(5, t.piano.getVolumen());
		// El botón se tapa de negro desde arriba: 25 px con volumen 5.
		assertEquals(0x000000, t.color(30, 30));
		assertEquals(0xC0C0C0, t.color(30, 40));
		// The pointer height sets the volume: y = 60 gives 0, y = 0 gives 10 and y = 35 gives 5,
		// heard as velocity 63 and shown by settings item 2.
		k.pointerDragged(30, 60);
		assertEquals(0, t.piano.getVolumen());
		k.pointerDragged(30, 0);
		k.pointerReleased(30, 0);
		assertEquals(10, t.piano.getVolumen());
		t.tocar(30, 35);
		t.tocar(40, 300);
		assertEquals("MIDI 90 48 63", t.midi());
		t.tocar(550, 30);
		assertEquals(5, ((Gauge) ((Form) t.esperar("fAjustes")).get(2)).getValue());
	}

	@Test
	public void conElBloqueoArrastrarCambiaDeTecla() {
		Telefono t = Telefono.enTeclado();
		// With bloqueo on, a drag changes the sounding key from 52 to 50 instead of the offset;
		// settings item 14 shows it.
		t.tocar(490, 30);
		assertTrue(t.piano.bloqueo());
		Teclado k = t.teclado();
		k.pointerPressed(200, 300);
		k.pointerDragged(130, 300);
		assertEquals(0, k.getOffset());
		assertEquals("MIDI 90 52 127\nMIDI 90 50 127", t.midi());
		k.pointerReleased(130, 300);
		t.tocar(550, 30);
		assertEquals(1, ((ChoiceGroup) ((Form) t.esperar("fAjustes")).get(14)).getSelectedIndex());
		t.pulsar("OK");
		t.tocar(490, 30);
		assertFalse(t.piano.bloqueo());
	}

	@Test
	public void zoomYDobleTecladoAvisanTresSegundos() {
		Telefono t = Telefono.enTeclado();
		// (430, 30) and (370, 30) both show the warning, which is gone after 3 s.
		t.tocar(430, 30);
		assertTrue(hayAviso(t));
		Telefono.dormir(3100);
		assertFalse(hayAviso(t));
		t.tocar(370, 30);
		assertTrue(hayAviso(t));
	}

	@Test
	public void laFlechaOcultaYMuestraLaBarra() {
		Telefono t = Telefono.enTeclado();
		Teclado k = t.teclado();
		// Hiding the bar uncovers keys at y = 50, so that tap plays 49; with the bar back it plays
		// nothing.
		t.tocar(620, 75);
		esperarBarra(k, false);
		assertEquals(0xFFFFFF, t.color(20, 50));
		t.tocar(100, 50);
		assertEquals("MIDI 90 49 127", t.midi());
		t.tocar(620, 15);
		esperarBarra(k, true);
		assertEquals(0xC0C0C0, t.color(20, 50));
		t.tocar(100, 50);
		assertEquals("", t.midi());
	}

	@Test
	public void grabarOReproducirDesactivaLosBotones() {
		Telefono t = Telefono.enTeclado();
		Teclado k = t.teclado();
		// While recording, the settings, instrument and arrow buttons leave the keyboard on
		// screen; while playing, a tap at (400, 75) leaves the offset at -2.
		t.tocar(185, 75);
		t.tocar(550, 30);
		t.tocar(310, 30);
		t.tocar(620, 75);
		assertTrue(t.pantalla() == k);
		assertTrue(t.piano.getRecord().grabando());
		t.tocar(235, 75);
		t.tocar(135, 75);
		assertTrue(t.piano.getRecord().reproduciendo());
		t.tocar(400, 75);
		assertEquals(-2, k.getOffset());
		t.tocar(235, 75);
		assertTrue(t.piano.getRecord().enPausa());
	}

	/** Busca el texto rojo del aviso sobre el teclado, tras repintarlo. */
	static boolean hayAviso(Telefono t) {
		// Repaints, then scans a 40 px strip from y = 260 for pure red; colores has already
		// dropped alpha.
		t.teclado().repaint();
		int[] franja = t.colores(0, 260, 640, 40);
		for (int i = 0; i < franja.length; i++)
			if (franja[i] == 0xFF0000)
				return true;
		return false;
	}

	private static void esperarBarra(Teclado k, boolean visible) {
		// Waits up to 100 × 20 ms until barraActiva is false and barraVisible matches.
		for (int i = 0; i < 100 && (((Boolean) Telefono.campo(k, "barraActiva")).booleanValue()
				|| ((Boolean) Telefono.campo(k, "barraVisible")).booleanValue() != visible); i++)
			Telefono.dormir(20);
		assertEquals(Boolean.valueOf(visible), Telefono.campo(k, "barraVisible"));
	}
}
