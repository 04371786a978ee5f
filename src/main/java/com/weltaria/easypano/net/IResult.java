/*
 * Status checks, message and payload that a parsed server reply offers.
 */
package com.weltaria.easypano.net;

public interface IResult {

	boolean isSuccess();

	boolean isFail();

	boolean isError();

	String getMessage();

	JsonResult getData();
}
