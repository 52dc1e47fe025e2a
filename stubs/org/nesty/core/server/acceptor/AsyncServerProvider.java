/*
 * Stand-in replacement for the unavailable org.nesty framework: builder of a NestyServer,
 * builder().port(p).service(NestyProtocol.HTTP).
 */
package org.nesty.core.server.acceptor;

import org.nesty.core.server.NestyServer;
import org.nesty.core.server.protocol.NestyProtocol;

public class AsyncServerProvider {

	private int port;

	public static AsyncServerProvider builder() {
		return new AsyncServerProvider();
	}

	public AsyncServerProvider port(int port) {
		this.port = port;
		return this;
	}

	public NestyServer service(NestyProtocol protocol) {
		return new NestyServer(port);
	}
}
