import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.MIDIControl;

/**
 * Clase que gestiona el teclado y los acontecimientos de la pantalla táctil.
 * Creada para interceptar hasta 10 pulsaciones táctiles a la vez.
 * Se comprobarán los acontecimientos táctiles sobre las teclas activas para desactivarlas.
 */
public class Teclado extends Canvas implements Runnable{
    
    private static final int MAX_PUNTOS=10; //Nº de puntos táctiles máximo
    private Punto[] puntos; // Coordenadas de los puntos táctiles
    private Tecla[] teclas; //Array que contiene todas las teclas
    private int blancas;    //Teclas blancas en el teclado

    private Piano piano;
    private Player player;//Para programar el sintetizador
    private MIDIControl midi;//Para programar el sintetizador
    private int offset; //Desplazamiento del teclado
    private int anchoTecla=80; //Ancho de la tecla
    
    private boolean barraVisible;
    private boolean barraActiva;
    private String textoAviso;
    private boolean mostrarAviso;
    private long tiempo;
    private int offsetBarra;
    private int tamBoton;
    private int altoPista;
    private int xScroll;
    private int anchoImgOffset;
    private int longScroll;  //4 botones + 20 de margen
    
    private Image imgBarra;
    private Image imgTeclado;
    private Image imgNegra;
    private Image imgNegra_h;
    
    private boolean repintarBarra;
    private boolean repintarVolumen;
    private boolean repintarOffset;
    private boolean repintarTeclado;

    
    /**Constructor, de la clase establece la captura del puntero táctil y genera el teclado
     * @param piano El piano al que pertenecerá este canvas
     * @throws Exception Si el display seleccionado no es compatible con eventos táctiles
     */
    public Teclado(Piano piano) throws Exception{
        this.piano=piano;
        setFullScreenMode(true);   //Pantalla completa
        
        // Touch input is required, so construction fails on devices without pointer events.
        if(!hasPointerEvents()){
            //Si el móvil no es táctil no puede ser compatible con la aplicación puesto que depedemos de la pantalla táctil.
            throw new Exception(Idioma.texto_error_tactil[piano.getIdioma()]);
        }else{
            //Instanciamos los objetos de los puntos táctiles a 0.
            puntos=new Punto[MAX_PUNTOS];
            for (int i=0;i<puntos.length; i++) {
                puntos[i]=new Punto();
            }
        }
        
        mostrarAviso=false;
        offsetBarra=0;
        barraVisible=true;
        tamBoton=60;
        altoPista=30;
        
        // The player is created here but prefetched in showNotify(), so midi stays null until the
        // canvas is first shown.
        player=Manager.createPlayer("device://midi");
        
        crearTeclado(); //Creación del teclado
    }
    
    /**
     * Obtiene posición del offset actual
     * @return El offset actual
     */
    protected int getOffset(){
        return offset;
    }
    
    /**
     * Define la posición del offset a una nueva
     * @param offset El nuevo offset
     */
    protected void setOffset(int offset){
        int offsetAnt=this.offset;
        // The offset is always 0 or negative. It can only reach down to
        // getWidth()-blancas*anchoTecla. For example, a 480 px screen with 10 whites of 80 px
        // allows -320..0. When the whole keyboard fits on screen, it is pinned at 0.
        if(offset>0 || blancas*anchoTecla<=getWidth()){
            //No dejamos que el teclado se mueva si no hay desplazamiento o si la pantalla del teclado es mayor
            this.offset=0;
            
        }else if(offset<getWidth()-blancas*anchoTecla){
            //No dejar que el teclado se mueva más allá de su valor mínimo
            this.offset=getWidth()-blancas*anchoTecla;
            
        }else{
           //Definimos el offset al valor solicitado
            this.offset=offset;
        }
        
        // Redraws and the end-of-keyboard warning happen only on a real change, so repeated
        // clamping at a limit does nothing.
        if(this.offset!=offsetAnt){
            repintarOffset=true;
            repintarTeclado=true;
            // The warning appears only when the right end of the keyboard is reached.
            if(this.offset==getWidth()-blancas*anchoTecla){
                mostrarAviso(Idioma.texto_aviso_teclado[piano.getIdioma()]);
            }
        }
    }
    
    /**
     * Método que se llama cuando se desea (Re)Generar desde 0 un teclado
     */
    public void crearTeclado(){    
        blancas=piano.getInstrumento().getBlancas();//Extraemos el nº de teclas blancas del instrumento seleccionado
        
        // Adds white keys until the last one has no sharp to its right, so no black key is drawn
        // half outside the keyboard image.
        while(Tecla.existeSostenido(blancas-1)){
            blancas++;
        }        
        
        //Definimos el array de teclas, de tamaño el nº de blancas +el nº de negras.
        teclas=new Tecla[Tecla.getIndiceTecla(blancas, false)];
        
        //Rellenamos las teclas
        for(int i=0;i<blancas;i++){ 
            // The MIDI note is 12 per octave plus the key index. With octave 4, key index 0 plays
            // note 48 and key index 1 plays 49.
            teclas[Tecla.getIndiceTecla(i, false)]=new Tecla(i,false,12*piano.getInstrumento().getOctava()+Tecla.getIndiceTecla(i, false));
            if(Tecla.existeSostenido(i)){
                teclas[Tecla.getIndiceTecla(i, true)]=new Tecla(i,true,12*piano.getInstrumento().getOctava()+Tecla.getIndiceTecla(i, true));
            }
        }
        
        //Cargamos en las imágenes del teclado sus gráficos
        crearImagenTeclado();
        
        setOffset(0);   //Definimos el offset a 0
    }
    
    /**
     * Método para activar una tecla. Se le pasa un objeto Tecla que será activado.
     * @param tecla La tecla a activar
     */
    private void activarTecla(Tecla tecla){    
        //Si se está grabando la nota se debe almacenar en la matriz
        if(piano.getRecord().grabando()){
            //Grabar el evento de activar una tecla
            piano.getRecord().grabarEvento(Record.EVENTO_PULSAR, Tecla.getIndiceTecla(tecla.getTecla(), tecla.esSostenido()));
        }
        // Sends a note-on (0x90) on channel 0. The volume range 0..10 is scaled to a MIDI velocity
        // of 0..127, so volume 7 gives 7*127/10 = 88.
        midi.shortMidiEvent(0x90,tecla.getNota(), (piano.getVolumen()*127)/10);    
        tecla.setActiva(true);
        // During playback in sound-only mode the keys are not redrawn, so the keyboard image does
        // not show the notes being played.
        if(!piano.getRecord().reproduciendo() || piano.getModo()!=Record.MODO_SONIDO)    //Si no se está reproduciendo
            repintarTecla(tecla);   //Pintamos la tecla si no se reproduce

    }
    
    /**
     * Método para desactivar una tecla, se le pasa el objeto a desactivar.
     * @param tecla La tecla a desactivar
     */
    private void desactivarTecla(Tecla tecla){        
        //Si se está grabando la nota se debe almacenar en la matriz
        if(piano.getRecord().grabando()){
            //Grabar el evento de desactivar una tecla
            piano.getRecord().grabarEvento(Record.EVENTO_SOLTAR, Tecla.getIndiceTecla(tecla.getTecla(), tecla.esSostenido()));
        }
        if(piano.getInstrumento().silenciarNota())
            midi.shortMidiEvent(0x90,tecla.getNota(), 0);
        tecla.setActiva(false);
        if(!piano.getRecord().reproduciendo() || piano.getModo()!=Record.MODO_SONIDO)    //Si no se está reproduciendo
            repintarTecla(tecla);   //Pintamos la tecla si no se reproduce
    }

    /**
     * Método para activar una tecla, se le pasa el indíce de esta.
     * @param tecla El indíce de la tecla
     */
    protected void activarTecla(int tecla){  
        activarTecla(teclas[tecla]);
    }

    /**
     * Método para desactivar una tecla, se le pasa el indíce de esta.
     * @param tecla El indíce de la tecla
     */
    protected void desactivarTecla(int tecla){  
        desactivarTecla(teclas[tecla]); //Desactivarla usando el método con Tecla como argumento
    }

    /**
     *  Método que desactiva la totalidad de las teclas activas
     */
    protected void desactivarTeclas(){
        for(int i=0;i<teclas.length;i++){
            if(teclas[i].esActiva()){
                desactivarTecla(teclas[i]);
            }
        }
    }
    
    private void comprobarTeclas(){
        //Método para comprobar las teclas que deben estar activas para que después
        //las active o desactive, dependiendo de si las teclas están
        //activas
        for(int i=0;i<teclas.length;i++){
            if(teclas[i].esActiva()){
                //Si la tecla está activa
                boolean activa=false;   //Por defecto no se ha comprobado que está presionada
                
                for(int j=0;j<puntos.length;j++){
                    if(puntos[j].activo()){
                        //Si el punto está activo
                        if(teclas[i].equals(getControl(puntos[j].getX(), puntos[j].getY()))){
                            //Si se ha presionado la tecla
                            activa=true;    //La tecla sigue presionada
                            // Another point still holds the key, so the remaining points need not
                            // be checked.
                            break;  //Salir, no queremos que de error pensando que la tecla está activa si se está pulsano mas de un puntero
                        }else if(piano.getProximidad() && getControl(puntos[j].getX(), puntos[j].getY()) instanceof Tecla){ //Si tenemos el sistema de proximidad activo y se está pulsado una tecla
                            // Proximity mode also accepts a touch anchoTecla/8 to either side (10
                            // px when anchoTecla is 80). A touch near a key border can keep or
                            // press the neighbouring key.
                            if(teclas[i].equals(getControl(puntos[j].getX()-anchoTecla/8, puntos[j].getY()))|| 
                               teclas[i].equals(getControl(puntos[j].getX()+anchoTecla/8, puntos[j].getY()))){
                                //Si se ha presionado la tecla ubicada por sistema de proximidad            
                                activa=true;
                                break;
                            }
                        }
                    }
                }
                if(!activa){
                    //La teclas no se sigue pulsando, mandamos evento único de desactivación
                    desactivarTecla(teclas[i]);
                }
            }else{
                //La tecla no está activa
                for(int j=0;j<puntos.length;j++){
                    if(puntos[j].activo()){
                        //Si el punto está activo
                        if(teclas[i].equals(getControl(puntos[j].getX(), puntos[j].getY()))){
                            //Si se ha presionado la tecla
                            activarTecla(teclas[i]);
                            break;  //Se ha pulsado la tecla, dejamos de comprobar el resto de punteros
                        }else if(piano.getProximidad() && getControl(puntos[j].getX(), puntos[j].getY()) instanceof Tecla){ //Si tenemos el sistema de proximidad activo y se está pulsado una tecla
                            if(teclas[i].equals(getControl(puntos[j].getX()-anchoTecla/8, puntos[j].getY()))|| 
                               teclas[i].equals(getControl(puntos[j].getX()+anchoTecla/8, puntos[j].getY()))){
                                //Si se ha presionado la tecla ubicada por sistema de proximidad            
                                activarTecla(teclas[i]);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The warning stays visible for 3 s from this moment; paint() checks the time.
     */
    private void mostrarAviso(String texto){
        //Mostrar aviso en pantalla
        textoAviso=texto;
        mostrarAviso=true;
        //Definir el tiempo actual
        tiempo=System.currentTimeMillis();        
    }

    protected void crearImagenBarra(){
        // The bar image holds the button row, tamBoton high, and the track row, altoPista high,
        // below it.
        imgBarra=Image.createImage(getWidth(), tamBoton+altoPista);
        Graphics gBarra=imgBarra.getGraphics();
        gBarra.setClip(0, 0, getWidth(), tamBoton+altoPista);

        //Pintar barra fondo
        gBarra.setColor(0, 0, 0);
        gBarra.fillRect(0, 0, getWidth(), tamBoton+altoPista);

        gBarra.drawImage(Imagenes.imgVolumen, 0, 0, Graphics.LEFT|Graphics.TOP);
        gBarra.drawImage(Imagenes.imgSalir, getWidth(), 0, Graphics.RIGHT|Graphics.TOP);
        gBarra.drawImage(Imagenes.imgAjustes, getWidth()-tamBoton, 0, Graphics.RIGHT|Graphics.TOP);
        gBarra.drawImage(piano.bloqueo()?Imagenes.imgDesbloqueo:Imagenes.imgBloqueo, getWidth()-tamBoton*2, 0, Graphics.RIGHT|Graphics.TOP);
        gBarra.drawImage(Imagenes.imgZoom, getWidth()-tamBoton*3, 0, Graphics.RIGHT|Graphics.TOP);
        gBarra.drawImage(Imagenes.imgDoble, getWidth()-tamBoton*4, 0, Graphics.RIGHT|Graphics.TOP);
        gBarra.drawImage(Imagenes.imgInstrumento, getWidth()-tamBoton*5, 0, Graphics.RIGHT|Graphics.TOP);
        // Shadows dim the buttons while recording or playing. The same condition disables them in
        // getControl().
        if(!piano.getRecord().enPausa()){
            //Sombras
            gBarra.drawImage(Imagenes.imgSombra, getWidth()-tamBoton, 0, Graphics.RIGHT|Graphics.TOP);
            gBarra.drawImage(Imagenes.imgSombra, getWidth()-tamBoton*3, 0, Graphics.RIGHT|Graphics.TOP);
            gBarra.drawImage(Imagenes.imgSombra, getWidth()-tamBoton*4, 0, Graphics.RIGHT|Graphics.TOP);
            gBarra.drawImage(Imagenes.imgSombra, getWidth()-tamBoton*2, 0, Graphics.RIGHT|Graphics.TOP);
            gBarra.drawImage(Imagenes.imgSombra, getWidth()-tamBoton*5, 0, Graphics.RIGHT|Graphics.TOP);

        }

        gBarra.setColor(255, 255, 255);
        //Pintar el nombre del instrumento seleccionado
        gBarra.drawString(piano.getInstrumento().getNombre(piano.getIdioma()), tamBoton+6, tamBoton-4, Graphics.LEFT|Graphics.BOTTOM);

        gBarra.setColor(100, 100, 100);
        gBarra.fillRect(0, tamBoton, getWidth(), altoPista);
        if(piano.getRecord().grabando()){
            gBarra.drawImage(Imagenes.imgRec, 0, tamBoton, Graphics.LEFT|Graphics.TOP);
        }else if(piano.getRecord().reproduciendo()){
            gBarra.drawImage(Imagenes.imgPlay, 0, tamBoton, Graphics.LEFT|Graphics.TOP);
        }
        // imgTracks is indexed by the track code, so that code must be a valid index.
        gBarra.drawImage(Imagenes.imgTracks[piano.getCodigoRecord()], tamBoton+5, tamBoton, Graphics.LEFT|Graphics.TOP);
        gBarra.drawImage((piano.getRecord().enPausa() && piano.getRecord().getLongitud()>0)?Imagenes.imgReproducir:Imagenes.imgReproducir_h, tamBoton+55, tamBoton, Graphics.LEFT|Graphics.TOP);
        gBarra.drawImage(piano.getRecord().enPausa()?Imagenes.imgGrabar:Imagenes.imgGrabar_h, tamBoton+105, tamBoton, Graphics.LEFT|Graphics.TOP);
        gBarra.drawImage(!piano.getRecord().enPausa()?Imagenes.imgParar:Imagenes.imgParar_h, tamBoton+155, tamBoton, Graphics.LEFT|Graphics.TOP);
        
        // The scroll track starts 10 px left of the five right-hand buttons. longScroll spans four
        // buttons plus 20 px.
        xScroll=getWidth()-5*tamBoton-10;   //Posición x del scroll
        anchoImgOffset=Imagenes.imgOffset.getWidth();
        longScroll=tamBoton*4+20;
        gBarra.drawImage(Imagenes.imgScroll, xScroll-4, tamBoton, Graphics.RIGHT|Graphics.TOP);
        gBarra.setColor(255, 255, 255);
        gBarra.drawLine(xScroll+10, tamBoton+altoPista/2, xScroll+longScroll-10, tamBoton+altoPista/2);

        gBarra.drawImage(barraVisible?(piano.getRecord().enPausa()?Imagenes.imgUp:Imagenes.imgUp_h):(piano.getRecord().enPausa()?Imagenes.imgDown:Imagenes.imgDown_h) ,getWidth(), tamBoton, Graphics.RIGHT|Graphics.TOP);
        
        repintarBarra=true;
    }
           
    
    protected void crearImagenTeclado(){
        // The keyboard height is what remains below the bar and track. It grows by tamBoton when
        // offsetBarra is -tamBoton.
        int altoTecla=getHeight()-(tamBoton+offsetBarra)-altoPista;
        // The keyboard image is the full width of all white keys. paint() shows only a window of
        // it shifted by the offset.
        imgTeclado=Image.createImage(blancas*anchoTecla, altoTecla);
        Graphics gTeclado=imgTeclado.getGraphics();
        gTeclado.setColor(0, 0, 0);
        gTeclado.fillRect(0,0,blancas*anchoTecla, altoTecla);
        
        imgNegra=Image.createImage(Imagenes.imgNegra_a.getWidth(), altoTecla/2);
        imgNegra_h=Image.createImage(Imagenes.imgNegra_a_h.getWidth(), altoTecla/2);

        Graphics gNegra=imgNegra.getGraphics();
        Graphics gNegraH=imgNegra_h.getGraphics();
        // Fills the upper half of the black-key images by tiling the body image, then draws the
        // tip at the bottom of that half.
        for(int i=0;i<(altoTecla/(Imagenes.imgNegra_b.getHeight()*2));i++){
            gNegra.drawImage(Imagenes.imgNegra_b,0,i*Imagenes.imgNegra_b.getHeight(),Graphics.TOP|Graphics.LEFT);
            gNegraH.drawImage(Imagenes.imgNegra_b_h,0,i*Imagenes.imgNegra_b_h.getHeight(),Graphics.TOP|Graphics.LEFT);
        }
        gNegra.drawImage(Imagenes.imgNegra_a,0,altoTecla/2-Imagenes.imgNegra_a.getHeight(),Graphics.TOP|Graphics.LEFT);    
        gNegraH.drawImage(Imagenes.imgNegra_a_h,0,altoTecla/2-Imagenes.imgNegra_a_h.getHeight(),Graphics.TOP|Graphics.LEFT);    

        //Cargamos las imagenes de las teclas en el mapa de bits de teclado
        for (int i=0;i<teclas.length;i++){
            // Every key is drawn into the new image in its current state, so active keys stay
            // shown after a resize.
            repintarTecla(teclas[i]);
        }
        
        repintarTeclado=true;
    }  
    
    private void repintarTecla(Tecla tecla){
        //Cargamos y guardamos el gráfico de la tecla en la imagen de teclado
        Graphics gTeclado=imgTeclado.getGraphics();
        // Must match the height used in crearImagenTeclado(), or the key bottoms are drawn outside
        // the image.
        int altoTecla=getHeight()-(tamBoton+offsetBarra)-altoPista;
        
        if(!tecla.esSostenido()){
            /*Pintar las teclas blancas*/
            int tipo=0;//0 sostenidos a ambos lados, 1 sin sostenido a la derecha, 2 sin sostenido a la izquierda
            
            if(!Tecla.existeSostenido(tecla.getTecla()))
                tipo=1;
            else if(tecla.getTecla()>0){
                if(!Tecla.existeSostenido(tecla.getTecla()-1))
                    tipo=2;
            }else
                tipo=2;
            
            if(tecla.esActiva()){
                /*Pintar la parte superior (blanca) de la tecla activa*/
                switch(tipo){
                    case 0:
                        gTeclado.setColor(230,230,230);
                        //RectanguloB: Tecla activa entre dos sostenidos
                        gTeclado.fillRect(tecla.getTecla()*anchoTecla+imgNegra.getWidth()/2,0,anchoTecla-imgNegra.getWidth(),imgNegra.getHeight());
                        break;
                    case 1:
                        gTeclado.setColor(0, 0, 0);
                        gTeclado.fillRect(tecla.getTecla()*anchoTecla+imgNegra.getWidth()/2,0,anchoTecla-imgNegra.getWidth()/2,imgNegra.getHeight());    
                        gTeclado.setColor(230,230,230);
                        gTeclado.fillRect(tecla.getTecla()*anchoTecla+imgNegra.getWidth()/2,0,(int)(anchoTecla*0.95)-imgNegra.getWidth()/2,imgNegra.getHeight());
                        //RectanguloA: Tecla activa con sostenido a la izquierda
                        break;
                    case 2:
                        gTeclado.setColor(0, 0, 0);
                        gTeclado.fillRect(tecla.getTecla()*anchoTecla,0,anchoTecla-imgNegra.getWidth()/2,imgNegra.getHeight());    
                        gTeclado.setColor(230,230,230);
                        gTeclado.fillRect(tecla.getTecla()*anchoTecla+(int)(anchoTecla*0.05),0,(int)(anchoTecla*0.95)-imgNegra.getWidth()/2,imgNegra.getHeight());
                        break;
                }
           
                //Parte inferior de la tecla
                gTeclado.setColor(0, 0, 0);
                gTeclado.fillRect(tecla.getTecla()*anchoTecla,imgNegra.getHeight(),anchoTecla,altoTecla-imgNegra.getHeight());
                gTeclado.setColor(230,230,230);
                gTeclado.fillRect(tecla.getTecla()*anchoTecla+(int)(anchoTecla*0.05),imgNegra.getHeight(),(int)(anchoTecla*0.9),altoTecla-imgNegra.getHeight());
                gTeclado.setColor(100, 100, 100);
                gTeclado.fillRect(tecla.getTecla()*anchoTecla+(int)(anchoTecla*0.05),altoTecla-(int)(anchoTecla*0.1),(int)(anchoTecla*0.9),(int)(anchoTecla*0.1));
            }else{
                /*Pintar la parte superior (blanca) de la tecla de relleno*/
                gTeclado.setColor(255, 255, 255);
                switch(tipo){
                    case 0:
                        //Rectangulo blanco
                        gTeclado.fillRect(tecla.getTecla()*anchoTecla+imgNegra.getWidth()/2,0,anchoTecla-imgNegra.getWidth(),imgNegra.getHeight());
                        break;
                    case 1:
                        //Rectangulo blanco
                        gTeclado.fillRect(tecla.getTecla()*anchoTecla+imgNegra.getWidth()/2,0,(int)(anchoTecla*0.975)-imgNegra.getWidth()/2,imgNegra.getHeight());
                        break;
                    case 2:
                        //Rectangulo blanco
                        gTeclado.fillRect(tecla.getTecla()*anchoTecla+(int)(anchoTecla*0.025),0,(int)Math.ceil(anchoTecla*0.975)-imgNegra.getWidth()/2,imgNegra.getHeight());
                        break;
                }

                //Parte inferior de la tecla
                gTeclado.fillRect(tecla.getTecla()*anchoTecla+(int)(anchoTecla*0.025),imgNegra.getHeight(),(int)(anchoTecla*0.95),altoTecla-imgNegra.getHeight());
                gTeclado.setColor(100, 100, 100);
                gTeclado.fillRect(tecla.getTecla()*anchoTecla+(int)(anchoTecla*0.025),altoTecla-(int)(anchoTecla*0.2),(int)(anchoTecla*0.95),(int)(anchoTecla*0.2));     
                gTeclado.setColor(160, 160, 160);
                gTeclado.fillRect(tecla.getTecla()*anchoTecla+(int)(anchoTecla*0.025),altoTecla-(int)(anchoTecla*0.12),(int)(anchoTecla*0.95),(int)(anchoTecla*0.12));   
            }
        }else{
            /*Pintar las teclas negras*/
            if(tecla.esActiva())
                gTeclado.drawImage(imgNegra_h,(tecla.getTecla()+1)*anchoTecla-imgNegra.getWidth()/2,0,Graphics.TOP|Graphics.LEFT);
            else
                gTeclado.drawImage(imgNegra,(tecla.getTecla()+1)*anchoTecla-imgNegra.getWidth()/2,0,Graphics.TOP|Graphics.LEFT);
        }
        
        repintarTeclado=true;
    }

    /**
     * Método redefinido para generar el contenido del canvas en pantalla.
     * @param g Graphics correspondiente a la pantalla
     */
    public void paint(Graphics g){    
        //Imprimir la barra, el teclado y el aviso
        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_LARGE));
        
        //Alto disponible para el teclado
        int altoTecla=getHeight()-(tamBoton+offsetBarra+altoPista);

        //Repintar la barra
        if(repintarBarra){
            // A full bar redraw also covers the volume and scroll parts, so their flags are
            // cleared.
            repintarBarra=false;
            repintarVolumen=false;
            repintarOffset=false;
            g.drawImage(imgBarra, 0, offsetBarra, Graphics.LEFT|Graphics.TOP);
            g.setColor(0, 0, 0);
            // Covers the volume icon from the top by (10-volumen)*5 px, so volume 10 covers
            // nothing and volume 0 covers 50 px.
            g.fillRect(20, offsetBarra+10, 20, (10-piano.getVolumen())*5);
            
            // The thumb is drawn only when the scroll track has room beside the buttons and the
            // keyboard is wider than the screen. The second condition also keeps the division
            // below from being by zero or a negative number.
            if(Imagenes.imgScroll.getWidth()+12<=getWidth()-6*tamBoton && anchoTecla*blancas>getWidth()){   //Si en una fila no caben más teclas no se modifica el offset ya que no puede generar desplazamiento
                 // The thumb moves right as the offset becomes negative. At offset 0 it sits at
                 // xScroll, and at the minimum offset it sits at
                 // xScroll+longScroll-anchoImgOffset.
                 g.drawImage(Imagenes.imgOffset, xScroll-(longScroll-anchoImgOffset)*offset/(blancas*anchoTecla-getWidth()),tamBoton+offsetBarra+altoPista/2 , Graphics.VCENTER|Graphics.LEFT);                              
            }
        }else{
            if(repintarVolumen){
                repintarVolumen=false;
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, tamBoton, tamBoton);
                g.drawImage(Imagenes.imgVolumen, 0, offsetBarra, Graphics.LEFT|Graphics.TOP);
                g.fillRect(20, offsetBarra+10, 20, (10-piano.getVolumen())*5);
            }

            if(repintarOffset){
                repintarOffset=false;
             
                g.setColor(100, 100, 100);
                g.fillRect(xScroll,tamBoton+offsetBarra, longScroll, altoPista);
                g.setColor(255, 255, 255);
                g.drawLine(xScroll+10, tamBoton+offsetBarra+altoPista/2, xScroll+longScroll-10, tamBoton+offsetBarra+altoPista/2);    
            
                if(Imagenes.imgScroll.getWidth()+12<=getWidth()-6*tamBoton && anchoTecla*blancas>getWidth()){   //Si en una fila no caben más teclas no se modifica el offset ya que no puede generar desplazamiento
                    g.drawImage(Imagenes.imgOffset, xScroll-(longScroll-anchoImgOffset)*offset/(blancas*anchoTecla-getWidth()),tamBoton+offsetBarra+altoPista/2 , Graphics.VCENTER|Graphics.LEFT);                              
                }
            }       
        }

        //Repintar teclado si la imagén del teclado se ha modificado (variación en la pulsación de las teclas), o si se muestra el aviso
        if(repintarTeclado || mostrarAviso){
            repintarTeclado=false;
            g.setColor(0, 0, 0);
            g.fillRect(0,tamBoton+offsetBarra+altoPista,getWidth(),altoTecla);
            // Clips to the keyboard area so the image does not draw over the bar.
            g.setClip(0, tamBoton+offsetBarra+altoPista, getWidth(), altoTecla);
            g.drawImage(imgTeclado, offset, tamBoton+offsetBarra+altoPista, Graphics.LEFT|Graphics.TOP);

            // While the bar moves, the image height no longer matches the area, so it is drawn
            // again aligned to the bottom and to the middle to fill the gap.
            if(barraActiva){
                g.drawImage(imgTeclado, offset, tamBoton+offsetBarra+altoPista+altoTecla-imgTeclado.getHeight(), Graphics.LEFT|Graphics.TOP);
                g.setClip(0, tamBoton+offsetBarra+altoPista, getWidth(), 3*altoTecla/4);
                g.drawImage(imgTeclado, offset, tamBoton+offsetBarra+altoPista+(altoTecla-imgTeclado.getHeight())/2, Graphics.LEFT|Graphics.TOP);
            }
        }
        
        //Comprobar si el aviso debe mostrarse
        if(mostrarAviso){
            // Expires the warning 3 s after mostrarAviso() set the time. paint() keeps redrawing
            // the keyboard while the warning is shown, which erases the old text, and asks for
            // the next repaint itself so the warning also goes without another event.
            if((System.currentTimeMillis()-tiempo)>3000)
                //Ha pasado el tiempo de mostrar el aviso
                mostrarAviso=false;
            else{
                repaint();
                //Mostrar aviso en pantalla
                g.setColor(255,0,0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_LARGE));
                g.drawString(textoAviso, getWidth()/2, getHeight()-tamBoton, Graphics.HCENTER|Graphics.BOTTOM);
            }
        }
    }
    
    /**
     * Se redefine el update para que no pinte nada la pantalla cada vez que se realize un repaint
     * @param g Graphics
     */
    public void update(Graphics g){
        
    }
    
    /**
     * Método para obtener el elemento de la interfaz actual
     * @param x X del clic del usuario
     * @param y Y del clic del usuario
     * @return El elemento de la interfaz. Una tecla, o algún control de la ranura superior o inferior
     */
    private Object getControl(int x, int y){
         //Comprobar si el click se realizó sobre la barra superior
        if(y<=tamBoton+offsetBarra){
            //Sobre el banner de arriba
            if(barraVisible){ //Conficiones para que no se pueda pinchar sobre las teclas.
                if(x>getWidth()-tamBoton){
                    return "salir";
                }else if(x>getWidth()-tamBoton*2){
                    if(piano.getRecord().enPausa()){
                        return "ajustes";
                    }
                }else if(x>getWidth()-tamBoton*3){
                    if(piano.getRecord().enPausa())
                        return "bloqueo";
                }else if(x>getWidth()-tamBoton*4){
                    if(piano.getRecord().enPausa())
                        return "zoom";                
                }else if(x>getWidth()-tamBoton*5){
                    if(piano.getRecord().enPausa())
                        return "doble";
                }else if(x>getWidth()-tamBoton*6){
                    if(piano.getRecord().enPausa())
                        return "instrumento";
                }else if(x>15 && x<45){
                    return "volumen";
                }
            }                
        }else if(y<=tamBoton+offsetBarra+altoPista){
            //Sobre el banner de la ranura
            if(x>getWidth()-50){
                //Si se presiona sobre el botón que muestra/oculta el teclado.
                if(piano.getRecord().enPausa())
                    return "barra";
            }else if(x>xScroll && x<(xScroll+longScroll)){
               //Mover offset del teclado, si el ratón está sobre el scroll 
               if(!piano.getRecord().reproduciendo() && blancas*anchoTecla>getWidth())
                   return "offset";
            }else if(x>tamBoton+150 && x<tamBoton+200){
                if(!piano.getRecord().enPausa())
                    return "parar";
            }else if(x>tamBoton+100 && x<tamBoton+150){
                if(piano.getRecord().enPausa())
                    return "grabar";
            }else if(x>tamBoton+50 && x<tamBoton+100){
                if(piano.getRecord().enPausa() && piano.getRecord().getLongitud()>0)
                    return "reproducir";                    
            }else if(x>tamBoton && x<tamBoton+50){
                return "track";
            }
        }else{
            //Comprobar si el click se realizó sobre una de las teclas         
            //Obtenemos la sección pulsada (superior o inferior)
            int altoTecla=getHeight()-(tamBoton+offsetBarra)-altoPista;
            // Gives 0 for the upper half of the key area, where black keys are, and 1 for the
            // lower half. Only section 0 can hit a sharp.
            int seccion=2*(y-(tamBoton+offsetBarra)-altoPista)/(altoTecla);

            //Teclas donde se está pulsando
            if(x<(offset+blancas*anchoTecla) && !piano.getRecord().reproduciendo()){  //Si el evento fue sobre el teclado y no se está reproduciendo
                //Obtenemos las coordenadas sobre teclado
                int blanca;
                boolean sostenido;
                if(seccion==0){
                    // The sharp after white key i is centred on the line (i+1)*anchoTecla, so it
                    // is hit within anchoTecla/2 on either side. With anchoTecla 80 and x-offset
                    // 100, (100+40)/80-1 = 0, so white 0's sharp is checked first. If white 0 has
                    // no sharp, the plain white key under x is used.
                    blanca=(x-offset+anchoTecla/2)/anchoTecla-1;
                    if(blanca>=0 && Tecla.existeSostenido(blanca))
                        sostenido=true;
                    else{
                        blanca=(x-offset)/anchoTecla;
                        sostenido=false;
                    }
                }else{
                    blanca=(x-offset)/anchoTecla;
                    sostenido=false;
                }
                //Obtenemos el índice de la tecla
                return teclas[Tecla.getIndiceTecla(blanca, sostenido)];
            }
        }    
        return null;    //No a pulsado ningún elemento de la interfaz
    }
    
    /**
     * Método para ejecutar el evento de pulsación de puntero táctil sobre la pantalla.
     * @param x La coordenada x de dónde se ha pulsado
     * @param y La coordenada y de dónde se ha pulsado
     */
    protected void pointerPressed(int x, int y){
        // Touch input is ignored while the bar animation runs. run() has already released all
        // keys.
        if(barraActiva)
            return;
        
        // The system property gives the index of the touch point on multi-touch devices. When it
        // is absent, every event is treated as point 0. Indices of MAX_PUNTOS or more are ignored.
        int numPunto=(System.getProperty("com.nokia.pointer.number")!=null?Integer.parseInt(System.getProperty("com.nokia.pointer.number")):0);

        if(numPunto<MAX_PUNTOS){        
            puntos[numPunto].setPos(x, y);  //Activamos el punto y guardamos su posición

            //Obtenemos el control de la interfaz sobre el cual se ha hecho el clic
            Object control=getControl(x,y);
            
            if(control instanceof String){  //El objeto es un String, esto quiere decir que se ha clickado sobre un control de la interfaz

                // Touching any bar control clears the warning. The keyboard area is redrawn to
                // erase its text.
                if(mostrarAviso){
                    mostrarAviso=false;
                    repintarTeclado=true;
                }

                //Comprobamos el tipo de control sobre el que se ha realizado el clic
                if(control.equals("volumen")){
                    // Maps the touch height on the volume button to 0..10. y=10 gives 10 and y=60
                    // gives 0. Touches above y=10 are capped at 10.
                    piano.setVolumen(((10-(y-10)/5)>10)?10:10-(y-10)/5);
                    repintarVolumen=true;
                    repaint();
                }else if(control.equals("salir")){
                    piano.infoSalida();
                }else  if(control.equals("ajustes")){
                    piano.ajustes();
                }else if(control.equals("zoom")){
                    mostrarAviso(Idioma.texto_aviso_teclas[piano.getIdioma()]);
                    repaint();
                }else if(control.equals("bloqueo")){
                    piano.setBloqueo(!piano.bloqueo());
                    crearImagenBarra();
                    repaint();
                }else if(control.equals("instrumento")){
                    piano.selInstrumento();
                }else if(control.equals("doble")){
                     mostrarAviso(Idioma.texto_aviso_doble_teclado[piano.getIdioma()]);
                     repaint();
                }else if(control.equals("track")){
                    piano.selTrack();
                }else if(control.equals("parar")){
                     piano.getRecord().parar();
                }else if(control.equals("grabar")){
                    piano.getRecord().grabar(piano.getCodigoInstrumento(),offset);
                }else if(control.equals("reproducir")){
                    piano.getRecord().reproducir();
                }else if(control.equals("offset")){
                    //Realizar las variaciones pertinentes en el desplazamiento del teclado en el offset
                    int offsetAnt=offset;
                    // Works out where the scroll thumb is now, takes how far the touch is from the
                    // thumb's centre, and scales that track distance to keyboard pixels. The
                    // factor (getWidth()-anchoTecla*blancas)/(longScroll-anchoImgOffset) is
                    // negative, so moving the thumb right shifts the keyboard left. setOffset
                    // clamps the result.
                    setOffset(offset+(x-(xScroll-(longScroll-anchoImgOffset)*offset/(blancas*anchoTecla-getWidth()))-anchoImgOffset/2)*(getWidth()-anchoTecla*blancas)/(longScroll-anchoImgOffset));
                    if(offset!=offsetAnt){
                        if(piano.getRecord().grabando())
                            //Grabar movimiento teclado                        
                            piano.getRecord().grabarEvento(Record.EVENTO_ARRASTRAR, offset-offsetAnt);
                        // Keys under still-held points may have changed after the shift, so they
                        // are activated or released again.
                        comprobarTeclas();
                        repaint();
                    }   
                }else if(control.equals("barra")){
                    // Starts the animation thread only when none is running; barraActiva is set
                    // here already, so a second touch before run() starts no second thread.
                    if(!barraActiva){
                        barraActiva=true;
                        new Thread(this).start();
                    }
                }
            }else if(control instanceof Tecla){
                // Pressed keys are not activated here directly. comprobarTeclas() reconciles every
                // key against all active points, so multi-touch stays consistent.
                comprobarTeclas();
                repaint();
            }
        }
    }
        
    /**
     * Método para ejecutar el evento de arrastre del puntero táctil sobre la pantalla.
     * @param x La coordenada x del puntero
     * @param y La coordenada y del puntero
     */
    protected void pointerDragged(int x, int y){
        if(barraActiva)
            return;
            
        int numPunto=(System.getProperty("com.nokia.pointer.number")!=null?Integer.parseInt(System.getProperty("com.nokia.pointer.number")):0);
        if(numPunto<MAX_PUNTOS){
            Object control=getControl(x, y);
            Object controlAnterior=getControl(puntos[numPunto].getX(), puntos[numPunto].getY());
            boolean comprobarTeclas=false; //Comprobar las teclas para activar las que debe de estar o todas desactivadas al llegar a los extremos.
                     
            if(control instanceof Tecla){
                if(!piano.bloqueo() && (controlAnterior instanceof Tecla)){ //Si en el anterior evento se pulsó una técla          
                     // The drag must pass a threshold before the keyboard slides. With anchoTecla
                     // 80, sensibilidad 0 needs 5*80/20 = 20 px and sensibilidad 4 needs 4 px.
                     if(Math.abs(puntos[numPunto].getX()-x)>=((5-piano.getSensibilidad())*anchoTecla/20)){ //Mover el offset únicamente cuando el puntero supere un umbral que depende de la sensibilidad
                         //Deslizamiento sobre el teclado
                         int offsetAnt=offset;
                         int puntosOffset=0;
                         long tiempo=System.currentTimeMillis(); //Obtener tiempo de este evento
                         for(int i=0;i<puntos.length; i++){
                             if(i!=numPunto){
                                 // Looks for another point that moved in the same direction within
                                 // the last 50 ms. Its shift is subtracted so that several fingers
                                 // sliding together move the keyboard once, not once per finger.
                                 if((tiempo-puntos[i].getTime())<50 && puntos[i].getOffset()!=0 && ((x-puntos[numPunto].getX())*puntos[i].getOffset())>0 && (puntosOffset/puntos[i].getOffset())<1){//Si han transcurrido menos de 50 milisegundos desde el último evento de ese punto y se desplaza en el mismo sentido
                                     puntosOffset=puntos[i].getOffset();
                                 }
                             }
                         }
                         // Never subtracts more than this point's own movement, so the keyboard
                         // does not move backwards.
                         if(Math.abs(puntosOffset)>Math.abs(x-puntos[numPunto].getX()))   //Evitar desplazar el teclado si en ese evento se ha desplazado menos que en algún otro punto.
                             puntosOffset=x-puntos[numPunto].getX();
                         //Mover el teclado
                         setOffset(offset+x-puntos[numPunto].getX()-puntosOffset);
                         // The stored position is updated only after the offset is computed,
                         // because that computation uses the previous position.
                         puntos[numPunto].setPos(x, y);
                         
                         // Stores the shift that was actually applied after clamping, for the
                         // same-direction test of later events.
                         puntos[numPunto].setOffset(offset-offsetAnt);
                         comprobarTeclas=true;
                         if(offset!=offsetAnt)
                            if(piano.getRecord().grabando())
                                //Grabar movimiento teclado                        
                                piano.getRecord().grabarEvento(Record.EVENTO_ARRASTRAR, offset-offsetAnt);
                     }
                }else{
                    // With the keyboard locked, or when the drag started outside a key, sliding
                    // changes which key is pressed instead of scrolling.
                    puntos[numPunto].setPos(x, y);
                    comprobarTeclas=true;
                }
            }else{
                puntos[numPunto].setPos(x, y);
                // A point leaving a key must release it, so keys are rechecked even when the new
                // target is not a key.
                if(controlAnterior instanceof Tecla)
                    comprobarTeclas=true;
                if(control instanceof String){
                    if(control.equals("offset")){   //Mover el scroll arrastrando sobre este
                        //Realizar las variaciones pertinentes en el desplazamiento del teclado en el offset
                        int offsetAnt=offset;
                        setOffset(offset+(x-(xScroll-(longScroll-anchoImgOffset)*offset/(blancas*anchoTecla-getWidth()))-anchoImgOffset/2)*(getWidth()-anchoTecla*blancas)/(longScroll-anchoImgOffset));
                       
                        if(offset!=offsetAnt){
                            if(piano.getRecord().grabando())
                                //Grabar movimiento teclado                        
                                piano.getRecord().grabarEvento(Record.EVENTO_ARRASTRAR, offset-offsetAnt);

                            comprobarTeclas=true;
                        }
                    }else if(control.equals("volumen")){   //Mover el volumen arrastrando sobre este
                        piano.setVolumen(((10-(y-10)/5)>10)?10:10-(y-10)/5);
                        repintarVolumen=true;
                    }
                }
            }        
            if(comprobarTeclas)
                comprobarTeclas();
            repaint();
        }
    }

    /**
     * Método para ejecutar el evento  de soltar puntero táctil sobre la pantalla.
     * @param x La coordenada x dónde se soltó el puntero
     * @param y La cordenada y dónde se soltó el puntero
     */
    protected void pointerReleased(int x, int y){
        if(barraActiva)
            return;
            
        int numPunto=(System.getProperty("com.nokia.pointer.number")!=null?Integer.parseInt(System.getProperty("com.nokia.pointer.number")):0);
        if(numPunto<MAX_PUNTOS){
            //Capturar el control (Tecla o control de la ranura) sobre el que se encuentra actualmente el puntero táctil
            Object control=getControl(puntos[numPunto].getX(), puntos[numPunto].getY());
            
            //Desactivar el punto
            puntos[numPunto].desactivar();
            
            //Comprobar las teclas activas            
            if(control instanceof Tecla)
                comprobarTeclas();
            repaint();
        }
    }
    
    /**
     * Método cuando cambie el tamaño del canvas
     * @param w Anchura
     * @param h Altura
     */
    protected void sizeChanged(int w, int h){
        crearImagenBarra();
        crearImagenTeclado();
        repaint();             
    }

    protected void showNotify(){
        // Prefetch and getting the MIDIControl happen only here. The player is released in
        // hideNotify(), so it is prepared again every time the canvas is shown.
        if(player.getState()!=Player.PREFETCHED){
            try{
                player.prefetch();
                midi=(MIDIControl)player.getControl("MIDIControl");
                if(midi==null) throw new Exception(); //Sin MIDIControl no hay sonido
            }catch(Exception e){
                //Error imposible de recuperar
            piano.mostrarError(new Exception(Idioma.texto_error_midi[piano.getIdioma()]));
            return;
            }
        }
        // Selects the instrument's program on channel 0 each time the canvas is shown, because the
        // instrument may have changed.
        midi.setProgram(0,15488,piano.getInstrumento().getInstrumento());

        crearImagenBarra();  //Recargar la barra
        crearImagenTeclado(); //Recargar el teclado
        // Clamps the offset again in case the size or the instrument changed the keyboard width.
        setOffset(offset);  //Comprobar si es necesario modificar las dimensiones del teclado
        repaint();
        // Paints now so the first frame appears before further events.
        serviceRepaints();
    }
    
    /**
     * Stops recording or playback when the canvas is hidden. Otherwise only the active keys are
     * released, so no note keeps sounding.
     */
    protected void hideNotify(){
        //Si estaba grabando o reproduciendo, debe detenerse, todas las teclas deben desactivarse
        if(!piano.getRecord().enPausa()){
            piano.getRecord().parar();
        }else
            desactivarTeclas(); //Solo detenemos las teclas activas
        
        repaint();
        // Releases the MIDI device only when it was prefetched.
        if(player.getState()==Player.PREFETCHED)
            player.deallocate();
    }
    
    /**
     * Animates hiding or showing the bar. Every 50 ms it moves tamBoton/10 px (6 px when tamBoton
     * is 60), so a full move takes about 10 steps.
     */
    public void run(){
        // Keys are released first because touch events are ignored until the animation ends.
        desactivarTeclas();
         int inc;
         while(barraActiva){
             try{
                 Thread.sleep(50);
             }catch(Exception e){}
             
             //Subir o bajar
             inc=barraVisible?-1:1;
             offsetBarra+=inc*tamBoton/10;        
             
             // The bar stops at 0 (shown) or -tamBoton (hidden). The keyboard image is rebuilt
             // only at the end, because its height depends on the final position.
             if(offsetBarra>0){
                 offsetBarra=0;
                 crearImagenTeclado();  //El teclado pasará a tomar una nueva altura
                 barraActiva=false;     //Terminar la animación
                 barraVisible=true; //El próximo evento la subirá
                 crearImagenBarra(); //Actualizar la flecha de la barra
             }else if(offsetBarra<-tamBoton){
                 offsetBarra=-tamBoton;
                 crearImagenTeclado();
                 barraActiva=false;
                 barraVisible=false; //El próximo evento la bajará
                 crearImagenBarra(); //Actualizar la flecha de la barra

             }        
             // Full redraw each step because the bar and keyboard positions both change.
             repintarBarra=true;
             repintarTeclado=true;
             repaint();         
         }
          
    }
}
