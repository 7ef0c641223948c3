/*
 * Drives the Piano MIDlet through Telefono and checks its screens: start, help, settings,
 * instrument and track lists, info, exit confirmation and error alerts. Every test starts its own
 * MIDlet, reaches a screen by tapping the keyboard bar or choosing commands by label, then
 * compares titles, list rows, pixel colours, getter values or the MIDI lines the stub device
 * printed. Telefono.midi() empties the captured output on each call, so calling it just before an
 * action leaves only that action's messages for the next check. Tracks are saved in the emulator's
 * bdtracks RecordStore, which reiniciar keeps, so restart and exit tests open it directly. System
 * properties and the record store manager outlive a test in the same JVM, so tests that change
 * them restore them in finally blocks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/** Las pantallas de Piano: inicio, ayuda, ajustes, listas, guardado, salida y errores. */
public class PianoTest {

	/**
	 * Row 0 of lTracks once the default track is back; the track list test compares against it
	 * after Restore default track.
	 */
	private static final String CUMPLE = "#0 - Happy Birthday - Piano (26 notes)";

	@Test
	public void arrancaEnInicioYLaAyudaLlevaAlTecladoYDespuesAAjustes() {
		Telefono t = Telefono.arrancar();
		Inicio inicio = (Inicio) t.esperar("inicio");
		// Checked before any input: the start screen is white at the centre of the 640x360 screen.
		assertEquals(0xFFFFFF, t.color(320, 180));
		// Key 5 leads from inicio to fAyuda, just as the centre tap in alTeclado does.
		inicio.keyPressed(Canvas.KEY_NUM5);
		assertEquals("Help", t.esperar("fAyuda").getTitle());
		// Empties the captured output, so the check after OK sees only what leaving help sends.
		t.midi();
		t.pulsar("OK");
		t.teclado();
		// Leaving help for the keyboard sets the MIDI program; the tap at (550, 30) on the bar
		// then opens fAjustes.
		assertEquals("MIDI program 0 15488 0", t.midi());
		t.tocar(550, 30);
		t.esperar("fAjustes");
		// Help opened from settings goes back to fAjustes on OK, not to the keyboard as it does
		// after the start screen.
		t.pulsar("Help");
		t.esperar("fAyuda");
		t.pulsar("OK");
		assertEquals("Settings", t.esperar("fAjustes").getTitle());
	}

	@Test
	public void elIdiomaSigueAMicroeditionLocale() {
		// Set before arrancar so the MIDlet starts with it, and cleared in finally so later tests
		// in the same JVM see the English texts they assert.
		System.setProperty("microedition.locale", "es-ES");
		try {
			Telefono t = Telefono.arrancar();
			((Inicio) t.esperar("inicio")).pointerPressed(0, 0);
			// A tap at (0, 0) on inicio also opens help, now with the Spanish title.
			assertEquals("Ayuda", t.esperar("fAyuda").getTitle());
		} finally {
			System.clearProperty("microedition.locale");
		}
	}

	@Test
	public void elOrganoCambiaOctavaYProgramaYLaVersionCompletaSeRevierte() {
		Telefono t = Telefono.enTeclado();
		// (310, 30) opens lInstrumentos; with row 1 the white key that sounds 48 in TecladoTest
		// sounds 60, and its release sends a velocity-0 note-on that the default instrument does
		// not send.
		t.tocar(310, 30);
		t.esperar("lInstrumentos");
		t.elegir(1);
		t.teclado();
		assertEquals("MIDI program 0 15488 49", t.midi());
		t.tocar(40, 300);
		assertEquals("MIDI 90 60 127\nMIDI 90 60 0", t.midi());
		t.tocar(310, 30);
		List lista = (List) t.esperar("lInstrumentos");
		// Row 5 is not taken: the list keeps row 1 selected and stays on screen instead of going
		// back to the keyboard.
		t.elegir(5);
		assertEquals(1, lista.getSelectedIndex());
		assertTrue(t.pantalla() == lista);
	}

	@Test
	public void aceptarAjustesAplicaVolumenInstrumentoProximidadYReproduccion() {
		Telefono t = Telefono.enTeclado();
		t.tocar(550, 30);
		// Items set from code do not call itemStateChanged (a MIDP rule), so nothing applies until
		// OK; the results show in the program, the velocity and the Piano getters below.
		Form f = (Form) t.esperar("fAjustes");
		((Gauge) f.get(2)).setValue(4);
		((ChoiceGroup) f.get(4)).setSelectedIndex(1, true);
		((Gauge) f.get(6)).setValue(0);
		((ChoiceGroup) f.get(8)).setSelectedIndex(1, true);
		((ChoiceGroup) f.get(14)).setSelectedIndex(1, true);
		((ChoiceGroup) f.get(16)).setSelectedIndex(1, true);
		((ChoiceGroup) f.get(18)).setSelectedIndex(7, true);
		((ChoiceGroup) f.get(20)).setSelectedIndex(1, true);
		t.midi();
		t.pulsar("OK");
		t.teclado();
		// Choice 1 of item 4 gives program 49, the same as row 1 of lInstrumentos.
		assertEquals("MIDI program 0 15488 49", t.midi());
		// Sin proximidad, a 5 px del borde sólo suena la tecla tocada, con volumen 4.
		t.tocar(85, 300);
		// Velocity 50 for volume 4, like 63 for volume 5 in TecladoTest, fits volume × 127 / 10
		// truncated: 4 × 127 / 10 = 50.8.
		assertEquals("MIDI 90 62 50\nMIDI 90 62 0", t.midi());
		// Gauge 6 at 0 gives sensitivity 0, item 14 turns bloqueo on, item 16 index 1 gives
		// MODO_SONIDO, item 18 index 7 gives speed 7 and item 20 turns repetition on.
		assertEquals(0, t.piano.getSensibilidad());
		assertTrue(t.piano.bloqueo());
		assertEquals(Record.MODO_SONIDO, t.piano.getModo());
		assertEquals(7, t.piano.getVelocidad());
		assertTrue(t.piano.repeticion());
	}

	@Test
	public void cambiarElIdiomaRehaceLasPantallasYLasOpcionesCompletasSeRevierten() {
		Telefono t = Telefono.enTeclado();
		t.tocar(550, 30);
		Form f = (Form) t.esperar("fAjustes");
		// Instrumento de la versión completa, doble teclado y teclas pequeñas.
		int[] completas = {4, 10, 12};
		int[] valores = {5, 1, 2};
		// Each choice is reported through cambiar, because setSelectedIndex alone does not call
		// itemStateChanged; the MIDlet then puts it back to 0.
		for (int i = 0; i < completas.length; i++) {
			ChoiceGroup c = (ChoiceGroup) f.get(completas[i]);
			c.setSelectedIndex(valores[i], true);
			t.cambiar(c);
			assertEquals(0, c.getSelectedIndex());
		}
		((ChoiceGroup) f.get(0)).setSelectedIndex(0, true);
		// Index 0 of item 0 switches to Spanish: the form comes back with a Spanish title and its
		// OK command is labelled Aceptar, which is why it is pressed by that label.
		t.cambiar(f.get(0));
		assertEquals("Ajustes", t.esperar("fAjustes").getTitle());
		t.pulsar("Aceptar");
		t.tocar(85, 75);
		// The track list is rebuilt too, so even empty rows use the Spanish texts.
		List pistas = (List) t.esperar("lTracks");
		assertEquals("Lista de pistas", pistas.getTitle());
		assertEquals("#1 - Sin título (Vacío)", pistas.getString(1));
	}

	@Test
	public void laListaDePistasEligeRenombraBorraYRestaura() {
		Telefono t = Telefono.enTeclado();
		t.tocar(85, 75);
		// (85, 75) opened lTracks; an empty track keeps (Empty) after being renamed.
		renombrar(t, 1, "Mi pista");
		List pistas = (List) t.esperar("lTracks");
		assertEquals("#1 - Mi pista (Empty)", pistas.getString(1));
		// Choosing row 1 goes back to the keyboard with track 1 current.
		t.elegir(1);
		t.teclado();
		assertEquals(1, t.piano.getCodigoRecord());
		t.tocar(85, 75);
		((List) t.esperar("lTracks")).setSelectedIndex(0, true);
		// Clear acts on the selected row 0, leaving it Untitled and empty.
		t.pulsar("Clear");
		assertEquals("#0 - Untitled (Empty)", ((List) t.esperar("lTracks")).getString(0));
		t.pulsar("Restore default track");
		pistas = (List) t.esperar("lTracks");
		assertEquals(CUMPLE, pistas.getString(0));
		// Row 3 is not taken: selection and current track both stay at 1.
		t.elegir(3);
		assertEquals(1, pistas.getSelectedIndex());
		assertEquals(1, t.piano.getCodigoRecord());
	}

	@Test
	public void alSalirGuardaLasPistasYElSiguienteArranqueLasLee() throws Exception {
		Telefono t = Telefono.enTeclado();
		// A track turns into a |-separated string with its title first.
		assertTrue(t.piano.getRecord().toString().startsWith("Happy Birthday|0|-2|663|0|0|133|1|0|"));
		t.tocar(85, 75);
		// Titles are stored with a space in place of each |, since | separates the fields:
		// Feliz|cumple becomes Feliz cumple.
		renombrar(t, 0, "Feliz|cumple");
		renombrar(t, 2, "Nueva|2");
		t.pulsar("Back");
		String cumple = t.piano.getRecord().toString();
		assertTrue(cumple.startsWith("Feliz cumple|0|-2|663|0|0|133|1|0|"));
		// After the first Yes the same Alert shows the save question, so its text is read from the
		// instance salir returned; the second Yes saves and closes.
		Alert alerta = salir(t);
		t.pulsar("Yes");
		assertEquals("Save track changes before leaving?", alerta.getString());
		t.pulsar("Yes");
		assertTrue(t.cerrado());
		// Track i is record i + 1, since record IDs start at 1: record 1 holds track 0 in full,
		// and record 3 holds the empty track 2 as just its title.
		RecordStore rs = RecordStore.openRecordStore("bdtracks", false);
		assertEquals(3, rs.getNumRecords());
		assertEquals(cumple, new String(rs.getRecord(1)));
		assertEquals("Nueva 2", new String(rs.getRecord(3)));
		rs.closeRecordStore();

		// reiniciar keeps the RecordStore, so the new MIDlet loads the saved tracks.
		Telefono u = t.reiniciar().alTeclado();
		assertEquals(cumple, u.piano.getRecord().toString());
		u.tocar(85, 75);
		assertEquals("#2 - Nueva 2 (Empty)", ((List) u.esperar("lTracks")).getString(2));

		// Un teléfono sin sitio para las pistas: el fallo se avisa antes de cerrar.
		Common telefono = (Common) MIDletBridge.getMicroEmulator();
		RecordStoreManager almacen = telefono.getRecordStoreManager();
		// Swapped for an in-memory manager that reports 0 bytes free, so saving on exit raises
		// RecordStoreFullException, which aAlerta shows before closing.
		telefono.setRecordStoreManager(new MemoryRecordStoreManager() {
			public int getSizeAvailable(RecordStoreImpl rs) {
				return 0;
			}
		});
		try {
			renombrar(u, 1, "Otra");
			u.pulsar("Back");
			salir(u);
			u.pulsar("Yes");
			u.pulsar("Yes");
			assertEquals("javax.microedition.rms.RecordStoreFullException\nThe application will be closed.", ((Alert) u.esperar("aAlerta")).getString());
			u.pulsar("OK");
			assertTrue(u.cerrado());
		} finally {
			// Restored in finally because the emulator and its manager outlive this test.
			telefono.setRecordStoreManager(almacen);
		}
	}

	@Test
	public void laSalidaSinCambiosNoPreguntaYConCambiosSinGuardarNoEscribe() throws Exception {
		Telefono t = Telefono.enTeclado();
		// With no track changes, No goes back to the keyboard and Yes closes at once, without the
		// save question.
		salir(t);
		t.pulsar("No");
		t.teclado();
		Alert alerta = salir(t);
		t.pulsar("Yes");
		assertTrue(t.cerrado());
		assertEquals("Do you really want to leave the application?", alerta.getString());

		t = Telefono.enTeclado();
		t.tocar(85, 75);
		t.esperar("lTracks");
		t.pulsar("Clear");
		t.esperar("lTracks");
		t.pulsar("Back");
		salir(t);
		t.pulsar("Yes");
		// Clear counts as a change, so the save question comes; No closes without writing and
		// bdtracks has no records.
		t.pulsar("No");
		assertTrue(t.cerrado());
		RecordStore rs = RecordStore.openRecordStore("bdtracks", false);
		assertEquals(0, rs.getNumRecords());
		rs.closeRecordStore();
	}

	@Test
	public void laInfoCentradaSeArrastraYSeDesliza() {
		Telefono t = Telefono.enTeclado();
		t.tocar(610, 30);
		Info info = (Info) t.esperar("info");
		// Info is 360 px wide and centred: (640 - 360) / 2 = 140, so column 139 is black and
		// columns 140 to 499 are white.
		assertEquals(0x000000, t.color(139, 10));
		assertEquals(0xFFFFFF, t.color(140, 10));
		assertEquals(0xFFFFFF, t.color(499, 10));
		info.pointerPressed(300, 300);
		info.pointerDragged(300, 250);
		Telefono.dormir(500);
		// A 50 px upward drag leaves the offset at the lower limit 360 - 1000 after 500 ms rather
		// than at -50, and the drag down past the top stops at 0.
		assertEquals(360 - 1000, Telefono.campo(info, "offset"));
		info.pointerDragged(300, 400);
		Telefono.dormir(500);
		assertEquals(0, Telefono.campo(info, "offset"));
	}

	@Test
	public void unErrorDelRecordStoreMuestraLaAlertaYSuOkCierra() throws Exception {
		Telefono t = Telefono.arrancar();
		t.esperar("inicio");
		RecordStore rs = RecordStore.openRecordStore("bdtracks", true);
		// Four records against three tracks: the fourth one, at index 3, overflows, and the
		// start-up error is shown.
		for (int i = 0; i < 4; i++)
			rs.addRecord(new byte[] {'x'}, 0, 1);
		rs.closeRecordStore();
		Telefono u = t.reiniciar();
		Alert alerta = (Alert) u.esperar("aAlerta");
		assertEquals("Error", alerta.getTitle());
		assertEquals("Index 3 out of bounds for length 3\nThe application will be closed.", alerta.getString());
		// The alert text becomes the exception's toString followed by the closing line.
		u.piano.mostrarError(new NullPointerException());
		alerta = (Alert) u.esperar("aAlerta");
		assertEquals("java.lang.NullPointerException\nThe application will be closed.", alerta.getString());
		u.pulsar("OK");
		assertTrue(u.cerrado());
	}

	@Test
	public void unDispositivoMidiQueFallaMuestraLaAlertaYSuOkCierra() throws Exception {
		// Falla el prefetch, o el prefetch va bien pero no hay MIDIControl (getControl da null).
		for (int caso = 0; caso < 2; caso++) {
			final boolean fallaPrefetch = caso == 0;
			Telefono t = Telefono.arrancar();
			Inicio inicio = (Inicio) t.esperar("inicio");
			Field player = Teclado.class.getDeclaredField("player");
			player.setAccessible(true);
			// Set by reflection before leaving help, since the failure shows when OK leads to the
			// keyboard. The proxy returns null from every call except getState, which returns int
			// and cannot take null; case 0 throws from prefetch and case 1 lets getControl give
			// null.
			player.set(Telefono.campo(t.piano, "teclado"), Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class}, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) throws MediaException {
					if (fallaPrefetch && m.getName().equals("prefetch"))
						throw new MediaException("sin sintetizador");
					return m.getName().equals("getState") ? Integer.valueOf(Player.REALIZED) : null;
				}
			}));
			inicio.pointerPressed(320, 180);
			t.esperar("fAyuda");
			t.pulsar("OK");
			Alert alerta = (Alert) t.esperar("aAlerta");
			assertEquals("An error has occured creating sound manager.\nThe application will be closed.", alerta.getString());
			t.pulsar("OK");
			assertTrue(t.cerrado());
		}
	}

	/** En la lista de pistas, renombra una. */
	private static void renombrar(Telefono t, int pista, String titulo) {
		((List) t.esperar("lTracks")).setSelectedIndex(pista, true);
		// Rename opens tTexto for the selected row; OK keeps the text and returns to lTracks.
		t.pulsar("Rename");
		((TextBox) t.esperar("tTexto")).setString(titulo);
		t.pulsar("OK");
		t.esperar("lTracks");
	}

	/** Toca salir en el teclado y la esquina de salida de la info; da la alerta de confirmar. */
	private static Alert salir(Telefono t) {
		// (610, 30) opens info, and (630, 350) there asks to leave.
		t.tocar(610, 30);
		((Info) t.esperar("info")).pointerPressed(630, 350);
		return (Alert) t.esperar("aAlerta");
	}
}
