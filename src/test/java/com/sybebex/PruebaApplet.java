package com.sybebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sybebex.componentes.AreaRetractil;
import com.sybebex.componentes.Timer;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Base de las pruebas de los applets: los aloja como VisorApplet (parametros por un AppletStub,
 * init() y start()), hace de servicio en un ServerSocket de loopback, busca los botones por su
 * texto y atiende los dialogos que abre el applet.
 */
public abstract class PruebaApplet{
	/** Lo que recibe el servicio cuando el applet cierra la conexion. */
	protected static final String FIN = "<FIN>";
	private static final long ESPERA = 10000;

	private ServerSocket servidor;
	private final List<BlockingQueue<String>> colas = Collections.synchronizedList(new ArrayList<BlockingQueue<String>>());
	private final List<PrintWriter> salidas = Collections.synchronizedList(new ArrayList<PrintWriter>());
	private int actual;							// Conexion de la que se lee y a la que se envia
	private Thread hiloInit;
	private volatile Throwable falloInit;

	@Before
	public void abrirServicio() throws Exception{
		servidor = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread aceptar = new Thread(){
			public void run(){
				try{
					while (true){
						Socket s = servidor.accept();
						final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						final BlockingQueue<String> cola = new LinkedBlockingQueue<String>();
						salidas.add(new PrintWriter(s.getOutputStream()));
						colas.add(cola);
						new Thread(){
							public void run(){
								try{
									String linea;
									while ((linea = in.readLine()) != null)
										cola.add(linea);
								}catch (Exception exc){
								}
								cola.add(FIN);
							}
						}.start();
					}
				}catch (Exception exc){
				}
			}
		};
		aceptar.setDaemon(true);
		aceptar.start();
	}

	@After
	public void cerrar() throws Exception{
		// Las conexiones quedan abiertas: el hilo lector de cada Conexion sigue vivo hasta el fin del JVM
		servidor.close();
		SwingUtilities.invokeAndWait(new Runnable(){
			public void run(){
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
		esperarInit();
		assertNull("init() o start() fallo: " + falloInit, falloInit);
	}

	protected int puerto(){
		return servidor.getLocalPort();
	}

	/** ip, port, telOperador y telCliente de una prueba contra este servicio. */
	protected String[] completos(){
		return new String[]{"ip=127.0.0.1", "port=" + puerto(), "telOperador=5550001", "telCliente=5550002"};
	}

	/** Aloja el applet como VisorApplet, con sus parametros, y corre init() y start() en su propio hilo, como un navegador. */
	protected <T extends Applet> T alojar(final T applet, String... parametros) throws Exception{
		applet.setStub(new VisorApplet(parametros));
		SwingUtilities.invokeAndWait(new Runnable(){
			public void run(){
				JFrame fr = new JFrame(applet.getClass().getName());
				applet.setPreferredSize(new Dimension(430, 440));
				fr.getContentPane().add(applet);
				fr.pack();
				fr.setVisible(true);
			}
		});
		hiloInit = new Thread(){
			public void run(){
				try{
					applet.init();
					applet.start();
				}catch (Throwable t){
					falloInit = t;
				}
			}
		};
		hiloInit.start();
		return applet;
	}

	/** Espera a que init() y start() terminen. */
	protected void esperarInit() throws InterruptedException{
		if (hiloInit != null){
			hiloInit.join(ESPERA);
			assertEquals("init() no termino", false, hiloInit.isAlive());
		}
	}

	/** La siguiente linea que recibe el servicio; tras FIN se pasa a la conexion siguiente. */
	protected String recibe() throws Exception{
		esperar("conexion " + (actual + 1), () -> colas.size() > actual);
		String linea = colas.get(actual).poll(ESPERA, TimeUnit.MILLISECONDS);
		assertNotNull("el servicio no recibio nada", linea);
		if (linea.equals(FIN))
			++actual;
		return linea;
	}

	protected void recibe(String esperado) throws Exception{
		assertEquals(esperado, recibe());
	}

	/**
	 * Envia una linea al applet por la conexion actual, despues de que init() termine: lo ultimo
	 * que hace init() es inhabilitar Iniciar, y eso no debe caer despues de lo que cause la linea.
	 */
	protected void envia(String linea) throws InterruptedException{
		esperarInit();
		salidas.get(actual).print(linea + "\r\n");
		salidas.get(actual).flush();
	}

	public static void esperar(String que, BooleanSupplier condicion) throws InterruptedException{
		long limite = System.currentTimeMillis() + ESPERA;
		while (!condicion.getAsBoolean()){
			if (System.currentTimeMillis() > limite)
				fail("No se cumplio: " + que);
			Thread.sleep(20);
		}
	}

	protected static <T> T buscar(Container c, Class<T> tipo, String texto){
		for (Component hijo : c.getComponents()){
			if (tipo.isInstance(hijo) && (texto == null || (hijo instanceof AbstractButton && texto.equals(((AbstractButton)hijo).getText()))))
				return tipo.cast(hijo);
			if (hijo instanceof Container){
				T t = buscar((Container)hijo, tipo, texto);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	public static AbstractButton boton(Container c, String texto){
		AbstractButton b = buscar(c, AbstractButton.class, texto);
		assertNotNull("no hay boton " + texto, b);
		return b;
	}

	/**
	 * El applet cambia sus botones desde el hilo lector, y setEnabled habilita el modelo al final:
	 * solo con el modelo habilitado un clic tiene efecto.
	 */
	protected static boolean habilitado(Container c, String texto){
		return boton(c, texto).getModel().isEnabled();
	}

	/** Un clic del usuario, en el hilo de eventos. */
	protected static void clic(Container c, String texto) throws Exception{
		pulsar(boton(c, texto));
	}

	private static void pulsar(final AbstractButton b) throws Exception{
		SwingUtilities.invokeAndWait(new Runnable(){
			public void run(){
				b.doClick();
			}
		});
	}

	protected static String detalles(Container c){
		return buscar(buscar(c, AreaRetractil.class, null), JTextArea.class, null).getText();
	}

	protected static String reloj(Container c){
		return buscar(buscar(c, Timer.class, null), JLabel.class, null).getText();
	}

	/**
	 * Espera el dialogo que abre el applet, pulsa el boton con ese texto (null: el primero) y
	 * devuelve el mensaje.
	 */
	protected static String responde(final String texto) throws Exception{
		final JOptionPane[] panel = new JOptionPane[1];
		esperar("un dialogo", () -> {
			for (Window w : Window.getWindows()){
				JOptionPane p = w instanceof JDialog && w.isShowing() ? buscar((JDialog)w, JOptionPane.class, null) : null;
				if (p != null)
					panel[0] = p;
			}
			return panel[0] != null;
		});
		// Al mostrarse, el dialogo pone su valor en blanco con un evento COMPONENT_SHOWN, que se
		// encola bajo el tree lock: esperar ese lock deja el clic detras de ese evento
		synchronized (panel[0].getTreeLock()){
		}
		AbstractButton b = buscar(panel[0], AbstractButton.class, texto);
		assertNotNull("el dialogo no tiene boton " + texto, b);
		pulsar(b);
		return String.valueOf(panel[0].getMessage());
	}
}
