// Stand-in for the CC video SDK's DRMServer (the local playback proxy of a video renderer): listens on a
// free local port and answers every request with 404, as it has no protected video to serve.
package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DRMServer {
	private ServerSocket serverSocket;

	public void start() {
		if (serverSocket != null) {
			return;
		}
		try {
			serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			return;
		}
		final ServerSocket socket = serverSocket;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!socket.isClosed()) {
					try (Socket client = socket.accept()) {
						OutputStream out = client.getOutputStream();
						out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
						out.flush();
					} catch (IOException e) {
						// closed by stop(), or the client went away
					}
				}
			}
		}, "DRMServer");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return serverSocket == null ? 0 : serverSocket.getLocalPort();
	}

	public void stop() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				// already closed
			}
			serverSocket = null;
		}
	}
}
