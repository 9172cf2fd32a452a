package com.sybebex.tecnologias;

import com.sybebex.componentes.AreaRetractil;
import com.sybebex.componentes.Teclado;
import com.sybebex.componentes.Timer;
import com.sybebex.conexion.Conexion;
import com.sybebex.interfaces.Lector;
import com.sybebex.interfaces.SenalTeclado;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * <h1>
 * Applet principal para una prueba Telnet hacia un puerto AXE.
 * </h1>
 * <p>
 * Al iniciar, el applet establece la conexión con el servicio mediante <tt>Conexion</tt> y le envía
 * el <i>String</i> de interactiva con los números del cliente y del operador. Las respuestas del
 * servicio se agregan al área de resultados; los mensajes [OK], [ERROR], [END] y [TIMEOUT] se muestran
 * además en un diálogo. Una vez establecido el monitoreo hay aproximadamente treinta segundos para el
 * mismo. La conexión con el servicio puede cerrarse haciendo clic en el botón terminar.
 * 
 * @see                  com.sybebex.componentes.Timer()
 */
public class TelnetAXE extends JApplet implements ActionListener,SenalTeclado,Lector
{
    private Timer                 contador;                                // Cronometro que se muestra en el applet
    private Conexion              con;                                     // Realiza la comunicación con el servicio
    private String                telOperador,                            // Dirección del operador (monitoreando y el que contesta la llamada)
                                  telCliente,                             // Dirección de otro usuario
                                  host,puerto;                            // Dirección y puerto de escucha del servicio
    private JButton               bIniciar,bTerminar;                     // Iniciar/Terminar la prueba, respectivamente
    /**
     * Starts at 0, which is neither TERMINADO nor CORRIENDO, until the first Iniciar click sets
     * it.
     */
    private int                   estado;                                 // Estado actual del cliente         
    public static final int       TERMINADO = 1,                          // Constante de prueba terminada
                                  CORRIENDO = 2;                          // Constante de prueba en curso
    private AreaRetractil         area;                                   // Área donde se pintan todos los mensajes de respuesta
    private JPanel                cont;                                   // El contenedor principal del applet
    
    /**
     * Inicializa todo el applet, para esto obtiene ciertos parametros y crea los componentes
     * gráficos y lógicos.
     */
    public void init()
    {
        cont = new JPanel();                                               // Creación del contenedor, que contendrá todos los componentes
        cont.setLayout(null);
        cont.setBackground(Color.WHITE);
        cont.setBorder(new LineBorder(Color.BLACK));
        setContentPane(cont);                                                
        // Must run before inicializaOtrosComponentes, whose label reads host and puerto.
        getParametros();                                                   // Obtiene del HTML, tanto puerto, host y los telefonos, servirán para la creación del
                                                                           // String de conexión con el servicio
        inicializaOtrosComponentes();                                      // Inicializa los demás componentes (teclado, cronometro y la etiqueta con host y puerto)
        inicializaTextArea();                                              // Inicializa el area donde se muestran mensajes de respuesta
        inicializaBotones();                                               // Los botones que inician y terminan la prueba
        con = new Conexion();
        // Reports the missing parameter, disables Iniciar and stops here, so the test does not start.
        if(telOperador==null||telCliente==null||host==null||puerto==null)  // Si alguno de los parametros es null
        {
            System.out.println("[ERROR] No es posible continuar con la prueba, falta uno de los parametros."); // Entonces imprime un mensaje
            JOptionPane.showMessageDialog(this,"NO es posible continuar con la prueba");           // Y muestra el panel de error
            bIniciar.setEnabled(false);                                    // E inhabilita el botón Iniciar
            return;
        }
        // The reader is registered before doClick below opens the connection, so the first replies
        // already reach leerString.
        con.addLector(this);                                               // La clase Conexion recibirá a éste objeto como escuchador de respuestas
        con.setHost(host);                                                 // Se mandan a la clase el Host y el puerto donde se permite la conexión
        // A non-numeric port parameter makes parseInt throw NumberFormatException here,
        // before the test starts.
        con.setPuerto(Integer.parseInt(puerto));                           // con el servicio y se obtienen mediante parametros
        // inicializaBotones must have run first, since doClick goes through actionPerformed and
        // uses bIniciar, area and con.
        bIniciar.doClick();                                                // La prueba inicia de una vez
    }
    
    /**
     * Crea los botones que permiten la interacción básica entre usuario y applet. Estos botones
     * son : terminar, iniciar y además se les asignan listeners para la detección de clics hacia ellos.
     */
    private void inicializaBotones()
    {
        bIniciar = new JButton("Iniciar");                                 // Botón iniciar
        bIniciar.addActionListener(this);
        bIniciar.setBounds(230,185,90,22);
        bTerminar = new JButton("Terminar");                               // Botón terminar (esta inactivo al inicio)
        bTerminar.addActionListener(this);
        bTerminar.setBounds(330,185,90,22);
        bTerminar.setEnabled(false);
        cont.add(bIniciar);
        cont.add(bTerminar);
    }
    
    /**
     * Inicializa el área donde se listan los mensajes de respuesta del servicio.
     */
    private void inicializaTextArea()
    {
        area = new AreaRetractil();
        area.setBounds(5,225,415,180);
        cont.add(area);
    }
    
    /**
     * Inicializa los componentes pequeños del applet como lo son el cronometro, el teclado
     * y la etiqueta con el host y el puerto.
     */
    private void inicializaOtrosComponentes()
    {
        Teclado teclado = new Teclado();                                   // Crea el teclado y se le anexa un listener
        teclado.addEscuchadorSenal(this);            
        teclado.setBounds(1,1,150,220);
        // The keyboard stays disabled for the whole test, which is why marcar has no body.
        teclado.habilitar(false);                                          // Inicialmente se deshabilita, no se permite escribir a través de él
        JLabel l = new JLabel(new StringBuffer("Host: ").append(host)      // Etiqueta con el host y el puerto del servicio
                           .append(" Puerto: ").append(puerto).toString());
        l.setBounds(5,410,300,20);
        contador = new Timer();                                            // Cronometro (contador)
        contador.setBounds(350,20,60,25);
        cont.add(teclado);
        cont.add(contador);
        cont.add(l);
    }
    
    /**
     * Realiza el llamado inicial hacia el servicio monitoreando para dar inicio a la prueba. Se 
     * establece la conexión hacia el servicio y se envia el <i>String</i> inicial mediante
     * <tt>Conexion</tt>.
     */
    private void iniciaPrueba()
    {
        con.establecerConexion();                                                                   // Se establece la conexión (telnet) con el servicio
        // With telCliente 111 and telOperador 222 the service receives "interactiva 111 222".
        con.escribirString(new StringBuffer("interactiva ").append(telCliente)
             .append(" ").append(telOperador).toString());                                          // Escribe el String de interactiva vía telnet (sin especificar puerto IP y tipo de prueba)
    }
    
    /**
     * Libera todos los recursos utilizados por este objeto, en este caso la conexión hacia el objeto <i>Conexion</i>
     * que se encarga del canal principal de comunicación con el servicio monitoreando.
     */
    public void destroy()
    {
        super.destroy();
        if(estado==CORRIENDO)                                                                               // Si el estado actual de la prueba es CORRIENDO
        {
            // "~" has to be written before finalizaConexion, while the channel is still open.
            // estado starts at 0, so nothing is sent if Iniciar was never clicked.
            con.escribirString("~");                                                                         // Le manda el caracter ~, escape, significa que cancele todo pase lo que pase
            con.finalizaConexion();                                                                         // Finaliza la conexión con el servicio
        }
    }
    
    /**
     * Obtiene los parametros que concideran:
     * <pre>
     *   * El puerto para la conexión con el servicio monitoreando.
     *   * La dirección IP del servicio.
     *   * El número del operador (para monitorear la llamada) 
     *   * El número de cliente a realizar la llamada. 
     * </pre>
     */
    private void getParametros()
    {
        puerto = getParameter("port");                       // Se obtiene el puerto de conexión al servicio desde el HTML
        host = getParameter("ip");                           // La dirección IP del servicio
        telOperador = getParameter("telOperador");           // El número telefónico del operador
        telCliente = getParameter("telCliente");             // Y el número de cliente
    }
    
    /**
     * Acciones llevadas a cabo cuando se presiona un botón, para el caso <i>bIniciar</i>, <i>bTerminar</i>.
     */
    public void actionPerformed(ActionEvent e)
    {
        // The two tests are independent ifs; a single event source matches at most one of them.
        if(e.getSource()==bIniciar)                          // Este se presiono? le das inicio a la prueba :)
        {
            estado = CORRIENDO;                              // Cambia el estado actual a CORRIENDO
            area.setText("");                                // Borra todo el texto que hay en el area de resultados
            iniciaPrueba();                                  // Se establece la conexión y se manada el String inicial al servicio
            bIniciar.setEnabled(false);                      // El botón Iniciar deja de estar activo
            bTerminar.setEnabled(true);                      // Con Terminar se puede cerrar la prueba en curso
       
        }
        if(e.getSource()==bTerminar)                         // Hacia clic (click) en el botón Terminar.
        {
            bIniciar.setEnabled(true);                       // Se activa este botón
            bTerminar.setEnabled(false);                     // El botón terminar ya no está activo
            bIniciar.setEnabled(true);                       // Se activa igual el botón iniciar de nuevo
            // Unlike destroy, no "~" is written before closing here.
            con.finalizaConexion();                          // Hay que desconectar la conexión al servicio
            estado = TERMINADO;                              // Ahora la prueba está terminada
        }
    }
    
    /**
     * Este método no se implementa ya que no se manejan números, en esta prueba no se permite 
     * escribir con el teclado en ningún momento.
     */
    public void marcar(String numero){}

    /**
     * Muestra un mensaje especifico al usuario.
     */
    public void mensage(String msg)
    {
        // showMessageDialog is modal, so this returns only after the user dismisses the dialog.
        JOptionPane.showMessageDialog(this,msg,"Atencion",JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Recibe todas las respuestas que llegan desde el servicio, y toma descisiones en base esta información.
     */
    public void leerString(String info)
    {
        // Any of the four tags anywhere in info counts, not only at its start.
        if(info.indexOf("[ERROR]")!=-1||info.indexOf("[END]")!=-1||info.indexOf("[TIMEOUT]")!=-1||info.indexOf("[OK]")!=-1) // Si responde con algún ACK
        {
            // The tag test above guarantees a "[" exists, so the cut never starts at -1. It starts
            // at the first "[" in info, which may come before the tag that matched.
            String msg = info.substring(info.indexOf("["),info.length());   // Muy importante, aquí el mensaje se recorta para dejar solamente la parte relevante
            // An [OK] reply returns here, so it is shown in the dialog but never reaches the
            // results area. Every other reply falls through to the append at the end. Like the tag
            // test above, [OK] counts anywhere in the reply, also after other bracketed text.
            if(msg.indexOf("[OK]")!=-1)                                   // Hubo [OK]? muestra el mensaje y regresa sin agregarlo al area de resultados
            {
                JOptionPane.showMessageDialog(this,msg);
                return;
            }
            else JOptionPane.showMessageDialog(this,msg);                 // O ha habido uno de los otros distintos a [OK] pues muestra el mensaje y espera por nuevas instrucciones
            bIniciar.setEnabled(true);                                    // Activa el botón Iniciar
            bTerminar.setEnabled(true);                                   // Activa el botón Terminar
            // With estado TERMINADO, destroy no longer writes "~" or closes the connection.
            estado = TERMINADO;                                           // Actualiza el estado a TERMINADO
            
        }
        else if(info.indexOf("MONITORING ESTABLISHED")!=-1)               // Se pudo establecer el monitoreo?
        {
            // Only logged to the console; the text itself is still appended to the results area
            // below.
            System.out.println("MONITORING ESTABLISHED: hay 30 segs para el monitotreo"); // Pues hay 30 segundos disponibles
        }
        else if(info.indexOf("LOGGED OFF")!=-1)                           // Se recibe este String cuando el operador cuelga, termina el monitoreo
        {
            // The text still falls through to the append below after the connection is closed.
            con.finalizaConexion();                                       // Termina la conexión hacia el servicio
            bTerminar.setEnabled(false);
            bIniciar.setEnabled(true);
        }
        // The whole info is appended, not the trimmed msg; empty strings are skipped.
        if(info.length()!=0) area.append(info);                           // Todos los mensajes recibidos se agregan al area de resultados
    }
    
    /**
     * Es para datos binarios pero en este caso no los manejamos.
     */
    public void leerBytes(byte[] b, int tam){}

}
