package com.sybebex.conexion;

import static com.sybebex.PruebaApplet.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybebex.interfaces.Lector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ConexionTest{
	private final List<String> lineas = Collections.synchronizedList(new ArrayList<String>());

	@Test
	public void lineasALosLectoresFinDelFlujoYReconexion() throws Exception{
		ServerSocket servidor = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Conexion con = new Conexion();
		Field f = Conexion.class.getDeclaredField("hilo");
		f.setAccessible(true);
		Thread hilo = (Thread)f.get(con);
		con.setHost("127.0.0.1");
		con.setPuerto(servidor.getLocalPort());
		con.establecerConexion();
		Socket s = servidor.accept();
		con.escribirString("interactiva 1 2");
		assertEquals("interactiva 1 2", new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
		// Una linea sin lectores, y al fin del flujo el hilo lector espera la siguiente conexion: no gira
		s.getOutputStream().write("antes\r\n".getBytes());
		s.close();
		esperar("hilo en espera tras el fin del flujo", () -> hilo.getState() == Thread.State.WAITING);
		// Un lector agregado con la conexion ya abierta recibe las lineas que siguen, y ningun nulo
		con.establecerConexion("127.0.0.1", servidor.getLocalPort());
		s = servidor.accept();
		con.addLector(new Lector(){
			public void leerString(String info){
				lineas.add(info);
			}
			public void leerBytes(byte[] bytes, int tam){
			}
		});
		s.getOutputStream().write("hola\r\n".getBytes());
		s.close();
		esperar("hola al lector", () -> lineas.size() == 1);
		esperar("hilo en espera", () -> hilo.getState() == Thread.State.WAITING);
		assertEquals(Arrays.asList("hola"), lineas);
		// Tras finalizar tambien espera
		con.establecerConexion();
		s = servidor.accept();
		s.getOutputStream().write("otra\r\n".getBytes());
		esperar("otra al lector", () -> lineas.size() == 2);
		con.finalizaConexion();
		esperar("hilo en espera tras finalizar", () -> hilo.getState() == Thread.State.WAITING);
		// leerCaracteres devuelve solo lo leido: "abc", o nada si el hilo lector lo tomo antes
		con.establecerConexion();
		s = servidor.accept();
		s.getOutputStream().write("abc".getBytes());
		s.close();
		String leidos = new String(con.leerCaracteres());
		assertTrue(leidos, leidos.equals("abc") || leidos.isEmpty());
		servidor.close();
	}
}
