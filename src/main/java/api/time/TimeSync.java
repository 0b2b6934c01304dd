/*
 * Holds process-wide signing state: a lazily loaded shared Mac, and an offset between a server's
 * clock and the local one that signUrl and signUrlWithKey pass to Signer. fetchOffset fills the
 * offset asynchronously by submitting an HTTP GET of the time URL to a daemon pool and parsing the
 * body as epoch milliseconds; setServerTime sets it directly. The running flag and pendingRequest
 * let repeated fetches share an in-flight request. Timeouts, time URL and threshold are static
 * settings read when a request runs.
 */
package api.time;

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
import java.util.concurrent.ThreadFactory;

import javax.crypto.Mac;

import api.key.KeySource;
import api.signing.Signer;

/**
 * <h1>TimeSync</h1>
 * The TimeSync has Time Synchronisation Process
 * with Server
 *
 */

public class TimeSync {

    private static final Object lock = new Object();

    private static final int RETRY_COUNT = 2;
    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final long MAX_OFFSET_MS = 600000;
    private static final String TIME_URL = "https://api.example/currentTime";
    private static final String KEY_FILE_PATH = "/NHNAPIGatewayKey.properties";
    private static final long DEFAULT_OFFSET = 0;

    private static int connectTimeout = CONNECT_TIMEOUT_MS;
    private static int readTimeout = READ_TIMEOUT_MS;
    private static long maxOffset = MAX_OFFSET_MS;
    private static String timeUrl = TIME_URL;
    private static Mac cachedMac;

    /**
     * True from submission until the worker's finally block; volatile so fetchOffset sees the
     * worker's reset.
     */
    private static volatile boolean running;

    /**
     * Milliseconds added to local time when signing; zero until a fetch or setServerTime finds a
     * difference beyond maxOffset.
     */
    static long serverOffset;
    static Future<Long> pendingRequest;
    /**
     * Threads are daemons so an unfinished time request does not keep the JVM from exiting; the
     * pool holds two threads.
     */
    final static ExecutorService executor = Executors.newFixedThreadPool(RETRY_COUNT, new ThreadFactory() {
        private final ThreadFactory base = Executors.defaultThreadFactory();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = base.newThread(r);
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Only an offset beyond maxOffset either way is kept; any smaller difference resets it to
     * zero. For example, with the 600000 default, a server 700000 ms ahead stores 700000, one
     * 700000 ms behind stores -700000, and one 500000 ms ahead stores 0.
     */
    private static void applyServerTime(long serverTime) {
        long offset = serverTime - System.currentTimeMillis();
        if (Math.abs(offset) > maxOffset) {
            serverOffset = offset;
        } else {
            serverOffset = DEFAULT_OFFSET;
        }
    }

    private static Future<Long> startTimeRequest() {
        // Set before submitting so fetchOffset reuses pendingRequest rather than starting another
        // request.
        running = true;
        try {
            pendingRequest = executor.submit(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(timeUrl).openConnection();
                        connection.setConnectTimeout(connectTimeout);
                        connection.setReadTimeout(readTimeout);
                        String response = readResponse(connection, "UTF-8");
                        // The whole body must be a decimal long; other text makes parseLong throw,
                        // and the Future's get then reports an ExecutionException with
                        // serverOffset unchanged.
                        long serverTime = Long.parseLong(response);
                        // Measured after the response arrives, so network and read time count
                        // toward the offset; same threshold rule as applyServerTime.
                        long offset = serverTime - System.currentTimeMillis();
                        if(Math.abs(offset) > maxOffset) {
                            serverOffset = offset;
                        }  else {
                            serverOffset = DEFAULT_OFFSET;
                        }
                        return serverOffset;
                    } finally {
                        running = false;
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
            return pendingRequest;
        } catch (Exception e) {
            running = false;
            e.printStackTrace();
            return null;
        }
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static long getMaxOffset() {
        return maxOffset;
    }

    public static String signUrl(String url) throws Exception {
        // Loads the key from the classpath file on first use; initMac rechecks under the lock so
        // concurrent first calls create one Mac.
        if (cachedMac == null) initDefaultMac();
        return Signer.signWithOffset(cachedMac, url, serverOffset);
    }

    public static String signUrlWithTime(String url, long time) throws Exception {
        if (cachedMac == null) initDefaultMac();
        return Signer.signWithTime(cachedMac, url, time);
    }

    public static String signUrlWithKey(String url, KeySource keySource, String keyValue) throws Exception {
        // Builds a new Mac on every call and leaves cachedMac untouched.
        Mac mac = keySource.getMac(keyValue);
        return Signer.signWithOffset(mac, url, serverOffset);
    }

    public static String signUrlWithKeyAndTime(String url, KeySource keySource, String keyValue, long time) throws Exception {
        Mac mac = keySource.getMac(keyValue);
        return Signer.signWithTime(mac, url, time);
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public static String getTimeUrl() {
        return timeUrl;
    }

    public static void initDefaultMac() throws Exception {
        initMac(KeySource.FILE, KEY_FILE_PATH);
    }

    public static void initMac(KeySource keySource, String keyValue) throws Exception {
        synchronized (lock) {
            // Only the first successful call sets the key; later calls with another source or
            // value are ignored while a Mac is cached. If getMac throws, cachedMac stays null and
            // the next call tries again.
            if (cachedMac == null) {
                cachedMac = keySource.getMac(keyValue);
            }
        }
    }

    public static void setConnectTimeout(int connectTimeout) {
        TimeSync.connectTimeout = connectTimeout;
    }

    public static void setMaxOffset(long maxOffset) {
        // No range check: a negative value makes every measured offset be kept, however small.
        TimeSync.maxOffset = maxOffset;
    }

    public static void setReadTimeout(int readTimeout) {
        TimeSync.readTimeout = readTimeout;
    }

    public static void setTimeUrl(String timeUrl) {
        TimeSync.timeUrl = timeUrl;
    }

    public static void setServerTime(long serverTime) {
        applyServerTime(serverTime);
    }

    public static Future<Long> fetchOffset() {
        // While a request is in flight its Future is returned, so its result reflects the settings
        // read when it ran.
        if (running) {
            return pendingRequest;
        }
        return startTimeRequest();
    }

    public static Future<Long> configure(int connectTimeout, int readTimeout) {
        setConnectTimeout(connectTimeout);
        // If a request is already running, the new timeouts apply only to the next one.
        setReadTimeout(readTimeout);
        return fetchOffset();
    }

    private static String readResponse(HttpURLConnection con, String charset) throws IOException {
        InputStream in = null;
        try {
            in = con.getInputStream();
            Reader reader = new InputStreamReader(in, charset);
            StringBuffer buffer = new StringBuffer();
            char[] chars = new char[1024];
            while (true) {
                int read = reader.read(chars);
                if (read == -1) {
                    break;
                }
                buffer.append(new String(chars, 0, read));
            }
            return buffer.toString();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

}
