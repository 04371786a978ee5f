package com.weltaria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the update server, not the real one: a plain JDK HTTP server on loopback. It answers
 * GetUpdate from the posted versionCode, ProductName and OS against the version and apk it is started
 * with, in the envelope HttpResult reads, and serves that apk at the DownloadUrl.
 *
 * java -cp target/test-classes com.weltaria.stubs.UpdateServer PORT VERSION_CODE APK
 */
public class UpdateServer {
	private final HttpServer server;
	private final int versionCode;
	private final File apk;

	public UpdateServer(int port, int versionCode, File apk) throws IOException {
		this.versionCode = versionCode;
		this.apk = apk;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/GetUpdate", this::getUpdate);
		server.createContext("/download/", exchange -> send(exchange, Files.readAllBytes(apk.toPath())));
		server.start();
	}

	/**
	 * The address to point HttpChannel at.
	 */
	public String getAddress() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void getUpdate(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String reply;
		if (!"quakealarm".equals(form.get("ProductName")) || !"android".equals(form.get("OS"))) {
			reply = "{\"RetState\":0,\"Msg\":\"unknown product\",\"Data\":null}";
		} else if (Integer.parseInt(form.get("versionCode")) < versionCode) {
			reply = "{\"RetState\":1,\"Msg\":\"new version " + versionCode + "\",\"Data\":{\"DownloadUrl\":\""
					+ getAddress() + "download/" + apk.getName() + "\"}}";
		} else {
			reply = "{\"RetState\":1,\"Msg\":\"up to date\",\"Data\":null}";
		}
		send(exchange, reply.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), new File(args[2]));
		System.out.println("update server at " + server.getAddress());
	}
}
