/*
 * Builds a request URL of the form url?query from a list of HttpParameter objects. The query
 * string is computed once in the constructor, so later changes to the list are not reflected.
 * Names are appended as given, while values are UTF-8 URL-encoded.
 */
package com.dalvevan.beluga.net;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class URLBuilder {
	public static final String ENCODE_UTF8 = "utf-8";
	public static final String AMPERSEQUAL = "=";
	public static final String AMPERSAND = "&";
	public static final String DEFAULT_FORMAT_STRING = "%s?%s";

	private String url;
	private String queryString = "";

	private ArrayList parameters = null;

	public URLBuilder(String urlString, ArrayList list) {
		this.url = urlString;
		this.parameters = list;

		buildQueryString();
	}

	/**
	 * Gives "" for null or empty input. If encoding fails, the raw value is kept.
	 */
	private static String encodeValue(String param) {
		String result = "";

		if (!TextUtils.isEmpty(param)) {
			result = param;
			try {
				result = URLEncoder.encode(param, ENCODE_UTF8);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Null entries are skipped, and every element must be an HttpParameter or the cast fails. For
	 * ("id", "7") and ("q", "a b") the result is "id=7&q=a+b".
	 */
	private void buildQueryString() {
		// A null list leaves queryString as "".
		if (parameters != null) {
			StringBuffer sb = new StringBuffer();
			int mListSize = parameters.size();
			for (int i = 0; i < mListSize; i++) {
				HttpParameter httpParam = (HttpParameter) parameters.get(i);
				if (httpParam != null) {
					String name = httpParam.getName();
					String value = httpParam.getValue();
					sb.append(name);
					sb.append(AMPERSEQUAL);
					sb.append(encodeValue(value));

					if (i < mListSize - 1) {
						sb.append(AMPERSAND);
					}
				}
			}

			queryString = sb.toString();
		}
	}

	public synchronized String getQueryParams() {
		return queryString;
	}

	/**
	 * With url "/ad" and the query above this gives "/ad?id=7&q=a+b". With no parameters it still
	 * appends '?', giving "/ad?".
	 */
	public String getRequestUrl() {
		String result = "";
		try {
			result = String.format(DEFAULT_FORMAT_STRING, url, queryString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
