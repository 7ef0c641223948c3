import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * El teléfono de las pruebas: arranca Piano en MicroEmulator sin pantalla como lo hace el
 * teléfono, lo maneja con los manejadores de sus pantallas y lee lo que se ve y lo que oye
 * el dispositivo MIDI (las líneas "MIDI ..." de la salida estándar).
 */
class Telefono {

	private static final StringBuffer salida = new StringBuffer();

	static {
		// Every byte still reaches the console and is kept for midi(). This is installed once per
		// JVM, before any MIDlet prints.
		final PrintStream consola = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				consola.write(b);
				// Each byte becomes one char, which holds for the ASCII that the MIDI lines use.
				salida.append((char) b);
			}
		}, true));
	}

	final Piano piano;

	private Telefono() {
		// Bound to the MIDlet that is current now, which is why reiniciar returns a new Telefono.
		piano = (Piano) MIDletBridge.getCurrentMIDlet();
	}

	/** Arranca el MIDlet como el teléfono. */
	static Telefono arrancar() {
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "640", "360", "Piano"});
		Telefono t = new Telefono();
		// Waits up to 3 s for the first screen.
		for (int i = 0; i < 150 && t.pantalla() == null; i++)
			dormir(20);
		// El primer repintado del emulador puede crear la imagen de la pantalla antes de que el
		// dispositivo tenga sus 640x360: se vuelve a crear y se repinta entera.
		DisplayComponent pantalla = ((EmulatorContext) campo(MIDletBridge.getMicroEmulator(), "emulatorContext")).getDisplayComponent();
		try {
			Field imagen = pantalla.getClass().getDeclaredField("displayImage");
			imagen.setAccessible(true);
			imagen.set(pantalla, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		pantalla.repaintRequest(0, 0, 640, 360);
		return t;
	}

	/** Arranca el MIDlet y pasa del inicio y la ayuda al teclado. */
	static Telefono enTeclado() {
		return arrancar().alTeclado();
	}

	Telefono alTeclado() {
		((Inicio) esperar("inicio")).pointerPressed(320, 180);
		esperar("fAyuda");
		pulsar("OK");
		esperar("teclado");
		midi();
		return this;
	}

	/** Vuelve a arrancar el MIDlet en el mismo teléfono, con su RecordStore. */
	Telefono reiniciar() {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		// Waits until a Piano other than the old instance is current.
		for (int i = 0; i < 150 && !(MIDletBridge.getCurrentMIDlet() instanceof Piano && MIDletBridge.getCurrentMIDlet() != piano); i++)
			dormir(20);
		return new Telefono();
	}

	/** True cuando el MIDlet ha salido y el teléfono vuelve a su lanzador. */
	boolean cerrado() {
		for (int i = 0; i < 150 && MIDletBridge.getCurrentMIDlet() == piano; i++)
			dormir(20);
		return MIDletBridge.getCurrentMIDlet() != piano;
	}

	Displayable pantalla() {
		return Display.getDisplay(piano).getCurrent();
	}

	/** Espera a que se vea la pantalla que Piano guarda en ese campo (setCurrent es asíncrono). */
	Displayable esperar(String pantalla) {
		// Compared by identity, so the field must hold the very screen shown.
		for (int i = 0; i < 150 && pantalla() != campo(piano, pantalla); i++)
			dormir(20);
		assertTrue("se esperaba " + pantalla + " y se ve " + pantalla(), pantalla() == campo(piano, pantalla));
		return pantalla();
	}

	Teclado teclado() {
		return (Teclado) esperar("teclado");
	}

	/** Toca y suelta un punto del teclado. */
	void tocar(int x, int y) {
		Teclado teclado = teclado();
		teclado.pointerPressed(x, y);
		teclado.pointerReleased(x, y);
	}

	/** Elige el comando con esa etiqueta en la pantalla que se ve. */
	void pulsar(String etiqueta) {
		Displayable d = pantalla();
		try {
			// getDeclaredMethod finds it only if Displayable itself declares it, not a subclass.
			Method comandos = Displayable.class.getDeclaredMethod("getCommands");
			comandos.setAccessible(true);
			Vector lista = (Vector) comandos.invoke(d);
			for (int i = 0; i < lista.size(); i++) {
				Command c = (Command) lista.elementAt(i);
				if (c.getLabel().equals(etiqueta)) {
					// Delivered straight on the test thread, not through the emulator's event
					// queue.
					piano.commandAction(c, d);
					return;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("no hay comando " + etiqueta + " en " + d);
	}

	/** Toca una fila de la lista que se ve. */
	void elegir(int fila) {
		List lista = (List) pantalla();
		lista.setSelectedIndex(fila, true);
		piano.commandAction(List.SELECT_COMMAND, lista);
	}

	/** El usuario cambia un elemento del formulario de ajustes. */
	void cambiar(Item item) {
		piano.itemStateChanged(item);
	}

	/** Las líneas MIDI que ha oído el dispositivo desde la última llamada. */
	String midi() {
		// Lets pending output arrive before it is read.
		dormir(50);
		StringBuffer lineas = new StringBuffer();
		synchronized (salida) {
			String[] todas = salida.toString().split("\n");
			for (int i = 0; i < todas.length; i++)
				if (todas[i].startsWith("MIDI"))
					lineas.append(lineas.length() > 0 ? "\n" : "").append(todas[i].trim());
			// Clears the non-MIDI output too.
			salida.setLength(0);
		}
		return lineas.toString();
	}

	/** Color RGB del píxel de la pantalla del teléfono. */
	int color(int x, int y) {
		return colores(x, y, 1, 1)[0];
	}

	/** Colores RGB de un rectángulo de la pantalla, fila a fila, una vez repintada. */
	int[] colores(final int x, final int y, final int ancho, final int alto) {
		((Canvas) pantalla()).serviceRepaints();
		EmulatorContext contexto = (EmulatorContext) campo(MIDletBridge.getMicroEmulator(), "emulatorContext");
		final Image imagen = contexto.getDisplayComponent().getDisplayImage();
		final int[] rgb = new int[ancho * alto];
		// Se lee en el hilo de eventos, entre dos paint: mientras el teclado se repinta solo
		// (el aviso), leer desde aquí podría ver un paint a medias.
		final boolean[] leido = new boolean[1];
		Display.getDisplay(piano).callSerially(new Runnable() {
			public void run() {
				imagen.getRGB(rgb, 0, ancho, x, y, ancho, alto);
				leido[0] = true;
			}
		});
		for (int i = 0; i < 150 && !leido[0]; i++)
			dormir(20);
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xFFFFFF;
		return rgb;
	}

	static Object campo(Object objeto, String nombre) {
		// Walks up the superclasses, so fields declared in a parent class are found too.
		for (Class c = objeto.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nombre);
				f.setAccessible(true);
				return f.get(objeto);
			} catch (NoSuchFieldException e) {
				// sigue en la superclase
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// No class in the chain declares the field.
		throw new IllegalArgumentException(nombre);
	}

	static void dormir(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
