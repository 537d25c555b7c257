/*
 * Stand-in for the licence server, for tests and runs by hand: on 127.0.0.1 it answers every licence request
 * (activation or trial) with a refusal. No key, name, date or setting is accepted.
 */
package license;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public final class LicenseStub {
	private final HttpServer server;

	public LicenseStub() throws IOException {
		this(0);
	}

	private LicenseStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] out = "The licence request is refused.".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(403, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	/** Starts it by hand, on the port given (else any); it runs until stopped. */
	public static void main(String[] args) throws IOException {
		System.out.println("Licence server stand-in on " + new LicenseStub(args.length > 0 ? Integer.parseInt(args[0]) : 0).endpoint());
	}

	public String endpoint() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
