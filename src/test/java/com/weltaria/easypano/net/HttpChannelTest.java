/*
 * Tests HttpChannel against a loopback JDK HTTP server. By default, the server's handler echoes
 * each request's method, path, raw query and body back inside the RetState/Msg/Data envelope, so
 * assertions can see exactly what was sent. Setting reply swaps in a fixed body instead. That
 * covers how the envelope's states and malformed answers become HttpResult values or
 * DataAccessException status codes, and how NetworkTask turns those failures into messages. setUp
 * points HttpChannel's static server address at this server before each test.
 */
package com.weltaria.easypano.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.json.JSONObject.quote;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpChannelTest {
	/**
	 * The space in Kobe 1 shows the encoding: a query and a form body carry it as +, while a
	 * multipart part keeps it as-is.
	 */
	private static final Map<String, String> PARAMS = Collections.singletonMap("city", "Kobe 1");
	private final HttpChannel channel = new HttpChannel();
	private HttpServer server;
	// the server's reply; null echoes the request in Data
	private String reply;

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// quote escapes each echoed value as a JSON string. A POST has a null raw query, which
			// quote writes as an empty string, matching the "" that the POST assertions expect.
			byte[] out = (reply != null ? reply : "{\"RetState\":1,\"Msg\":\"ok\",\"Data\":{\"Method\":"
					+ quote(exchange.getRequestMethod()) + ",\"Path\":" + quote(exchange.getRequestURI().getPath())
					+ ",\"Query\":" + quote(exchange.getRequestURI().getRawQuery()) + ",\"Body\":" + quote(body) + "}}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		HttpChannel.setServer("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Method, path and query are joined into one string, so a mismatch in any of them shows all
	 * three in the failure.
	 */
	private static void assertCall(String method, String path, String query, String body, HttpResult result) {
		assertTrue(result.isSuccess());
		assertEquals(method + " " + path + " " + query, result.getData().getString("Method") + " "
				+ result.getData().getString("Path") + " " + result.getData().getString("Query"));
		assertEquals(body, result.getData().getString("Body"));
	}

	@Test
	public void getAndPostReachTheService() {
		// The optional third argument adds a path segment before the service name, so v2 turns
		// /Quake into /v2/Quake. get puts the parameters in the query, and post puts them in the
		// body.
		assertCall("GET", "/Quake", "city=Kobe+1", "", channel.get("Quake", PARAMS));
		assertCall("GET", "/v2/Quake", "city=Kobe+1", "", channel.get("Quake", PARAMS, "v2"));
		assertCall("POST", "/Quake", "", "city=Kobe+1", channel.post("Quake", PARAMS));
		assertCall("POST", "/v2/Quake", "", "city=Kobe+1", channel.post("Quake", PARAMS, "v2"));

		// Passing FormFile parts switches the post to a multipart body. It holds a part for the
		// file, with its field name and file name, and a part for each parameter.
		String body = channel.post("Quake", PARAMS, new FormFile[] { new FormFile("report", "report.txt",
				"shaking".getBytes(), "text/plain") }).getData().getString("Body");
		assertTrue(body, body.contains("name=\"report\"; filename=\"report.txt\"") && body.contains("shaking"));
		assertTrue(body, body.contains("name=\"city\"") && body.contains("Kobe 1"));
	}

	/**
	 * Makes the server return json and expects post to throw with the given status code instead of
	 * returning a result.
	 */
	private void assertError(int statusCode, String json) {
		reply = json;
		try {
			channel.post("Quake", PARAMS);
			fail(json);
		} catch (DataAccessException e) {
			assertEquals(statusCode, e.getStatusCode());
		}
	}

	@Test
	public void envelopeStatesAndErrors() {
		// RetState 0 is a failure but not an exception: the result reports fail, carries Msg and
		// has null Data, which toString prints as null.
		reply = "{\"RetState\":0,\"Msg\":\"no such service\",\"Data\":null}";
		HttpResult result = channel.post("Quake", PARAMS);
		assertTrue(result.isFail());
		assertFalse(result.isSuccess() || result.isError());
		assertEquals("no such service", result.getMessage());
		assertNull(result.getData());
		assertEquals("null", result.toString());

		// A Data array keeps its objects and nested arrays and drops the bare 2. That leaves two
		// children, the second itself a list, which toString joins with a comma and a space.
		reply = "{\"RetState\":1,\"Msg\":\"\",\"Data\":[{\"k\":1},2,[{\"k\":3}]]}";
		result = channel.post("Quake", PARAMS);
		assertEquals("[{\"k\":1}, [{\"k\":3}]]", result.toString());
		List<JsonResult> childs = ((JsonListResult) result.getData()).getChilds();
		assertEquals(2, childs.size());
		assertEquals(3, (int) ((JsonListResult) childs.get(1)).getChilds().get(0).getInt("k"));

		// RetState 2 gives -4. A missing Msg, or a body that is not JSON, gives -2.
		assertError(-4, "{\"RetState\":2,\"Msg\":\"boom\",\"Data\":null}");
		assertError(-2, "{\"RetState\":1,\"Data\":null}");
		assertError(-2, "<html>not json</html>");
	}

	@Test
	public void failuresReachNetworkTaskMessages() {
		List<String> messages = new ArrayList<String>();
		// doTask throws on the server's error. The task catches it, returns null and passes a
		// message to showMessage.
		NetworkTask task = new NetworkTask() {
			protected Long doTask(Object... params) {
				channel.post("Quake", PARAMS);
				return 1L;
			}

			protected void showMessage(String msg) {
				messages.add(msg);
			}
		};
		reply = "{\"RetState\":2,\"Msg\":\"boom\",\"Data\":null}";
		assertNull(task.doInBackground());
		// With the server stopped the connection fails, which post reports as -1. The two runs add
		// one message each, in order: the -4 error first, then the connection failure.
		server.stop(0);
		assertError(-1, null);
		assertNull(task.doInBackground());
		assertEquals("Http Server Error", messages.get(0));
		assertEquals("Please check you net connect!", messages.get(1));
	}
}
