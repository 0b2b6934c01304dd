package signing.timesync;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.Mac;

import api.signing.Signer;
import signing.keys.MacSource;

/**
 * Time-sync helper for HMAC request signing between the client and the API
 * gateway server. Keeps the offset between the server clock and the device
 * clock and refreshes it asynchronously on request. The offset is only kept
 * when it exceeds a configurable tolerance. All configuration (key source,
 * URLs, timeouts, etc.) is exposed as static members so that callers can
 * configure everything from a single entry point.
 */
public class ServerTimeSync {

	/**
	 * Number of retries for the time request; no code in this class reads it.
	 */
	private static final int retryCount = 2;
	
	/**
	 * Default timeout (milliseconds)
	 */
	private static final int defaultTimeout = 30000;

	/**
	 * Timeout kept equal to the default; no code in this class reads it.
	 */
	private static final int fallbackTimeout = 30000;

	/**
	 * Default allowed difference between server clock and device clock (milliseconds)
	 */
	private static final long defaultTolerance = 1000L * 60L * 10L;

	/** Default URL from which the current server epoch time (milliseconds) can be queried. */
	private static final String DEFAULT_TIME_URL = "https://global.apis.gateway.example/currentTime";

	/** Default classpath path of the API key file bundled with the application. */
	private static final String KEY_FILE_PATH = "/NHNAPIGatewayKey.properties";

	/** Zero value for comparison */
	private static final long zero = 0L;
	
	/** MAC instance: initialized once. */
	private static Mac mac;

	/**
	 * Time in milliseconds after which the connection request to the server is
	 * considered to have failed.
	 */
	private static int connectTimeoutMs = defaultTimeout;
	
	/** Read timeout for server response. */
	private static int readTimeoutMs = defaultTimeout;

	/** Allowed difference between server time and device time (milliseconds). */
	private static long toleranceMs = defaultTolerance;

	/** URL used to query the current server epoch time (milliseconds). */
	private static String timeUrl = DEFAULT_TIME_URL;

	/** Offset of the server clock against the device clock (milliseconds), 0 while within tolerance. */
	static long serverOffset;

	/** Whether a server time synchronization is currently running. */
	private static volatile boolean fetching = false;

	/** Future for an active server time synchronization request. */
	static Future<Long> pendingFuture;

	/** Object for singleton locking */
	private static final Object lock = new Object();

	/** Thread pool to run the synchronization task in the background. */
	static final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
		Thread t = Executors.defaultThreadFactory().newThread(r);
		t.setDaemon(true);
		return t;
	});
	
	/**
	 * Updates the cached offset from the given server time. The offset is kept
	 * only when it exceeds the tolerance, otherwise it is reset to 0.
	 *
	 * @param serverTime server time number from the server (milliseconds)
	 */
	private static void applyServerTime(long serverTime) {
		// The offset is measured against the device clock at the moment the response is applied,
		// so network delay is not subtracted.
		long now = System.currentTimeMillis();
		
		// Keep the offset only when the clocks differ by more than the tolerance.
		if (Math.abs(serverTime - now) > toleranceMs) {
			// A server ahead of or behind the device by more than the tolerance is kept.
			// Example: tolerance 600000, server ahead by 700000 gives an offset of 700000;
			// server behind by 700000 gives -700000.
			serverOffset = serverTime - now;
		}else{
			// Within tolerance the offset is reset, so an earlier large offset does not persist
			// once the clocks agree.
			serverOffset = zero;
		}
	}

	/**
	 * Queries the server time once in the background and updates the offset.
	 *
	 * @return time sync request Future, or null if the task could not be submitted
	 */
	private static Future<Long> fetchServerTime(){
		// Set before submitting so that getOrFetchServerTime hands out the same Future instead of
		// starting a second request.
		fetching = true;
		try {
			// Get Server Time.
			return (pendingFuture = executor.submit(new Callable<Long>() {
				@Override
				public Long call() throws Exception {
					HttpURLConnection conn = null;
					try {
						// Access API Get Time API.
						URL url = new URL(timeUrl);
						conn = (HttpURLConnection) url.openConnection();
						
						// Set connect timeout
						conn.setConnectTimeout(connectTimeoutMs);
						// Set Read timeout
						conn.setReadTimeout(readTimeoutMs);
						
						// Request server time.
						String response = readBody(conn, "UTF-8");
						
						// The body must be exactly a decimal epoch in milliseconds; surrounding
						// whitespace or any other text makes parseLong throw, and the Future then
						// fails.
						long serverTime = Long.parseLong(response);
						
						// Update the offset from the received server time.
						applyServerTime(serverTime);
						
					} finally {
						// Cleared on success and on failure, so a failed request does not block
						// later fetches.
						fetching = false;
						if (conn != null) 
							// Close connection.
							conn.disconnect();
					}
					// Read after the finally block, so the value comes from applyServerTime in
					// this call.
					return serverOffset;
				}
			}));
			
		} catch (Exception e) {
			// Submission failed (for example, the executor rejected the task), so the flag is
			// cleared and no Future exists.
			fetching = false;
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Connect timeout for the server time request, in milliseconds.
	 *
	 * @return timeout in milliseconds
	 */
	public static int getConnectTimeout() {
		return connectTimeoutMs;
	}

	/**
	 * Allowed time difference between local time and server time; smaller
	 * offsets are treated as 0.
	 *
	 * @return allowed time difference (milliseconds)
	 */
	public static long getTolerance() {
		return toleranceMs;
	}
	
	/**
	 * Sign the request with the current server time offset.
	 *
	 * @param content content to sign
	 * @return signing result.
	 * @throws Exception when the signing request fails or when key loading fails.
	 */
	public static String signRequest(String content) throws Exception {
		// Lazy key load on first use; loadKey keeps the first Mac even if two threads get here at
		// once.
		if(mac == null) {
			loadDefaultKey();
		}
		// The offset is 0 until a sync finds the clocks more than the tolerance apart.
		return Signer.signWithOffset(mac, content, serverOffset);
	}
	
	/**
	 * Sign the request with the given server time.
	 * @param content content to sign
	 * @param timestamp server timestamp
	 * @return signing result.
	 * @throws Exception when the signing request fails or when key loading fails.
	 */
	public static String signWithTime(String content, long timestamp) throws Exception {
		if(mac == null) {
			loadDefaultKey();
		}
		return Signer.signWithTime(mac, content, timestamp);
	}

	/**
	 * Get a MAC instance based on the MacSource enum value and API Key path and sign the request.
	 *
	 * @param content content to sign
	 * @param source source enum
	 * @param path path
	 * @return signing result.
	 * @throws Exception when the signing request fails or when key loading fails.
	 */
	public static String signWithSource(String content, MacSource source, String path) throws Exception {
		// Builds a fresh Mac from source and path on every call and never touches the cached mac.
		return Signer.signWithOffset(source.getMac(path), content, serverOffset);
	}

	/**
	 * Read timeout for server response, in milliseconds.
	 * Default readTimeout = connectTimeout
	 * @return timeout in milliseconds
	 */
	public static int getReadTimeout() {
		return readTimeoutMs;
	}

	/**
	 * Get the key value from MacSource enum and API Key path
	 * and sign the request.
	 *
	 * @param content content to sign
	 * @param serverTime server time
	 * @param source source enum
	 * @param path path
	 * @return signing result.
	 * @throws Exception when the signing request fails or when key loading fails.
	 */
	public static String signWithSourceAndTime(String content, MacSource source, String path, long serverTime) throws Exception {
		// Builds a fresh Mac on every call and uses the caller's timestamp instead of the offset.
		return Signer.signWithTime(source.getMac(path), content, serverTime);
	}

	/**
	 * URL for current server time query.
	 *
	 * @return url string
	 */
	public static String getTimeUrl() {
		return timeUrl;
	}

	/**
	 * Read the default API Key file bundled with the application.
	 *
	 * @throws Exception if the key file fails to be read or to be Mac instantiated from the API Key
	 */
	public static void loadDefaultKey() throws Exception {
		// Does nothing if a Mac is already loaded, because loadKey keeps the first one.
		loadKey(MacSource.FILE, KEY_FILE_PATH);
	}
	
	/**
	 * Read the key into a MAC instance.
	 *
	 * @param source type of data source
	 * @param path path of data source
	 * @see MacSource
	 * @throws Exception if the key file fails to be read or to be Mac instantiated from the API Key
	 */
	public static void loadKey(MacSource source, String path) throws Exception {
		synchronized(lock){
			// Only the first successful load is kept; later calls with another source or path are
			// ignored. A failed load leaves mac null so it can be retried.
			if(mac==null){
				mac = source.getMac(path);
			}
		}
	}
	
	/**
	 * Connect timeout for the server time request in milliseconds.
	 * Takes effect for requests started afterwards.
	 * @param timeout desired timeout
	 */
	public static void setConnectTimeout(int timeout) {
		ServerTimeSync.connectTimeoutMs = timeout;
	}

	/**
	 * Allowed time difference between local time and server time; smaller
	 * offsets are treated as 0.<br>
	 * Takes effect for offsets applied afterwards.
	 *
	 * @param toleranceMs allowed time difference (milliseconds)
	 */
	public static void setTolerance(long toleranceMs) {
		ServerTimeSync.toleranceMs = toleranceMs;
	}

	/**
	 * Read timeout for server response in milliseconds.
	 * Takes effect for requests started afterwards.
	 * @param timeout desired timeout
	 */
	public static void setReadTimeout(int timeout){
		ServerTimeSync.readTimeoutMs = timeout;
	}

	/**
	 * URL for current server time query.
	 * Takes effect for requests started afterwards.
	 * @param timeUrl desired url
	 */
	public static void setTimeUrl(String timeUrl){
		ServerTimeSync.timeUrl = timeUrl;
	}

	/**
	 * Updates the offset from a server time obtained elsewhere (milliseconds),
	 * for when the server time query API is not used.
	 *
	 * @param serverTime server time (milliseconds)
	 */
	public static void updateServerTime(long serverTime){
		applyServerTime(serverTime);
	}

	/**
	 * Returns a Future for the server time offset.<br>
	 * If a time synchronization is already in progress, the corresponding Future is returned.<br>
	 * If no synchronization is running, a Future for the new synchronization task is returned.
	 * @return time sync request Future
	 */
	public static Future<Long> getOrFetchServerTime(){
		// Not atomic: two callers may both see false and start two requests, and the last one
		// stored wins pendingFuture.
		if(fetching){
			return pendingFuture;
		}
		return fetchServerTime();
	}

	/**
	 * Sets the connect and read timeouts, then returns a Future
	 * for the server time synchronization.
	 * 
	 * @param connectTimeout desired time limit (milliseconds)
	 * @param readTimeout read limit (milliseconds)
	 * @return server time sync request Future
	 */
	public static Future<Long> configureAndFetch(int connectTimeout, int readTimeout) {
		setConnectTimeout(connectTimeout);
		setReadTimeout(readTimeout);
		// The new timeouts apply only to a request started after this call; an in-flight request
		// keeps its values and its Future is returned.
		return getOrFetchServerTime();
	}

	/**
	 * Read and return the body of an HTTP response.
	 * @param conn HTTP connection
	 * @param charset the character set to use
	 * @return response body in the entity as a string
	 */
	private static String readBody(HttpURLConnection conn, String charset) throws IOException {
		InputStream in = null;
		try {
			in = conn.getInputStream();
			Reader reader = new InputStreamReader(in, charset);
			// Reads the whole body as text in 1024-char chunks until end of stream.
			StringBuffer buffer = new StringBuffer();
			int bufByte = 1024;
			char[] ch = new char[bufByte];
			int length = 0;
			while ((length = reader.read(ch)) != -1) {
				buffer.append(new String(ch, 0, length));
			}
			return buffer.toString();
		} finally {
			if (in != null)
				try {
					// Close failures are swallowed so they cannot mask the body or an earlier
					// exception.
					in.close();
				} catch (IOException e) {}
		}
	}
}
