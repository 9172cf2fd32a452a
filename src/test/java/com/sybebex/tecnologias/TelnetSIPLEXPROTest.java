package com.sybebex.tecnologias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybebex.PruebaApplet;

import java.util.Arrays;

import org.junit.Test;

/**
 * Plays the SIPLEXPRO menus to TelnetSIPLEXPRO: monitoring with the operator question, dialing
 * from the keypad, Terminar, the clock, and how errors and destroy() end the connection.
 */
public class TelnetSIPLEXPROTest extends PruebaApplet{
	/**
	 * The texts must match character for character the menu lines the applet compares.
	 */
	static final String MENU = "[INTERACT] 1. monitoreo - 2. conexion con el operador - 3. tracer - 4. howler - 5(T). Terminar";
	static final String[] OPCIONES = {"Monitorear", "Conexion con operador", "Tracer", "Howler"};

	@Test
	public void monitoreoConMarcadoYTerminar() throws Exception{
		TelnetSIPLEXPRO sip = alojar(new TelnetSIPLEXPRO(), completos());
		recibe("interactiva 5550002 5550001");
		envia(MENU);
		esperar("Terminar habilitado", () -> habilitado(sip, "Terminar"));
		for (String b : OPCIONES)
			assertTrue(b, habilitado(sip, b));
		clic(sip, "Monitorear");
		recibe("1");
		envia("[INTERACT]-Monitor Conexion con el operador? (y/n)");
		// The applet turns the line into the question "Conecto con el Operador?", and answering No
		// sends "n".
		assertEquals("Conecto con el Operador?", responde("No"));
		recibe("n");
		envia("[INTERACT]-Monitor dial # - T terminar.");
		String[] teclas = {"1", "2", "3", "M"};
		// The keys are enabled from the reader thread, so the test waits for all four before
		// clicking.
		esperar("teclado habilitado", () -> Arrays.stream(teclas).allMatch(b -> habilitado(sip, b)));
		for (String b : teclas)
			clic(sip, b);
		// The digits 1, 2, 3 followed by M send a single "dial 123" line.
		recibe("dial 123");
		envia("[INTERACT] presione T para terminar");
		esperar("Terminar habilitado", () -> habilitado(sip, "Terminar"));
		clic(sip, "Terminar");
		recibe("T");
	}

	@Test
	public void errorReiniciaQuedanInvalidoYDestroy() throws Exception{
		TelnetSIPLEXPRO sip = alojar(new TelnetSIPLEXPRO(), completos());
		recibe("interactiva 5550002 5550001");
		envia(MENU);
		envia("Quedan 30 segundos");
		esperar("reloj en 00:00:30", () -> reloj(sip).equals("00:00:30"));
		// A non-numeric "Quedan" must leave the clock at 00:00:30, as checked after the error.
		envia("Quedan abc");
		envia("[ERROR] Falla de linea");
		assertEquals("[ERROR] Falla de linea", responde(null));
		esperar("Iniciar habilitado", () -> habilitado(sip, "Iniciar"));
		assertEquals("00:00:30", reloj(sip));
		for (String b : OPCIONES)
			assertFalse(b, habilitado(sip, b));
		clic(sip, "Iniciar");
		// Iniciar first closes the previous connection, seen as FIN, and only then sends the new
		// interactiva.
		recibe(FIN);
		recibe("interactiva 5550002 5550001");
		envia(MENU);
		esperar("Terminar habilitado", () -> habilitado(sip, "Terminar"));
		// Terminar y luego [ERROR]: Iniciar tambien cierra la conexion anterior
		clic(sip, "Terminar");
		recibe("T");
		envia("[ERROR] Falla de linea");
		assertEquals("[ERROR] Falla de linea", responde(null));
		esperar("Iniciar habilitado", () -> habilitado(sip, "Iniciar"));
		clic(sip, "Iniciar");
		recibe(FIN);
		recibe("interactiva 5550002 5550001");
		envia(MENU);
		esperar("Terminar habilitado", () -> habilitado(sip, "Terminar"));
		sip.stop();
		sip.destroy();
		// With a menu still active, destroy() sends T, then "~", then closes the connection.
		recibe("T");
		recibe("~");
		recibe(FIN);
	}
}
