/*
 * Full-screen splash canvas that draws Imagenes.imgInicio centred on black and calls piano.ayuda
 * on any key press or tap. Imagenes.cargar must have run before it is painted.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Inicio extends Canvas {
	
	private Piano piano;
	
	Inicio(Piano piano) {
		this.piano = piano;		
		setFullScreenMode(true);
	}
	
	protected void keyPressed(int key) {
		piano.ayuda();
	}
	
	protected void pointerPressed(int x, int y) {
		piano.ayuda();		
	}
	
	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(Imagenes.imgInicio, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
	}
}
