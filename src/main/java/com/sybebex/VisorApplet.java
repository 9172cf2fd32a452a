package com.sybebex;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * Hace la parte del navegador que alojaba los applets: crea el applet, le entrega los parametros
 * que daban las etiquetas &lt;param&gt; de la pagina, llama a init() y start() y lo muestra en una
 * ventana; al cerrar la ventana llama a stop() y destroy().
 * <pre>
 *   java -cp target/classes com.sybebex.VisorApplet com.sybebex.tecnologias.TelnetNEC ip=127.0.0.1 port=2323 telOperador=5550001 telCliente=5550002
 * </pre>
 */
public class VisorApplet implements AppletStub{
	private HashMap parametros = new HashMap();			// nombre -> valor, como las etiquetas <param>
	
	/**
	 * @param args Un nombre=valor por cada parametro del applet
	 */
	VisorApplet(String... args){
		for (int i = 0; i < args.length; ++i){
			int igual = args[i].indexOf('=');
			parametros.put(args[i].substring(0, igual), args[i].substring(igual+1));
		}
	}
	
	/**
	 * @param args La clase del applet, seguida de un nombre=valor por cada parametro
	 */
	public static void main(String[] args) throws Exception{
		final Applet applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(new VisorApplet(Arrays.copyOfRange(args, 1, args.length)));
		JFrame fr = new JFrame(args[0]);
		fr.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		fr.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				// El applet avisa al servicio que cancele (~ o T) en su destroy()
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		// Los applets ubican sus componentes a mano hasta x=420, y=430
		applet.setPreferredSize(new Dimension(430, 440));
		fr.getContentPane().add(applet);
		applet.init();
		applet.start();
		fr.pack();
		fr.setVisible(true);
	}
	
	public String getParameter(String nombre){
		return (String)parametros.get(nombre);
	}
	
	public boolean isActive(){
		return true;
	}
	
	public URL getDocumentBase(){
		return null;
	}
	
	public URL getCodeBase(){
		return null;
	}
	
	public AppletContext getAppletContext(){
		return null;
	}
	
	public void appletResize(int ancho, int alto){
	}
}
