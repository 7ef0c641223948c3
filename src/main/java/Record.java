/**
 * Holds one recorded track as parallel arrays of capacity dim: the milliseconds since the previous
 * event, the event type and its key or drag amount. grabar starts capturing, each grabarEvento
 * appends one event, and parar ends it. reproducir starts a thread whose run replays the events
 * through the piano's keyboard until the end, or loops when repetition is on. toString writes the
 * same pipe-separated format that init parses. indice and longitud are shared by recording and
 * playback, and reproduciendo is volatile so that a parar from another thread ends the playback
 * loop.
 */
public class Record implements Runnable {

	static final int EVENTO_PULSAR = 0;
	static final int EVENTO_SOLTAR = 1;
	static final int EVENTO_ARRASTRAR = 2;
	
	static final int MODO_NORMAL = 0;
	static final int MODO_SONIDO = 1;
	
	static boolean ALGUN_RECORD_ACTUALIZADO = false;
	
	private Piano piano;
	private String titulo;
	private int dim;
	private int instrumento;
	private int offset;
	private int longitud;

	private int instrumentoAnterior;
	private int offsetAnterior;
	private int longitudAnterior;
	
	private int indice;
	private int[] espaciado;
	private int[] evento;
	private int[] dato;
	
	private boolean grabando;
	private volatile boolean reproduciendo;
	
	private long tiempo;
	
	public Record(int dim, Piano piano){
		this.piano = piano;
		this.dim = dim;
		titulo = "";
		longitud = 0;
		
		espaciado = new int[dim];
		evento = new int[dim];
		dato = new int[dim];
		
		grabando = false;
		reproduciendo = false;
	}
	
	// Formato: titulo|instrumento|offset| seguido de ternas espaciado|evento|dato|
	public void init(String data){
		int separador = 0;
		int inicio = 0;
		// Field cursor: -3, -2 and -1 read the header, then 0, 1 and 2 repeat once per event. A
		// count grows only when an event's third field is read, so an incomplete trailing triple
		// is not counted. Example: "T|0|-2|663|0|0|" gives title T, instrumento 0, offset -2 and
		// one press of key 0 after 663 ms. The arrays hold dim events, so data must not carry
		// more.
		int tipo_dato = -3;
		int numEventos = 0;
		
		// Only text ended by "|" is read, and anything after the last separator is ignored.
		while ( (separador = data.indexOf("|", inicio)) > -1 ){
			switch (tipo_dato){
				case -3:
					titulo = data.substring(inicio, separador);
					break;
				case -2:
					instrumento=Integer.parseInt(data.substring(inicio, separador));
					break;
				case -1:
					offset = Integer.parseInt(data.substring(inicio, separador));
					break;
				case 0:
					espaciado[numEventos] = Integer.parseInt(data.substring(inicio, separador));
					break;
				case 1:
					evento[numEventos] = Integer.parseInt(data.substring(inicio, separador));
					break;
				case 2:
					dato[numEventos] = Integer.parseInt(data.substring(inicio, separador));
					numEventos = numEventos + 1;
					break;
			}
			inicio = separador + 1;
			
			if (++tipo_dato > 2) tipo_dato = 0;
			
		}
					
		longitud = numEventos;
	
	}
	
	public String getTitulo(){
		return titulo;
	}
	
	public void setTitulo(String titulo){
		this.titulo = titulo;
		ALGUN_RECORD_ACTUALIZADO = true;
	}
	
	public String getDescripcion(){
		return new StringBuffer(titulo.length() > 0 ? titulo : Idioma.texto_sin_titulo[piano.getIdioma()])	
					.append((longitud > 0) ? (new StringBuffer(" - ")
							.append(piano.getInstrumento(instrumento).getNombre(piano.getIdioma()))
							.append(" (").append(getNotas()).append(" ").append(Idioma.texto_notas[piano.getIdioma()]).append(")"))
							.toString() :
								(new StringBuffer(" (").append(Idioma.texto_vacio[piano.getIdioma()]).append(")"))).toString();
	}
	
	public int getLongitud(){
		return longitud;
	}
	
	/**
	 * Counts only press events, because each note is normally stored as a press followed by a
	 * release.
	 */
	public int getNotas(){
		int notas = 0;
		for (int i = 0; i < longitud; i++){
			if (evento[i] == EVENTO_PULSAR) notas++;
		}
		return notas;
	}
	
	public boolean reproduciendo(){
		return reproduciendo;
	}
	
	public boolean grabando(){
		return grabando;
	}
	
	public boolean enPausa(){
		if (!reproduciendo && !grabando) return true;
		return false;
	}
	
	public void grabar(int instrumento, int offset){
		instrumentoAnterior = this.instrumento;
		offsetAnterior = this.offset;
		// Kept so that parar can bring the old track back if no event is recorded. The arrays are
		// overwritten only as events arrive, so the old data stays intact.
		longitudAnterior = longitud;
		
		this.instrumento = instrumento;
		this.offset=offset;
		
		longitud = 0;
		indice = 0;
		grabando = true;
		reproduciendo = false;
		piano.getTeclado().crearImagenBarra();
		
		piano.getTeclado().repaint();
		// Starting point for the first event's spacing.
		tiempo=System.currentTimeMillis();
	}
	
	public void reproducir(){
		indice = 0;
		reproduciendo = true;
		grabando = false;
		piano.setInstrumento(instrumento);
		piano.getTeclado().crearTeclado();
		
		if (piano.getModo()!=MODO_SONIDO){
			piano.getTeclado().setOffset(offset);
		}
		
		piano.getTeclado().showNotify();

		// Replays on its own thread because run busy-waits between events.
		new Thread(this).start();
		
	}
	
	public void parar(){
		if (grabando){
			if (longitud > 0){
				// Called only when the recording holds at least one event.
				piano.crearListaTracks(piano.getCodigoRecord());
				ALGUN_RECORD_ACTUALIZADO = true;
			} else {
				// Grabación vacía: se recupera la pista anterior
				instrumento = instrumentoAnterior;
				offset = offsetAnterior;
				longitud = longitudAnterior;
			}
		}
			
		piano.getTeclado().desactivarTeclas();
		reproduciendo = false;
		grabando = false;
		piano.getTeclado().crearImagenBarra();
		piano.getTeclado().repaint();
	}
	
	/**
	 * Only the title and length are reset. Stale array contents are ignored because every reader
	 * stops at longitud.
	 */
	public void borrar(){
		titulo = "";
		longitud = 0;
		ALGUN_RECORD_ACTUALIZADO = true;
	}
	
	public void restaurar(int melodia){
		switch(melodia){
			case 0:
				init("Happy Birthday|0|-2|663|0|0|133|1|0|183|0|0|95|1|0|224|0|2|150|1|2|355|0|0|260|1|0|269|0|5|164|1|5|320|0|4|332|1|4|344|0|0|169|1|0|160|0|0|97|1|0|235|0|2|224|1|2|369|0|0|145|1|0|399|0|7|189|1|7|341|0|5|237|1|5|312|0|0|115|1|0|229|0|0|48|1|0|334|0|12|126|1|12|395|0|9|172|1|9|366|0|5|169|1|5|170|0|5|108|1|5|288|0|4|197|1|4|384|0|2|200|1|2|409|0|10|115|1|10|193|0|10|99|1|10|231|0|9|182|1|9|379|0|5|183|1|5|304|0|7|214|1|7|387|0|5|201|1|5|");
				break;
			default:
				borrar();
		}
	}
	
	public void grabarEvento(int evento, int dato){
		if (indice < dim){
			// The gap since the previous event, or since grabar for the first one.
			espaciado[indice] = (int) (System.currentTimeMillis() - tiempo);
			this.evento[indice] = evento;
			this.dato[indice] = dato;
			indice++;
			longitud = indice;
		} else {
			// When the buffer is full, recording stops and this event is dropped.
			parar();
		}
		tiempo=System.currentTimeMillis();
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		if (longitud > 0){
			// Pipes in the title are replaced so that init still splits the fields correctly.
			sb.append(titulo.replace('|', ' ')).append("|");
			sb.append(instrumento).append("|");
			sb.append(offset).append("|");
			
			for (int i = 0; i < longitud; i++){
				sb.append(espaciado[i]).append("|");
				sb.append(evento[i]).append("|");
				sb.append(dato[i]).append("|");
			}
		} else {
			sb.append(titulo.replace('|', ' '));
		}
		return sb.toString();
	}

	public void run() {
		tiempo = System.currentTimeMillis();
		long tiempo_repaint = 0;
		
		while ((indice < longitud) && reproduciendo ) {
			
			// Espera activa hasta el siguiente evento, escalada por la velocidad
			while((System.currentTimeMillis() - tiempo) < (espaciado[indice] * 4 / (piano.getVelocidad() + 1)) && reproduciendo){
			}

			if (reproduciendo){
				tiempo = System.currentTimeMillis();
				switch (evento[indice]) {
					case EVENTO_PULSAR:
						piano.getTeclado().activarTecla(dato[indice]);
						break;
					case EVENTO_SOLTAR:
						piano.getTeclado().desactivarTecla(dato[indice]);
						break;
					case EVENTO_ARRASTRAR:
						if (piano.getModo()!=MODO_SONIDO){
							piano.getTeclado().setOffset(piano.getTeclado().getOffset()+dato[indice]);
						}
						break;		
				}
				
				if (piano.getModo()!=MODO_SONIDO){

					// Repaints are throttled using the unscaled recorded gaps. Example: gaps of 60
					// and 50 give 60 + 50 = 110, which is over 100, so the repaint happens now,
					// before the next event.
					tiempo_repaint += espaciado[indice];
					if (tiempo_repaint > 100 || (indice + 1 < longitud && tiempo_repaint + espaciado[indice+1] > 100)) {
						piano.getTeclado().repaint();
						piano.getTeclado().serviceRepaints();
						tiempo_repaint = 0;
					} 

				}
			}
			indice++;
			
			if (indice==longitud && piano.repeticion()){
				// Drag events shift the offset relatively, so the saved offset is restored before
				// each loop.
				indice = 0;
				if (piano.getModo()!=Record.MODO_SONIDO){
					piano.getTeclado().setOffset(offset);
				}
			}
			
		}
		
		// Also runs when playback ends on its own, so the keys are released and the bar is redrawn
		// on this thread.
		parar();
	}
}
