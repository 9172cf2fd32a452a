/*
 * Runs an interactive line test from an applet over a Conexion. init reads the port, ip,
 * telOperador and telCliente parameters, builds a panel with no layout manager, and clicks Iniciar
 * itself when all four are present. Iniciar opens the connection and sends "interactiva
 * <telCliente> <telOperador>". The Conexion then passes each line it reads to leerString, whose
 * bracketed tags enable option buttons, raise yes/no dialogs, set the countdown or reset the
 * screen. Buttons and keypad answer with single characters or "dial <number>" on the same
 * connection, and estado tells destroy and Iniciar whether a session is still running.
 */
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
import java.sql.Time;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class TelnetSIPLEXPRO extends JApplet implements ActionListener, SenalTeclado, Lector {
	
	private Timer contador;//objeto para el timer
	private Teclado teclado;//objeto para el teclado
	private Conexion con;//conexion con el servidor
	// atributos
	private String telOperador;
	private String telCliente;
	private String host;
	private String puerto;

	/**
	 * Only Iniciar starts enabled; leerString enables the option buttons when the server's menu
	 * prompts arrive.
	 */
	private JButton bIniciar, bTerminar, bMonitoreo, bConexion, bTracer, bHowler, bDtmf;

	/**
	 * Holds TERMINADO or CORRIENDO, but starts at 0, so an applet that never started a test counts
	 * as not running.
	 */
	private int estado;
	
	public static final int TERMINADO = 1;
	public static final int CORRIENDO = 2;
	private AreaRetractil area;
	private JPanel cont;
	public void init() {
		 cont = new JPanel();
		 cont.setLayout(null);
	     cont.setBackground(Color.WHITE);
	     cont.setBorder(new LineBorder(Color.BLACK));
	     setContentPane(cont);
		// se recuperan los parametros a partir del html
		getParametros();
		
		// inicializa componentes
		inicializaOtrosComponentes();
		inicializaTextArea();
		// inicializacion de botones
		inicializaBotones();
		
		// Created before the parameter check, so con is not null once init has passed this line,
		// even on the error path.
		con = new Conexion();

		// If any parameter is missing, setup stops here: Iniciar is disabled and no reader, host
		// or port is set on the connection.
		if (telOperador == null || 
			telCliente == null || 
			host == null || 
			puerto == null) {
			
			System.out.println("[ERROR] No es posible continuar " +
				"con la prueba, falta uno de los parametros.");
			JOptionPane.showMessageDialog(this, "NO es posible continuar con la prueba");
			bIniciar.setEnabled(false);
			return;
		}

		con.addLector(this);
		con.setHost(host);
		// puerto must be a decimal integer; any other text makes parseInt throw
		// NumberFormatException out of init.
		con.setPuerto(Integer.parseInt(puerto));
		
		// doClick runs actionPerformed at once, so the test starts as soon as the applet loads.
		bIniciar.doClick();	
	}

	private void inicializaBotones() {

		bIniciar = new JButton("Iniciar");
		bIniciar.addActionListener(this);
		bIniciar.setBounds(230, 215, 90, 22);

		bTerminar = new JButton("Terminar");
		bTerminar.addActionListener(this);
		bTerminar.setBounds(330, 215, 90, 22);
		bTerminar.setEnabled(false);

		bMonitoreo = new JButton("Monitorear");
		bMonitoreo.addActionListener(this);
		// The five option buttons form a column at x=230, 30 px apart from y=50, and stay disabled
		// until a server prompt enables them.
		bMonitoreo.setBounds(230, 50, 190, 22);
		bMonitoreo.setEnabled(false);

		bConexion = new JButton("Conexion con operador");
		bConexion.addActionListener(this);
		bConexion.setBounds(230, 80, 190, 22);
		bConexion.setEnabled(false);

		bTracer = new JButton("Tracer");
		bTracer.addActionListener(this);
		bTracer.setBounds(230, 110, 190, 22);
		bTracer.setEnabled(false);

		bHowler = new JButton("Howler");
		bHowler.addActionListener(this);
		bHowler.setBounds(230, 140, 190, 22);
		bHowler.setEnabled(false);

		bDtmf = new JButton("Test DTMF");
		bDtmf.addActionListener(this);
		bDtmf.setBounds(230, 170, 190, 22);
		bDtmf.setEnabled(false);


		// aqui los agrega al contenedor principal del frame
		cont.add(bIniciar);
		cont.add(bTerminar);
		cont.add(bMonitoreo);
		cont.add(bConexion);
		cont.add(bTracer);
		cont.add(bHowler);
		cont.add(bDtmf);
	}
	
	private void inicializaTextArea() {
		
		area = new AreaRetractil();
		// Fills the space from y=250 down to 405, just above the host label at y=410.
		area.setBounds(5, 250,415, 155);
		
		cont.add(area);
		
	}
	
	private void inicializaOtrosComponentes() {
		
		// Kept in a field because marcar, leerString and accionTerminar enable, disable and clear
		// it later.
		teclado = new Teclado();

		// se usa la interfaz para recibir un numero
		teclado.addEscuchadorSenal(this);
		teclado.setBounds(1, 1, 150, 220);

		// se deshabilita al inicio
		teclado.habilitar(false);
		// Shows remaining time; leerString sets it from "Quedan" lines, and the end paths reset it
		// to 00:00:00.
		contador = new Timer();
		contador.setBounds(350,20,60,25);
	
		// StringBuffer.append(null) writes "null", so this label still builds when a parameter is
		// missing.
		JLabel l = new JLabel(new StringBuffer("Host: ")
									.append(host)
									.append(" Puerto: ")
									.append(puerto)
									.toString());

		l.setBounds(5, 410, 300, 20);

		
		cont.add(teclado);
		cont.add(contador);
		cont.add(l);
	}
	

	/**
	 * The connection must be established before the command is written; with telCliente "A" and
	 * telOperador "B" the line sent is "interactiva A B".
	 */
	private void iniciaPrueba() {

		con.establecerConexion();

		con.escribirString(new StringBuffer("interactiva ")
								.append(telCliente)
								.append(" ")
								.append(telOperador)
								.toString());
	}


	/**
	 * If the applet is torn down mid-test while Terminar is enabled, "T" goes out first (as
	 * accionTerminar sends it), then "~", then the connection is closed, all before super.destroy.
	 */
	public void destroy() {
		if(con != null && con.isConnected()){
			if(estado == CORRIENDO && bTerminar.isEnabled())
				con.escribirString("T");
			con.escribirString("~");
			con.finalizaConexion();
			estado = TERMINADO;
		}
		super.destroy();
	}

	
	private void getParametros() {

		// se recuperan de los parametros los datos necesarios para al conexion
		puerto = getParameter("port");

		host = getParameter("ip");
		telOperador = getParameter("telOperador");
		telCliente = getParameter("telCliente");
	}

	/**
	 * Called by the Teclado through SenalTeclado. The keypad is disabled at once so only one
	 * number goes out per prompt; entering 123 sends "dial 123". The "dial #" monitor prompt
	 * enables it again.
	 */
	public void marcar(String numero) {
		// la informacion enviada desde el teclado
		
		// se deshabilita el teclado
		teclado.habilitar(false);

		System.out.println(new StringBuffer("se va a enviar: ").append(numero).toString());
		con.escribirString(new StringBuffer("dial ").append(numero).toString());
	}

	public void mensage(String msg) {
 		JOptionPane.showMessageDialog(this, msg, "Atencion", JOptionPane.INFORMATION_MESSAGE);
	}



	/**
	 * Tests run in order and the first match wins. A line that starts with [OK] only shows a
	 * dialog and returns without being appended to the area. Every other non-empty line is
	 * appended at the end, handled or not.
	 */
	public void leerString(String info) {
		// la info que llega desde la conexion
		if(info != null){
			String msg = info;
			
			// viene solamente el MSG
			if(info.startsWith("[OK]")){
		     	JOptionPane.showMessageDialog(this, msg);
		     	return;
			}else if(info.indexOf("[INTERACT]") != -1){
				// Cuts off any text before the tag so the prompt checks below work wherever the
				// tag sits in the line.
				msg = info.substring(info.indexOf("[INTERACT]"), info.length());
	
				System.out.println(new StringBuffer("Posibilidades: ").append(info).toString());
				// The main menu enables four options and Terminar but not Test DTMF, which only
				// the "1. test_dtmf" submenu enables.
				if (msg.indexOf("[INTERACT] 1. monitoreo - 2. conexion con el operador - 3. tracer - 4. howler - 5(T). Terminar") != -1){		
					bMonitoreo.setEnabled(true);
					bConexion.setEnabled(true);
					bTracer.setEnabled(true);
					bHowler.setEnabled(true);
					bTerminar.setEnabled(true);	   
				}else if (msg.indexOf("[INTERACT]-Monitor Conexion con el operador? (y/n)") != -1){
		    		operacionMonitorear("Conexion?");
				}else if (msg.indexOf("[INTERACT]-Monitor dial # - T terminar.") != -1){
					System.out.println("Debe habilitrar la opcion de dial");
			    	operacionMonitorear("opcionesMonitor");
				}else if (msg.indexOf("[INTERACT]-Interactuar Conexion con el operador? (y/n)") != -1){
					operacionInteractuar("Conexion?");
				}else if (msg.indexOf("[INTERACT] 1. test_dtmf - T.") != -1){
					operacionInteractuar("opcionesInteractuar");
				}else if (msg.indexOf("[INTERACT] presione T para terminar") != -1){
		    		bTerminar.setEnabled(true);
		    	}
			}else if(info.indexOf("Quedan") != -1){
		    	// el calibrador
		    	String str = "";
		    	// With "Quedan 45 segundos" the first token is dropped, str is "45", and
		    	// "00:00:45" is set on the counter. If Time.valueOf rejects the text, the error is
		    	// printed and the counter keeps its value.
		    	StringTokenizer tk = new StringTokenizer(info);
				// se descarta el primro (Quedan)
				tk.nextToken();
				str = tk.nextToken();
			
				try{
		    		Time t = Time.valueOf(new StringBuffer("00:00:").append(str).toString());
		    		contador.setTiempo(t);
				}catch(Exception e){
					System.out.println(new StringBuffer("Trato de convertir esto: ").append(str).toString());
				}
		    }else if( info.indexOf("[OSP]>>[OSPFIN]") != -1){
				System.out.println("Se intenta cerrar la conexion");
	
				Time t = Time.valueOf("00:00:00");
	         	contador.setTiempo(t);
	     

		        teclado.habilitar(false);
	
		        bMonitoreo.setEnabled(false);
				bConexion.setEnabled(false);
				bTracer.setEnabled(false);
				bHowler.setEnabled(false);
				bDtmf.setEnabled(false);
	
		     	bIniciar.setEnabled(true);
		    	bTerminar.setEnabled(false);
	     
		     	teclado.limpiar();
		    	con.escribirString("~");
		    	estado = TERMINADO;
	     
		     	JOptionPane.showMessageDialog(this, info);
		    	con.finalizaConexion();
			}else if(info.indexOf("[ERROR]") != -1){
				msg = info.substring(info.indexOf("[ERROR]"));
				JOptionPane.showMessageDialog(this, msg);
		
				bMonitoreo.setEnabled(false);
				bConexion.setEnabled(false);
				bTracer.setEnabled(false);
				bHowler.setEnabled(false);
				bDtmf.setEnabled(false);
				teclado.habilitar(false);
		    	bTerminar.setEnabled(false);
		    	bIniciar.setEnabled(true);
			}else if(info.indexOf("[TIMEOUT]") != -1){
				JOptionPane.showMessageDialog(this, info);
				bMonitoreo.setEnabled(false);
				bConexion.setEnabled(false);
				bTracer.setEnabled(false);
				bHowler.setEnabled(false);
				bDtmf.setEnabled(false);
				teclado.habilitar(false);
		    	bTerminar.setEnabled(false);
		    	bIniciar.setEnabled(true);
		    } else System.out.println(new StringBuffer("Mensajes sin tratamiento: ").append(info).toString());

			if(info.length() != 0)
		        area.append(info);
	    }
	}
	
	/**
	 * Answers monitor-mode prompts, with the state string choosing the step. For "Conexion?" only
	 * an explicit No sends "n"; Yes and a closed dialog (CLOSED_OPTION) both send "y".
	 */
	private void operacionMonitorear(String state){
		System.out.println("Dentro del metodo");
	    if(state.equals("inicio")){
	     	bTerminar.setEnabled(false);
	     	con.escribirString("1");
	    }else if(state.equals("Conexion?")){
	     	int choose = JOptionPane.showConfirmDialog(this, "Conecto con el Operador?", "STATUS", JOptionPane.YES_NO_OPTION);
	
	    	if(choose == JOptionPane.NO_OPTION) {
	      		con.escribirString("n"); //NoConexion
	      		System.out.println("Operacion-monitorear: Señal de no conexion");
	    	} else {
	      		con.escribirString("y"); //Conexion
	      		System.out.println("Operacion-monitorear: Señal de conexion");
	    	}
	    	
	    	bTerminar.setEnabled(true);
	    } else if(state.equals("opcionesMonitor")) {
	       	System.out.println("Trata de habilitar el teclado");
	       	teclado.habilitar(true);
	       	bTerminar.setEnabled(true);
	    }
	}
	
	/**
	 * The interact-mode counterpart: "Conexion?" sends "n" or "y" the same way, and
	 * "opcionesInteractuar" enables Test DTMF and Terminar.
	 */
	private void operacionInteractuar(String state){	  
	    if(state.equals("inicio")){
	     	con.escribirString("2");
	     	bTerminar.setEnabled(false);
	    }else if(state.equals("Conexion?")){
	     	int choose = JOptionPane.showConfirmDialog(this, "Conecto con el Operador?", "STATUS", JOptionPane.YES_NO_OPTION);
	     	System.out.println(new StringBuffer("Se ha seleccionado la opcion con valor: ").append(choose).toString());
	     
	    	if(choose == JOptionPane.NO_OPTION)   con.escribirString("n"); else con.escribirString("y");
	    } else if(state.equals("opcionesInteractuar")){
	       	bDtmf.setEnabled(true);
	       	bTerminar.setEnabled(true);
	    }	
	}

	public void leerBytes(byte[] b, int tam) { }

	/**
	 * Each source is one distinct button, so at most one of these actions runs per event.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if(e.getSource() == bIniciar) 
			this.accionIniciar();
		
		if(e.getSource() == bTerminar) 
			this.accionTerminar();

		if(e.getSource() == bMonitoreo) 
			this.accionMonitoreo();

		if(e.getSource() == bConexion) 
			this.accionConexion();

		if(e.getSource() == bTracer) 
			this.accionTracer();

		if(e.getSource() == bHowler) 
			this.accionHowler();

		if(e.getSource() == bDtmf) 
			this.accionDtmf();
	}

	/**
	 * A session still connected and marked CORRIENDO, such as one left after [ERROR], is closed
	 * before iniciaPrueba connects again.
	 */
	private void accionIniciar() {

		if(con != null && con.isConnected() && estado == CORRIENDO){
			System.out.println("Se intenta cerrar la conexion");
			con.finalizaConexion();
		}
	
		estado = CORRIENDO;
		area.setText("");
		iniciaPrueba();
		bIniciar.setEnabled(false);
	}

	/**
	 * Sends "T" without closing the connection or enabling Iniciar; a later end, error or timeout
	 * line does that in leerString.
	 */
	private void accionTerminar() {
		//reinicializar contador
		Time t = Time.valueOf("00:00:00");
	    contador.setTiempo(t);
	
	    teclado.habilitar(false);
	
	    bMonitoreo.setEnabled(false);
	    bConexion.setEnabled(false);
	    bTracer.setEnabled(false);
	    bHowler.setEnabled(false);
	    bDtmf.setEnabled(false);
	    bTerminar.setEnabled(false);
	    
	    teclado.limpiar();
	    con.escribirString("T");
	    estado = TERMINADO;
	}

	/**
	 * Each menu choice (1 to 4) disables the menu plus Iniciar and Terminar, so no second choice
	 * goes out before the server's next prompt enables them again.
	 */
	private void accionMonitoreo() {
		bMonitoreo.setEnabled(false);
		bConexion.setEnabled(false);
		bTracer.setEnabled(false);
		bHowler.setEnabled(false);
		bIniciar.setEnabled(false);
	    bTerminar.setEnabled(false);
		
		con.escribirString("1");
	}

	private void accionConexion() {
		bMonitoreo.setEnabled(false);
		bConexion.setEnabled(false);
		bTracer.setEnabled(false);
		bHowler.setEnabled(false);
		bIniciar.setEnabled(false);
	    bTerminar.setEnabled(false);
		
		con.escribirString("2");
	}

	private void accionTracer() {
		bMonitoreo.setEnabled(false);
		bConexion.setEnabled(false);
		bTracer.setEnabled(false);
		bHowler.setEnabled(false);
		bIniciar.setEnabled(false);
	    bTerminar.setEnabled(false);
		
		con.escribirString("3");
	}

	private void accionHowler() {
		bMonitoreo.setEnabled(false);
		bConexion.setEnabled(false);
		bTracer.setEnabled(false);
		bHowler.setEnabled(false);
		bIniciar.setEnabled(false);
	    bTerminar.setEnabled(false);
		
		con.escribirString("4");
	}

	/**
	 * Sends "1", the first item of the "1. test_dtmf" submenu, and locks Iniciar and Terminar
	 * until the next prompt.
	 */
	private void accionDtmf() {
		bDtmf.setEnabled(false);
		bIniciar.setEnabled(false);
		bTerminar.setEnabled(false);

		con.escribirString("1");
	}
}
