package com.weltaria.easypano.net;

/**
 * A failed service call. Status codes: -1 the network failed, -2 the reply is not valid JSON, -4 the
 * server answered with its ERROR state.
 */
public class DataAccessException extends RuntimeException {
	private int statusCode;

	public DataAccessException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public DataAccessException(int statusCode, Throwable cause) {
		super(cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
