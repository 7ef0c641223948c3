/**
 * Holds the program's user-visible strings as constant arrays, one array per message. Each array
 * gives the same message in four languages at fixed positions: index 0 Spanish, 1 English, 2
 * French, 3 Catalan. Text is chosen by indexing an array with a language index, as
 * Instrumento.getNombre does with its name array. Every array must therefore keep exactly four
 * entries in this order. Only the array references are final, so any code that reaches an array
 * can still reassign its elements.
 */
public class Idioma {

	// TÍTULOS ----------------------------------------------------------------
	public static final String[] titulo_instrumento = {		
		"Lista de instrumentos",
		"Instrument list",
		"Liste d'instruments",
		"Llista d'instruments"
	};
	/**
	 * Title of the track list; like every array here, index 1 gives the English form, so
	 * titulo_tracks[1] is "Track list".
	 */
	public static final String[] titulo_tracks = {
		"Lista de pistas",
		"Track list",
		"Liste de pistes",
		"Llista de pistes"
	};
	/**
	 * Holds the same four words as command_ayuda, but the two are separate arrays, so editing one
	 * leaves the other unchanged.
	 */
	public static final String[] titulo_ayuda = {
		"Ayuda",
		"Help",
		"Aide",
		"Ajuda"
	};
	public static final String[] titulo_ajustes = {
		"Ajustes",
		"Settings",
		"Paramètres",
		"Configuració"
	};
	/**
	 * The English and Catalan entries are identical, yet each language keeps its own slot, because
	 * an index past the end throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] titulo_error = {
		"Error",
		"Error",
		"Erreur",
		"Error"
	};
	
	// TEXTOS -----------------------------------------------------------------
	public static final String[] texto_sin_titulo = {
		"Sin título",
		"Untitled",
		"Sans tître",
		"Sense títol"
	};
	/**
	 * Only the Spanish entry differs, so indexes 1, 2 and 3 all yield "notes".
	 */
	public static final String[] texto_notas = {
		"notas",
		"notes",
		"notes",
		"notes"
	};
	public static final String[] texto_vacio = {
		"Vacío",
		"Empty",
		"Vide",
		"Buit"
	};
	public static final String[] texto_titulo = {
		"Nuevo título",
		"New title",
		"Nouveau tître",
		"Nou títol"
	};
	/**
	 * Java joins the literals linked by + into one constant string per entry, so the array still
	 * has four elements. The embedded \n\n splits each entry into two paragraphs, which appear
	 * only where the text is shown with line breaks honoured.
	 */
	public static final String[] texto_ayuda = {
		"TM PIANO es un sencillo y entretenido aplicativo musical para pasar un buen rato " +
		"tocando tu propia música en cualquier lugar y momento.\n\n" +
		"Durante un uso prolongado se recomienda enchufar el dispositivo a la corriente.",
		
		"TM PIANO is a simple and fun application to have a good time " +
		"playing your own music anywhere at anytime.\n\n" +
		"When playing for a longtime is recommended to connect the device to power.",

		"TM PIANO est une simple et drôle application pour passer de bons moments " +
		"en jouant ta propre musique n'importe où et n'importe quand.\n\n" +
		"Pendant un usage prolongé il est recommandé de brancher le dispositif au courant.",
		
		"TM PIANO és un senzill i entretingut aplicatiu per passar una bona estona " +
		"tocant la teva pròpia música a qualsevol lloc i en qualsevol moment.\n\n" +
		"Durant un ús prolongat es recomana endollar el dispositiu a la corrent."
	};
	/**
	 * Each long notice is one element only because its pieces are joined with +; a comma in place
	 * of a + would add an extra element and shift every later language by one index.
	 */
	public static final String[] texto_ayuda_nota = {
		"Nota importante:\n\n" +
		"Las funciones Multi-Touch requieren la actualización Symbian Anna, " +
		"la cual sólo detecta dos puntos.\n\n" +	
		"Sin embargo el aplicativo puede tratar al menos diez, a la espera de futuras actualizaciones como Symbian Belle en los próximos meses.",
		
		"Important notice:\n\n" +
		"Multi-Touch features require last Symbian Anna update that only can detect two points.\n\n" +
		"Anyway the application can treat at least ten, waiting for future firmware updates like Symbian Belle in the next few months.",
		
		"Remarque importante:\n\n" +
		"Les fonctions Multi-Touch ont besoin de la mise à jour Symbian Anna, " +
		"laquelle ne détecte que deux points.\n\n" +	
		"Cependant l'application en peut traiter au moins dix, en attendant des nouvelles mises à jour comme Symbian Belle dans les prochains mois.",
		
		"Nota important:\n\n" +
		"Les funcions Multi-Touch necessiten l'actualització Symbian Anna, " +
		"la qual només detecta dos punts.\n\n" +
		"L'aplicació tanmateix pot tractar-ne al menys deu, a l'espera de futures actualitzacions " +
		"com Symbian Belle en els propers mesos."
	};
	/**
	 * The Spanish, French and Catalan entries are each built from two joined literals, while the
	 * English one is a single literal; all four still count as one element each.
	 */
	public static final String[] texto_ayuda_soporte = {
		"Para cualquier problema, pregunta, comentario o sugerencia por " +
		"favor escribir a:\nsoporte@correo.example.",
		
		"For any problem, question, comment or suggestion write please to:\nsoporte@correo.example.",
		
		"Pour tout problème, question, commentaire ou suggestion, " +
		"écrivez s'il vous plaît à:\nsoporte@correo.example.",
		
		"Per a qualsevol problema, questió, comentari o suggeriment " +
		"escribiu si us plau a:\nsoporte@correo.example"
	};
	/**
	 * Spanish and Catalan use the same word, so identical text at index 0 and index 3 is intended.
	 */
	public static final String[] texto_idioma = {
		"Idioma",
		"Language",
		"Langue",
		"Idioma"
	};
	public static final String[] texto_volumen = {
		"Volumen",
		"Volume",
		"Volume",
		"Volum"
	};
	public static final String[] texto_instrumento = {
		"Instrumento",
		"Instrument",
		"Instrument",
		"Instrument"
	};
	/**
	 * Two labels share one string, kept apart only by a run of spaces, so their distance on screen
	 * depends on the number of spaces and the font width.
	 */
	public static final String[] texto_teclado = {
		"Teclado                    Sensibilidad arrastre",
		"Keyboard                    Drag sensibility",
		"Clavier                    Sensibilité glissement",
		"Teclat                    Sensibilitat desplaçament"
	};
	/**
	 * Paired with texto_proximidad_deshabilitada as the on and off labels of one setting, so both
	 * arrays need entries for the same four languages.
	 */
	public static final String[] texto_proximidad_habilitada = {
		"Detección por proximidad",
		"Proximity detection",
		"Détection para proximité",
		"Detecció per proximitat"
	};
	public static final String[] texto_proximidad_deshabilitada = {
		"No detección por proximidad",
		"Not proximity detection",
		"Pas de détection par proximité",
		"No detecció per proximitat"
	};
	/**
	 * Paired with texto_desbloqueado as the two states of one toggle, described for the user by
	 * texto_ayuda_bloqueo.
	 */
	public static final String[] texto_bloqueado = {
		"Bloqueado",
		"Locked",
		"Bloqué",
		"Bloquejat"
	};
	public static final String[] texto_desbloqueado = {
		"Desbloqueado",
		"Unlocked",
		"Débloqué",
		"Desbloquejat"
	};
	/**
	 * First of three key-size labels (large, medium, small). texto_aviso_teclas states the number
	 * three in its text, so adding a size means editing that text in all four languages too.
	 */
	public static final String[] texto_teclas_grandes = {
		"Teclas grandes",
		"Large keys",
		"Grandes touches",
		"Tecles grans"
	};
	public static final String[] texto_teclas_medianas = {
		"Teclas medianas",
		"Medium keys",
		"Moyennes touches",
		"Tecles mitjanes"
	};
	public static final String[] texto_teclas_pequenas = {
		"Teclas pequeñas",
		"Small keys",
		"Petites touches",
		"Tecles petites"
	};
	/**
	 * Single and double keyboard labels; texto_ayuda_doble_teclado and texto_aviso_doble_teclado
	 * describe the same option.
	 */
	public static final String[] texto_teclado_simple = {
		"Simple teclado",
		"Single keyboard",
		"Simple clavier",
		"Simple teclat"
	};
	public static final String[] texto_teclado_doble = {
		"Doble teclado",
		"Double keyboard",
		"Double clavier",
		"Doble teclat"
	};
	/**
	 * Heading for the four playback labels that follow: texto_modo_normal, texto_modo_sonido,
	 * texto_modo_no_repeticion and texto_modo_repeticion.
	 */
	public static final String[] texto_modo_reproduccion = {
		"Modo de reproducción",
		"Playback mode",
		"Mode de reproduction",
		"Mode de reproducció"
	};
	/**
	 * The word is the same in all four languages, but it still fills four slots, so every language
	 * index stays in range.
	 */
	public static final String[] texto_modo_normal = {
		"Normal",
		"Normal",
		"Normal",
		"Normal"
	};
	public static final String[] texto_modo_sonido = {
		"Sólo sonido",
		"Only sound",
		"Seulement son",
		"Només so"
	};
	public static final String[] texto_modo_no_repeticion = {
		"No Repetir",
		"No Repeat",
		"Ne pas Repeter",
		"No Repetir"
	};
	public static final String[] texto_modo_repeticion = {
		"Repetir",
		"Repeat",
		"Repeter",
		"Repetir"
	};
	public static final String[] texto_velocidad = {
		"Velocidad",
		"Speed",
		"Vitesse",
		"Velocitat"
	};
	/**
	 * Heading for the help lines that follow, from texto_ayuda_volumen to texto_ayuda_salir.
	 */
	public static final String[] texto_ayuda_controles = {
		"Controles:",
		"Controls:",
		"Contrôles:",
		"Controls:"
	};
	public static final String[] texto_ayuda_volumen = {
		"Ajustar el volumen de sonido.",
		"Set sound level.",
		"Régler le volume du son.",
		"Ajustar el nivell de so."
	};
	/**
	 * The instrument names inside this help line are plain words, not taken from the nombre_
	 * arrays below, so renaming an instrument there leaves this line unchanged.
	 */
	public static final String[] texto_ayuda_instrumento = {
		"Seleccionar instrumento: piano, órgano, flauta, violín ...",
		"Instrument selection: piano, organ, flute, violin ...",
		"Sélectionner un instrument: piano, orgue, flûte, violon ...",
		"Seleccionar un instrument: piano, orgue, flauta, violí ..."
	};
	public static final String[] texto_ayuda_zoom = {
		"Cambiar el ancho de tecla para tocar con más o menos teclas.",
		"Set preferred key size to play with more or few keys.",
		"Changer le large de touche pour jouer avec plus ou moins de touches.",
		"Canviar el tamany de tecla per tocar amb més o menys tecles."
	};
	public static final String[] texto_ayuda_bloqueo = {
		"Bloquear/desbloquear el desplazamiento del teclado.",
		"Lock/unlock keyboard scrolling.",
		"Bloquer/débloquer le glissement du clavier.",
		"Bloquejar/desbloquejar el desplaçament del teclat."
	};
	public static final String[] texto_ayuda_doble_teclado = {
		"Cambiar entre simple y doble teclado.",
		"Change between single and double keyboard",
		"Changer entre simple et double clavier.",
		"Canviar entre simple i doble teclat."
	};
	public static final String[] texto_ayuda_records = {
		"Seleccionar pista / grabar / reproducir / parar.",
		"Track selection / record / play / stop.",
		"Sélectionner piste / enregistrer / reproduire / stopper.",
		"Seleccionar pista / enregistrar / reproduir / aturar."
	};
	/**
	 * Lists several settings by name in one fixed line per language; adding a setting elsewhere
	 * does not update it.
	 */
	public static final String[] texto_ayuda_ajustes = {
		"Ajustes / Ayuda: idioma, volumen, instrumento, teclado, modo reproducción ...",
		"Settings / Help: language, volume, instrument, keyboard, playback mode ...",
		"Paramètres / Aide: langue, volume, instrument, clavier, mode reproduction ...",
		"Configuració / Ajuda: idioma, volum, instrument, teclar, mode reproducció ..."
	};
	public static final String[] texto_ayuda_salir = {
		"Salir del aplicativo.",
		"Exit the application.",
		"Quitter l'application.",
		"Sortir de l'aplicatiu."
	};
	/**
	 * The octave range 3 to 6 is written into each string, so a change to that range must be made
	 * in all four entries.
	 */
	public static final String[] texto_aviso_teclado = {
		"Teclado de 3 a 6 octavas en la versión completa.",
		"Keyboard from 3 to 6 octaves in full version.",
		"Clavier de 3 à 6 octaves à la version complète.",
		"Teclat de 3 a 6 octaves a la versió sencera."
	};
	public static final String[] texto_aviso_doble_teclado = {
		"Doble teclado sólo en la versión completa.",
		"Double keyboard only in full version.",
		"Double clavier seulement à la version complète.",
		"Doble teclat només a la versió sencera."
	};
	public static final String[] texto_aviso_teclas = {
		"3 tamaños de tecla en la versión completa.",
		"3 different key sizes in full version.",
		"3 largeurs de touche à la version complète.",
		"3 tamanys de tecla a la versió sencera."
	};
	/**
	 * Body text for an error; titulo_error supplies the title in the same language index.
	 */
	public static final String[] texto_error_tactil = {
		"El dispositivo no es táctil",
		"The device is not touchable.",
		"Le dispositif n'est pas tactile.",
		"El dispositiu no és tàctil."
	};
	public static final String[] texto_error_imagenes = {
		"Se ha producido un error al cargar las imágenes.",
		"An error has occured loading images.",
		"Une erreur s'est produite lors du chargement des images.",
		"S'ha produït un error en carregar les imatges."
	};
	public static final String[] texto_error_midi = {
		"Se ha producido un error al crear el controlador de sonido.",
		"An error has occured creating sound manager.",
		"Une erreur s'est produite au moment de créer le contrôleur de son.",
		"S'ha produït un error en crear el controlador de so."
	};
	/**
	 * States a consequence but no cause, so it reads as a line to follow texto_error_imagenes or
	 * texto_error_midi.
	 */
	public static final String[] texto_error_cerrar = {
		"El aplicativo se cerrará.",
		"The application will be closed.",
		"L'application va être fermée.",
		"L'aplicatiu es tancarà."
	};
	/**
	 * A yes/no question; command_si and command_no supply the answer labels in the same language.
	 */
	public static final String[] texto_alerta_guardar_tracks = {
		"¿Guardar las modificaciones de las pistas antes de salir?",
		"Save track changes before leaving?",
		"¿Enregistrer les modifications des pistes avant de quitter?",
		"¿Desar les modificacions de les pistes abans de sortir?"
	};
	public static final String[] texto_alerta_salir = {
		"¿Está seguro de querer salir de la aplicación?",
		"Do you really want to leave the application?",
		"Êtes vous sûr de vouloir quitter l'application?",
		"Esteu segur de voler sortir de l'aplicació?"
	};
	
	// COMANDOS ---------------------------------------------------------------	
	public static final String[] command_aceptar = {
		"Aceptar",
		"OK",
		"Accepter",
		"Accepteu"
	};
	public static final String[] command_cancelar = {
		"Cancelar",
		"Cancel",
		"Annuler",
		"Cancel.leu"
	};
	public static final String[] command_volver = {
		"Volver",
		"Back",
		"Retourner",
		"Enrere"
	};
	public static final String[] command_seleccionar = {
		"Seleccionar",
		"Select",
		"Sélectionner",
		"Seleccionar"
	};
	public static final String[] command_renombrar = {
		"Renombrar",
		"Rename",
		"Renommer",
		"Canviar nom"
	};
	public static final String[] command_restaurar = {
		"Restaurar pista por defecto",
		"Restore default track",
		"Restaurer piste par défaut",
		"Restaurar pista per defecte"
	};
	public static final String[] command_borrar = {
		"Borrar",
		"Clear",
		"Effacer",
		"Esborrar"
	};
	/**
	 * Paired with command_no as the answers to the texto_alerta_ questions.
	 */
	public static final String[] command_si = {
		"Sí",
		"Yes",
		"Oui",
		"Si"
	};
	public static final String[] command_no = {
		"No",
		"No",
		"Non",
		"No"
	};	
	public static final String[] command_ayuda = {
		"Ayuda",
		"Help",
		"Aide",
		"Ajuda"
	};
	
	// TEXTOS MENÚS DE INSTRUMENTOS Y PISTAS ----------------------------------
	public static final String[] texto_mas_instrumentos = {
		"----- 20 más en la versión completa -----",
		"----- 20 more in full version -----",
		"----- encore 20 à la version complète -----",
		"----- 20 més a la versió completa -----"
	};
	/**
	 * The count 10 is fixed inside each string, like the 20 in texto_mas_instrumentos, so a change
	 * to either count means editing all four entries.
	 */
	public static final String[] texto_mas_tracks = {
		"----- 10 en la versión completa -----",
		"----- 10 in full version -----",
		"----- 10 à la version complète -----",
		"----- 10 a la versió completa -----"
	};
			
	// NOMBRES DE INSTRUMENTOS ------------------------------------------------
	public static final String[] nombre_piano = {
		"Piano",
		"Piano",
		"Piano",
		"Piano"
	};
	/**
	 * Like each nombre_ array, this fits the String[] nombre of Instrumento, whose
	 * getNombre(idioma) returns nombre[idioma]. With four entries, a valid idioma is 0 to 3.
	 */
	public static final String[] nombre_piano_electrico = {
		"Piano eléctrico",
		"Electric piano",
		"Piano électrique",
		"Piano elèctric"
	};
	public static final String[] nombre_organo = {
		"Órgano",
		"Organ",
		"Orgue",
		"Orgue"
	};
	public static final String[] nombre_organo2 = {
		"Gran órgano",
		"Grand organ",
		"Grande orgue",
		"Gran orgue"
	};
	public static final String[] nombre_violin = {
		"Violín",
		"Violin",
		"Violon",
		"Violí"
	};
	public static final String[] nombre_flauta = {
		"Flauta",
		"Flute",
		"Flûte",
		"Flauta"
	};
	public static final String[] nombre_ocarina = {
		"Ocarina",
		"Ocarina",
		"Ocarina",
		"Ocarina"
	};
	public static final String[] nombre_armonica = {
		"Armónica",
		"Harmonica",
		"Harmonica",
		"Harmònica"
	};
	public static final String[] nombre_trompeta = {
		"Trompeta",
		"Trumpet",
		"Trompette",
		"Trompeta"
	};
	/**
	 * Entry lengths differ by language: index 1 gives "Sax" while index 2 gives "Saxophone", so
	 * the width a name needs depends on the chosen language.
	 */
	public static final String[] nombre_saxo = {
		"Saxo",
		"Sax",
		"Saxophone",
		"Saxòfon"
	};
	public static final String[] nombre_trombon = {
		"Trombón",
		"Trombone",
		"Trombone",
		"Trombó"
	};
	public static final String[] nombre_guitarra = {
		"Guitarra",
		"Guitar",
		"Guitare",
		"Guitarra"
	};
	public static final String[] nombre_guitarra_electrica = {
		"Guitarra eléctrica",
		"Electric guitar",
		"Guitare électrique",
		"Guitarra elèctrica"
	};
	/**
	 * Told apart from nombre_guitarra_electrica only by the trailing digit, which every language
	 * keeps so the two names stay distinct.
	 */
	public static final String[] nombre_guitarra_electrica2 = {
		"Guitarra eléctrica 2",
		"Electric guitar 2",
		"Guitare électrique 2",
		"Guitarra elèctrica 2"		
	};
	public static final String[] nombre_bajo_electrico = {
		"Bajo eléctrico",
		"Bass guitar",
		"Guitare basse",
		"Baix elèctric"
	};
	public static final String[] nombre_arpa = {
		"Arpa",
		"Harp",
		"Harpe",
		"Arpa"
	};
	public static final String[] nombre_xilofono = {
		"Xilófono",
		"Xylophone",
		"Xylophone",
		"Xilòfon"
	};
	public static final String[] nombre_clavicordio = {
		"Clavicordio",
		"Clavichord",
		"Clavicorde",
		"Clavicordi"
	};
	public static final String[] nombre_campanas = {
		"Campanas",
		"Bells",
		"Cloches",
		"Campanes"
	};
	public static final String[] nombre_cristales = {
		"Copas musicales",
		"Musical glasses",
		"Harmonica de verres",
		"Copes musicals"
	};
	public static final String[] nombre_trinos = {
		"Pajaritos",
		"Little birds",
		"Petits oiseaux",
		"Ocellets"
	};
	/**
	 * Its text barely changes across languages, like nombre_piano and nombre_ocarina, but all four
	 * slots are still filled so any language index works.
	 */
	public static final String[] nombre_percusion = {
		"Percusión",
		"Percussion",
		"Percussion",
		"Percussió"
	};	
}
