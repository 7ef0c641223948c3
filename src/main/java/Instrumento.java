/**
 * Stores one instrument's number, per-language name array, two further ints and a flag, all set in
 * the constructor and only read through getters.
 */
public class Instrumento {

	private int instrumento;
	private String[] nombre;
	private int octava;
	private int blancas;
	private boolean silenciarNota;
	
	public Instrumento(String[] nombre, int instrumento, int octava, int blancas, boolean silenciarNota) {									
		this.instrumento = instrumento;
		this.nombre = nombre;
		this.octava = octava;
		this.blancas = blancas;
		this.silenciarNota = silenciarNota;
	}

	public int getInstrumento() {
		return instrumento;
	}

	/**
	 * idioma must be a valid index of the array given to the constructor, which is 0 to 3 for
	 * Idioma's arrays.
	 */
	public String getNombre(int idioma) {
		return nombre[idioma];
	}
	
	public int getOctava() {
		return octava;
	}
	
	public int getBlancas() {
		return blancas;
	}
	
	public boolean silenciarNota() {
		return silenciarNota;
	}
}
