/*
 * Declares GET and POST calls to a named service with string parameters, optionally under a
 * namespace or with form files. Each call returns the parsed HttpResult or throws
 * DataAccessException.
 */
package com.weltaria.easypano.net;

import java.util.Map;

public interface IHttpChannel {

	HttpResult get(String serviceName, Map<String, String> params)
			throws DataAccessException;

	HttpResult get(String serviceName, Map<String, String> params,
			String namespace) throws DataAccessException;

	HttpResult post(String serviceName, Map<String, String> params)
			throws DataAccessException;

	HttpResult post(String serviceName, Map<String, String> params,
			String namespace) throws DataAccessException;

	HttpResult post(String serviceName, Map<String, String> params,
			FormFile[] files) throws DataAccessException;

}
