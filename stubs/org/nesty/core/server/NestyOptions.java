/*
 * Stand-in replacement for the unavailable org.nesty framework: typed server options with their
 * defaults. IO_THREADS = socket event loops, WORKER_THREADS = threads running the handlers,
 * TCP_TIMEOUT = milliseconds a connection may stay silent before it is closed, ACCESS_LOG = file
 * receiving one line per request (none when null).
 */
package org.nesty.core.server;

public final class NestyOptions<T> {

	public static final NestyOptions<Integer> IO_THREADS = new NestyOptions<>(Runtime.getRuntime().availableProcessors());
	public static final NestyOptions<Integer> WORKER_THREADS = new NestyOptions<>(128);
	public static final NestyOptions<Integer> TCP_BACKLOG = new NestyOptions<>(1024);
	public static final NestyOptions<Boolean> TCP_NODELAY = new NestyOptions<>(Boolean.TRUE);
	public static final NestyOptions<Integer> TCP_TIMEOUT = new NestyOptions<>(30000);
	public static final NestyOptions<String> ACCESS_LOG = new NestyOptions<>(null);

	final T defaultValue;

	private NestyOptions(T defaultValue) {
		this.defaultValue = defaultValue;
	}
}
