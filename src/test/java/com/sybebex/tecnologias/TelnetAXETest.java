package com.sybebex.tecnologias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sybebex.PruebaApplet;

import org.junit.Test;

/**
 * Runs TelnetAXE against the loopback service. It checks the interactiva request, the reply
 * dialogs, how MONITORING lines reach the detail area, and how each test closes its connection and
 * opens a new one.
 */
public class TelnetAXETest extends PruebaApplet{
	@Test
	public void monitoreoTerminaConLoggedOffYSeRepite() throws Exception{
		TelnetAXE axe = alojar(new TelnetAXE(), completos());
		// Arguments go client first, then operator: telCliente=5550002, telOperador=5550001.
		recibe("interactiva 5550002 5550001");
		envia("[OK] Prueba interactiva");
		assertEquals("[OK] Prueba interactiva", responde(null));
		envia("MONITORING ESTABLISHED");
		esperar("MONITORING ESTABLISHED en detalles", () -> detalles(axe).contains("MONITORING ESTABLISHED"));
		// The [OK] reply appears only as a dialog and never in the details.
		assertFalse(detalles(axe).contains("[OK]"));
		envia("LOGGED OFF");
		// After LOGGED OFF the applet closes the socket; reading FIN moves recibe to the next
		// connection, where the second interactiva arrives.
		recibe(FIN);
		esperar("Iniciar habilitado", () -> habilitado(axe, "Iniciar"));
		// Segunda prueba, en una conexion nueva
		clic(axe, "Iniciar");
		recibe("interactiva 5550002 5550001");
		envia("MONITORING ESTABLISHED");
		esperar("respuesta de la segunda prueba", () -> detalles(axe).contains("MONITORING ESTABLISHED"));
	}

	@Test
	public void terminarTrasEndYDestroyEnCurso() throws Exception{
		TelnetAXE axe = alojar(new TelnetAXE(), completos());
		recibe("interactiva 5550002 5550001");
		envia("[END] fin");
		assertEquals("[END] fin", responde(null));
		esperar("Terminar habilitado", () -> habilitado(axe, "Terminar"));
		clic(axe, "Terminar");
		recibe(FIN);
		clic(axe, "Iniciar");
		recibe("interactiva 5550002 5550001");
		// Terminar cierra tambien la prueba en curso
		esperar("Terminar habilitado en curso", () -> habilitado(axe, "Terminar"));
		// Tras [END], Iniciar sin Terminar cierra la conexion anterior y la nueva prueba se lee
		envia("[END] otra");
		assertEquals("[END] otra", responde(null));
		esperar("Iniciar habilitado", () -> habilitado(axe, "Iniciar"));
		clic(axe, "Iniciar");
		// Iniciar without Terminar first closes the old connection (FIN), and only then sends the
		// new request.
		recibe(FIN);
		recibe("interactiva 5550002 5550001");
		axe.stop();
		axe.destroy();
		// destroy() must send "~" and then close.
		recibe("~");
		recibe(FIN);
	}
}
