import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * <b>TM PIANO Lite</b><br>
 * <code>Piano</code> es la MIDLet principal que gestiona las diferentes pantallas, 
 * los valores de los ajustes y los comandos.
 *
 */
public class Piano extends MIDlet implements CommandListener, ItemStateListener
{
	//Nombre de la base de datos de tracks.
	private final static String NOMBRE_BD = "bdtracks";
	//MIDlet y pantallas
	private Inicio inicio;
	private Teclado teclado;
	private Info info;
	//Valores de los ajustes
	private int idioma = 1;
	private int volumen;
	private int instrumento;
	private int sensibilidad;
	private int modo;
	private int velocidad;
	private int track;
	private boolean proximidad;
	private boolean bloqueo;
	private boolean repeticion;
	//Listas
	private Instrumento[] listaInstrumentos;
	private Record[] listaRecords;
	//Comandos
	private Command aceptar;
	private Command cancelar;
	private Command volver;
	private Command seleccionar;
	private Command renombrar;
	private Command restaurar;
	private Command borrar;
	private Command si;
	private Command no;
	private Command ayuda;
	//Pantallas
	private Form fAyuda;
	private Form fAjustes;
	private List lInstrumentos;
	private List lTracks;
	//Interfaces
	private Alert aAlerta;
	private ChoiceGroup cIdioma;
	private ChoiceGroup cInstrumento;
	private ChoiceGroup cProximidad;
	private ChoiceGroup cTeclado;
	private ChoiceGroup cZoom;
	private ChoiceGroup cBloqueo;
	private ChoiceGroup cModo;
	private ChoiceGroup cVelocidad;
	private ChoiceGroup cRepeticion;
	private Gauge gVolumen;
	private Gauge gSensibilidad;
	private TextBox tTexto;
	//Variables privadas
	private boolean omitirAjustes;
	private boolean saliendo;
	
	/**
	 * Constructor con los valores de los ajustes por defecto, crea las diferentes
	 * pantallas y muestra la pantalla de inicio.
	 */
	public Piano ()
	{
		//Detecta el idioma del sistema/dispositivo.
		String locale = System.getProperty("microedition.locale");
		// Only the first two characters are compared, so "es-ES" and "es" both give Spanish; any
		// other language keeps the default 1, which matches the second entry "English" in cIdioma.
		if (locale != null && locale.length() > 1)
		{
			String language = locale.substring(0, 2);
			if (language.equals("es")) idioma = 0;
			else if (language.equals("fr")) idioma = 2;
			else if (language.equals("ca")) idioma = 3;
		}
		//Asigna los valores por defecto.
		volumen = 10;
		instrumento = 0;
		sensibilidad = 5;
		proximidad = true;
		bloqueo = false;
		modo = Record.MODO_NORMAL;
		velocidad = 3;
		repeticion = false;
		track = 0;
		// omitirAjustes makes the first accept in the help screen jump straight to the keyboard;
		// afterwards help returns to the settings screen it was opened from.
		omitirAjustes = true;
		saliendo = false;
		//Instrumentos
		listaInstrumentos = new Instrumento[]
		{
			new Instrumento(Idioma.nombre_piano, 0, 4, 10, false),//0
			new Instrumento(Idioma.nombre_organo, 49, 5, 10, true),//1
			new Instrumento(Idioma.texto_mas_instrumentos, 0, 0, 0, false),//2
			new Instrumento(Idioma.nombre_piano_electrico, 0, 0, 0, false),//3
			new Instrumento(Idioma.nombre_organo2, 0, 0, 0, true),//4
			new Instrumento(Idioma.nombre_violin, 0, 0, 0, true),//5
			new Instrumento(Idioma.nombre_flauta, 0, 0, 0, true),//6
			new Instrumento(Idioma.nombre_ocarina, 0, 0, 0, true),//7
			new Instrumento(Idioma.nombre_armonica, 0, 0, 0, true),//8
			new Instrumento(Idioma.nombre_trompeta, 0, 0, 0, true),//9
			new Instrumento(Idioma.nombre_saxo, 0, 0, 0, true),//10
			new Instrumento(Idioma.nombre_trombon, 0, 0, 0, true),//11
			new Instrumento(Idioma.nombre_guitarra, 0, 0, 0, false),//12
			new Instrumento(Idioma.nombre_guitarra_electrica, 0, 0, 0, false),//13
			new Instrumento(Idioma.nombre_guitarra_electrica2, 0, 0, 0, true),//14
			new Instrumento(Idioma.nombre_bajo_electrico, 0, 0, 0, false),//15
			new Instrumento(Idioma.nombre_arpa, 0, 0, 0, false),//16
			new Instrumento(Idioma.nombre_xilofono, 0, 0, 0, false),//17
			new Instrumento(Idioma.nombre_clavicordio, 0, 0, 0, false),//18
			new Instrumento(Idioma.nombre_campanas, 0, 0, 0, false),//19
			new Instrumento(Idioma.nombre_cristales, 0, 0, 0, false),//20
			new Instrumento(Idioma.nombre_trinos, 0, 0, 0, false),//21
			new Instrumento(Idioma.nombre_percusion, 0, 0, 0, false)//22
		};
		//Tracks
		listaRecords = new Record[]
		{
			new Record(7000, this),//0
			new Record(7000, this),//1
			new Record(7000, this)//2
		};
		//Lee las imágenes y los tracks, si no muestra una alerta con el error.
		crearComandos();
		// Failures here only show an alert, construction carries on; later screens append the
		// Imagenes images and may then receive missing images.
		try {Imagenes.cargar();} catch (Exception e) {mostrarError(new Exception(Idioma.texto_error_imagenes[idioma]));}
		RecordStore rs = null;
		try
		{
			// Record i of the store is read into listaRecords[i], so the store must never hold
			// more records than listaRecords has entries (three), or the indexing overflows;
			// guardarTracks always writes exactly listaRecords.length records.
			rs = RecordStore.openRecordStore(NOMBRE_BD, true);
			for (int i = 0; i < rs.getNumRecords(); i++)
			{
				// RecordStore ids start at 1, so slot i is record id i+1; this holds because
				// guardarTracks recreates the store from scratch, making ids 1..n contiguous.
				byte[] bytes = rs.getRecord(i+1);
				if (bytes != null)
				{
					String data = new String(bytes);
					// A stored string containing "|" is a full serialized track; without it only
					// the title was kept, so only the title is restored.
					if (data.indexOf("|") != -1)
						listaRecords[i].init(data);
					else
						listaRecords[i].setTitulo(data);
				}
			}
			// An empty store means first launch: track 0 gets its preset content, and the
			// "modified" flag is cleared again so exiting does not ask to save tracks the user
			// never touched.
			if (rs.getNumRecords() == 0)
			{
				listaRecords[0].restaurar(0);
				Record.ALGUN_RECORD_ACTUALIZADO = false;
			}
			rs.closeRecordStore();
		} catch (Exception e) {mostrarError(e); try {rs.closeRecordStore();} catch (Exception e2) {}}
		//MIDlet
		inicio = new Inicio(this);
		info = new Info(this);
		// If the keyboard cannot be built teclado stays null, and every later switch to it or call
		// to crearTeclado depends on this succeeding.
		try {teclado = new Teclado(this);} catch (Exception e) {mostrarError(e);}
		//Ayuda
		crearAyuda();
		//Ajustes
		crearAjustes();
		//Instrumentos
		crearListaInstrumentos();
		//tracks
		crearListaTracks(0);
		//Cuadro de texto
		crearTextBox();
		//Muestra la pantalla de inicio, salvo si ya se muestra la alerta de un error.
		if (aAlerta == null)
			Display.getDisplay(this).setCurrent(inicio);
	}

	//Getters and setters.
	/**
	 * Muestra el valor del código del idioma seleccionado.
	 * @return Código del idioma.
	 */
	public int getIdioma() {return idioma;}
	/**
	 * Muestra el valor de volumen seleccionado.
	 * @return Valor del volumen.
	 */
	public int getVolumen() {return volumen;}
	/**
	 * Asigna el valor del volumen.
	 * @param volumen Valor del volumen entre 0 y 10.
	 */
	public void setVolumen(int volumen)
	{
		this.volumen = volumen;
		// The gauge is kept in step so the settings screen shows the value set from elsewhere; the
		// gauge maximum is 10, so values must stay within 0..10.
		gVolumen.setValue(volumen);
	}
	/**
	 * Muestra el instrumento seleccionado.
	 * @return Instrumento seleccionado.
	 */
	public Instrumento getInstrumento() {return listaInstrumentos[instrumento];}
	/**
	 * Asigna el instrumento seleccionado.
	 * @param instrumento Índice del instrumento en la lista.
	 */
	public void setInstrumento(int instrumento)
	{
		this.instrumento = instrumento;
		// Both the instrument list and the settings choice group are kept in step with the
		// selected index.
		lInstrumentos.setSelectedIndex(instrumento, true);
		cInstrumento.setSelectedIndex(instrumento, true);
	}
	/**
	 * Muestra el instrumento con el código indicado.
	 * @param codigo Índice del instrumento en la lista.
	 * @return Instrumento en el índice indicado.
	 */
	public Instrumento getInstrumento(int codigo) {return listaInstrumentos[codigo];}
	/**
	 * Muestra el código del instrumento seleccionado.
	 * @return Código del instrumento seleccionado en la lista.
	 */
	public int getCodigoInstrumento() {return instrumento;}
	/**
	 * Muestra el valor de la sensibilidad seleccionado.
	 * @return Valor de la sensibilidad.
	 */
	public int getSensibilidad() {return sensibilidad;}
	/**
	 * Muestra el estado de la opción de proximidad.
	 * @return True si está marcada opción habilitada.
	 */
	public boolean getProximidad() {return proximidad;}
	/**
	 * Muestra el estado del bloqueo del teclado.
	 * @return True si está bloqueado el teclado.
	 */
	public boolean bloqueo() {return bloqueo;}
	/**
	 * Establece el estado del bloqueo seleccionado.
	 * @param bloqueo True si se desea activar el bloqueo.
	 */
	public void setBloqueo(boolean bloqueo)
	{
		this.bloqueo = bloqueo;
		// In cBloqueo index 0 is unlocked and 1 locked, the same mapping used when reading it
		// back.
		cBloqueo.setSelectedIndex(bloqueo ? 1 : 0, true);
	}
	/**
	 * Muestra el valor del modo seleccionado.
	 * @return Valor del código del modo seleccionado.
	 */
	public int getModo() {return modo;}
	/**
	 * Muestra el valor de la velocidad seleccionado.
	 * @return Valor del código de la velocidad seleccionado.
	 */
	public int getVelocidad() {return velocidad;}
	/**
	 * Muestra el valor del estado de la repetición.
	 * @return True si está activada la repetición.
	 */
	public boolean repeticion() {return repeticion;}
	/**
	 * Muestra el track seleccionado.
	 * @return Track seleccionado.
	 */
	public Record getRecord() {return listaRecords[track];}
	/**
	 * Muestra el track seleccionado.
	 * @return Código del track seleccionado.
	 */
	public int getCodigoRecord() {return track;}
	/**
	 * Muestra el objeto teclado que gestiona los instrumentos y las notas.
	 * @return Objeto teclado.
	 */
	public Teclado getTeclado() {return teclado;}
	
	//Métodos privados.
	/**
	 * Crea todos los comandos usados en las distintas pantallas.
	 */
	private void crearComandos()
	{
		aceptar = new Command(Idioma.command_aceptar[idioma], Command.OK, 1);
		cancelar = new Command(Idioma.command_cancelar[idioma], Command.CANCEL, 1);
		volver = new Command(Idioma.command_volver[idioma], Command.CANCEL, 1);
		seleccionar = new Command(Idioma.command_seleccionar[idioma], Command.ITEM, 1);
		renombrar = new Command(Idioma.command_renombrar[idioma], Command.ITEM, 2);
		restaurar = new Command(Idioma.command_restaurar[idioma], Command.ITEM, 3);
		borrar = new Command(Idioma.command_borrar[idioma], Command.ITEM, 4);
		si = new Command(Idioma.command_si[idioma], Command.OK, 1);
		no = new Command(Idioma.command_no[idioma], Command.CANCEL, 1);
		ayuda = new Command(Idioma.command_ayuda[idioma], Command.CANCEL, 1);
	}
	/**
	 * Crea el objeto <code>lInstrumentos</code> con los nombres de los instrumentos
	 * y con sus respectivos comandos y listener.
	 */
	private void crearListaInstrumentos()
	{
		//Instrumentos
		String[] lista = new String[listaInstrumentos.length];
		for (int i = 0; i < listaInstrumentos.length; i++)
			lista[i] = listaInstrumentos[i].getNombre(idioma);
		lInstrumentos = new List(Idioma.titulo_instrumento[idioma], List.IMPLICIT, lista, null);
		lInstrumentos.setSelectedIndex(instrumento, true);
		lInstrumentos.addCommand(seleccionar);
		lInstrumentos.addCommand(volver);
		lInstrumentos.setCommandListener(this);
	}
	/**
	 * Crea el objeto <code>lTracks</code> con el índice y la descripción de cada track
	 * y con sus respectivos comandos y listener.
	 * @param indice El índice seleccionado.
	 */
	protected void crearListaTracks(int indice)
	{
		//Tracks
		String[] lista = new String[listaRecords.length+1];
		for (int i = 0; i < listaRecords.length; i++)
			lista[i] = new StringBuffer("#").append(i).append(" - ").append(listaRecords[i].getDescripcion()).toString();
		lista[listaRecords.length] = Idioma.texto_mas_tracks[idioma];
		lTracks = new List(Idioma.titulo_tracks[idioma], List.IMPLICIT, lista, null);
		lTracks.setSelectedIndex(indice, true);
		lTracks.addCommand(seleccionar);
		lTracks.addCommand(renombrar);
		lTracks.addCommand(restaurar);
		lTracks.addCommand(borrar);
		lTracks.addCommand(volver);
		lTracks.setCommandListener(this);
	}
	/**
	 * Crea <code>tTexto</code> un cuadro de texto para renombrar los títulos de los tracks
	 * con sus respectivos comandos y listener.
	 */
	private void crearTextBox()
	{
		tTexto = new TextBox(Idioma.texto_titulo[idioma], "", 100, TextField.ANY);
		tTexto.addCommand(aceptar);
		tTexto.addCommand(cancelar);
		tTexto.setCommandListener(this);
	}
	/**
	 * Crea un form con información de ayuda en función del idioma seleccionado.
	 */
	private void crearAyuda()
	{
		//Ayuda
		fAyuda = new Form(Idioma.titulo_ayuda[idioma]);
		fAyuda.append(new StringItem(Idioma.texto_ayuda[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_nota[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_controles[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgVolumen);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_volumen[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgInstrumento);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_instrumento[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgDoble);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_doble_teclado[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgZoom);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_zoom[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgBloqueo);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_bloqueo[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgRecord);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_records[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgAjustes);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_ajustes[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgSalir);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_salir[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_soporte[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(new StringItem("TM PIANO Lite v. 1.0\n" + "© Ana Ruiz. Barcelona 2011.", ""));//Número de version
		fAyuda.addCommand(aceptar);
		fAyuda.setCommandListener(this);
	}
	/**
	 * Crea el Form con los objetos para establecer los ajustes de esta aplicación.
	 */
	private void crearAjustes()
	{
		//Ajustes
		fAjustes = new Form(Idioma.titulo_ajustes[idioma]);
		//Idioma
		cIdioma = new ChoiceGroup(Idioma.texto_idioma[idioma], ChoiceGroup.POPUP, new String[] {"Español", "English", "Français", "Català"}, new Image[] {Imagenes.imgEs, Imagenes.imgEn, Imagenes.imgFr, Imagenes.imgCa});
		cIdioma.setSelectedIndex(idioma, true);
		fAjustes.append(cIdioma);
		fAjustes.append("\n");
		//Volumen
		gVolumen = new Gauge(Idioma.texto_volumen[idioma], true, 10, volumen);
		fAjustes.append(gVolumen);
		fAjustes.append("\n");
		//Instrumento
		String[] lista = new String[listaInstrumentos.length];
		for (int i = 0; i < listaInstrumentos.length; i++)
			lista[i] = listaInstrumentos[i].getNombre(idioma);
		cInstrumento = new ChoiceGroup(Idioma.texto_instrumento[idioma], ChoiceGroup.POPUP, lista, null);
		cInstrumento.setSelectedIndex(instrumento, true);
		fAjustes.append(cInstrumento);
		fAjustes.append("\n");
		//Sensibilidad
		gSensibilidad = new Gauge(Idioma.texto_teclado[idioma], true, 5, sensibilidad);
		fAjustes.append(gSensibilidad);
		fAjustes.append("\n");
		//Proximidad
		cProximidad = new ChoiceGroup("", ChoiceGroup.POPUP, new String[] {Idioma.texto_proximidad_habilitada[idioma], Idioma.texto_proximidad_deshabilitada[idioma]}, null);
		// In cProximidad index 0 means enabled, the inverse of the lock and repeat groups where 0
		// means off.
		cProximidad.setSelectedIndex(proximidad ? 0 : 1, true);
		fAjustes.append(cProximidad);
		fAjustes.append("\n");
		//Teclado
		cTeclado = new ChoiceGroup("", ChoiceGroup.POPUP, new String[] {Idioma.texto_teclado_simple[idioma], Idioma.texto_teclado_doble[idioma]}, null);
		cTeclado.setSelectedIndex(0, true);
		fAjustes.append(cTeclado);
		fAjustes.append("\n");
		//Zoom
		cZoom = new ChoiceGroup("", ChoiceGroup.POPUP, new String[] {Idioma.texto_teclas_grandes[idioma], Idioma.texto_teclas_medianas[idioma], Idioma.texto_teclas_pequenas[idioma]}, null);
		cZoom.setSelectedIndex(0, true);
		fAjustes.append(cZoom);
		fAjustes.append("\n");
		//Bloqueo
		cBloqueo = new ChoiceGroup("", ChoiceGroup.POPUP, new String[] {Idioma.texto_desbloqueado[idioma], Idioma.texto_bloqueado[idioma]}, null);
		cBloqueo.setSelectedIndex(bloqueo ? 1 : 0, true);
		fAjustes.append(cBloqueo);
		fAjustes.append("\n");
		//Modo
		cModo = new ChoiceGroup(Idioma.texto_modo_reproduccion[idioma], ChoiceGroup.POPUP, new String[] {Idioma.texto_modo_normal[idioma], Idioma.texto_modo_sonido[idioma]}, null);
		cModo.setSelectedIndex(modo, true);
		fAjustes.append(cModo);
		fAjustes.append("\n");
		//Velocidad
		String[] velocidades = new String[8];
		for (int i = 0; i < velocidades.length; i++)
			velocidades[i] = new StringBuffer(Idioma.texto_velocidad[idioma]).append(" ").append((i+1)*25).append("%").toString();
		cVelocidad = new ChoiceGroup("", ChoiceGroup.POPUP, velocidades, null);
		cVelocidad.setSelectedIndex(velocidad, true);
		fAjustes.append(cVelocidad);
		fAjustes.append("\n");
		//Repetición
		cRepeticion = new ChoiceGroup("", ChoiceGroup.POPUP, new String[] {Idioma.texto_modo_no_repeticion[idioma], Idioma.texto_modo_repeticion[idioma]}, null);
		cRepeticion.setSelectedIndex(repeticion ? 1 : 0, true);
		fAjustes.append(cRepeticion);
		fAjustes.addCommand(aceptar);
		fAjustes.addCommand(ayuda);
		fAjustes.setItemStateListener(this);
		fAjustes.setCommandListener(this);
	}

	/**
	 * Muestra la pantalla con la lista de instrumentos.
	 */
	public void selInstrumento ()
	{
		Display.getDisplay(this).setCurrent(lInstrumentos);
	}
	/**
	 * Muestra la pantalla de la lista de tracks, redibujando la lista si el
	 * track seleccionado está grabando.
	 */
	public void selTrack()
	{
		//Actualiza la marca de los records grabados.
		if (listaRecords[track].grabando())
			crearListaTracks(lTracks.getSelectedIndex());
		Display.getDisplay(this).setCurrent(lTracks);
	}
	/**
	 * Muestra la pantalla que incluye el cuadro de texto para renombrar
	 * el título del track seleccionado.
	 */
	public void editarTexto ()
	{
		Display.getDisplay(this).setCurrent(tTexto);
	}
	/**
	 * Muestra la pantalla de Ajustes con los valores de los ajustes seleccionados.
	 */
	public void ajustes ()
	{
		//Ajustes
		Display.getDisplay(this).setCurrent(fAjustes);
	}
	/**
	 * Muestra la pantalla con las indicaciones necesarias.
	 */
	public void ayuda ()
	{
		//Ayuda
		Display.getDisplay(this).setCurrent(fAyuda);
	}
	/**
	 * Muestra en una alerta el mensaje del error.
	 * @param e Excepción producida.
	 */
	protected void mostrarError (Exception e)
	{
		// Some exceptions have no message, so toString() is used instead to give the alert some
		// text.
		aAlerta = new Alert(Idioma.titulo_error[idioma],
				e.getMessage() == null ? new StringBuffer(e.toString()).append("\n").append(Idioma.texto_error_cerrar[idioma]).toString() : new StringBuffer(e.getMessage()).append("\n").append(Idioma.texto_error_cerrar[idioma]).toString(),
				Imagenes.imgError, AlertType.ERROR);
		aAlerta.setTimeout(Alert.FOREVER);
		aAlerta.addCommand(aceptar);
		aAlerta.setCommandListener(this);
		Display.getDisplay(this).setCurrent(aAlerta);
	}
	/**
	 * Guarda los tracks en un <code>RecordStore</code>.
	 * @return <code>false</code> si no se han podido escribir; entonces se muestra el error.
	 */
	private boolean guardarTracks()
	{
		try
		{
			// The store is deleted first so the new records get ids 1..n again in order, matching
			// how the constructor reads them back; the failure when no store exists yet is
			// ignored.
			RecordStore.deleteRecordStore(NOMBRE_BD);
		} catch (Exception e) {}
		try
		{
			RecordStore rs = RecordStore.openRecordStore(NOMBRE_BD, true);
			for (int i = 0; i < listaRecords.length; i++)
				rs.addRecord(listaRecords[i].toString().getBytes(), 0, listaRecords[i].toString().getBytes().length);
			rs.closeRecordStore();
		} catch (Exception e) {mostrarError(e); return false;}
		return true;
	}
	/**
	 * Muestra una pantalla con la información de este MIDlet.
	 */
	protected void infoSalida()
	{
		Display.getDisplay(this).setCurrent(info);
	}
	/**
	 * Muestra una alerta para confirmar o cancelar la salida del MIDlet.
	 */
	protected void confirmarSalida()
	{
		//Alerta
		aAlerta = new Alert("TM PIANO", Idioma.texto_alerta_salir[idioma], Imagenes.imgAviso, AlertType.ERROR);
		aAlerta.setTimeout(Alert.FOREVER);
		aAlerta.addCommand(si);
		aAlerta.addCommand(no);
		aAlerta.setCommandListener(this);
		Display.getDisplay(this).setCurrent(aAlerta);
	}
	
	//Métodos genéricos.
	/**
	 * {@inheritDoc}
	 */
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException	{}
	/**
	 * {@inheritDoc}
	 */
	protected void pauseApp() {}
	/**
	 * {@inheritDoc}
	 */
	protected void startApp() throws MIDletStateChangeException	{}
	/**
	 * Destruye el Midlet y sale de la aplicación.
	 */
	private void salir()
	{
		// destroyApp is called by hand because notifyDestroyed does not call it; its failure must
		// not stop the exit.
		try { destroyApp(false); } catch (Exception e) {}
		this.notifyDestroyed(); 
	}
	
	//Métodos genéricos de las interfaces.
	/**
	 * Gestiona los comandos de las distintas pantallas incluída la pantalla de
	 * confirmación de salida del MIDlet.
	 * @param c Comando pulsado.
	 * @param d Pantalla visible.
	 */
	public void commandAction(Command c, Displayable d)
	{
		// Both alerts (error and exit confirmation) are stored in aAlerta, so this branch handles
		// whichever was shown last; the error alert only carries aceptar, which falls through to
		// the final else and quits the MIDlet.
		if (d == aAlerta)//Alerta
		{
			// The exit dialog has two stages: the first "si" either quits directly or, when some
			// track changed, switches the same alert to ask about saving; the saliendo flag tells
			// the second stage apart from the first.
			if (!saliendo && c == no)//Cancela la salida
				Display.getDisplay(this).setCurrent(teclado);
			else if (!saliendo && c == si && Record.ALGUN_RECORD_ACTUALIZADO)
			{
				saliendo = true;
				aAlerta.setString(Idioma.texto_alerta_guardar_tracks[idioma]);
			}
			else
			{
				// In the second stage "si" saves the tracks before quitting and "no" quits without
				// saving; if saving fails, the error alert stays up and its OK quits.
				if (saliendo && c == si && !guardarTracks())
					return;
				salir();
			}
		}
		else if (d == tTexto)//Introducir texto
		{
			// The list is rebuilt only when the title text actually changed; the edited track is
			// the one highlighted in lTracks, not necessarily the active one.
			if (c == aceptar && !listaRecords[lTracks.getSelectedIndex()].getTitulo().equals(tTexto.getString()))
			{
				//Actualiza el nombre del track seleccionado.
				listaRecords[lTracks.getSelectedIndex()].setTitulo(tTexto.getString());
				crearListaTracks(lTracks.getSelectedIndex());
			}
			Display.getDisplay(this).setCurrent(lTracks);
		}
		else if (d == lTracks)//tracks
		{
			//Si selecciona la última línea (más tracks) el comando no es válido.
			if (lTracks.getSelectedIndex() >= listaRecords.length)
			{
				//Selecciona el item que estaba activo.
				lTracks.setSelectedIndex(track, true);
			}
			//Muestra la pantalla para editar el título del track seleccionado.
			else if (c == renombrar)
			{
				tTexto.setString(listaRecords[lTracks.getSelectedIndex()].getTitulo());
				Display.getDisplay(this).setCurrent(tTexto);
			}
			//Restaura los valores iniciales del track.
			else if (c == restaurar)
			{
				// restaurar receives the row index, so each slot restores its own preset contents.
				listaRecords[lTracks.getSelectedIndex()].restaurar(lTracks.getSelectedIndex());
				crearListaTracks(lTracks.getSelectedIndex());
				Display.getDisplay(this).setCurrent(lTracks);
			}
			//Borra los los valores que tenga el track.
			else if (c == borrar)
			{
				listaRecords[lTracks.getSelectedIndex()].borrar();
				crearListaTracks(lTracks.getSelectedIndex());
				Display.getDisplay(this).setCurrent(lTracks);
			}
			else//Activa el track seleccionado.
			{
				// volver leaves the active track unchanged; any other command selects the
				// highlighted row as the active track.
				if (c != volver && track != lTracks.getSelectedIndex())
				{
					track = lTracks.getSelectedIndex();
				}
				lTracks.setSelectedIndex(track, true);
				
				Display.getDisplay(this).setCurrent(teclado);
			}
		}
		else if (d == lInstrumentos)//Instrumentos
		{
			// Only entries 0 and 1 have real parameters; index 2 and beyond are display-only, so
			// choosing them reverts the selection to the current instrument.
			if (lInstrumentos.getSelectedIndex() > 1)
				lInstrumentos.setSelectedIndex(instrumento, true);
			else
			{
				// The keyboard is rebuilt only when the instrument really changes, since
				// crearTeclado depends on the selected instrument.
				if (c != volver && instrumento != lInstrumentos.getSelectedIndex())
				{
					setInstrumento(lInstrumentos.getSelectedIndex());
					teclado.crearTeclado();
				}
				lInstrumentos.setSelectedIndex(instrumento, true);
				if (lInstrumentos.getSelectedIndex() < 2)
					Display.getDisplay(this).setCurrent(teclado);
			}
		}
		else if (d == fAyuda)//Ayuda
		{
			//Muestra la pantalla de ajustes o directamente el teclado.
			if (omitirAjustes)
			{
				omitirAjustes = false;
				Display.getDisplay(this).setCurrent(teclado);
			}
			else
			{
				Display.getDisplay(this).setCurrent(fAjustes);
			}
		}
		else if (d == fAjustes)//Ajustes
		{
			//Muestra la ayuda.
			if (c == ayuda)
				Display.getDisplay(this).setCurrent(fAyuda);
			else
			{
				//Actualiza el valor de los ajustes y redibuja el teclado si fuera necesario.
				volumen = gVolumen.getValue();
				sensibilidad = gSensibilidad.getValue();
				proximidad = (cProximidad.getSelectedIndex() == 0);
				bloqueo = (cBloqueo.getSelectedIndex() != 0);
				// Changing the instrument through settings goes through setInstrumento so the list
				// and the choice group stay in step, then rebuilds the keyboard.
				if (cInstrumento.getSelectedIndex() != instrumento)
				{
					setInstrumento(cInstrumento.getSelectedIndex());
					teclado.crearTeclado();
				}
				modo = cModo.getSelectedIndex();
				// The velocity index 0..7 maps to 25%..200% in 25% steps; the default 3 means
				// 100%.
				velocidad = cVelocidad.getSelectedIndex();
				repeticion = (cRepeticion.getSelectedIndex() != 0);
				Display.getDisplay(this).setCurrent(teclado);
			}
		}
	}
	/**
	 * Gestiona los cambios no permitidos de algunas elementos del Form <code>fAjustes</code>
	 * como la visualización y los instrumentos.
	 * @param item Ítem modificado.
	 */
	public void itemStateChanged(Item item)
	{
		if (item == cIdioma)//Idioma
		{
			if (cIdioma.getSelectedIndex() != idioma)
			{
				idioma = cIdioma.getSelectedIndex();
				crearComandos();
				crearListaInstrumentos();
				// lTracks is read before it is rebuilt so the highlighted row survives the
				// language change.
				crearListaTracks(lTracks.getSelectedIndex());
				crearTextBox();
				crearAyuda();
				crearAjustes();
				Display.getDisplay(this).setCurrent(fAjustes);
			}
		}
		else if (item == cTeclado)//Doble teclado
			cTeclado.setSelectedIndex(0, true);
		else if (item == cZoom)//Zoom
			cZoom.setSelectedIndex(0, true);
		else if (item == cInstrumento && cInstrumento.getSelectedIndex() > 1)//Más instrumentos
			cInstrumento.setSelectedIndex(instrumento, true);
	}
}
