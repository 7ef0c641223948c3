/*
 * Keeps the interface images as public static fields, shared without an instance. Every field is
 * null until cargar has run, so cargar must be called before any of them is drawn. cargar reads
 * each file from the application resources in a fixed order. Image.createImage throws on the first
 * missing or unreadable file, which leaves every field after that one null.
 */
import javax.microedition.lcdui.Image;

public class Imagenes {

	// Pantalla de inicio
	public static Image imgInicio;
	
	// Logotipos de los idiomas
	public static Image imgEs, imgEn, imgFr, imgCa;	
	
	// Error
	public static Image imgError, imgAviso;
	
	// Configuración
	public static Image imgVolumen, imgDoble, imgInstrumento, imgZoom, imgBloqueo,
		imgDesbloqueo, imgAjustes, imgSalir;
	
	// Scroll, flechas y separación del menú de selección de pistas
	public static Image imgRecord, imgRec, imgPlay;
	/**
	 * Plain and _h images come in pairs, and cargar loads both files of each pair.
	 */
	public static Image imgReproducir, imgGrabar, imgParar;
	public static Image imgReproducir_h, imgGrabar_h, imgParar_h;
	public static Image imgScroll, imgOffset;
	public static Image imgUp, imgUp_h;
	public static Image imgDown, imgDown_h;
	
	// Teclas
	public static Image imgNegra_a, imgNegra_b;
	public static Image imgNegra_a_h, imgNegra_b_h;
	
	// Imágenes de pistas y sombra
	public static Image[] imgTracks;
	public static Image imgSombra;
	
	public static void cargar() throws Exception {
		imgInicio = Image.createImage("/inicio.png");
		imgAviso = Image.createImage("/aviso.png");
		imgError = Image.createImage("/error.png");
		imgEs = Image.createImage("/es.png");
		imgEn = Image.createImage("/en.png");
		imgFr = Image.createImage("/fr.png");
		imgCa = Image.createImage("/ca.png");
		imgVolumen = Image.createImage("/volumen.png");
		imgDoble = Image.createImage("/doble.png");
		imgInstrumento = Image.createImage("/instrumento.png");
		imgZoom = Image.createImage("/zoom.png");
		imgBloqueo = Image.createImage("/bloqueo.png");
		imgDesbloqueo = Image.createImage("/desbloqueo.png");
		imgAjustes = Image.createImage("/ajustes.png");
		imgSalir = Image.createImage("/salir.png");
		imgScroll = Image.createImage("/scroll.png");
		imgOffset = Image.createImage("/offset.png");
		imgUp = Image.createImage("/up.png");
		imgUp_h = Image.createImage("/up_h.png");
		imgDown = Image.createImage("/down.png");
		imgDown_h = Image.createImage("/down_h.png");
		imgRecord = Image.createImage("/record.png");
		imgRec = Image.createImage("/rec.png");
		imgPlay = Image.createImage("/play.png");
		imgReproducir = Image.createImage("/reproducir.png");
		imgReproducir_h = Image.createImage("/reproducir_h.png");
		imgGrabar = Image.createImage("/grabar.png");
		imgGrabar_h = Image.createImage("/grabar_h.png");
		imgParar = Image.createImage("/parar.png");
		imgParar_h = Image.createImage("/parar_h.png");
		imgSombra = Image.createImage("/sombra.png");
		// Key images come from the teclas folder as JPEG files, unlike the PNG files above.
		imgNegra_a = Image.createImage("/teclas/negra_80_a.jpg");
		imgNegra_b = Image.createImage("/teclas/negra_80_b.jpg");
		imgNegra_a_h = Image.createImage("/teclas/negra_80_a_h.jpg");
		imgNegra_b_h = Image.createImage("/teclas/negra_80_b_h.jpg");			
		// With a length of three, the loop loads /#0.png, /#1.png and /#2.png; a larger length
		// needs one more numbered file per slot.
		imgTracks = new Image[3];
		for (int i=0; i<imgTracks.length; i++) {
			imgTracks[i] = Image.createImage("/#" + i + ".png");
		}
	}
}
