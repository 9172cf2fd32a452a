package com.sybebex.tecnologias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sybebex.PruebaApplet;

import java.applet.Applet;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Gives each of the four applets the completos() parameters minus a different one, and checks that
 * init() opens the warning dialog and leaves Iniciar disabled.
 */
public class ParametroFaltanteTest extends PruebaApplet{
	@Test
	public void sinUnParametroNoSeInicia() throws Exception{
		Applet[] applets = {new TelnetAXE(), new TelnetNEC(), new TelnetFTX(), new TelnetSIPLEXPRO()};
		String[] faltan = {"telCliente", "telOperador", "port", "ip"};
		for (int i = 0; i < applets.length; ++i){
			// The trailing "=" limits the removal to that exact parameter name.
			String falta = faltan[i] + "=";
			List<String> parametros = new ArrayList<String>(Arrays.asList(completos()));
			parametros.removeIf(p -> p.startsWith(falta));
			alojar(applets[i], parametros.toArray(new String[0]));
			assertEquals("NO es posible continuar con la prueba", responde(null));
			esperarInit();
			assertFalse(applets[i].getClass().getName(), habilitado(applets[i], "Iniciar"));
		}
		// Nada se conecto: la primera conexion que recibe el servicio es esta
		Socket sonda = new Socket(InetAddress.getLoopbackAddress(), puerto());
		// A connection from any applet would have been queue 0, so reading "sonda" first proves
		// none of them connected.
		sonda.getOutputStream().write("sonda\r\n".getBytes());
		recibe("sonda");
		sonda.close();
	}
}
