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
 * La clase Applet (TelnetNEC) representa el componente visual principal del Software 
 * ya que contiene todos los elementos necesarios para que el usuario interactue con la 
 * conexion.
 * 
 * 
 * En la distribucion se encuentran ubicados los botones  Iniciar, Terminar,  una etiqueta 
 * que indica la direccion logica usada para la conexion y un cuadro de texto en la parte 
 * inferior (AreaRetractil) en el cual se presentan en pantalla los datos leidos de la 
 * conexion.
 *
 */
public class TelnetNEC extends JApplet implements ActionListener, SenalTeclado, Lector {
	
	// referencia a la clase Timer 
	private Timer contador;
	// variable de tipo Conexion el cual es el componente que se encarga del trabajo de conexion
	private Conexion con;
	
	// atributos
	private String telOperador;
	private String telCliente;
	private String host;
	private String puerto;

	private JButton bIniciar, bTerminar;

	/**
	 * Starts at 0, which is neither TERMINADO nor CORRIENDO, until Iniciar is first pressed.
	 */
	private int estado;
	
	public static final int TERMINADO = 1;
	public static final int CORRIENDO = 2;
	
	private AreaRetractil area;
	private JPanel cont;
	
	/**
	 * Builds the screen, reads the applet parameters and, when all four are present, starts the
	 * test at once. The parameters are read first because the label built in
	 * inicializaOtrosComponentes shows host and puerto.
	 */
	public void init() {
		
		 cont = new JPanel();
		 cont.setLayout(null);
	     cont.setBackground(Color.WHITE);
	     // Establecer un borde en color negro rodeando el contenedor
	     cont.setBorder(new LineBorder(Color.BLACK));

		// se establece como contenedor principal del frame
		setContentPane(cont);

		// se recuperan los parametros a partir del html
		getParametros();
		
		// inicializa componentes
		inicializaOtrosComponentes();
		inicializaTextArea();
		// inicializacion de botones; iniciar y terminar
		inicializaBotones();
		
		con = new Conexion();

		if (telOperador == null || 
			telCliente == null || 
			host == null || 
			puerto == null) {
			System.out.println("[ERROR] No es posible continuar " +
				"con la prueba, falta uno de los parametros.");

			JOptionPane.showMessageDialog(this,
				"NO es posible continuar con la prueba");
			// The buttons must already exist here, so inicializaBotones runs before this check.
			bIniciar.setEnabled(false);
			return;
		}

		con.addLector(this);
		con.setHost(host);
		// The port parameter must be a decimal integer; parseInt throws NumberFormatException
		// otherwise.
		con.setPuerto(Integer.parseInt(puerto));
		
		// Goes through actionPerformed, so estado becomes CORRIENDO and the command is sent as if
		// the user pressed Iniciar.
		bIniciar.doClick();	
	}
	

	
	private void inicializaBotones() {

		bIniciar = new JButton("Iniciar");
		bIniciar.addActionListener(this);
		bIniciar.setBounds(230, 185, 90, 22);

		bTerminar = new JButton("Terminar");
		bTerminar.setBounds(330, 185, 90, 22);
		bTerminar.setEnabled(false);

		// aqui los agrega al contenedor principal del frame
		cont.add(bIniciar);
		cont.add(bTerminar);

	}
	
	private void inicializaTextArea() {
		
		area = new AreaRetractil();
		area.setBounds(5, 225,415, 180);
		
		cont.add(area);
		
	}
	
	private void inicializaOtrosComponentes() {
		
		Teclado teclado = new Teclado();
		// se usa la interfaz para recibir un numero
		teclado.addEscuchadorSenal(this);
		teclado.setBounds(1, 1, 150, 220);
		// se deshabilita al inicio
		teclado.habilitar(false);
		
		// se crea y posiciona el contador
		contador = new Timer();
		contador.setBounds(350,20,60,25);
	
		JLabel l = new JLabel(new StringBuffer("Host: ")
									.append(host)
									.append(" Puerto: ")
									.append(puerto)
									.toString());

		l.setBounds(5, 410, 300, 20);

		
		// se agregan los componentes a los contenedores respectivos
		cont.add(teclado);
		cont.add(contador);
		cont.add(l);
	}
	

	/**
	 * Opens the connection, then sends "interactiva <telCliente> <telOperador>", client number
	 * first.
	 */
	private void iniciaPrueba() {

		con.establecerConexion();

		// a la conexion se envia el comando para establecer la secuencia
		con.escribirString(new StringBuffer("interactiva ")
								.append(telCliente)
								.append(" ")
								.append(telOperador)
								.toString());
	}

	public void destroy() {
		
		super.destroy();

		// Only a running test gets "~" followed by closing the connection.
		if(estado == CORRIENDO) {
			con.escribirString("~");
			con.finalizaConexion();
		}
	}
	
	private void getParametros() {

		// se recuperan de los parametros los datos necesarios para al conexion
		puerto = getParameter("port");

		host = getParameter("ip");
		telOperador = getParameter("telOperador");
		telCliente = getParameter("telCliente");
	}
	


	public void actionPerformed(ActionEvent e) {
		
		if(e.getSource() == bIniciar) {
			// se inicia la conexion
		
			estado = CORRIENDO;
			area.setText("");
			iniciaPrueba();
			bIniciar.setEnabled(false);
		}
		
		if(e.getSource() == bTerminar) {
			bIniciar.setEnabled(true);
		}
	}
	
	public void marcar(String numero) { }


	public void mensage(String msg) {
		JOptionPane.showMessageDialog(this,msg, "Atencion",JOptionPane.INFORMATION_MESSAGE);
	}



	/**
	 * Any of the four markers shows a dialog. [OK] returns without appending to the area. The
	 * others re-enable Iniciar, send "~", close the connection and set TERMINADO, and the text is
	 * still appended.
	 */
	public void leerString(String info) {
		
		if (info.indexOf("[ERROR]") != -1 || 
		    info.indexOf("[END]") != -1 	||
		    info.indexOf("[TIMEOUT]") != -1 || 
    	    info.indexOf("[OK]") != -1) {

		    // Starts at the first '[' in info, for example "x [END] fin" gives "[END] fin".
		    String msg = info.substring(info.indexOf("["), info.length());

		    // [OK] counts anywhere, also after other bracketed text, as in the test above.
		    if (msg.indexOf("[OK]") != -1) {
		        JOptionPane.showMessageDialog(this, msg);
		        return;
		    } else {
		     	JOptionPane.showMessageDialog(this, msg);
		    	bIniciar.setEnabled(true);
		    	con.escribirString("~");
		    	con.finalizaConexion();
		    	estado = TERMINADO;
		    }
		}
		
	    // Empty strings are not appended.
	    if(info.length() != 0)
			area.append(info);
		}

	public void leerBytes(byte[] b, int tam) { }
}
