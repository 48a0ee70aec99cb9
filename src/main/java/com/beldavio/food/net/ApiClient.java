/*
 * Sends requests to the app's API and returns the response body as a string. execute sets a proxy
 * or timeouts by network type, builds a GET (query on a fixed host and path, port 80) or a
 * URL-encoded POST to url_api, adds headers, logs the request and reads the body, unzipping gzip.
 * A body whose JSON result is 0 becomes a RequestException wrapping an ErrorCodeException.
 * openConnection prepares a connection for multipart uploads whose parts come from buildFormPart
 * and buildMultipartBody. context is never assigned here and must be set before any request runs.
 */
package com.beldavio.food.net;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.utils.ApnHelper;
import com.beldavio.food.utils.ApnInfo;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.UrlParamBuilder;
import com.beldavio.foods.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParamBean;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来请求的的类
 * <br/>
 * 
 */
public class ApiClient {
	/**
	 * Must match between the Content-Type set in openConnection and the part delimiters. Neither
	 * builder appends the closing delimiter line.
	 */
	private static final String MULTIPART_BOUNDARY = "---------7d4a6d158c9";

	private static final int BUFFER_SIZE = 512;

	protected Context context;
	/**
	 * Filled from resources on the first POST and reused afterwards.
	 */
	private String apiUrl;

	/**
	 * The action is compared case-insensitively with GET, and any other value produces a POST.
	 * params holds name-value pairs encoded as UTF-8. Encoding and URI errors are wrapped in
	 * RequestException.
	 */
	private HttpUriRequest buildRequest(ArrayList params, String action) throws RequestException {
		HttpUriRequest request;

		// Compose request data, as either a URL-encoded form for POST,
		// or a URL-encoded query string for GET
		if (action.toUpperCase().equals("GET")) {
			// Build the URL
			URI uri = null;
			String query = URLEncodedUtils.format(params, "UTF-8");
			try {
				uri = URIUtils.createURI("http", context.getString(R.string.api_host), 80,
						context.getString(R.string.api_path), query, null);
			} catch (URISyntaxException e) {
				throw new RequestException(e);
			}
			HttpGet httpGet = new HttpGet(uri);
			request = httpGet;
		} else {
			// POST - URL-encoded form
			UrlEncodedFormEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(params, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RequestException(e);
			}

			if (apiUrl == null) {
				apiUrl = context.getResources().getString(R.string.url_api);
			}
			String url = apiUrl;
			HttpPost httpPost = new HttpPost(url);
			request = httpPost;
			httpPost.setEntity(entity);
		}

		return request;
	}

	/**
	 * Produces one part: delimiter line, header, blank line, value, CRLF. For name a and value 1
	 * this gives --boundary, then Content-Disposition: form-data; name="a", an empty line and 1.
	 * The value is not escaped.
	 */
	protected static StringBuilder buildFormPart(String name, String value) {
		StringBuilder strBuf = new StringBuilder();
		strBuf.append("--").append(MULTIPART_BOUNDARY).append("\r\n");
		strBuf.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n");
		strBuf.append(value).append("\r\n");
		return strBuf;
	}

	/**
	 * Static, so one timestamp is shared by every instance.
	 */
	private static long lastTimestamp = 0;

	/**
	 * Uses seconds, and the stored value changes only after more than 1800 s. A first call at
	 * 10000 returns 10000, a call at 11000 still returns 10000, and a call at 11801 returns 11801.
	 */
	protected static String getTimestamp() {
		long now = System.currentTimeMillis() / 1000;
		if (now - lastTimestamp > 1800) { // 三十分钟内保持同一时间戳
			lastTimestamp = now;
		}
		return String.valueOf(lastTimestamp);
	}

	/**
	 * Same four fields, in the same order, as buildMultipartBody. buildCommonQuery leaves out ua.
	 */
	protected static ArrayList getCommonParams() {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("version", LeheApplication.versionName));
		params.add(new BasicNameValuePair("uuid", LeheApplication.deviceId));
		params.add(new BasicNameValuePair("via", "android"));
		params.add(new BasicNameValuePair("ua", LeheApplication.userAgent));
		return params;
	}

	protected static StringBuilder buildMultipartBody() {
		StringBuilder strBuf = new StringBuilder();
		strBuf.append("--").append(MULTIPART_BOUNDARY).append("\r\n");
		strBuf.append("Content-Disposition: form-data; name=\"").append("version").append("\"\r\n\r\n");
		strBuf.append(LeheApplication.versionName).append("\r\n");
		strBuf.append("--").append(MULTIPART_BOUNDARY).append("\r\n");
		strBuf.append("Content-Disposition: form-data; name=\"").append("uuid").append("\"\r\n\r\n");
		strBuf.append(LeheApplication.deviceId).append("\r\n");
		strBuf.append("--").append(MULTIPART_BOUNDARY).append("\r\n");
		strBuf.append("Content-Disposition: form-data; name=\"").append("via").append("\"\r\n\r\n");
		strBuf.append("android").append("\r\n");
		strBuf.append("--").append(MULTIPART_BOUNDARY).append("\r\n");
		strBuf.append("Content-Disposition: form-data; name=\"").append("ua").append("\"\r\n\r\n");
		strBuf.append(LeheApplication.userAgent).append("\r\n");
		return strBuf;
	}

	public static String buildCommonQuery() {
		UrlParamBuilder builder = new UrlParamBuilder();
		builder.appendParam("version", LeheApplication.versionName);
		builder.appendParam("via", "android");
		builder.appendParam("uuid", LeheApplication.deviceId);
		return builder.toString();
	}

	// result 为 0 或无法解析时返回 true
	protected static boolean isFailure(String result) {
		// Any non-zero result, including a negative one, counts as success.
		boolean failed = false;
		int code = 0;
		try {
			JSONObject response = new JSONObject(result);
			code = response.getInt("result");
		} catch (Exception e) {
			CommonUtils.logError(e);
		}
		failed = code == 0;
		return failed;
	}

	/**
	 * Returns 0 when the body is not JSON or has no integer error_info.
	 */
	protected static Integer getErrorInfo(String result) {
		int errorInfo = 0;
		try {
			JSONObject response = new JSONObject(result);
			errorInfo = response.getInt("error_info");
		} catch (JSONException e) {
			CommonUtils.logError(e);
			e.printStackTrace();
		}
		return errorInfo;
	}

	/**
	 * A new client is created for each call and shut down in finally. NOTHING fails before any
	 * request is built. MOBILE only adds the APN proxy when one is set and keeps the client's
	 * default timeouts. Every other type gets 60 s connect and socket timeouts and TCP_NODELAY,
	 * with no proxy.
	 */
	protected final String execute(ArrayList params, String action) throws RequestException {
		HttpParams httpParameters;

		HttpClient httpclient = new DefaultHttpClient();
		// 根据网络类型设置代理或连接超时和 Socket 超时
		switch (ApnHelper.getNetworkType(context)) {
		case NOTHING:
			throw new RequestException(new NetworkUnavailableException());
		case MOBILE:
			// 根据不同apn和网络类型 设置代理
			ApnInfo apnInfo = ApnHelper.getApnInfo(context);
			if (!TextUtils.isEmpty(apnInfo.proxy)) {
				// 设置过代理
				HttpHost proxy = new HttpHost(apnInfo.proxy, apnInfo.port);
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			break;
		default:
			httpParameters = httpclient.getParams();
			HttpConnectionParamBean param = new HttpConnectionParamBean(httpParameters);
			param.setSoTimeout(60 * 1000);
			param.setConnectionTimeout(60 * 1000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
		}
		HttpUriRequest request = buildRequest(params, action);
		// userAgent also goes out as the header, or a fixed browser string when it is null.
		request.setHeader("User-Agent", LeheApplication.userAgent == null ? "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.1.4) Gecko/20091111 Gentoo Firefox/3.5.4" : LeheApplication.userAgent);
		request.setHeader("Accept-Encoding", "gzip,deflate");

		// The log line is the method and URI, plus the form body for POST. UrlEncodedFormEntity is
		// repeatable, so reading it here leaves it intact for sending.
		StringBuilder paramBuf = new StringBuilder();
		paramBuf.append(request.getMethod()).append(" ").append(request.getRequestLine().getUri());
		if (request instanceof HttpPost) {
			HttpEntity entity = ((HttpPost) request).getEntity();
			try {
				CommonUtils.logDebug(paramBuf + "&" + EntityUtils.toString(entity));
			} catch (ParseException e) {
				CommonUtils.logError(e);
			} catch (IOException e) {
				CommonUtils.logError(e);
			}
		} else if (request instanceof HttpGet) {
			CommonUtils.logDebug(paramBuf.toString());
		}

		try {
			HttpResponse response = httpclient.execute(request);
			StatusLine status = response.getStatusLine();
			// HTTP status is checked before the body is read: anything but 200 fails with the
			// numeric code in the message.
			if (status.getStatusCode() != HttpStatus.SC_OK) {
				httpclient.getConnectionManager().shutdown();
				throw new RequestException(String.format("Invalid response from server: %s", status.getStatusCode()));
			}
			InputStream inputStream = response.getEntity().getContent();
			// Each call reads into its own buffer: the one instance is called from several threads at once.
			byte[] readBuffer = new byte[BUFFER_SIZE];
			int len;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// gzip
			Header header = response.getFirstHeader("Content-Encoding");
			if (header != null) {
				// A case-insensitive substring match, so any Content-Encoding value containing
				// gzip is unwrapped. Other encodings are read as they arrive.
				if (header.getValue().toLowerCase().indexOf("gzip") >= 0) {
					inputStream = new GZIPInputStream(inputStream);
				}
			}
			while ((len = inputStream.read(readBuffer)) != -1) {
				bos.write(readBuffer, 0, len);
			}
			byte[] data = bos.toByteArray();
			bos.flush();
			bos.close();
			inputStream.close();
			// Decoded with the platform default charset.
			String result = new String(data);
			CommonUtils.logDebug("HTTP RESPONSE" + System.getProperty("line.separator") + result);
			// Failure reported by the server despite HTTP 200. A body of
			// {"result":0,"error_info":12} ends as a RequestException whose cause carries error
			// code 12.
			if (isFailure(result)) {
				ErrorCodeException errorCodeException = new ErrorCodeException();
				int errorCode = getErrorInfo(result);
				errorCodeException.setErrorCode(errorCode);
				throw new RequestException(errorCodeException);
			}
			return result;
		} catch (ClientProtocolException e) {
			throw new RequestException(e);
		} catch (IOException e) {
			throw new RequestException(e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Returns an unconnected POST configured for multipart with MULTIPART_BOUNDARY and 60 s
	 * timeouts. The caller writes the body. As in execute, only mobile networks with an APN proxy
	 * go through a proxy.
	 */
	protected final HttpURLConnection openConnection(URL url) throws RequestException {
		HttpURLConnection conn;
		try {
			switch (ApnHelper.getNetworkType(context)) {
			case NOTHING:
				// Thrown inside the try, but RequestException is not an IOException, so it leaves
				// the method unchanged.
				throw new RequestException(new NetworkUnavailableException());
			case MOBILE:
				// 根据不同apn和网络类型 设置代理
				ApnInfo apnInfo = ApnHelper.getApnInfo(context);
				if (!TextUtils.isEmpty(apnInfo.proxy)) {
					// 设置过代理
					conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							apnInfo.proxy, apnInfo.port)));
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				break;
			default:
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + MULTIPART_BOUNDARY);
			return conn;
		} catch (IOException e) {
			throw new RequestException(e);
		}
	}

	protected final String get(ArrayList params) throws RequestException {
		// Sends params as a query string on the fixed API host and path.
		return execute(params, "GET");
	}

}
