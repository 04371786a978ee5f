/*
 * Builds requests against one static server address shared by every instance. Parameters go as a
 * UTF-8 query string, a form body, or a multipart body with a text part per parameter and a binary
 * part per file. The reply body is then wrapped in an HttpResult. Each call opens a new
 * DefaultHttpClient and shuts down its connection manager once the reply is read, so no connection
 * is reused between calls. An IOException becomes a DataAccessException with status -1.
 */
package com.weltaria.easypano.net;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Calls a service by name under the server address: get sends the params in the query string,
 * post in a form body, or multipart with files. The reply is the HttpResult envelope.
 */
public class HttpChannel implements IHttpChannel {
	/**
	 * Static, so setServer changes the address for every channel, including ones already created.
	 */
	private static String server = "http://127.0.0.1:8080/";

	/**
	 * The server address every channel calls, ending with "/".
	 */
	public static void setServer(String address) {
		server = address;
	}

	@Override
	public HttpResult get(String serviceName, Map<String, String> params) throws DataAccessException {
		return get(serviceName, params, null);
	}

	@Override
	public HttpResult get(String serviceName, Map<String, String> params, String namespace)
			throws DataAccessException {
		String query = URLEncodedUtils.format(pairs(params), StandardCharsets.UTF_8);
		// Example: service "list" in namespace "img" with the single param a = "b c" gives server
		// + "img/list?a=b+c"; empty params add no "?".
		return call(new HttpGet(url(serviceName, namespace) + (query.length() > 0 ? "?" + query : "")));
	}

	@Override
	public HttpResult post(String serviceName, Map<String, String> params) throws DataAccessException {
		// The cast picks the namespace overload; a bare null would match both the String and the
		// FormFile[] versions, so the call would not compile.
		return post(serviceName, params, (String) null);
	}

	@Override
	public HttpResult post(String serviceName, Map<String, String> params, String namespace)
			throws DataAccessException {
		return post(url(serviceName, namespace), new UrlEncodedFormEntity(pairs(params), StandardCharsets.UTF_8));
	}

	@Override
	public HttpResult post(String serviceName, Map<String, String> params, FormFile[] files)
			throws DataAccessException {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (NameValuePair pair : pairs(params)) {
			builder.addTextBody(pair.getName(), pair.getValue(), ContentType.TEXT_PLAIN.withCharset(StandardCharsets.UTF_8));
		}
		// files must not be null; an empty array posts only the text parts, and the multipart form
		// always goes without a namespace.
		for (FormFile file : files) {
			builder.addBinaryBody(file.getFormName(), file.getData(), ContentType.create(file.getContentType()),
					file.getFileName());
		}
		return post(url(serviceName, null), builder.build());
	}

	private HttpResult post(String url, HttpEntity entity) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return call(post);
	}

	private String url(String serviceName, String namespace) {
		// A null namespace puts the service directly under the server address, giving server +
		// serviceName.
		return server + (namespace != null ? namespace + "/" : "") + serviceName;
	}

	private List<NameValuePair> pairs(Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		return pairs;
	}

	private HttpResult call(HttpUriRequest request) {
		HttpClient client = new DefaultHttpClient();
		String body;
		try {
			// The whole body is read before the finally block shuts the client down, because the
			// entity stream needs the open connection.
			body = EntityUtils.toString(client.execute(request).getEntity(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new DataAccessException(-1, e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return new HttpResult(body);
	}
}
