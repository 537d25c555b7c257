/*
 * Stand-in for the licence server, for tests only: on 127.0.0.1 it answers every licence request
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
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] out = "The licence request is refused.".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(403, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	public String endpoint() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
