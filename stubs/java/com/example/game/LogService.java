/*
 * Stand-in for the log collection service, which can't be had here: an HTTP server on this
 * machine, at the address that sdk_info.txt gives. It keeps and prints each record that it
 * receives with its type and key, and answers 200; a request with no record gets 400.
 */
package com.example.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class LogService implements HttpHandler {

	/** The records received, each its decoded form fields: key, type, content. */
	public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer server;

	/** Listens where src/main/assets/ucgamesdk/config/sdk_info.txt points; run from the project's root. */
	public static LogService start() throws IOException {
		return new LogService();
	}

	private LogService() throws IOException {
		Properties config = new Properties();
		try (InputStream in = new FileInputStream("src/main/assets/ucgamesdk/config/sdk_info.txt")) {
			config.load(in);
		}
		URI address = URI.create(config.getProperty("log.server"));
		server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
		server.createContext(address.getPath(), this);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("log service listening; Ctrl-C ends it");
	}

	public void stop() {
		server.stop(0);
	}

	/** Waits up to the time given for that many records; true when they came. */
	public boolean awaitRecords(int count, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (records.size() < count && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return records.size() >= count;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> record = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2) {
				record.put(field[0], URLDecoder.decode(field[1], "UTF-8"));
			}
		}
		String content = record.get("content");
		int status = content == null || content.isEmpty() ? 400 : 200;
		if (status == 200) {
			records.add(record);
			System.out.println("log service got type " + record.get("type") + " key " + record.get("key") + ": " + content);
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
