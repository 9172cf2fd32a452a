package com.sybebex.componentes;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *	Componente AreaRetractil, se puede contraer y expandir de acuerdo a la opcion del usuario.
 */
public class AreaRetractil extends JPanel implements ActionListener {
	private JTextArea area;			// JTextArea contenido en un JScrollPane
	private JScrollPane sp;
	private JButton bContraer;
	
	/**
	 * Starts collapsed, so the first setBounds shows only the 20 pixel header strip.
	 */
	private boolean expandido=false;
	/**
	 * altoActual is 20 while collapsed and alto while expanded; the requested bounds are kept so
	 * actualizar can reapply them on every toggle.
	 */
	private int x,y,ancho,alto,altoActual;
	private JLabel lDetalles;			// Label informativo que dice si son 'detalles'
	
	public AreaRetractil(){
		setOpaque(true);
		setBackground(Color.LIGHT_GRAY);
		/* JButton para cambiar el estado del AreaRetractil entre expandido y contraido */
		bContraer = new JButton();
		bContraer.addActionListener(this);
		/* JLabel que dice "Detalles" */
		lDetalles = new JLabel("Detalles");
		area = new JTextArea();
		area.setEditable(false);
		area.setBackground(Color.BLACK);
		area.setForeground(Color.WHITE);
		sp = new JScrollPane(area);
		
	}
	
	/**
	 * Ubicar componentes de acuerdo al tamanno y posicion del JPanel
	 */
	private void ubicarComponentes(){
		setLayout(null);
		// The button is pinned to the right 90 pixels of the header; with ancho=400 it starts at
		// x=310.
		bContraer.setBounds(ancho-90, 0, 90, 20);
		lDetalles.setBounds(0, 0, 60, 20);
		// The scroll pane fills the area under the header, so alto should be at least 20; while
		// collapsed the panel is 20 high and the pane falls outside it.
		sp.setBounds(0, 20, ancho, alto-20);
		add(bContraer);
		add(lDetalles);
		add(sp);
	}
	
	/**
	 * Establece el tamano y ubicacion con que tiene que aparecer en pantalla, y su ubicacion
	 * @param x Posicion en el eje X
	 * @param y Posicion en el eje Y
	 * @param ancho Ancho que se necesita para acomodar los componentes
	 * @param alto Alto al momento de estar expandido (el alto de contraido es de 20)
	 */
	public void setBounds(int x,int y, int ancho, int alto){
		// Overrides JPanel.setBounds: alto is the expanded height, and the height actually applied
		// depends on expandido.
		this.x = x;
		this.y = y;
		this.ancho = ancho;
		this.alto = alto;
		actualizar();
	}
	
	/**
	 * Cada vez que se tenga que expandir o contraer se llama al metodo actualizar
	 */
	private void actualizar(){
		if (expandido){
			altoActual = alto;
			super.setBounds(x,y,ancho,altoActual);
			bContraer.setText("Contraer");
		}
		else{
			altoActual = 20;
			super.setBounds(x,y,ancho,altoActual);
			bContraer.setText("Expandir");
		}
		ubicarComponentes();
		repaint();
	}
	/**
	 * Agrega al final del texto del JTextArea la cadena enviada como parametro, con un salto de linea
	 * @param texto Texto que se agregara al final del JTextArea.
	 */
	public void append(String texto){
		area.append(texto+"\n");
		// Moving the caret to the end makes the scroll pane follow the newest line.
		area.setCaretPosition(area.getText().length());
	}
	
	/**
	 * Asigna al JTextArea el texto enviado como parametro
	 * @param texto Texto que se desea agregar al JTxtArea
	 */
	public void setText(String texto){
		area.setText(texto);
	}
	
	/**
	 * Metodo que controla el evento del click en el JButton
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==bContraer){
			if (expandido){
				expandido=false;
				bContraer.setToolTipText("Expandir");
			}
			else{
				expandido=true;
				bContraer.setToolTipText("Contraer");
			}
			actualizar();
		}
	}
}
