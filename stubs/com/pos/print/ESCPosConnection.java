/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * one TCP connection to a network ESC/POS printer at "host" (port 9100) or "host:port",
 * opened on the first write and kept until close().
 */
package com.pos.print;

import com.pos.print.api.Connection;
import com.pos.print.api.exception.PrinterConnectException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ESCPosConnection implements Connection {

	private final String ip;

	private Socket socket;

	public ESCPosConnection(String ip) {
		this.ip = ip;
	}

	public void write(byte[] data) throws PrinterConnectException {
		try {
			if (socket == null) {
				int i = ip.lastIndexOf(':');
				socket = new Socket();
				socket.connect(i < 0 ? new InetSocketAddress(ip, 9100)
						: new InetSocketAddress(ip.substring(0, i), Integer.parseInt(ip.substring(i + 1))), 3000);
			}
			socket.getOutputStream().write(data);
			socket.getOutputStream().flush();
		} catch (IOException | RuntimeException e) {
			close();
			throw new PrinterConnectException("Cannot print to " + ip + ": " + e, e);
		}
	}

	public void close() {
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
		}
		socket = null;
	}
}
