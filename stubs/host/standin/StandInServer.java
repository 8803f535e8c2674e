/* Stand-in for the local-search service and the map download server: one HTTP server on 127.0.0.1 that answers searches over a few places and serves map files from a folder. Test and start runs only; no part of the app. */
package standin;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
	private static final Object[][] PLACES = {
			{ "Azadi Tower", 35.6997, 51.3380 },
			{ "Azadi Stadium", 35.7247, 51.2757 },
			{ "Milad Tower", 35.7448, 51.3753 },
			{ "Naqsh-e Jahan Square", 32.6575, 51.6776 },
			{ "Tabiat Bridge", 35.7537, 51.4207 } };

	private final File folder;
	private final HttpServer server;

	public StandInServer(File folder) throws IOException {
		this.folder = folder;
		File map = new File(folder, "Map");
		map.delete();
		String sql = new String(Files.readAllBytes(new File("stubs/host/standin/map.sql").toPath()), StandardCharsets.UTF_8);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(map, null);
		// one statement a line: a ';' inside a line belongs to its text
		for (String statement : sql.split(";\\s*\\n")) {
			if (statement.trim().length() > 0) {
				db.execSQL(statement);
			}
		}
		db.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/maps/", this::map);
		server.createContext("/search", this::search);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void map(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/maps/".length());
		File file = new File(folder, name);
		if (name.isEmpty() || name.contains("/") || !file.isFile()) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
		}
	}

	private void search(HttpExchange exchange) throws IOException {
		String query = "";
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			if (pair.startsWith("q=")) {
				query = URLDecoder.decode(pair.substring(2), "UTF-8");
			}
		}
		try {
			JSONArray results = new JSONArray();
			for (Object[] place : PLACES) {
				if (((String) place[0]).toLowerCase().contains(query.toLowerCase())) {
					results.put(new JSONObject().put("title", place[0]).put("lat", place[1]).put("lng", place[2]));
				}
			}
			JSONObject answer = new JSONObject().put("query", query).put("results", results);
			send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
