/**
 * Punto táctil: posición, estado, momento del último evento y desplazamiento
 * del teclado que aplicó su último arrastre.
 */
public class Punto {

	private int x;
	private int y;
	private boolean activo;
	private long tiempo;
	private int offset;

	// Activa el punto, guarda su posición y el momento del evento
	public void setPos(int x, int y){
		this.x = x;
		this.y = y;
		activo = true;
		tiempo = System.currentTimeMillis();
	}

	public int getX(){
		return x;
	}

	public int getY(){
		return y;
	}

	public boolean activo(){
		return activo;
	}

	// Libera el punto: deja de estar pulsado y de desplazar el teclado
	public void desactivar(){
		activo = false;
		// setPos never resets offset, so clearing it here is what lets a reused point start its
		// next drag from zero.
		offset = 0;
	}

	public long getTime(){
		return tiempo;
	}

	public int getOffset(){
		return offset;
	}

	public void setOffset(int offset){
		this.offset = offset;
	}
}
