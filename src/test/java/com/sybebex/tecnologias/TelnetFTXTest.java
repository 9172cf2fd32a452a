package com.sybebex.tecnologias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybebex.PruebaApplet;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * Plays the FTX menus to TelnetFTX and checks which buttons each menu enables, the digit each
 * button sends, the message list, the clock, and the ending sequences.
 */
public class TelnetFTXTest extends PruebaApplet{
	static final String INICIAL = "[INTERACT] 1. Retro - 2. ID-Par - 3. MEGA - 4. CORRIENTE - T. Terminar";
	static final String RETRO = "[INTERACT] 1. Escuchar - 2. Repique - T. Terminar";
	static final String ESCUCHAR = "[INTERACT] 1. Hablar con el Cliente - 2. Desconectar cliente - T. Terminar";
	static final String DESCONECTAR = "[INTERACT] 1. Prueba - 2. MEGA - 3. CORRIENTE - 4. Sirena - T. Terminar";

	/** La lista de mensajes del Panel Line, el JScrollPane que esta directo en el applet. */
	static String lista(TelnetFTX ftx){
		// Returns null if no JScrollPane sits directly in the content pane.
		for (Component c : ftx.getContentPane().getComponents())
			if (c instanceof JScrollPane)
				return ((JTextArea)((JScrollPane)c).getViewport().getView()).getText();
		return null;
	}

	/** Envia el menu, espera que habilite la opcion, la pulsa y comprueba el digito enviado. */
	void opcion(TelnetFTX ftx, String menu, String boton, String digito) throws Exception{
		envia(menu);
		// Cada menu habilita Terminar al final
		esperar(boton + " habilitado", () -> habilitado(ftx, boton) && habilitado(ftx, "Terminar"));
		clic(ftx, boton);
		recibe(digito);
	}

	@Test
	public void pruebaInteractivaPorElPanelLine() throws Exception{
		TelnetFTX ftx = alojar(new TelnetFTX(), completos());
		recibe("interactiva 5550002 5550001");
		envia(INICIAL);
		esperar("Terminar habilitado", () -> habilitado(ftx, "Terminar"));
		// The initial menu must enable all four of its options.
		for (String b : new String[]{"Retrollamada", "ID - Par", "Mega", "Corriente"})
			assertTrue(b, habilitado(ftx, b));
		clic(ftx, "Retrollamada");
		recibe("1");
		// Choosing Retrollamada shows the Escuchar and Repique buttons.
		assertTrue(boton(ftx, "Escuchar").isShowing() && boton(ftx, "Repique").isShowing());
		envia("[MENSAJE] Linea en reposo");
		esperar("mensaje en la lista", () -> lista(ftx).equals("Linea en reposo\n"));
		envia("Quedan 25 segundos");
		// "Quedan 25 segundos" must set the clock to 00:00:25.
		esperar("reloj en 00:00:25", () -> reloj(ftx).equals("00:00:25"));
		opcion(ftx, RETRO, "Terminar", "T");
		envia("[OSP]>>[OSPFIN] Prueba terminada");
		// After OSPFIN the applet sends "~" and shows the dialog; closing the connection (FIN)
		// comes after the dialog is answered, and then the clock is back at 00:00:00.
		recibe("~");
		assertEquals("[OSP]>>[OSPFIN] Prueba terminada", responde(null));
		recibe(FIN);
		assertEquals("00:00:00", reloj(ftx));
		assertTrue(habilitado(ftx, "Iniciar"));
	}

	@Test
	public void megaYCorrienteSegunElMenuYFinTrasSirena() throws Exception{
		TelnetFTX ftx = alojar(new TelnetFTX(), completos());
		recibe("interactiva 5550002 5550001");
		opcion(ftx, INICIAL, "Mega", "3");
		opcion(ftx, INICIAL, "Corriente", "4");
		opcion(ftx, INICIAL, "Retrollamada", "1");
		opcion(ftx, RETRO, "Escuchar", "1");
		opcion(ftx, ESCUCHAR, "Desconectar", "2");
		// The same button text sends a different digit depending on the menu: Mega sends 3 in
		// INICIAL but 2 in DESCONECTAR.
		opcion(ftx, DESCONECTAR, "Mega", "2");
		opcion(ftx, DESCONECTAR, "Corriente", "3");
		opcion(ftx, DESCONECTAR, "Sirena", "4");
		envia("[INTERACT] PRUEBA TERMINADA");
		// PRUEBA TERMINADA makes the applet send T by itself.
		recibe("T");
	}

	@Test
	public void clipUltimosSieteMensajesYError() throws Exception{
		TelnetFTX ftx = alojar(new TelnetFTX(), "ip=127.0.0.1", "port=" + puerto(), "telOperador=5550001", "telCliente=5550002",
			"tipoPrueba=2", "ipInd=127.0.0.1", "puertoInd=9000");
		// The three extra parameters are appended in the order tipoPrueba, ipInd, puertoInd.
		recibe("interactiva 5550002 5550001 2 127.0.0.1 9000");
		for (int i = 1; i <= 8; ++i)
			envia("[MENSAJE] linea " + i);
		// Eight messages are sent but only seven lines stay, so "linea 1" drops out.
		esperar("las ultimas 7 lineas", () -> lista(ftx).equals("linea 2\nlinea 3\nlinea 4\nlinea 5\nlinea 6\nlinea 7\nlinea 8\n"));
		envia("[ERROR] Falla de linea");
		assertEquals("[ERROR] Falla de linea", responde(null));
		// Once the [ERROR] dialog is answered the applet sends T.
		recibe("T");
		// Sin el fin del servicio, destroy cierra la conexion
		ftx.stop();
		ftx.destroy();
		recibe("~");
		recibe(FIN);
	}
}
