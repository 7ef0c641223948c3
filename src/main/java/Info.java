/*
 * Shows one tall image on a black full-screen canvas; the user scrolls it by dragging. Tapping the
 * exit image in the bottom-right corner calls piano.confirmarSalida. Drags move the image and
 * record their last step as a speed. A thread started in showNotify keeps applying that speed
 * every 20 ms while shrinking it, and both paths clamp the image to the screen edges.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Info extends Canvas implements Runnable {

	private Piano piano;
	
	private Image img;
	private Image imgSalir;

	private int offset;
	private double velocidad;
	private int margenX, margenY;
	private int yPointer;

	private boolean fin;
	private Thread hilo;

	public Info(Piano piano) {
		this.piano = piano;
		setFullScreenMode(true);
		try {
			img = Image.createImage("/info.png");
			margenX = img != null ? (getWidth() - img.getWidth()) / 2 : 0;
			margenY = 0;
			imgSalir = Image.createImage("/exit.png");
		} catch (Exception e) {
		}		
	}

	public void paint(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (img != null)
			g.drawImage(img, margenX, offset + margenY, Graphics.TOP | Graphics.LEFT);

		g.drawImage(imgSalir, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	}

	protected void pointerPressed(int x, int y) {
		yPointer = y;
		if (y > getHeight() - imgSalir.getHeight()
				&& x > getWidth() - imgSalir.getWidth())
			piano.confirmarSalida();
	}

	protected void pointerDragged(int x, int y) {
		// The speed is the distance since the previous event; for example, a drag from y 300 to
		// 310 moves the image 10 pixels down.
		velocidad = (y - yPointer);
		offset += (int) velocidad;
		// Keeps the image's top no lower than the screen top and its bottom no higher than the
		// screen bottom; with a height of 640 and a 1000-pixel image, offset stays between -360
		// and 0.
		if (offset > 0) {
			offset = 0;
		} else if (offset < getHeight() - (img.getHeight() + 2 * margenY)) {
			offset = getHeight() - (img.getHeight() + 2 * margenY);
		}
		yPointer = y;
		repaint();
	}

	public void run() {
		fin = false;
		while (!fin && hilo == Thread.currentThread()) {

			offset += (int) velocidad;
			if (offset > 0) {
				offset = 0;
			} else if (offset < getHeight() - (img.getHeight() + 2 * margenY)) {
				offset = getHeight() - (img.getHeight() + 2 * margenY);
			}

			// The speed shrinks by 2% each tick. Because the step is cast to int, motion stops
			// once the speed drops below 1; from a speed of 10 that takes about 114 ticks, roughly
			// 2.3 s.
			velocidad *= 0.98;
			repaint();

			try {
				Thread.sleep(20);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stops the loop when the canvas is hidden. showNotify starts a new thread each time it is
	 * shown; an older loop that has not yet seen the stop ends because it is no longer hilo.
	 */
	protected void hideNotify() {
		fin = true;
	}

	protected void showNotify() {
		offset = 0;
		velocidad = 0;
		hilo = new Thread(this);
		hilo.start();
	}
}
