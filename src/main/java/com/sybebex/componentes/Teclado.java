package com.sybebex.componentes;

import com.sybebex.interfaces.SenalTeclado;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Telephone keypad panel: the number is built in tTelefono, and 'M' or Enter passes it to
 * senalTeclado.
 */
public class Teclado extends JPanel implements ActionListener,KeyListener{
	
	private HashMap botonesHash;					// Botones contenidos en el teclado
	private JTextField tTelefono;					// Numero de telefono fue ingresado
	private JLabel lTelefono;						// Label que muestra la palabra 'Telefono'
	private GridBagLayout gbl;						// LayoutManager
	private GridBagConstraints gbc;					// Constraints para ingresar o quitar elementos en el GridBagLayout
	private int fila;								// Fila actual (Parte del layout)
	/**
	 * keyReleased only acts after a keyPressed, so each press and release pair adds at most one
	 * value.
	 */
	private boolean presionado;						// Indica si ya se tiene una tecla presionada
	private boolean habilitado;						// true si el teclado esta habilitado, false en otro caso
	/**
	 * Set through addEscuchadorSenal; it must be set before 'M' or Enter is used, because it is
	 * called without a null check.
	 */
	private SenalTeclado senalTeclado;				// Objeto enviado para indicarle al padre la informacion requerida 
	
	/**
	 * Crea el teclado, para capturar los valores que el usuario ingrese
	 */
	public Teclado(){
		setBackground(Color.WHITE);
		gbc = new GridBagConstraints();
		gbl = new GridBagLayout();
		setLayout(gbl);
		fila = 0;
		presionado = false;
		habilitado = true;
		// The panel, the field and every button listen for keys, so typing works whichever of them
		// has focus.
		addKeyListener(this);
		inicializaLabels();
		inicialiazaTextFields();
		inicializaBotones();
	}
	
	/**
	 * Inicializa los JLabels que se van a desplegar en pantalla.
	 */
	public void inicializaLabels(){
		lTelefono = new JLabel("Telefono");
		lTelefono.addKeyListener(this);
		/* 
		 * Configuracion de los constraints para el colocar el componente en el layout
		 * Construye en la primera fila del layout y ocupa toda la fila
		 */
		gbc.gridx = 0;
		gbc.gridy = fila;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// fila advances after each row: label row 0, field row 1, keys from row 2.
		++fila;
		gbc.insets = new Insets(1,1,1,1);
		gbl.setConstraints(lTelefono, gbc);
		add(lTelefono);
	}
	
	/**
	 * Metodo que habilita o deshabilita el teclado para que el usuario
	 * pueda escribir informacion en todos los componentes que tengan este
	 * objeto como escuchador.
	 * @param siNo true para habilistar los componentes, false en otro caso
	 */
	public void habilitar(boolean siNo){
		// The habilitado check keeps repeated calls from adding or removing listeners twice; both
		// branches touch the same buttons and components.
		if (siNo && !habilitado){
			int size = botonesHash.size();
			JButton b;
			Object[] objetos = botonesHash.values().toArray();
			for (int i = 0; i < size; ++i){
				b = (JButton)objetos[i];
				b.addKeyListener(this);
				b.addActionListener(this);
				b.setEnabled(true);
			}
			habilitado = true;
			this.addKeyListener(this);				// Se habilita el teclado
			tTelefono.addKeyListener(this);			// Se habilita el JTextField de marcado
		}
		else if (!siNo && habilitado){
			int size = botonesHash.size();
			JButton b;
			Object[] objetos = botonesHash.values().toArray();
			for (int i = 0; i < size; ++i){
				b = (JButton)objetos[i];
				b.removeKeyListener(this);
				b.removeActionListener(this);
				b.setEnabled(false);
			}
			habilitado = false;
			this.removeKeyListener(this);
			tTelefono.removeKeyListener(this);
		}
	}
	
	/**
	 * Limpia el JTextField del telefono
	 */
	public void limpiar(){
		tTelefono.setText("");
	}
	
	/**
	 * Inicializa el JTextField que contiene el telefono a marcar.
	 */
	private void inicialiazaTextFields(){
		tTelefono = new JTextField();					// Campo para el telefono a llamar
		tTelefono.setPreferredSize(new Dimension(139, 22));
		// Not editable, so the text only changes through the key and button handlers.
		tTelefono.setEditable(false);
		tTelefono.addKeyListener(this);
		/* 
		 * Configuracion de los constraints para el colocar el componente en el layout
		 * Construye en la segunda fila del layout y ocupa toda la fila
		 */
		gbc.gridx = 0;
		gbc.gridy = fila;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		++fila;
		gbc.insets = new Insets(1,1,1,1);
		gbl.setConstraints(tTelefono,gbc);
		add(tTelefono);
	}

	/**
	 * Construye todos los botones numericos del teclado creado
	 *
	 */
	private void inicializaBotones(){
		// List order is grid order: 1-9, *, 0, # give rows 1 2 3 / 4 5 6 / 7 8 9 / * 0 #.
		ArrayList botones = new ArrayList(12);		// Guarda en los componentes en la forma en que se representan
		botonesHash = new HashMap(12);				// Guarda los botones para poder referenciarlo facilmente
		
		int largo = 45;								// Largo de cada boton
		int alto  = 30;								// Alto de cada boton
		
		// Creacion de botones del 1 al 9
		JButton b;
		int i=1;
		int tope = 10;
		for (; i<tope;++i){
			b = new JButton(Integer.toString(i));
			b.setPreferredSize(new Dimension(largo,alto));
			b.setActionCommand(b.getText());
			b.addActionListener(this);				// Se agrega este objeto como actionListener
			b.addKeyListener(this);					// Se agrega este objeto como KeyListener
			botones.add(b);
			botonesHash.put(b.getText(), b);
		}
		// Creamos el boton "*"
		b = new JButton("*");
		b.setPreferredSize(new Dimension(largo,alto));
		b.setActionCommand(b.getText());
		b.addActionListener(this);
		b.addKeyListener(this);
		botones.add(b);
		botonesHash.put("*", b);
		// Creamos el boton "0"
		b = new JButton("0");
		b.setPreferredSize(new Dimension(largo,alto));
		b.setActionCommand(b.getText());
		b.addActionListener(this);
		b.addKeyListener(this);
		botones.add(b);
		botonesHash.put("0", b);
		// Creamos el boton "#"
		b = new JButton("#");
		b.setPreferredSize(new Dimension(largo,alto));
		b.setActionCommand(b.getText());
		b.addActionListener(this);
		b.addKeyListener(this);
		botones.add(b);
		botonesHash.put("#", b);
		
		/**
		 * Se anaden los elementos al layout de acuerdo a la forma en que deben estar los
		 * botones, la variable tope guarda el numero de elementos en el arreglo de botones
		 * listo para ser aniadido al GridBagLayout.
		 */
		tope = botones.size(); 
		i=0;
		gbc.anchor = GridBagConstraints.CENTER;
		// Each pass places three buttons; the 12 buttons fill rows 2 to 5. The list size must be a
		// multiple of 3, or get(i) goes past the end.
		while (i < tope){
			for (int col=0; col<3; ++col){
				gbc.gridwidth = 1;						// Por defecto un elemento por celda
				/*
				 * Esta seteado para realizar las agregaciones columna por columna
				 */
				gbc.gridx = col;
				gbc.gridy = fila;
				if (col==2){
					// REMAINDER on the third column closes the row for GridBagLayout.
					gbc.gridwidth = GridBagConstraints.REMAINDER;
				}
				gbc.insets = new Insets(1,1,1,1);
				gbl.setConstraints((JButton)botones.get(i), gbc);
				add((JButton)botones.get(i));
				++i;
			}
			++fila;
		}
		// Creamos el boton "M"
		b = new JButton("M");
		b.setPreferredSize(new Dimension(largo,alto));
		b.setActionCommand(b.getText());
		b.addActionListener(this);
		b.addKeyListener(this);
		// 'M' and 'C' are added after the grid loop, so they sit in their own row at columns 0 and
		// 2 with column 1 empty.
		botones.add(b);
		botonesHash.put("M", b);
		gbc.gridwidth = 1;						// Por defecto un elemento por celda
		gbc.gridx = 0;
		gbc.gridy = fila;
		gbc.insets = new Insets(1,1,1,1);
		gbl.setConstraints(b, gbc);
		add(b);
		// Creamos el boton "C"
		b = new JButton("C");
		b.setPreferredSize(new Dimension(largo,alto));
		b.setActionCommand(b.getText());
		b.addActionListener(this);
		b.addKeyListener(this);
		botones.add(b);
		botonesHash.put("C", b);
		gbc.gridx = 2;
		gbc.gridy = fila;
		gbc.insets = new Insets(1,1,1,1);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(b, gbc);
		add(b);
	}	
	/**
	 * Agrega un escuchador sobre el telefono, para pasarle la informacion al que la utiliza
	 * @param senalTeclado Escuchadoe para cada vez que se presione el boton 'M'
	 */
	public void addEscuchadorSenal(SenalTeclado senalTeclado){
		this.senalTeclado = senalTeclado;
	}

	/**
	 * No se utiliza, los valores se capturan en keyReleased.
	 */
	public void keyTyped(KeyEvent e) {}

	/**
	 * Metodo de controlor de presion de un tecla especifica en el teclado, permite indentificar cada vez que una
	 * tecla es presionada.
	 *@param e Objeto que representa el evento que sucedio.
	 */
	public void keyPressed(KeyEvent e) {
		if (!presionado)
			presionado = true;
	}

	/**
	 * Metod que sirve para capturar los valores cuando el usuario ya dejo de
	 * presionar el boton y sea posible capturar el valor ingresado.
	 * @param e Objeto que representa la tecla que fue presionada
	 */
	public void keyReleased(KeyEvent e) {
		if (presionado){
			int code;
			char ch;
			// Reset here so a held key adds only one character.
			presionado = false;						// Solo se captura un valor a la vez (y no varios repetidos)
			code = e.getKeyCode();
			ch = e.getKeyChar();
			String texto;							// Texto que se desplegara en el JTextField
			int tam=0;
			switch(code){	
			case KeyEvent.VK_ENTER:					// Presiono la tecla enter
				texto = tTelefono.getText();
				tam = texto.length();
				if (tam > 0){		
					senalTeclado.marcar(tTelefono.getText());
				}
				else
					senalTeclado.mensage("No hay informacion para marcar");
				break;
			// The C key clears the number, the same as the 'C' button.
			case KeyEvent.VK_C:						// Presiono la tecla 'C'
				tTelefono.setText("");
				break;
			case KeyEvent.VK_BACK_SPACE:			// Presiono la tecla BackSpace
				texto = tTelefono.getText();
				tam = texto.length();
				if (tam>0){
					// Backspace on an empty number leaves it empty.
					texto = texto.substring(0,tam-1);
				}
				tTelefono.setText(texto);
				break;
			default:								// Presiono alguna otra tecla
				if (( Character.isDigit(ch)) || (ch=='*') || (ch=='#')){
					texto = tTelefono.getText();
					tam = texto.length();
					// Typed keys are limited to 7 characters; button clicks in actionPerformed
					// append without this check.
					if (tam < 7 ){
						texto += Character.toString(ch);
						tTelefono.setText(texto);
					}
				}
				break;
			}
		}
	}

	/**
	 * Atiende el click en los botones: 'M' marca, 'C' limpia y el resto se agrega al telefono
	 */
	public void actionPerformed(ActionEvent e) {
		String texto = tTelefono.getText();
		String comando = e.getActionCommand();
		// These commands are ignored.
		if (comando.equals("LLamar") || comando.equals("Limpiar"))
		{
			;			
		}
		else if (comando.equals("M")){
			if (tTelefono.getText().length() > 0){		
				senalTeclado.marcar(tTelefono.getText());
			}
			else
				senalTeclado.mensage("No hay informacion para marcar");
		}
		else if (comando.equals("C")){
			tTelefono.setText("");
		}
		else{
			// Any other command (digits, '*', '#') is appended as it is.
			texto += comando;
			tTelefono.setText(texto);
		}
	}
	
	/**
	 * Metodo principal que prueba el funcionamiento del teclado.
	 * @param args Argumentos de la linea de comando.
	 */
	public static void main(String[] args) {
		// Test window showing the keypad alone; its senalTeclado prints the number that 'M' or
		// Enter passes on, and the message when there is none.
		JFrame fr = new JFrame("Prueba");
		fr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		fr.setBounds(100, 100, 400, 350);
		Teclado t = new Teclado();
		t.addEscuchadorSenal(new SenalTeclado(){
			public void marcar(String numero){
				System.out.println(numero);
			}
			public void mensage(String str){
				System.out.println(str);
			}
		});
		fr.getContentPane().add(t);
		fr.setVisible(true);
	}
}
