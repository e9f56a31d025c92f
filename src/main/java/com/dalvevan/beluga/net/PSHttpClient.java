/*
 * Sends GET and POST requests over HttpURLConnection with configurable timeouts, retries, user
 * agent and cookies. Every get and post overload ends in httpRequest. There, a null parameter
 * array means GET with any parameters already in the URL, while a non-null array makes a
 * form-encoded POST. When saveCookie is set, cookies from a successful response are kept in
 * instance fields; when useCookie is set, they are sent on later requests, so one client instance
 * carries a session across calls.
 */
package com.dalvevan.beluga.net;

import android.text.TextUtils;

import com.dalvevan.beluga.util.LogHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PSHttpClient {
	private static final String TAG = PSHttpClient.class.getSimpleName();

	private String userAgent;
	private String originCookie;
	private String cookie;
	private boolean saveCookie;
	private boolean useCookie;

	private int retryCount = 0; // 0 for no retry
	private long retryInterval = 3000L; // time interval between two consecutive retry

	private int connectionTimeout = 20 * 1000; // in millisecond
	private int readTimeout = 20 * 1000; // in millisecond

	public PSHttpClient() {
		setUserAgent(null); // set default user agent
		saveCookie = false;
		useCookie = false;
	}

	/**
	 * Called only after a 200 or 301 response. When the response has no set-cookie entry, the
	 * stored cookies stay as they were.
	 */
	private void storeCookies(HttpURLConnection connection) {
		Map<String, List<String>> headerFields = connection.getHeaderFields();

		if (headerFields != null) {
			StringBuilder cookieStringBuilder = new StringBuilder();

			List<String> newCookies = headerFields.get("set-cookie");
			if (newCookies != null) {

				// List.toString gives "[a=1; Path=/, b=2]", and stripping the first and last
				// characters leaves "a=1; Path=/, b=2".
				originCookie = newCookies.toString();
				originCookie = originCookie.substring(1, originCookie.length() - 1);

				for (String newCookie : newCookies) {
					// Each cookie is cut after its first ';' and its attributes dropped, so "a=1;
					// Path=/" and "b=2" become "a=1;b=2;".
					int index = newCookie.indexOf(";");
					if (index != -1) {
						cookieStringBuilder.append(newCookie.substring(0, index + 1)); // don't forget (index + 1)
					} else {
						cookieStringBuilder.append(newCookie).append(";");
					}
				}
				
				if(cookieStringBuilder.length() > 0) {
					cookie = cookieStringBuilder.toString();
				}
			}
		}
	}

	private void setRequestHeaders(HttpParameter[] parameters, HttpURLConnection connection) {
		// The User-Agent goes in first, so a header parameter with the same name replaces it.
		connection.setRequestProperty("User-Agent", userAgent);

		if (parameters != null) {
			for (HttpParameter parameter : parameters) {
				connection.setRequestProperty(parameter.getName(), parameter.getValue());
				LogHelper.d(TAG, parameter.getName() + ": " + parameter.getValue());
			}
		}
	}

	/**
	 * Joins URL-encoded name=value pairs with '&': ("q", "a b") and ("n", "1") give "q=a+b&n=1".
	 * The one-argument URLEncoder.encode uses the platform default charset, and an empty array
	 * gives "".
	 */
	public static String encodeParameters(HttpParameter[] httpParams) {
		StringBuffer httpParamsStr = new StringBuffer();
		for (HttpParameter parameter : httpParams) {
			if (0 < httpParamsStr.length()) {
				httpParamsStr.append("&");
			}
			httpParamsStr.append(URLEncoder.encode(parameter.getName())).append("=")
					.append(URLEncoder.encode(parameter.getValue()));
		}

		return httpParamsStr.toString();
	}

	public void clearCookie() {
		cookie = null;
		originCookie = null;
	}

	public Response get(String url) throws Exception {
		return get(url, null, null);
	}

	public Response get(String url, HttpParameter... params) throws Exception {
		return get(url, params, null);
	}

	/**
	 * Null or empty params leave the URL as given. Null is passed on as the body parameters, which
	 * is what selects GET in httpRequest.
	 */
	public Response get(String url, HttpParameter[] params, HttpParameter[] header) throws Exception {
		if (params != null && params.length > 0) {
			String encodedParams = encodeParameters(params);
			url += "?" + encodedParams;
		}
		return httpRequest(url, null, header);
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public String getCookie() {
		return cookie;
	}

	public String getOriginCookie() {
		return this.originCookie;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * Makes up to retryCount + 1 attempts; retryCount 2 with the default interval means three
	 * attempts with 3000 ms pauses. A 200 or 301 ends the loop at once. Any other status is
	 * retried, and after the last attempt its Response is returned without an exception. An
	 * exception on the last attempt is rethrown wrapped.
	 */
	protected Response httpRequest(String url, HttpParameter[] params, HttpParameter[] header) throws Exception {
		Response res = null;
		for (int retry = 0; retry < retryCount + 1; retry++) {
			HttpURLConnection con = null;
			OutputStream osw = null;
			try {
				// setFollowRedirects is static, so it turns off redirect following for every
				// HttpURLConnection created afterwards in the process; a 301 therefore arrives
				// here as a status.
				HttpURLConnection.setFollowRedirects(false);
				con = (HttpURLConnection) new URL(url).openConnection();

				// connection timeout
				LogHelper.d(TAG, "connectionTimeout : " + connectionTimeout);
				// Zero or negative values leave the connection's own timeout in place.
				if (connectionTimeout > 0) {
					con.setConnectTimeout(connectionTimeout);
				}

				// read timeout
				if (readTimeout > 0) {
					LogHelper.d(TAG, "readTimeout : " + readTimeout);
					con.setReadTimeout(readTimeout);
				}

				con.setDoInput(true);

				// cookie
				if (useCookie && cookie != null) {
					con.setRequestProperty("Cookie", cookie);
				}

				// set request header
				setRequestHeaders(header, con);

				// post or get
				if (params != null) { // post
					con.setRequestMethod("POST");
					con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					con.setDoOutput(true);
					String postParam = encodeParameters(params);
					// Content-Length counts the UTF-8 bytes of the body, not its characters.
					byte[] bytes = postParam.getBytes("UTF-8");
					con.setRequestProperty("Content-Length", Integer.toString(bytes.length));
					osw = con.getOutputStream();
					osw.write(bytes);
					osw.flush();
					osw.close();
				} else { // get
					con.setRequestMethod("GET");
				}

				res = new Response(con);
				// For a GET this is where the request is sent and the reply awaited, so timeouts
				// surface here as exceptions that feed the retry logic.
				int responseCode = con.getResponseCode();

				try {
					LogHelper.d(TAG, "url : " + con.getURL());
					LogHelper.d(TAG, "method : " + con.getRequestMethod());
					LogHelper.d(TAG, "response code : " + responseCode);
					LogHelper.d(TAG, "response message : " + con.getResponseMessage());
					LogHelper.d(TAG, "response header ...");
					Map<String, List<String>> headerFields = con.getHeaderFields();
					Set<String> keys = headerFields.keySet();
					for (String key : keys) {
						List<String> list = headerFields.get(key);
						for (int index = 0; index < list.size(); index++) {
							String value = list.get(index);
							LogHelper.d(TAG, "key : " + key + " -- value : " + value);
						}
					}
					LogHelper.d(TAG, " end response header ...");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (responseCode != 200 && responseCode != 301) {
					if (retry == retryCount) {
						LogHelper.d(TAG, "reach retriedCount, stop retry " + retry);
					}
				} else {
					if (this.saveCookie) {
						storeCookies(con);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (retry == retryCount) {
					throw new Exception(e.getMessage(), e);
				}
			} finally {
				if (osw != null) {
					try {
						osw.close();
					} catch (Exception ignore) {
					}
				}
			}
			// Reached after each attempt that neither succeeded nor threw out of the method,
			// including a failed status on the final attempt. An interrupt cuts the pause short
			// and is not rethrown.
			try {
				LogHelper.d(TAG, "Sleeping " + retryInterval + " millisecs for next retry.");
				Thread.sleep(retryInterval);
			} catch (InterruptedException ignore) {
			}
		}
		return res;
	}

	public boolean isSaveCookie() {
		return saveCookie;
	}

	public boolean isUseCookie() {
		return useCookie;
	}

	public Response post(String url) throws Exception {
		// An empty array rather than null keeps this a POST, with an empty form body.
		return post(url, new HttpParameter[0], null);
	}

	public Response post(String url, HttpParameter... params) throws Exception {
		return post(url, params, null);
	}

	public Response post(String url, HttpParameter[] params, HttpParameter[] header) throws Exception {
		return httpRequest(url, params, header);
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setRetryCount(int retryCount) {
		if (retryCount < 0) {
			throw new IllegalArgumentException("RetryCount cannot be negative.");
		}
		this.retryCount = retryCount;
	}

	public void setRetryInterval(long retryInterval) {
		if (retryInterval < 0) {
			throw new IllegalArgumentException("RetryInterval cannot be negative.");
		}
		this.retryInterval = retryInterval;
	}

	public void setSaveCookie(boolean saveCookie) {
		this.saveCookie = saveCookie;
	}

	public void setUseCookie(boolean useCookie) {
		this.useCookie = useCookie;
	}

	public void setUserAgent(String userAgent) {
		// Null or empty restores the built-in default string; the constructor relies on this to
		// set the initial agent.
		if (TextUtils.isEmpty(userAgent)) {
			this.userAgent = "Mozilla/5.0 (Linux; U; Android 2.3.6; en-us; Nexus S Build/GRK39F) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
		} else {
			this.userAgent = userAgent;
		}
	}
}
