/*
 * Fixed set of response codes, each tied to the display label that toString returns.
 */
package com.valsaria.device.manager.common.model;

public enum ResponseCode {
	
	CODE_200("200: OK"),
	CODE_201("201: CREATED"),
	CODE_202("202: ACCEPTED"),
	CODE_400("400: BAD_REQUEST");
	
	private String string;
	
	private ResponseCode(String string) {
		this.string = string;
	}
	
	@Override
	public String toString() {
		return this.string;
	}
	
	/**
	 * Matches the full label only, so "200: OK" gives CODE_200, while "200" or null gives null.
	 */
	public static ResponseCode fromString(String string) {
		for (ResponseCode responseCode : ResponseCode.values()) {
			if (responseCode.string.equals(string)) {
				return responseCode;
			}
		}
		return null;
	}
}
