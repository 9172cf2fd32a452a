package com.sybebex.conexion;

import com.sybebex.interfaces.Lector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Socket connection whose single thread reads lines and passes each one to every registered
 * Lector.
 */
public class Conexion implements Runnable{
	public Conexion(){
	}
	
	public boolean isConnected(){
		if(socket!=null){
			System.out.println("Estado socket.isConnected():"+socket.isConnected());
			return socket.isConnected();
		}else{
			System.out.println("El socket es nulo");
			return false;
		}
	}
	
	public synchronized void establecerConexion(){
		try{
			// Una conexion anterior que sigue abierta se cierra; si no, el hilo lector se queda
			// esperando en ella
			if (socket != null && !socket.isClosed()) finalizaConexion();
			socket = new Socket(host,puerto);
			in  = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintWriter(socket.getOutputStream());
			leer = true;
			// A Thread can only be started once, and start on it again throws
			// IllegalThreadStateException; hiloCorriendo keeps a reconnect from doing that.
			if (!hiloCorriendo){
				hilo.start();
				hiloCorriendo = true;
			}
			conexionFinalizada = false;			// Se habilitan las lecturas (ver metodos de lectura)
			notifyAll();						// Despierta al hilo lector que espera la nueva conexion
		}catch(Exception exc){
			System.out.println("Problemas para establecer la conexion\n"+exc);
		}
	}
	
	public synchronized void establecerConexion(String host, int puerto){
		this.host = host; 
		this.puerto = puerto;
		try{
			if (socket != null && !socket.isClosed()) finalizaConexion();
			socket = new Socket(this.host,this.puerto);
			in  = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintWriter(socket.getOutputStream());
			leer = true;
			if (!hiloCorriendo){
				hilo.start();
				hiloCorriendo = true;
			}
			conexionFinalizada = false;			// Se habilitan las lecturas (ver metodos de lectura)
			notifyAll();						// Despierta al hilo lector que espera la nueva conexion
		}catch(Exception exc){
			System.out.println("Problemas para establecer la conexion\n"+exc);
		}
		
	}
	
	public void finalizaConexion(){
		try{
			// Set before closing so leerString stops reading from the stream that is being shut.
			conexionFinalizada = true;			// Ningun lector debe intentar leer dados que se va a cerrar el socket
			socket.shutdownInput();
			socket.shutdownOutput();
			in.close();
			out.close();
			socket.close();
		}catch(Exception exc){
			System.out.println("Termina la conexion con problemas\n"+exc);
		}
	}
	
	public void addLector(Lector l){
		if (lectores != null)
			lectores.add(l);
		else{
			lectores = new CopyOnWriteArrayList();
			lectores.add(l);
		}
	}
	
	public void removerLector(Lector l){
		lectores.remove(l);
	}
	
	public char[] leerCaracteres(){
		char[] caracteres = new char[500];
		int leidos = 0;
		try{
			leidos = in.read(caracteres);
		}catch(Exception exc){
			System.out.println("Conexion-leerBytes(): "+exc);
		}
		return Arrays.copyOf(caracteres, Math.max(leidos, 0));	// Solo los caracteres leidos (ninguno al fin del flujo)
	}
	
	public String leerString(){
		// Returns "" once the connection is finalized, and null at end of stream or when the read fails.
		String texto = "";
		try{
			if (!conexionFinalizada){
				texto = in.readLine();
				System.out.println("||..LECTURA..||: <<"+texto+">>");
			}
		}catch (Exception exc){
			System.out.println("Conexion-leerString():\n"+exc);
			texto = null;
		}
		
		return texto;
	}
	
	/**
	 * @param data Informacion que se va a escribir
	 */
	public void escribirString(String data){
		if ((socket != null) && ( out != null)){
			System.out.println("Socket conectado: "+socket.isConnected());
			try{
				// Lines end in CRLF; flush sends them at once because PrintWriter buffers.
				out.write(data+"\r\n");
				System.out.println("Informacion que se envia: "+data);
				out.flush();
			}	catch (Exception exc){
				System.out.println("No se pudo escribir la informacion");
			}
		}
	}

	public String getHost(){
		return host;
	}

	public void setHost(String host){
		this.host = host;
	}

	public int getPuerto(){
		return puerto;
	}

	public void setPuerto(int puerto){
		this.puerto = puerto;
	}

	// Atributos
	private Socket socket;
	private String host;
	private int puerto;
	
	BufferedReader in;
	PrintWriter out;
	
	private boolean leer;
	
	private List lectores = new CopyOnWriteArrayList();	// Lectores que reciben cada linea leida; se pueden agregar y quitar mientras el hilo lee
	private Thread hilo = new Thread(this);		// Este hilo puede ser compartido por varios lectores
	private boolean hiloCorriendo = false;
	private volatile boolean conexionFinalizada;	// volatile: el hilo lector ve el cambio hecho por establecerConexion
		
	public void run(){
		String texto;
		while (leer){
			BufferedReader actual = in;
			texto = leerString();
			// Al fin del flujo o con la conexion finalizada no hay que leer: el hilo espera a que
			// establecerConexion abra otra
			if (texto == null || conexionFinalizada){
				synchronized (this){
					while (in == actual){
						try{
							wait();
						}catch (InterruptedException exc){
							return;
						}
					}
				}
				continue;
			}
			// Readers get no more lines once the connection is finalized. The list is copied, so a
			// reader added or removed meanwhile does not upset the loop.
			Object[] copia = lectores.toArray();
			for (int i = 0; (i < copia.length) && !conexionFinalizada; ++i){	// Solo lee si la conexion NO ha finalizado
				Lector l = ((Lector)copia[i]);
				l.leerString(texto);
			}
		}
	}
}
