/**
 * Describes one piano key: its position among the white keys, whether it is the sharp above that
 * key, its note and its pressed state. Static helpers map positions to chromatic indices and tell
 * which white keys have a sharp.
 */
public class Tecla {

	private int tecla;
	private boolean sostenido;
	private int nota;
	private boolean activa;
	
	public Tecla(int tecla, boolean sostenido, int nota){
		this.tecla = tecla;
		this.sostenido = sostenido;
		this.activa = false;
		this.nota = nota;
	}
	
	public int getTecla(){
		return tecla;
	}
	
	public boolean esSostenido(){
		return sostenido;
	}
	
	public int getNota(){
		return nota;
	}

	public boolean esActiva() {
		return activa;
	}

	public void setActiva(boolean activa) {
		this.activa = activa;
	}
	
	// Convierte tecla blanca (y sostenido) a índice cromático: 12 semitonos por cada 7 teclas blancas
	public static int getIndiceTecla(int tecla, boolean sostenido){
		// Example: tecla 4 gives 4 + 0 + 4 - 1 = 7, and tecla 7 gives 7 + 5 + 0 = 12.
		int i = tecla + (tecla/7) * 5 + (tecla%7);
		if ((tecla%7) > 2) i--;
		if (sostenido) i++;
		
		return i;
	}
	
	public static boolean existeSostenido(int tecla){
		// Positions 2 and 6 have no black key above them.
		switch(tecla%7){
			case 2:
			case 6:
				return false;
		}
		return true;
	}
	
}
