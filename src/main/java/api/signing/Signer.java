/*
 * Signs URLs with HMAC-SHA1. The message is at most the first 255 characters of the URL followed
 * by a timestamp string. Its digest is Base64-encoded, then URL-encoded, and the timestamp and
 * digest are appended as msgpad and md query parameters. The timestamp is the local clock, the
 * local clock plus a caller's offset, or an explicit value, and one Mac may be shared across
 * threads.
 */
package api.signing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import api.key.Base64Encoder;

/**
 * <h1>Signer</h1>
 * The Signer has Signature Processing
 *
 */

public class Signer {

    private static final String HMAC_ALGORITHM = "HmacSHA1";
    private static final String UTF8 = "utf-8";
    private static final String MSGPAD_PARAM = "msgpad=";
    private static final String MD_PARAM = "&md=";
    private static final String QUERY_START = "?";
    private static final String PARAM_SEPARATOR = "&";
    private static final int MAX_PREFIX_LENGTH = 255;

    public static Mac createMac(String accessKey) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec key = new SecretKeySpec((accessKey).getBytes(), HMAC_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(key);
        return mac;
    }

    public static String buildMessage(String url, String time) {
        // Example: a 300-character URL with time 12345 gives its first 255 characters followed by
        // 12345; a shorter URL is used whole.
        int maxLength = Math.min(MAX_PREFIX_LENGTH, url.length());
        String prefix = url.substring(0, maxLength);
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append(prefix);
        sb.append(time);
        return sb.toString();
    }

    /**
     * Signs the given string as is, with a new Mac and no timestamp or length cut.
     */
    public static String signString(String accessKey, String url) throws Exception {
        Mac mac = createMac(accessKey);
        return hmacBase64(mac, url);
    }

    public static String hmacBase64(Mac mac, String msg) {
        byte[] bytes;
        // A Mac keeps internal state between calls, so doFinal on a shared instance is serialized;
        // doFinal also resets the Mac for the next message.
        synchronized (mac) {
            bytes =  mac.doFinal(msg.getBytes());
        }
        return Base64Encoder.encode(bytes);
    }

    public static String signNow(Mac mac, String url) throws Exception {
        long timeInGMT = Calendar.getInstance().getTimeInMillis();
        return buildSignedUrl(mac, url, String.valueOf(timeInGMT));
    }

    public static String signWithOffset(Mac mac, String url,
                                        long serverOffset) throws Exception {
        long timeInGMT = Calendar.getInstance().getTimeInMillis() + serverOffset;
        return buildSignedUrl(mac, url, String.valueOf(timeInGMT));
    }

    private static String buildSignedUrl(Mac mac, String url, String timeValue) throws UnsupportedEncodingException {
        String msg = buildMessage(url, timeValue);
        String md = hmacBase64(mac, msg);
        // Base64 output can contain '+', '/' and '=', which are percent-encoded so the digest
        // survives as a query value.
        md = URLEncoder.encode(md, UTF8);
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append(url);
        // Example: a URL already holding '?' gets '&msgpad=12345&md=...', while one without gets
        // '?msgpad=12345&md=...'.
        if (url.contains(QUERY_START)) {
            sb.append(PARAM_SEPARATOR);
        } else {
            sb.append(QUERY_START);
        }
        sb.append(MSGPAD_PARAM).append(timeValue);
        sb.append(MD_PARAM).append(md);
        return sb.toString();
    }

    public static String signWithTime(Mac mac, String url, long time) throws Exception {
        return buildSignedUrl(mac, url, String.valueOf(time));
    }

}
