package sim;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Thread di ricezione connessioni dalla rete: accetta i socket sul serversocket
 * e passa ogni socket con i relativi canali di comunicazione a un TeamServer
 */
public class NetServer implements java.lang.Runnable {
  /** Numero di porta TCP su cui ascolta il server */
  public static int HUB_PORT = 7891;
  private ServerSocket ssocket = null;
  /** Timeout per le letture dalla socket, in ms */
  public static int SO_TIMEOUT = 15000;

  /** Chiamare questo quando vogliamo terminare il servizio di rete */
  public void exit() {
    // This is still null if run has not yet created the server socket.
    if (ssocket != null) {
      try {
        // Closing the socket makes the blocking accept() in run throw, which ends the accept loop
        // and the thread.
        ssocket.close();

      } catch (java.io.IOException e) {
        System.err.println("Errore nella chiusura dei socket");
        System.err.println(e);
      }
    }
    return;
  }

  public void run() {
    // Preparazione socket
    try {
      ssocket = new ServerSocket(HUB_PORT);
      Socket sock;
      BufferedReader in;
      PrintWriter out;
      while (true) {
        sock = ssocket.accept();
        in =
        new BufferedReader(new InputStreamReader(sock.getInputStream()));
        out =
        new PrintWriter(new OutputStreamWriter(sock.getOutputStream()), true);
        // One TeamServer per accepted connection; this loop keeps no reference to it.
        new TeamServer(in, out, sock);
      }
    } catch (java.io.IOException ioe) {
      System.err.println("Trouble with server sockets");
      System.err.println(ioe);
    }
  }
}
