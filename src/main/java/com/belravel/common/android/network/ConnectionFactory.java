/*
 * Builds and runs blocking HTTP requests through OkHttp and returns each outcome as a Connection
 * holding the status code, success flag, body bytes or text, and error title and message. Each
 * request URL built here passes through addQueryParameters, which can merge in the static
 * DEFAULT_PARAMETERS and the location values that setLocationParameters stores in GEO_PARAMETERS.
 * Headers go through validHeadersFrom, which puts DEFAULT_HEADERS first. The public static flags
 * and maps are process-wide mutable state read at call time. Failed responses get their error text
 * from ErrorBody, I/O failures get fallback text from NetworkUtils, and smaller helpers read raw
 * resources, rewrite http URLs to https and collect status and cache headers from
 * HttpURLConnection objects.
 */
package com.belravel.common.android.network;

import android.content.Context;
import android.util.Log;

import com.belravel.common.android.location.events.ValidLocationFoundEvent;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ConnectionFactory {

	@Deprecated
	public static int CONNECTION_FACTORY_VERSION;

	/**
	 * When false, urlToHttps returns its input unchanged.
	 */
	public static boolean USE_HTTPS = true;
	/**
	 * Read by the ten-argument getConnection and passed on as add_os_version.
	 */
	public static boolean USE_OS_PARAM = true;
	public static final int DEFAULT_TIMEOUT = 30000;
	/**
	 * When true, both getConnection bodies log the final URL with its query string.
	 */
	public static boolean PRINT_URLS = false;
	/**
	 * Sent ahead of each caller's headers by validHeadersFrom; headers are appended, so a name
	 * present here and in the caller's map is sent twice, and a Content-Type lookup sees the
	 * caller's value last.
	 */
	public static Map<String, String> DEFAULT_HEADERS = new HashMap<String,String>();
	/**
	 * Merged into the query when add_default_params is true, and used by the network-config fetch
	 * in OkConnectionFactory.
	 */
	public static Map<String, String> DEFAULT_PARAMETERS = new HashMap<String,String>();
	@Deprecated
	public static boolean USE_GEO_PARAMS = false;
	public static boolean USE_CACHE = false;
	
	private static final String ENCODING = "UTF-8";
	
	/**
	 * Holds the keys a, b and error once setLocationParameters has run; getConnection merges them
	 * only when BaseConfig.SERVER_GEO_REPORTING_ENABLED and add_geo_params are both true.
	 */
	private static Map<String, String> GEO_PARAMETERS = new HashMap<String,String>();
	
	public static boolean ENHANCED_DIAGNOSTICS = false;
	
	/**
	 * Returns the live shared map, so changes made through it are seen by later requests and by
	 * hasLocationParameters.
	 */
	public static Map<String, String> getGeoParameters () {
		return GEO_PARAMETERS;
	}
	
	/**
	 * simple get connection with only a URL String
	 * @param url
	 * @return
	 */
	public static Connection getConnectionNoParameters(String url) {
		// Plain GET with no body, no default, location or OS parameters, the cached client and
		// DEFAULT_TIMEOUT for both connect and read.
		return getConnection(url, RequestMethod.GET, null, null, null, false, false, false, true, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, false);	
	}

	@Deprecated
	public static Connection getConnection (String url, RequestMethod method, byte[] data, Map<String, String> headers, Map<String, String> parameters, boolean download) {
		DLog.v("Loading", "Use Geo Param passed from method 3: " + USE_GEO_PARAMS);
		// Always adds the default parameters and takes the location flag from USE_GEO_PARAMS.
		return getConnection (url, method, data, headers, parameters, true, USE_GEO_PARAMS, download, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
	}
	
	@Deprecated
	public static Connection getConnection (String url, RequestMethod method, byte[] data, Map<String, String> headers, Map<String, String> parameters, boolean add_default_params, boolean download, int connect_timeout, int read_timeout) {
		return getConnection (url, method, data, headers, parameters, true, USE_GEO_PARAMS, download, connect_timeout, read_timeout);
	}
	@Deprecated
	public static Connection getConnection (String url, RequestMethod method, byte[] data, Map<String, String> headers, Map<String, String> parameters, boolean add_default_params, boolean download) {
		// Location parameters follow USE_GEO_PARAMS and both timeouts are DEFAULT_TIMEOUT.
		return getConnection (url, method, data, headers, parameters, add_default_params, USE_GEO_PARAMS, download, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
	}
	
	public static Connection getConnection (String url, RequestMethod method, byte[] data, Map<String, String> headers, Map<String, String> parameters, boolean add_default_params, boolean download, boolean add_geo_params) {
		// This overload takes download before add_geo_params and swaps them into the ten-argument
		// order, so positional booleans must be rechecked when switching overloads.
		return getConnection (url, method, data, headers, parameters, add_default_params, 
				add_geo_params, download, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
	}

	/**
	 *
	 * @param url The URL including scheme, path, and query params (if they aren't going to be added as parameters below
	 * @param method POST is the default if data is passed in
	 * @param data //Request body. The value of this byte array is inserted as raw data in the request body. Used mainly for JSON
	 * @param headers
	 * @param parameters These will be appended to the query string after the ? mark. Values should not be URL encoded as these are handled in the addQueryParameters call.
	 * @param add_default_params If true, will add DEFAULT_PARAMETERS to query params
	 * @param add_geo_params If true, will add geolocation specific params (a, b and error) to query params
	 * @param download
	 * @param connect_timeout in ms
	 * @param read_timeout in ms
	 * @return
	 */
	public static Connection getConnection (String url, RequestMethod method, byte[] data, Map<String, String> headers, Map<String, String> parameters, boolean add_default_params, boolean add_geo_params, boolean download, int connect_timeout, int read_timeout) {
		// Takes the OS flag from USE_OS_PARAM and never bypasses the cache.
		return getConnection(url, method, data, headers, parameters, add_default_params, add_geo_params, USE_OS_PARAM, download, connect_timeout, read_timeout, false);
	}

	public static Connection getConnection(String url, RequestMethod method, byte[] data, Map<String, String> headers,
										 Map<String, String> parameters, boolean add_default_params, boolean add_geo_params,
										 boolean add_os_version, boolean download, int connect_timeout, int read_timeout,
										 boolean bypassCache) {
		// Returned in every case; on failure it carries error text instead of data.
		Connection connection = new Connection();

		//We need something other than null so we can add the defaults,
		//if add_default_params is true
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}

		if (add_default_params) {
			// Caller values go in first, then defaults, then location values, and each putAll
			// overwrites, so a default replaces a caller's value for the same key.
			parameters.putAll(DEFAULT_PARAMETERS);
		}

		if (BaseConfig.SERVER_GEO_REPORTING_ENABLED && add_geo_params) {
			DLog.v("GeoCheck|Loading", "ADDING latest location paramters to URL: a: " + GEO_PARAMETERS.get("a") + " b: " + GEO_PARAMETERS.get("b") + " acc: " + GEO_PARAMETERS.get("error") +
												" for url: " + url);
			parameters.putAll(GEO_PARAMETERS);
		}

		// Values go in unencoded; addQueryParameters encodes each name and value.
		String json_string = addQueryParameters(url, parameters);
		if (PRINT_URLS) {
			DLog.v("Connecting to (" + json_string + ")");
		}

		OkHttpClient okHttpClient;
		// bypassCache picks the shared uncached client; otherwise getCachedClient, which itself
		// returns the uncached client while no internal cache is set.
		if(bypassCache) {
			okHttpClient = OkConnectionFactory.getOkHttpClient();
		} else {
			okHttpClient = OkConnectionFactory.getCachedClient();
		}

		// newBuilder derives a client that shares the base client's connection pool and cache but
		// has this call's timeouts, leaving the shared instance unchanged.
		okHttpClient = okHttpClient.newBuilder()
				.connectTimeout(connect_timeout, TimeUnit.MILLISECONDS)
				.readTimeout(read_timeout, TimeUnit.MILLISECONDS)
				.build();

		Request.Builder requestBuilder = new Request.Builder().url(json_string);

		// When several Content-Type values are present, Headers.get returns the last one added, so
		// a caller's value overrides a default one in getMediaTypeFrom.
		Headers heads = validHeadersFrom(headers);
		MediaType mediaType = getMediaTypeFrom(heads);

		requestBuilder.headers(heads);

		// With a body, PUT and DELETE keep their method and anything else, GET included, is sent
		// as POST.
		if(data != null) {
			RequestBody postData = RequestBody.create(mediaType, data);

			if(method == RequestMethod.PUT) {
				requestBuilder.put(postData);
			} else if(method == RequestMethod.DELETE) {
				requestBuilder.delete(postData);
			} else {
				//Default is POST
				requestBuilder.post(postData);
			}
		} else if(method == RequestMethod.DELETE) {
			// Without data, DELETE is sent with no body.
			requestBuilder.delete();
		} else if(method == RequestMethod.POST){
			// OkHttp requires a body for POST, so an empty text/plain one is supplied.
			RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");
			requestBuilder.post(body);
		} else {
			// Any other method without data, PUT included, is sent as GET.
			requestBuilder.get();
		}

		Request request = requestBuilder.build();

		// execute blocks the calling thread; try-with-resources closes the response once its body
		// has been read.
		try (Response okResponse = okHttpClient.newCall(request).execute()) {
			connection.code = okResponse.code();
			// dataValid is true only for 2xx codes, the range isSuccessful accepts.
			connection.dataValid = okResponse.isSuccessful();
			Objects.requireNonNull(okResponse.body());
			if(okResponse.isSuccessful()) {
				connection.data = okResponse.body().bytes();
			} else {
				connection.data = null;
				// ErrorBody parses the error body for a title and message and falls back to
				// generic text.
				ErrorBody errorBody = ErrorBody.getFrom(okResponse);
				connection.errorTitle = errorBody.getErrorTitle();
				connection.errorMessage = errorBody.getErrorMessage();
			}
		} catch (IOException ex) {
			// Any network or read failure ends here; code keeps whatever was set before the throw,
			// so a failure inside execute reports the Connection's initial code in the fallback
			// message.
			Log.e("ConnectionFactory", ex.getMessage());
			connection.data = null;
			connection.exception = ex;

			//In case there's an error, but the server didn't provide a specific title or body
			connection.errorTitle = NetworkUtils.getFallbackErrorTitle();
			connection.errorMessage = NetworkUtils.getFallbackErrorMessage(connection.code);
		}

		return connection;
	}

	/**
	 * Uploads one file as a multipart form part named file with a fixed image media type, by POST
	 * through the cached client with its own timeouts; no default or location parameters are
	 * added.
	 */
	public static Connection getConnection(String url, File file,
					    Map<String, String> headers,
					    Map<String, String> parameters) {
		Connection connection = new Connection();

		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}

		if (headers == null) {
			headers = new HashMap<String, String>();
		}

		String json_string = addQueryParameters(url, parameters);
		if (PRINT_URLS) {
			DLog.v("Connecting to (" + json_string + ")");
		}

		OkHttpClient okHttpClient = OkConnectionFactory.getCachedClient();

		Headers heads = validHeadersFrom(headers);
		RequestBody postData = new MultipartBody.Builder().setType(MultipartBody.FORM)
						.addFormDataPart("file", file.getName(),
						RequestBody.create(MediaType.parse("image/*jpg"), file))
						.build();

		Request request = new Request.Builder().url(json_string)
				.headers(heads)
				.post(postData).build();

		try (Response okResponse = okHttpClient.newCall(request).execute()) {
			connection.code = okResponse.code();
			connection.dataValid = okResponse.isSuccessful();
			ResponseBody responseBody = okResponse.body();
			Objects.requireNonNull(responseBody);
			// The body is kept as text in response, and data stays null on success and failure
			// alike.
			connection.response = responseBody.string();
			responseBody.close();
			if (!okResponse.isSuccessful()) {
				connection.data = null;
				DLog.v("Multipart Request", "Error " + okResponse.toString());
				ErrorBody errorBody = ErrorBody.getFrom(okResponse);
				connection.errorTitle = errorBody.getErrorTitle();
				connection.errorMessage = errorBody.getErrorMessage();
				DLog.v("Multipart Request", "Error body " + errorBody.getErrorMessage());
			} else {
				DLog.v("Multipart Request", "Successful " + connection.response);
				connection.data = null;
			}
		} catch (IOException ex) {
			Log.e("Multipart Request", ex.getMessage());
			connection.data = null;
			connection.exception = ex;

			//In case there's an error, but the server didn't provide a specific title or body
			connection.errorTitle = NetworkUtils.getFallbackErrorTitle();
			connection.errorMessage = NetworkUtils.getFallbackErrorMessage(connection.code);
		}

		return connection;
	}

	/**
	 * DEFAULT_HEADERS are added first and the caller's after; any pair OkHttp rejects, such as a
	 * null or illegal name or value, is logged and skipped so one bad entry does not fail the
	 * whole request.
	 */
	public static Headers validHeadersFrom(Map<String, String> headers) {
		final Headers.Builder heads = new Headers.Builder();

		if (DEFAULT_HEADERS != null) {
			for (Map.Entry<String, String> header: DEFAULT_HEADERS.entrySet()) {
				try {
					heads.add(header.getKey(), header.getValue());
				} catch (Exception e) {
					DLog.v("ConnectionFactory", "Ignoring bad header." + e.getMessage());
				}
			}
		}

		if (headers != null) {
			for (Map.Entry<String, String> header: headers.entrySet()) {
				try {
					heads.add(header.getKey(), header.getValue());
				} catch (Exception e) {
					DLog.v("ConnectionFactory", "Ignoring bad header." + e.getMessage());
				}
			}
		}

		return heads.build();
	}

	/**
	 * Returns the parsed Content-Type, or application/octet-stream when it is absent, blank or
	 * unparsable, so a request body always has a media type.
	 */
	private static MediaType getMediaTypeFrom(Headers headers) {
		String contentType = headers.get("Content-Type");
		MediaType mediaType = null;

		if (contentType != null && contentType.trim().length() > 0) {
			try {
				mediaType = MediaType.parse(contentType);
			} catch (Exception e) {
				//Ignore
			}
		}

		//Use something neutral if no Content-Type is available
		if (mediaType == null) {
			mediaType = MediaType.parse("application/octet-stream");
			Log.d("ConnectionFactory", "No valid Content-Type set. Using application/octet-stream");
		}

		return mediaType;
	}

	/**
	 * Opens a raw resource as a connection
	 * @param resource_id
	 * @return
	 */
	public static Connection openResource (Context context, int resource_id) {
		Connection connection = new Connection();
		connection.stream = context.getResources().openRawResource(resource_id);
		// Code 102 marks a null stream or a read failure; success sets HTTP_OK and dataValid.
		if (connection.stream == null) {
			connection.code = 102;
		}
		else {
			try {
				// Reads the whole resource into memory through downloadData.
				connection.data = downloadData(connection.stream);
				connection.code = HttpURLConnection.HTTP_OK;
				connection.dataValid = true;
			} catch (IOException e) {
				DLog.e("Error reading resource [" + resource_id + "]", e);
				connection.code = 102;
			}
		}
		return connection;
	}

	public static void retrieveCacheParams(HttpURLConnection con, Connection connection) {
		String method = con.getRequestMethod();

		// Only GET requests get Last-Modified and Expires as epoch milliseconds, each 0 when
		// absent; other methods and any failure leave both at 0.
		if(method != null && method.toUpperCase().equals(RequestMethod.GET.toString())) {
			try {
				connection.dateHeaderTime = con.getHeaderFieldDate("Last-Modified", 0);
				connection.expireHeaderTime = con.getHeaderFieldDate("Expires", 0);
			} catch (Exception e) {
				e.printStackTrace();
				connection.dateHeaderTime = 0L;
				connection.expireHeaderTime = 0L;
			}

		} else {
			connection.dateHeaderTime = 0L;
			connection.expireHeaderTime = 0L;
		}
	}

	public static void setLocationParameters(double lat, double lon, float accuracy) {
		DLog.v("GeoCheck", "Setting latest geolocation values in ConnectionFactory: lat: " + lat + " long: " + lon + " error: " + accuracy);
		// Stores lat - lon as a and lat + lon as b, each rounded to four places, plus the
		// accuracy; for lat 10.25 and lon 2.5, a is 7.75 and b is 12.75.
		double yc_a = (lat - lon);
		double yc_b = (lat + lon);
		GEO_PARAMETERS.put("a", String.valueOf(roundToPlaces(yc_a,4)));
		GEO_PARAMETERS.put("b", String.valueOf(roundToPlaces(yc_b,4))); // round to 4 places
		GEO_PARAMETERS.put("error", String.valueOf(roundToPlaces(accuracy,4)));

		// Both values are zero only when lat and lon are both 0, so that point posts no event; lat
		// equal to a nonzero lon still posts because b is nonzero.
		if ((yc_a != 0) || (yc_b != 0)) {
			RxBus.getInstance().post(new ValidLocationFoundEvent());
		}

	}

	private static double roundToPlaces(double diff, int places) {
		if (places < 0) throw new IllegalArgumentException();

		// BigDecimal.valueOf works from the double's shortest decimal text, so 0.12345 rounds
		// HALF_UP to 0.1235 rather than being thrown off by binary error; negative places throw
		// above.
		BigDecimal bd = BigDecimal.valueOf(diff);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Has three needed parameters been set?
	 *
	 * @return
	 */
	public static boolean hasLocationParameters() {
		// True after setLocationParameters has stored its three keys, unless the map was changed
		// through getGeoParameters.
		return (GEO_PARAMETERS != null) && (GEO_PARAMETERS.size() == 3);
	}

	private static void addHeaders(HttpURLConnection con, Map<String, String> headers) {
		if (headers != null) {
			for (String key : headers.keySet()) {
				con.addRequestProperty(key, headers.get(key));
			}
		}
	}

	/**
	 * Self contained method to add final parameters to endpoint URLs.
	 *
	 * IMPORTANT NOTE:
	 * Make sure *NOT* to pass in values that have already been encoded.
	 * @param url
	 * @param params
	 * @return
	 */
	public static String addQueryParameters(String url, Map<String, String> params) {

		// Empty params return url as given, even when it is null; a null url with params returns
		// an empty string.
		if (params.isEmpty()) {
			return url;
		}

		if (url == null) {
			return "";
		}

		StringBuffer buf = new StringBuffer();
		buf.append(url);
		ArrayList<String> keys = new ArrayList<String>(params.keySet());
		if (keys.size() > 0) {
			// Joins with ? when the URL has no query yet and with & when it already has one.
			if (url.indexOf('?') == -1) {
				buf.append('?');
			}
			else {
				buf.append('&');
			}
		}

		// Each key but the last is followed by &, so the last is written after the loop; key order
		// follows the map's iteration order.
		for (int i = 0; i < keys.size() - 1; i++) {
			String key = keys.get(i);
			addEncodedParameter(key, params.get(key), buf);
			buf.append('&');
		}

		String key = keys.get(keys.size() - 1);
		addEncodedParameter(key, params.get(key), buf);
		return buf.toString();
	}

	private static void addEncodedParameter(String name, String value, StringBuffer buf) {
		// A null value writes nothing, not even the name; names and values are form-encoded in
		// UTF-8, so a space becomes +.
		if (value != null) {
			try {
				buf.append(URLEncoder.encode(name, ENCODING));
				buf.append('=');
				buf.append(URLEncoder.encode(value, ENCODING));
			} catch (UnsupportedEncodingException e) {
				DLog.e(ENCODING + " not supported", e);
			}
		}
	}

	public static String urlToHttps (String url) {
		if (!USE_HTTPS)
			return url;
		else
			return url.startsWith("http:") ? url.replace("http:", "https:") : url;
	}

	public static void getStatusCode (HttpURLConnection con, Connection connection) {
		// Stores the response code, or 100 on a timeout and 102 on other I/O errors, without
		// throwing.
		try {
			connection.code = con.getResponseCode();
		}
		catch (SocketTimeoutException e) {
			// Failed - Timeout
			DLog.e("Timed out getting status code", e);
			connection.code = 100;
		}
		catch (IOException e) {
			DLog.e("Error getting status code (" + con.getURL().toString() + ")", e);
			connection.code = 102;
		}
	}

	/**
	 * Downloads the data associated with the session
	 * @param input_stream
	 * @return byte array of data retrieved from session
	 * @throws IOException
	 * @throws SocketTimeoutException
	 */
	public static byte[] downloadData (InputStream input_stream) throws IOException {
		// Reads in 2048-byte chunks, recording how many bytes each read filled, then copies them
		// into one array of the exact total; reads of 2048, 2048 and 904 bytes give a 5000-byte
		// result.
		ArrayList<byte[]> buffers = new ArrayList<byte[]>();
		ArrayList<Integer> buffer_counts = new ArrayList<Integer>();

		int count;
		int total_count = 0;
		do {
			byte[] buffer = new byte[2048];
			count = input_stream.read(buffer);
			// read returns -1 at end of stream, which ends the loop before an empty chunk is
			// stored.
			if (count < 0) {
				break;
			}
			buffer_counts.add(count);
			total_count += count;
			buffers.add(buffer);
		} while (count >= 0);

		byte[] final_data = new byte[total_count];
		count = 0;
		for (int i = 0; i < buffers.size(); i++) {
			int buffer_count = buffer_counts.get(i);
			byte[] buffer = buffers.get(i);

			// Only the filled part of each chunk is copied, so partly filled chunks leave no gaps.
			for (int j = 0; (count < total_count) && (j < buffer_count); j++) {
				final_data[count++] = buffer[j];
			}
		}

		return final_data;
	}

	public enum RequestMethod {
		GET,
		POST,
		PUT,
		DELETE
	}
}
