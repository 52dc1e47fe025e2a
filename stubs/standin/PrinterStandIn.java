/*
 * Stand-in for a network receipt printer, for running the program without printer hardware.
 * Listens on 127.0.0.1 (port 9100 unless given) and stores the bytes of each connection, that is
 * one print job in ESC/POS with GBK text, in a new file job-<time>-<n>.bin of the given folder.
 * Usage: java -cp <classes> standin.PrinterStandIn <folder> [port]
 */
package standin;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class PrinterStandIn {

	public static void main(String[] args) throws Exception {
		Path folder = Files.createDirectories(Paths.get(args[0]));
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 9100;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("Printer stand-in on 127.0.0.1:" + port + ", jobs go to " + folder.toAbsolutePath());
		for (int n = 1; ; n++) {
			Socket socket = server.accept();
			Path file = folder.resolve("job-" + System.currentTimeMillis() + "-" + n + ".bin");
			new Thread(() -> {
				try (Socket s = socket; InputStream in = s.getInputStream()) {
					long size = Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
					System.out.println("Stored " + size + " bytes in " + file);
				} catch (Exception e) {
					System.err.println("Job " + file + " failed: " + e);
				}
			}).start();
		}
	}
}
