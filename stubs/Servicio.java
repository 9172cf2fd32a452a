/*
 * Stand-in del servicio de pruebas de linea, que no se reconstruye: solo contesta por telnet, linea
 * a linea, el protocolo que ya hablan los applets, para que su codigo corra de punta a punta. No
 * mide nada ni maneja ninguna central.
 *
 * Uso: java stubs/Servicio.java TECNOLOGIA PUERTO      (TECNOLOGIA: AXE, NEC, FTX o SIPLEXPRO)
 *
 * Escucha solo en la direccion de loopback y atiende una conexion a la vez. Imprime cada linea que
 * recibe (<<) y que envia (>>). Cada linea escrita en su entrada estandar se envia tal cual al
 * applet conectado: asi se juegan los eventos que el servicio real levanta por si solo
 * (LOGGED OFF, [END] ..., [TIMEOUT] ..., [ERROR] ...). Nunca cierra la conexion: espera a que la
 * cierre el applet.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Servicio{
	// Menus de FTX, tal como los compara TelnetFTX.interaccion
	static final String INICIAL = "[INTERACT] 1. Retro - 2. ID-Par - 3. MEGA - 4. CORRIENTE - T. Terminar";
	static final String RETRO = "[INTERACT] 1. Escuchar - 2. Repique - T. Terminar";
	static final String ESCUCHAR = "[INTERACT] 1. Hablar con el Cliente - 2. Desconectar cliente - T. Terminar";
	static final String DESCONECTAR = "[INTERACT] 1. Prueba - 2. MEGA - 3. CORRIENTE - 4. Sirena - T. Terminar";
	static final String HABLAR = "[INTERACT] 2. Desconectar cliente - T. Terminar";
	static final String REPIQUE = "[INTERACT] 1. TEST_DIGIT - T. Terminar";
	static final String TERMINADA = "[INTERACT] PRUEBA TERMINADA";
	// Menus de SIPLEXPRO, tal como los compara TelnetSIPLEXPRO.leerString
	static final String PRINCIPAL = "[INTERACT] 1. monitoreo - 2. conexion con el operador - 3. tracer - 4. howler - 5(T). Terminar";
	static final String MONITOR = "[INTERACT]-Monitor Conexion con el operador? (y/n)";
	static final String DIAL = "[INTERACT]-Monitor dial # - T terminar.";
	static final String INTERACTUAR = "[INTERACT]-Interactuar Conexion con el operador? (y/n)";
	static final String DTMF = "[INTERACT] 1. test_dtmf - T.";
	static final String PRESIONE = "[INTERACT] presione T para terminar";

	static String tecnologia;
	static PrintWriter out;						// Conexion actual, null sin applet
	static String cliente;						// Numero del cliente de la prueba en curso
	static long inicio;							// Momento de la interactiva, para "Quedan N segundos"
	static String menu;							// Ultimo menu enviado

	public static void main(String[] args) throws Exception{
		tecnologia = args[0];
		ServerSocket servidor = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
		System.out.println("Servicio " + tecnologia + " escuchando en " + servidor.getLocalSocketAddress());
		Thread consola = new Thread(){
			public void run(){
				BufferedReader teclado = new BufferedReader(new InputStreamReader(System.in));
				try{
					String linea;
					while ((linea = teclado.readLine()) != null)
						enviar(linea);
				}catch (IOException exc){
					System.out.println("Consola: " + exc);
				}
			}
		};
		consola.setDaemon(true);
		consola.start();
		while (true){
			Socket socket = servidor.accept();
			System.out.println("Applet conectado");
			synchronized (Servicio.class){
				out = new PrintWriter(socket.getOutputStream());
				menu = null;
			}
			try{
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String linea;
				while ((linea = in.readLine()) != null){
					System.out.println("<< " + linea);
					atender(linea.trim());
				}
			}catch (IOException exc){
				System.out.println("Lectura: " + exc);
			}
			synchronized (Servicio.class){
				out = null;
			}
			socket.close();
			System.out.println("Applet desconectado");
		}
	}

	static synchronized void enviar(String linea){
		System.out.println(">> " + linea);
		if (out != null){
			out.write(linea + "\r\n");
			out.flush();
		}
	}

	/** Envia el tiempo que queda y el menu, que pasa a ser el actual. */
	static void menu(String m){
		long quedan = Math.max(0, 60 - (System.currentTimeMillis() - inicio) / 1000);
		enviar("Quedan " + quedan + " segundos");
		menu = m;
		enviar(m);
	}

	/** Un mensaje que nombra la opcion y el cliente, y el menu que sigue. */
	static void opcion(String nombre, String siguiente){
		enviar("[MENSAJE] " + nombre + ": cliente " + cliente);
		if (siguiente == TERMINADA){
			menu = null;
			enviar(TERMINADA);
		}
		else menu(siguiente);
	}

	static synchronized void atender(String linea){
		String[] p = linea.split("\\s+");
		boolean menus = tecnologia.equals("FTX") || tecnologia.equals("SIPLEXPRO");
		if (linea.equals("~"))
			return;
		if (p[0].equals("interactiva") && (p.length == 3 || p.length == 6)){
			for (int i = 1; i < 3; ++i)
				if (!p[i].matches("\\d+")){
					enviar("[ERROR] Numero invalido: " + p[i]);
					return;
				}
			cliente = p[1];
			inicio = System.currentTimeMillis();
			String ok = "[OK] Prueba interactiva " + tecnologia + ": cliente " + p[1] + ", operador " + p[2];
			enviar(p.length == 6 ? ok + ", clip " + p[3] + " " + p[4] + ":" + p[5] : ok);
			if (menus)
				menu(tecnologia.equals("FTX") ? INICIAL : PRINCIPAL);
			else{
				enviar("Llamando al operador " + p[2]);
				enviar("MONITORING ESTABLISHED");
			}
			return;
		}
		if (menus && (linea.equals("T") || (menu == PRINCIPAL && linea.equals("5")))){
			menu = null;
			enviar("[OSP]>>[OSPFIN] Prueba terminada");
			return;
		}
		String m = menu == null ? "" : menu;
		if (m == INICIAL && linea.equals("1")) menu(RETRO);
		else if (m == INICIAL && linea.equals("2")) opcion("ID-Par", INICIAL);
		else if (m == INICIAL && linea.equals("3")) opcion("MEGA", INICIAL);
		else if (m == INICIAL && linea.equals("4")) opcion("CORRIENTE", INICIAL);
		else if (m == RETRO && linea.equals("1")) menu(ESCUCHAR);
		else if (m == RETRO && linea.equals("2")) menu(REPIQUE);
		else if (m == ESCUCHAR && linea.equals("1")){
			enviar("[MENSAJE] Hablando con " + cliente);
			menu(HABLAR);
		}
		else if ((m == ESCUCHAR || m == HABLAR) && linea.equals("2")) menu(DESCONECTAR);
		else if (m == DESCONECTAR && linea.equals("1")) opcion("Prueba", DESCONECTAR);
		else if (m == DESCONECTAR && linea.equals("2")) opcion("MEGA", DESCONECTAR);
		else if (m == DESCONECTAR && linea.equals("3")) opcion("CORRIENTE", DESCONECTAR);
		else if (m == DESCONECTAR && linea.equals("4")) opcion("Sirena", TERMINADA);
		else if (m == REPIQUE && linea.equals("1")) opcion("TEST_DIGIT", TERMINADA);
		else if (m == PRINCIPAL && linea.equals("1")) menu(MONITOR);
		else if (m == PRINCIPAL && linea.equals("2")) menu(INTERACTUAR);
		else if (m == PRINCIPAL && (linea.equals("3") || linea.equals("4"))){
			enviar((linea.equals("3") ? "Tracer" : "Howler") + ": cliente " + cliente);
			menu(PRESIONE);
		}
		else if (m == MONITOR && (linea.equals("y") || linea.equals("n"))){
			enviar("Conexion con el operador: " + (linea.equals("y") ? "si" : "no"));
			menu(DIAL);
		}
		else if (m == DIAL && p[0].equals("dial") && p.length == 2){
			enviar("Marcando " + p[1] + " desde el cliente " + cliente);
			menu(PRESIONE);
		}
		else if (m == INTERACTUAR && (linea.equals("y") || linea.equals("n"))) menu(DTMF);
		else if (m == DTMF && linea.equals("1")){
			enviar("test_dtmf: cliente " + cliente);
			menu(PRESIONE);
		}
		else enviar("[ERROR] Opcion invalida: " + linea);
	}
}
