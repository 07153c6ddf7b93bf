/*
 * Pairs a response code with a message text; both are required and fixed at construction.
 */
package com.valsaria.device.manager.common.model;

public class ResponseMessage {
	
	private final ResponseCode responseCode;
	private final String responseMessage;
	
	public ResponseMessage(ResponseCode responseCode, String responseMessage) throws Exception {
		// Null in either argument fails with a plain Exception, but an empty message string is
		// accepted.
		if (responseCode == null || responseMessage == null) {
			throw new Exception("ResponseCode and responseMessage must not be null");
		}
			
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}
	
	public ResponseCode getResponseCode() {
		return responseCode;
	}
	
	public String getResponseMessage() {
		return responseMessage;
	}
}
