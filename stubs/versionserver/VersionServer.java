/*
 * Stand-in for the game's version server: an HTTP server on 127.0.0.1 that answers every GET
 * with the announced version as the whole body. Runs reach it through
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so the game's URL stays as written.
 * Arguments: PORT VERSION.
 */
package versionserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class VersionServer {

	public static HttpServer start(int port, final String version) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = version.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}
}
