/*
 * Name/value pair with no setters, used by the net classes as a request header and as a query or
 * form field. It has value equality so it can be compared or hashed.
 */
package com.dalvevan.beluga.net;

import java.io.Serializable;

public class HttpParameter implements Serializable {
	
	public static final String ENCODE_UTF8 = "utf-8";

	private String name;
	private String value;


	public HttpParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Both name and value must be non-null, since equals and hashCode call methods on them
	 * directly.
	 */
	public final boolean equals(Object paramObject) {
		boolean result = false ;
		if (null != paramObject) {
			if(this == paramObject){
				result = true ;
			}else if (paramObject instanceof HttpParameter) {
				HttpParameter httpParameter = (HttpParameter) paramObject;
				if (this.name.equals(httpParameter.name) && this.value.equals(httpParameter.value)) {
					result = true;
				}
			}
		}
		return result;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public final int hashCode() {
		// Combines the two string hashes: name "a" (97) and value "b" (98) give 97 * 31 + 98 =
		// 3105.
		int result = this.name.hashCode() * 31 + this.value.hashCode();

		return result;
	}

	public final String toString() {
		return this.name + " : " + this.value;
	}
}
