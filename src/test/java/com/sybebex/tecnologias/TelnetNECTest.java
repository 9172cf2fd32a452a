package com.sybebex.tecnologias;

import static org.junit.Assert.assertEquals;

import com.sybebex.PruebaApplet;
import com.sybebex.componentes.AreaRetractil;

import org.junit.Test;

/**
 * Checks that an [END] reply on TelnetNEC sends "~" and closes the connection, and that the
 * AreaRetractil switches between heights 20 and 180.
 */
public class TelnetNECTest extends PruebaApplet{
	@Test
	public void endCierraLaConexion() throws Exception{
		TelnetNEC nec = alojar(new TelnetNEC(), completos());
		recibe("interactiva 5550002 5550001");
		envia("[END] fin");
		assertEquals("[END] fin", responde(null));
		recibe("~");
		recibe(FIN);
		esperar("Iniciar habilitado", () -> habilitado(nec, "Iniciar"));
	}

	@Test
	public void areaRetractilSeExpandeYContrae() throws Exception{
		TelnetNEC nec = alojar(new TelnetNEC(), completos());
		recibe("interactiva 5550002 5550001");
		AreaRetractil area = buscar(nec, AreaRetractil.class, null);
		// The area starts contracted at 20 pixels.
		assertEquals(20, area.getHeight());
		clic(area, "Expandir");
		assertEquals(180, area.getHeight());
		clic(area, "Contraer");
		assertEquals(20, area.getHeight());
	}
}
