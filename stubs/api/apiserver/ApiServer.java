// Stand-in for the app's REST API server, which cannot be had here (see README).
// Run: java stubs/api/apiserver/ApiServer.java [port] [data folder]; tests start it in-process.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Answers GET /config with config.json and GET /category/NAME with category/NAME.json from the
 * data folder, and serves any other file of it (the thumbnails); anything else is 404. In JSON,
 * {host} becomes the host the request was sent to, so the data's image links point back here.
 */
public class ApiServer {

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> answer(exchange, data));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path data) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Path json = data.resolve(path + ".json");
		Path file = Files.isRegularFile(json) ? json : data.resolve(path);
		byte[] body;
		if (!Files.isRegularFile(file)) {
			body = "Not found".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(404, body.length);
		} else {
			body = Files.readAllBytes(file);
			if (file == json) {
				String host = exchange.getRequestHeaders().getFirst("Host");
				body = new String(body, StandardCharsets.UTF_8).replace("{host}", host)
						.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
			exchange.sendResponseHeaders(200, body.length);
		}
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/api/data");
		start(port, data);
		System.out.println("API stand-in on http://localhost:" + port + "/ serving " + data);
	}
}
