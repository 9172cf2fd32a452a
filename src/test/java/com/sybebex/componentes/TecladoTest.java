/*
 * Runs a Teclado inside a visible JFrame on the event thread and records every SenalTeclado
 * callback as text. It first presses the on-screen buttons, then sends synthetic key events, and
 * checks the dial signals and the number field after each step.
 */
package com.sybebex.componentes;

import static com.sybebex.PruebaApplet.boton;
import static org.junit.Assert.assertEquals;

import com.sybebex.interfaces.SenalTeclado;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TecladoTest{
	private final List<String> senales = new ArrayList<String>();
	private Teclado teclado;
	private JFrame ventana;

	/**
	 * Each key is a pressed event and a released event with the same code and character, sent
	 * straight to the Teclado, so keyboard focus plays no part.
	 */
	private void tecla(int codigo, char caracter){
		teclado.dispatchEvent(new KeyEvent(teclado, KeyEvent.KEY_PRESSED, 0, 0, codigo, caracter));
		teclado.dispatchEvent(new KeyEvent(teclado, KeyEvent.KEY_RELEASED, 0, 0, codigo, caracter));
	}

	@Test
	public void marcaConBotonesYTeclas() throws Exception{
		SwingUtilities.invokeAndWait(() -> {
			teclado = new Teclado();
			// Como en Teclado.main: en una ventana visible, que es donde se reciben las teclas
			ventana = new JFrame("Prueba");
			ventana.getContentPane().add(teclado);
			ventana.pack();
			ventana.setVisible(true);
			teclado.addEscuchadorSenal(new SenalTeclado(){
				public void marcar(String numero){
					senales.add("marcar " + numero);
				}
				public void mensage(String str){
					senales.add("mensage " + str);
				}
			});
			// Pressing M while the number is empty must produce only the "No hay informacion para
			// marcar" message; then 5, *, # and M dial "5*#", and C empties the field again.
			boton(teclado, "M").doClick();
			for (String b : new String[]{"5", "*", "#", "M", "C"})
				boton(teclado, b).doClick();
			// VK_0 + c - '0' turns '1'..'8' into VK_1..VK_8; eight digits are typed but the
			// assertion below expects only "1234567".
			for (char c : "12345678".toCharArray())
				tecla(KeyEvent.VK_0 + c - '0', c);
		});
		// Relies on the number field being the second child of the Teclado.
		JTextField numero = (JTextField)teclado.getComponent(1);
		assertEquals(Arrays.asList("mensage No hay informacion para marcar", "marcar 5*#"), senales);
		assertEquals("1234567", numero.getText());
		SwingUtilities.invokeAndWait(() -> tecla(KeyEvent.VK_BACK_SPACE, '\b'));
		assertEquals("123456", numero.getText());
		SwingUtilities.invokeAndWait(() -> tecla(KeyEvent.VK_C, 'c'));
		assertEquals("", numero.getText());
		ventana.dispose();
	}
}
