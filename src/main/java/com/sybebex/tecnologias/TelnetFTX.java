package com.sybebex.tecnologias;

import com.sybebex.componentes.AreaRetractil;
import com.sybebex.componentes.Timer;
import com.sybebex.conexion.Conexion;
import com.sybebex.interfaces.Lector;
import com.sybebex.interfaces.SenalTeclado;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Time;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * <h1>
 * Applet principal para una prueba Telnet hacia un puerto FTX.
 * </h1>
 * <p>
 * En el caso de FTX el applet es donde se encuentra representado lo que es una barra de navegación y la
 * guía superior (Panel Line). La navegación es bastante básica, digamos que esta representado como un
 * árbol con menú.
 * <p>
 * Los datos que van llegando desde el servicio se agregan al área de resultados y algunos se pintan en el area
 * de interacción con el usuario, lo que es la <i>Guía de Operación</i>. En esta área se muestra el panel de comandos que se
 * esta recibiendo dada una situación.
 * <p>
 * Al recibir el <i>String</i> inicial existe una respuesta por parte del Servicio. Cuando la prueba hacia el cliente
 * comienza, los mensajes [INTERACT] habilitan los controles de la <i>Guía de Operación</i> y cada clic manda al servicio
 * la opción correspondiente por el canal telnet. Con esto podemos avanzar y a la final terminar la prueba.
 * <p>
 * Las clases y objetos involucrados en el mecanismo y tiempos son:<br>
 * <table border=1>
 *   <tr><td><tt>Conexion</tt></td><td>Maneja y permite la comunicación con el servicio.</td></tr>
 *   <br>
 *   <tr><td><tt>Timer</tt></td><td>Muestra el tiempo restante informado por el servicio.</td></tr>
 * </table>
 * En este applet para lograr la interacción tanto de la <i>Guía de Operación</i> como del área
 * de resultados se utilizan componentes del tipo <tt>JLabel</tt>, <tt>JPanel</tt> y <tt>JTextArea</tt>.
 * Se utiliza además un <tt>StringTokenizer</tt> con el cual se obtienen los mensajes, esto para
 * limitar el tamaño de lo pintado en la lista de mensajes del servicio.
 * 
 * @see                  com.sybebex.componentes.Timer()
 */
public class TelnetFTX extends JApplet implements ActionListener,SenalTeclado,Lector
{
    /*------- Declaración de las variables de clase -------*/
    private Timer                 contador;                                                     // Contador de tiempo para la prueba
    private Conexion              con;                                                          // Permite el concepto conexión con el servicio
    private String                telOperador,telCliente;                                       // Números telefónicos del operador y cliente
    private String                host,puerto;                                                  // Dirección del host y puerto
    private String                tipoPrueba,puertoInd,ipInd;                                   // Utilizadas para realizar una búsqueda dentro de los Clips
    private JButton               bIniciar,bTerminar;                                           // Botones para inicializar y terminar la prueba
    private JPanel                panelInicial;                                                 // Panel que se pinta en cuanto inicia la prueba
    private JButton               bRetro,bIdPar,bMega,bCorriente;                               // Botones del panel inicial
    private JPanel                panelRetro;                                                   // Panel especifico para la retrolamada
    private JButton               bEscuchar,bRepique;                                           // Botones de panelRetro
    private JPanel                panelEscuchar;                                                // Panel que se pinta cuando recibe el comando Escuchar
    private JButton               bHablar,bDesconectar;                                         // Botones de panelEscuchar
    private JPanel                panelDesconectar;                                             // Panel que se pinta cuando recibe el comando Desconectar
    private JButton               bPrueba,bSirena;                                              // Botones de panelDesconectar
    private JPanel                panelRepique;                                                 // Panel que se pinta cuando recibe el comando Repique
    private JButton               bTestDigit;                                                   // Botón de panelRepique
    private JPanel                panelActual;                                                  // Panel que se esta pintando actualmente (alguno de los de arriba)
    /**
     * Also selects the option digits Mega and Corriente send: "3" and "4" in panelInicial, "2" and
     * "3" in panelDesconectar.
     */
    private boolean               contexto;                                                     // true en panelInicial, false en panelDesconectar
    private int                   estado;                                                       // Estado actual del applet (TERMINADO,CORRIENDO)
    public static final int       TERMINADO = 1,                                                // Estado de prueba congelada
                                  CORRIENDO = 2;                                                // Estado de ejecución de la prueba
    private AreaRetractil         area;                                                         // Area donde se pintan los mensajes recibidos desde el servicio
    private JPanel                cont;                                                         // Componente principal del applet que contiene a todos los demas
    private JTextArea             aResult;                                                      // Area dentro de la Panel Line donde se pintan mensajes del servicio
    /**
     * Kept in step with aResult: reset with it on Iniciar and held at 7 by mensajes.
     */
    private int                   lineas;                                                       // Cantidad de lineas pintadas en aResult
    private int                   xPanel,yPanel;                                                // Posiciones en x y de los paneles de navegación dentro del Panel Line
    private int                   largo;                                                        // Ancho general de los componentes dentro del Panel Line
    
    /**
     * Inicializa todo el applet, para esto obtiene ciertos parametros y crea los componentes
     * gráficos y lógicos.
     */
    public void init()
    {   
        /*------- Creación del contenedor principal que contendrá todos los componentes -------*/
        cont = new JPanel();
        cont.setLayout(null);
        cont.setBackground(Color.WHITE);
        cont.setBorder(new LineBorder(Color.BLACK));
        setContentPane(cont);
        /*------- Posiciones en (x,y), y largo de los paneles que componen la guía superior de la prueba -------*/
        panelActual = null;
        // Set before inicializaComponentes, which places every navigation panel and aResult from
        // these values.
        xPanel = 5;
        yPanel = 50;
        largo = 185;
        getParametros();                                                                         // Obtiene del HTML, tanto puerto, host y los telefonos, servirán para la creación del
                                                                                                 // String de conexión con el servicio
        inicializaTextArea();                                                                    // Inicializa el area donde se pintan todos los mensajes del sercicio
        inicializaComponentes();                                                                 // Inicializa todos los componentes ya sean titulo en (x,y), botones y paneles
        con = new Conexion();                                                                    // Conexión con el servicio, hacia el host y puerto mencionados
        if(telOperador==null||telCliente==null||host==null||puerto==null)                        // Si alguno de los parametros es null
        {
            System.out.println("[ERROR] No es posible continuar con la prueba, falta uno de los parametros.");
            JOptionPane.showMessageDialog(this,"NO es posible continuar con la prueba");         // Y muestra el panel de error
            // With a missing parameter init stops here, so the test does not start.
            bIniciar.setEnabled(false);                                                          // E inhabilita el botón Iniciar
            return;
        }
        // Registered before doClick opens the connection, so the first replies already reach
        // leerString.
        con.addLector(this);                                                                     // La clase Conexion recibirá a éste objeto como escuchador de respuestas
        con.setHost(host);                                                                       // Se mandan a la clase el Host y el puerto donde se permite la conexión
        con.setPuerto(Integer.parseInt(puerto));                                                 // con el servicio y se obtienen mediante parametros
        bIniciar.doClick();                                                                      // La prueba inicia de una vez
    }
    
    /**
     * Inicializa los componentes de tiempo, de interacción con el usuario y muestra
     * ciertos mensajes al titulo.
     */
    private void inicializaComponentes()
    {
        contador = new Timer();                                                                  // El contador de tiempo de la prueba
        contador.setBounds(350,20,60,25);
        JLabel l = new JLabel(new StringBuffer("Host: ").append(host)                            // El titulo de la ventana de la prueba, en los parametros se
                              .append(" Puerto: ").append(puerto).toString());                   // especifica la dirección ip y puerto
        l.setBounds(5,410,300,20);
        cont.add(contador);
        cont.add(l);
        /*------- Creación del JTextArea con un scroll para las coordenadas mostradas -------*/
        aResult = new JTextArea();                                                               // Area de listado dentro del Panel Line
        // No vertical scroll bar: the 7-line cap in mensajes keeps the list short.
        JScrollPane scroll = new JScrollPane(aResult,JScrollPane.VERTICAL_SCROLLBAR_NEVER,       // Crea el componente JScrollPane y se le aplica inmediatamente al JTextArea
                                             JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        aResult.setFont(new Font("Pequena",Font.BOLD,10));
        scroll.setBorder(new LineBorder(Color.orange,2,true));
        scroll.setBounds(200,yPanel,220,103);
        cont.add(scroll);
        bIniciar = new JButton("Iniciar");                                                       // Botón Iniciar, único visible al inicio
        bIniciar.addActionListener(this);
        bIniciar.setBounds(5,185,90,22);
        bTerminar = new JButton("Terminar");                                                     // Botón Terminar, inhabilitado al inicio
        bTerminar.addActionListener(this);
        bTerminar.setBounds(100,185,90,22);
        bTerminar.setEnabled(false);
        panelInicial = new JPanel();                                                             // Panel principal, se esta en este mientras no se hace clic en
        panelInicial.setLayout(null);                                                            // iniciar o en alguno de sus controles (Retrollamada, ID Par)
        panelInicial.setBounds(xPanel,yPanel,largo,105);
        panelInicial.setOpaque(true);
        panelInicial.setBackground(Color.white);
        bRetro = new JButton("Retrollamada");                                                    // Botón Retrollamada, al inicio aquí se tiene el control hacia
        bRetro.addActionListener(this);                                                          // otros paneles
        bRetro.setBounds(0,0,largo,22);
        bIdPar = new JButton("ID - Par"); 
        bIdPar.addActionListener(this);
        bIdPar.setBounds(0,27,largo,22);
        bMega = new JButton("Mega"); 
        bMega.addActionListener(this);
        bMega.setBounds(0,54,largo,22);
        bCorriente = new JButton("Corriente");
        bCorriente.addActionListener(this);
        bCorriente.setBounds(0,81,largo,22);
        // Only Retro and ID-Par are added here. Mega and Corriente are added by panelInicial or
        // panelDesconectar each time one of them is shown.
        panelInicial.add(bRetro);
        panelInicial.add(bIdPar);
        panelRetro = new JPanel();                                                               // Panel que se pinta al hacer clic en el botón Retrollamada
        panelRetro.setLayout(null);
        panelRetro.setBounds(xPanel,yPanel,largo,105);
        panelRetro.setOpaque(true);
        panelRetro.setBackground(Color.white);
        bEscuchar = new JButton("Escuchar");
        bEscuchar.addActionListener(this);
        bEscuchar.setBounds(0,0,largo,22); 
        bRepique = new JButton("Repique");
        bRepique.addActionListener(this);
        bRepique.setBounds(0,27,largo,22);        
        panelRetro.add(bEscuchar);
        panelRetro.add(bRepique);
        panelEscuchar = new JPanel();                                                            // Realmente son los mismos paneles con diferentes botones que se
        panelEscuchar.setLayout(null);                                                           // van pegándo al contenedor principal donde se pintan, es para
        panelEscuchar.setBounds(xPanel,yPanel,largo,105);                                        // no hacer visible al panel anterior
        panelEscuchar.setOpaque(true);
        panelEscuchar.setBackground(Color.white);
        bHablar = new JButton("Hablar");
        bHablar.addActionListener(this);
        bHablar.setBounds(0,0,largo,22); 
        bDesconectar = new JButton("Desconectar");
        bDesconectar.addActionListener(this);
        bDesconectar.setBounds(0,27,largo,22);        
        panelEscuchar.add(bHablar);
        panelEscuchar.add(bDesconectar);
        panelDesconectar = new JPanel();
        panelDesconectar.setLayout(null);
        panelDesconectar.setBounds(xPanel,yPanel,largo,105);
        panelDesconectar.setOpaque(true);
        panelDesconectar.setBackground(Color.white);
        bPrueba = new JButton("Prueba");
        bPrueba.addActionListener(this);
        bPrueba.setBounds(0,0,largo,22);
        bSirena = new JButton("Sirena");
        bSirena.addActionListener(this);
        bSirena.setBounds(0,27,largo,22);        
        panelDesconectar.add(bPrueba);
        panelDesconectar.add(bSirena);
        panelRepique = new JPanel();
        panelRepique.setLayout(null);
        panelRepique.setBounds(xPanel,yPanel,largo,105);
        panelRepique.setOpaque(true);
        panelRepique.setBackground(Color.white);
        bTestDigit = new JButton("Test Digit");
        bTestDigit.addActionListener(this);
        bTestDigit.setBounds(0,0,largo,22);        
        panelRepique.add(bTestDigit);
        cont.add(bIniciar);
        cont.add(bTerminar);
    }
    
    /**
     * Visualización del panel inicial; sus botones quedan inhabilitados hasta que el servicio
     * indique las opciones disponibles. Los botones Mega y Corriente se mueven a este panel.
     */
    private void panelInicial()
    {
        // Every option starts disabled. Only the matching [INTERACT] menu in interaccion enables
        // them again, so no option can be sent before the service asks for one.
        bRetro.setEnabled(false);
        bIdPar.setEnabled(false);
        bMega.setEnabled(false);
        bCorriente.setEnabled(false);
        contexto = true;                                                  // La variable boolean "contexto" nos marca que estamos en panelInicial
        // A Swing component has only one parent, so adding Mega and Corriente here takes them out
        // of panelDesconectar. The two panels share these two buttons.
        panelInicial.add(bMega);
        panelInicial.add(bCorriente);
        // All navigation panels have the same bounds, so the previous one is removed before the
        // new one is added; only one is in cont at a time.
        if(panelActual!=null) cont.remove(panelActual);
        panelActual = panelInicial;
        cont.add(panelActual);
        // The layout is null and every panel has fixed bounds, so no layout pass is needed to
        // place the new panel.
        repaint();                                                        // Enseguida pintamos los componentes nuevos...
    }
    
    /**
     * Panel específico colocado al hacer clic en el botón retrollamada del panel inicial
     */
    private void panelRetro()
    {
        bEscuchar.setEnabled(false);
        bRepique.setEnabled(false);
        if(panelActual!=null) cont.remove(panelActual);
        panelActual = panelRetro;                                         // Se pone como panel actual el Retro
        cont.add(panelActual);                                            // Se agrega al contenedor principal este panel en la posición requerida
        repaint();
    }
    
    /**
     * Panel específico colocado al hacer clic en el botón Escuchar del panel Retro
     */
    private void panelEscuchar()
    {
        bHablar.setEnabled(false);
        bDesconectar.setEnabled(false);
        if(panelActual!=null) cont.remove(panelActual);
        panelActual = panelEscuchar;                                      // Se pone como panel actual el Escuchar
        cont.add(panelActual);
        repaint();
    }
    
    /**
     * Panel específico que es pintado cuando se hace clic en el botón Desconectar del panel
     * Escuchar (panel anterior).
     */
    private void panelDesconectar()
    {
        bPrueba.setEnabled(false);
        bSirena.setEnabled(false);
        bMega.setEnabled(false);
        bCorriente.setEnabled(false);
        // From here on Mega and Corriente send "2" and "3", their numbers in this panel's menu.
        contexto = false;
        // The same shared buttons as in panelInicial; adding them here removes them from
        // panelInicial.
        panelDesconectar.add(bMega);
        panelDesconectar.add(bCorriente);
        if(panelActual!=null) cont.remove(panelActual);
        panelActual = panelDesconectar;
        cont.add(panelActual);
        repaint();
    }
    
    /**
     * Panel específico colocado al hacer clic en el botón Repique del panel Retro
     */
    private void panelRepique()
    {
        bTestDigit.setEnabled(false);
        if(panelActual!=null) cont.remove(panelActual);
        panelActual = panelRepique;
        cont.add(panelActual);
        repaint();
    }
    
    /**
     * Inicializa el area de mensajes recibidos desde el servicio.
     */
    private void inicializaTextArea()
    {
        area = new AreaRetractil();
        area.setBounds(5,225,415,180);
        cont.add(area);
    }
    
    /**
     * Inicia la prueba, es decir, manda a realizar la conexión con el servicio y manda el String
     * inicial hacia el servicio para dar comienzo a la prueba de telnet correspondiente.
     */
    private void iniciaPrueba()
    {
        // Only tipoPrueba decides the wording of this line; the command below needs all three clip
        // parameters.
        if(tipoPrueba!=null)                                              // Si hay tipo de prueba se trata de una interactiva de clip
        {
            area.append(new StringBuffer("Interactiva clip: ")            // Muestra mensajes de bienvenida en el área de resultados
                      .append(ipInd).append(" ").append(puertoInd).append(" ").append(tipoPrueba).toString());
        }
        else area.append("Interactiva convencional");
        
        con.establecerConexion();                                         // Se establece la conexión hacia el servicio
        // Clip form: "interactiva <telCliente> <telOperador> <tipoPrueba> <ipInd> <puertoInd>". If
        // any of the three clip values is null, only the two phone numbers are sent.
        if(tipoPrueba!=null&&ipInd!=null&&puertoInd!=null)                // Con todos los datos del clip se mandan, sino solo los telefonos
        {
            con.escribirString(new StringBuffer("interactiva ").append(telCliente)                      // Comando para que el servicio inicie telnet
                               .append(" ").append(telOperador).append(" ").append(tipoPrueba).append(" ").append(ipInd)
                               .append(" ").append(puertoInd).toString());
        }
        else con.escribirString(new StringBuffer("interactiva ").append(telCliente).append(" ")
                               .append(telOperador).toString());
    }
    
    /**
     * Libera los recursos ocupados por la instancia de éste applet, para esto finalizamos la
     * conexión que permite la comunicación y lectura de datos desde y hacia el servicio.
     */
    public void destroy()
    {
        super.destroy();
        if(estado==CORRIENDO)                                             // Si en el momento en que se usó esta función la prueba estaba iniciada
        {
            // Written before finalizaConexion, while the channel is still open. estado starts at
            // 0, so nothing is sent if Iniciar never ran.
            con.escribirString("~");                                      // Aquí se manda al servicio el caracter de escape para finalizar
            con.finalizaConexion();                                       // Se finaliza también el canal de conexión telnet con el servicio
        }
    }
    
    /**
     * Obtiene los parametros significativos de la prueba
     */
    private void getParametros()
    {
        puerto = getParameter("port");                                    // Puerto del servicio
        host = getParameter("ip");                                        // Host de la conexión
        telOperador = getParameter("telOperador");                        // Número de telefono del operador(monitoreador)
        telCliente = getParameter("telCliente");                          // Número de telefono del cliente
        tipoPrueba = getParameter("tipoPrueba");                          // Tipo de prueba (para clips)
        ipInd = getParameter("ipInd");                                    // Dirección IP (para clips)
        puertoInd = getParameter("puertoInd");                            // Puerto (para clips)
    }
    
    /**
     * Permite la captura del clic sobre uno de los botones del Panel Line en la parte superior del applet.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource()==bIniciar)                                       // Clic presionado sobre el botón Iniciar
        {
            // Shown first so every option is disabled until the service's first [INTERACT] menu
            // arrives.
            panelInicial();                                               // Pinta el panel con los botones de Interatividad
            estado = CORRIENDO;
            // Must come before iniciaPrueba, which appends the welcome line; clearing afterwards
            // would erase it.
            area.setText("");                                             // Limpia el area donde se pintan los mensajes de los eventos de la prueba
            aResult.setText("");                                          // Muy importante, limpia el area de listado
            iniciaPrueba();                                               // Inicia la prueba
            bIniciar.setEnabled(false);
            // Reset together with the cleared aResult. A stale count would make mensajes start
            // dropping lines from a list that is no longer full.
            lineas = 0;                                                   // Se rearma nuevamente el contador de lineas
        }
        
        else if(e.getSource()==bTerminar)                                 // O quizá termino la prueba?
        {
            panelInicial();
            bTerminar.setEnabled(false);                                  // Termina con la prueba y bloquea su botón Terminar
            // Only "T" is sent and bIniciar stays disabled. The connection is closed in the
            // [OSPFIN] branch of leerString or in destroy, so estado stays CORRIENDO until then.
            con.escribirString("T");                                      // Manda el caracter terminar al servicio
        }
        
        else if(e.getSource()==bRetro)                                    // O le dio clic a Retrollamada?
        {
            panelRetro();
            bTerminar.setEnabled(false);
            // Each digit is the option's number in the last [INTERACT] menu, e.g. "1. Retro - 2.
            // ID-Par - 3. MEGA - 4. CORRIENTE". The new panel's buttons and Terminar stay disabled
            // until the next menu arrives.
            con.escribirString("1");
        }
        
        else if(e.getSource()==bIdPar)                                    // O le dio clic a ID - Par?
        {
            // ID-Par keeps panelInicial on screen; its buttons are only locked until the next
            // menu.
            bRetro.setEnabled(false);
            bIdPar.setEnabled(false);
            
            
            bMega.setEnabled(false);
            bCorriente.setEnabled(false);
            
            
            bTerminar.setEnabled(false);                                  // Se deshabilitan todos los botones que salen en el panel inicial
            con.escribirString("2");
        }
        
        else if(e.getSource()==bMega)                                     // O le dio clic a Mega?
        {
            bMega.setEnabled(false);
            bCorriente.setEnabled(false);
            
            // contexto tells which menu Mega belongs to: "3" in the first menu, "2" in "1. Prueba
            // - 2. MEGA - 3. CORRIENTE - 4. Sirena".
            if(contexto)
            {
                bRetro.setEnabled(false);
                bIdPar.setEnabled(false);
                con.escribirString("3");
            }
            else
            {
                bPrueba.setEnabled(false);
                bSirena.setEnabled(false);                                // En el panel Desconectar el test de Mega es la opción "2"
                con.escribirString("2");
            }
            bTerminar.setEnabled(false);
        }
        
        else if(e.getSource()==bCorriente)                                // O le dio clic a Corriente?
        {
            bMega.setEnabled(false);
            bCorriente.setEnabled(false);
            
            // Same rule for Corriente: "4" in the first menu, "3" in the Desconectar menu.
            if(contexto)
            {
                bRetro.setEnabled(false);
                bIdPar.setEnabled(false);
                con.escribirString("4");                                  // Se deshabilitan algunos botones del panel inicial
            }
            else
            {
                bPrueba.setEnabled(false);
                bSirena.setEnabled(false);
                con.escribirString("3");
            }
            bTerminar.setEnabled(false);
        }
        
        else if(e.getSource()==bEscuchar)                                 // O le dio clic a Escuchar?
        {
            panelEscuchar();
            bTerminar.setEnabled(false);
            con.escribirString("1");
        }
        
        else if(e.getSource()==bRepique)                                  // O le dio clic a Repique?
        {
            // panelRepique already disables its own button; Escuchar and Repique are disabled too
            // even though panelRetro is no longer shown.
            panelRepique();
            bEscuchar.setEnabled(false);
            bRepique.setEnabled(false);
            bTerminar.setEnabled(false);
            con.escribirString("2");
        }
        
        else if(e.getSource()==bHablar)                                   // O le dio clic a Hablar?
        {
            // No panel change here; interaccion has a shorter "2. Desconectar cliente" menu that
            // re-enables only Desconectar.
            bHablar.setEnabled(false);
            bDesconectar.setEnabled(false);
            bTerminar.setEnabled(false);
            con.escribirString("1");
        }
        
        else if(e.getSource()==bDesconectar)                              // O le dio clic a Desconectar?
        {
            panelDesconectar();
            bTerminar.setEnabled(false);
            con.escribirString("2");
        }
        
        else if(e.getSource()==bPrueba)                                   // O le dio clic a Prueba?
        {
            bPrueba.setEnabled(false);
            bSirena.setEnabled(false);
            bCorriente.setEnabled(false);
            bMega.setEnabled(false);
            bTerminar.setEnabled(false);
            con.escribirString("1");
        }
        
        else if(e.getSource()==bSirena)                                   // O le dio clic a Sirena?
        {
            bPrueba.setEnabled(false);
            bSirena.setEnabled(false);
            bCorriente.setEnabled(false);
            bMega.setEnabled(false);
            bTerminar.setEnabled(false);
            con.escribirString("4");
        }
        
        else if(e.getSource()==bTestDigit)                               // O le dio clic a TestDigit?
        {
            bTestDigit.setEnabled(false);
            bTerminar.setEnabled(false);
            con.escribirString("1");
        }
    }
    
    /**
     * No utilizado
     */
    public void marcar(String numero){}

    /**
     * Muestra un mensaje en un JOptionPane, este es visualizado en primer plano
     */
    public void mensage(String msg)
    {
        JOptionPane.showMessageDialog(this,msg,"Atencion",JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Muy importante, aquí se recibe todo lo que manda el servicio, para esto se ocupa el String directamente desde
     * el servicio, por lo tanto podemos presentar en tiempo real lo recibido.
     */
    public void leerString(String info)
    {
        // Any "[" selects the tagged path. Lines without one are checked only for "Quedan".
        if(info.indexOf("[")!=-1)                                         // Si detecta un corchete en algún lugar entonces se trata de datos relevantes al caso
        {
            // Cut from the first "[". If other bracketed text comes before the tag, the tag is not
            // at the start and the startsWith test below fails.
            String msg = info.substring(info.indexOf("["),info.length()); // Recorta la cadena, deja solo la parte útil
            if(msg.startsWith("[OK]"))                                    // Recibió OK?
            {
                System.out.println("Estamos [OK]");
                JOptionPane.showMessageDialog(this,msg);
                // [OK] returns before the final append, so it never appears in the results area.
                return;
            }
            
            // [MENSAJE] is tested before [INTERACT], so a line carrying both goes only to
            // mensajes.
            if(msg.indexOf("[MENSAJE]")!=-1)                              // Los mensajes a ser pintados en el area aResult
            {
                // Passed from the tag onwards, so mensajes can drop exactly the 9 characters of
                // "[MENSAJE]".
                mensajes(msg.substring(msg.indexOf("[MENSAJE]"),msg.length()));
            }
            else if(msg.indexOf("[INTERACT]")!=-1)                        // El mensaje a mostrar en el Panel Line ("Guia de operación")
            {
                interaccion(msg.substring(msg.indexOf("[INTERACT]"),msg.length()));
            }
            else if(msg.indexOf("[ERROR]")!=-1||msg.indexOf("[TIMEOUT]")!=-1) // O ha ocurrido algún error y debe ser notificado
            {
                JOptionPane.showMessageDialog(this,msg);
                // doClick fires no action on a disabled button, so Terminar is enabled first.
                bTerminar.setEnabled(true);
                bTerminar.doClick();
                
            }
            else if(msg.indexOf("[OSPFIN]")!=-1)                          // Cuando se regresa a el estado inicial del applet
            {
                panelInicial();
                // Time.valueOf expects hh:mm:ss, hence the full "00:00:00".
                Time t = Time.valueOf("00:00:00");
                contador.setTiempo(t);                                    // Se fija el contador a 00:00:00
                bTerminar.setEnabled(false);
                bIniciar.setEnabled(true);
                // "~" goes out before the dialog and before closing. showMessageDialog is modal,
                // so the connection closes only after the user dismisses it.
                con.escribirString("~");                                  // Se le manda al servicio ~ (escape)
                JOptionPane.showMessageDialog(this,msg);
                con.finalizaConexion();                                   // Y se finaliza la conexión con el servicio
                estado = TERMINADO;                                       // La prueba termina con la conexion cerrada
                
            }
        }
        else if(info.indexOf("Quedan")!=-1)                               // Si recibió la info relativa al contador, se ocupa un StringTokenizer para leer el segundo token (los segundos restantes)
        {
            String str = "";
            StringTokenizer tk = new StringTokenizer(info);
            // Skips the first token ("Quedan"); the second is read as seconds, so "Quedan 25"
            // becomes 00:00:25.
            tk.nextToken();
            str = tk.nextToken();
            try
            {
                Time t = Time.valueOf(new StringBuffer("00:00:").append(str).toString());    // Actualizamos el componente con la información correcta
                contador.setTiempo(t);                                                       // sobre el tiempo en que va la prueba
            }
            catch(Exception e)
            {
                // A value Time.valueOf rejects is only printed; the timer keeps its previous
                // value.
                System.out.println(new StringBuffer("Trato de convertir esto: ").append(str).toString());
            }
        }
        // Every non-empty line except [OK] is appended, including [MENSAJE], [INTERACT] and
        // "Quedan" lines.
        if(info.length()!=0) area.append(info);                           // Y por ultimo los mensajes son agregados al área de resultados
    }
    
    /**
     * Aquí se decide la visualización del panel Guía del sistema, en base a los
     * elementos que recibimos desde el servicio podemos activar ciertos controles
     * dentro de los paneles que se pintan. Al recibir el mensaje de prueba terminada
     * se termina la prueba.
     */
    private void interaccion(String str)
    {
        // Each match needs the exact menu text, including the "[INTERACT] " prefix. Each branch
        // enables the buttons of the panel shown at that point, plus Terminar.
        if(str.indexOf("[INTERACT] 1. Retro - 2. ID-Par - 3. MEGA - 4. CORRIENTE - T. Terminar")!=-1)
        {
            bRetro.setEnabled(true);
            bIdPar.setEnabled(true);
            bMega.setEnabled(true);
            bCorriente.setEnabled(true);
            bTerminar.setEnabled(true);
        }
        else if(str.indexOf("[INTERACT] 1. Escuchar - 2. Repique - T. Terminar")!=-1)
        {
            bEscuchar.setEnabled(true);
            bRepique.setEnabled(true);
            bTerminar.setEnabled(true);
        }
        else if(str.indexOf("[INTERACT] 1. Hablar con el Cliente - 2. Desconectar cliente - T. Terminar")!=-1)
        {
            bHablar.setEnabled(true);
            bDesconectar.setEnabled(true);
            bTerminar.setEnabled(true);            
        }
        else if(str.indexOf("[INTERACT] 1. Prueba - 2. MEGA - 3. CORRIENTE - 4. Sirena - T. Terminar")!=-1)
        {
            bPrueba.setEnabled(true);
            bMega.setEnabled(true);
            bCorriente.setEnabled(true);
            bSirena.setEnabled(true);
            bTerminar.setEnabled(true);
        }
        else if(str.indexOf("[INTERACT] 2. Desconectar cliente - T. Terminar")!=-1)
        {
            // This shorter menu offers only Desconectar, not Hablar.
            bDesconectar.setEnabled(true);
            bTerminar.setEnabled(true);
        }
        else if(str.indexOf("[INTERACT] 1. TEST_DIGIT - T. Terminar")!=-1)            
        {
            bTestDigit.setEnabled(true);
            bTerminar.setEnabled(true);
        }
        else if(str.indexOf("[INTERACT] PRUEBA TERMINADA")!=-1)
        {
            // Ends the test through the Terminar path; doClick fires no action on a disabled
            // button, and the last option clicked disabled Terminar, so it is enabled first.
            bTerminar.setEnabled(true);
            bTerminar.doClick();
        }
    }
    
    /**
     *   * Quita la etiqueta "[MENSAJE]" del String procedente del Servicio para después pintarlo.
     *   * Al llegar a 7 lineas en el listado se descarta la primera antes de agregar la nueva.
     *   * Caso especial: los mensajes de Voltajes o Corriente de menos de 15 caracteres
     *     pierden además los ultimos 4 caracteres.
     */
    private void mensajes(String str)
    {
        // str always begins with "[MENSAJE]", so every substring(9) below drops exactly that tag.
        if(str.indexOf("Voltajes")!=-1||str.indexOf("Corriente")!=-1)        // Formatear esto IMPORTANTE
        {
            if(str.length()<15)
            {
                str = str.substring(9,str.length()-4);
            }
            else str = str.substring(9,str.length());               
        }
        else str = str.substring(9,str.length());
        // Trimmed only after the tag is cut, so blanks between the tag and the text are removed
        // too.
        str = str.trim();
        // Once 7 lines are shown, each new message pushes out the oldest one. For example, the 8th
        // message removes the 1st, leaving messages 2 to 8.
        if(lineas>=7)                                                        // Si mantenemos el area por debajo de 7 lineas no se complica la cosa
        {
            /*------- Si la cantidad de lineas ya llegó a 7 se descarta la primera -------*/
            StringTokenizer tk = new StringTokenizer(aResult.getText(),"\n");// Aquí se crea un StringTokenizer, muy útil por cierto
            // Drops the oldest line; the remaining lines are written back one per line, each
            // ending in "\n".
            tk.nextToken();                                                 
            aResult.setText(new StringBuffer(tk.nextToken()).append("\n").toString());
            while(tk.hasMoreTokens())                                        // Realiza los capturaciones dado el separador del texto (\n)
                aResult.append(new StringBuffer(tk.nextToken()).append("\n").toString());
            aResult.append(new StringBuffer(str).append("\n").toString());   // Se agrega al area como cualquier otro texto de este 
            // lineas is not incremented, so the count stays at 7 from here on.
            return;                                                          // El contador de lineas no se incrementa
        }
        aResult.append(new StringBuffer(str).append("\n").toString());
        lineas++;
    }
    
    /*
     * Método para el manejo de informacion binaria desde el servicio
     */
    public void leerBytes(byte[] b, int tam){}

}
