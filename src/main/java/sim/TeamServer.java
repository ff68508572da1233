/*
 * Serves one network client on its own thread, started by the constructor. Each line read from the
 * socket goes to a CmdProcessor, and its reply is written back and flushed. Once the processor
 * holds an authenticated team number, the matching World.team entry becomes this connection's
 * team. The loop ends when that team is inactive outside service mode, on a read timeout, at end
 * of stream, or on any exception, and the socket is closed in finally.
 */
package sim;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.Socket;

/*
 * Network team server.
 */
public class TeamServer implements Runnable {

	private BufferedReader in = null;
	private Thread thread = null;
	private PrintWriter out = null;
	private CmdProcessor cmdproc = new CmdProcessor();
	private Socket socket = null;
	public Team team = null;

	public TeamServer(BufferedReader in, PrintWriter out, Socket socket) {
		this.in = in;
		this.out = out;
		this.socket = socket;
		thread = new Thread(this);
		// run may start before the constructor returns; the fields are assigned before this point.
		thread.start();
	}

	public void run() {
		String inputLine = "";
		String outputLine = "";
              
		try {
			socket.setSoTimeout(NetServer.SO_TIMEOUT);
			while (true) {
				//check for team login
				if (cmdproc.authTeamNo >= 0) {
					// Re-read on every pass, so the connection follows the latest authTeamNo;
					// World.team must already be filled.
					team = World.team[cmdproc.authTeamNo];
				}
				if (team != null && !team.active && !cmdproc.service) {
					socket.close();
					break;
				}
				try {
					inputLine = in.readLine();
					if (inputLine == null)
						throw new java.io.EOFException();
				} catch (InterruptedIOException e) {
					// A timeout, and likewise the outer error path, marks the team inactive and
					// logs its stats.
					if (team != null) {
						team.active = false;
						Logger.log("NETTIMEOUT " + team.login + " after " + (System.currentTimeMillis() - team.startTime) + "ms");
                        Logger.log("TSTATS " + team.login + " " + team.stats());
					} else
						Logger.log("NETTIMEOUT unknown team");
					break;
				}
				if (inputLine != null) {
					outputLine = cmdproc.parse(inputLine);
					out.println(outputLine);
					out.flush();
				}
			}
		} catch (Exception exception) {
			System.err.println("Exiting:" + exception);
			exception.printStackTrace();
			if (team != null) {
				team.active = false;
				Logger.log("NETERROR " + team.login + " after " + (System.currentTimeMillis() - team.startTime) + "ms");
                Logger.log("NSTATS " + team.login + " " + team.stats());
			} else
				Logger.log("NETERROR unknown team");
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				System.err.println("Error closing socket:" + e);
			}
		}
	}
}
