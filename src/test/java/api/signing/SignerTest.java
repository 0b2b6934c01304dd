/*
 * Checks Signer.signWithTime against a digest computed here: the URL gets the time as a parameter
 * and a Base64, URL-encoded HmacSHA1 of the URL followed by the time. The first test signs a bare
 * URL and then one that already has a query, and the second test pins the 255-character cut.
 */
package api.signing;

import static org.junit.Assert.assertEquals;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** P12: a URL is signed with an HMAC of its first 255 characters and the time, carried as msgpad and md. */
public class SignerTest {
    private static String expectedMd(String key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // Base64 output may hold '+', '/' and '=', so it is URL-encoded, as the signed URL carries
        // it.
        return URLEncoder.encode(Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8))), "utf-8");
    }

    @Test
    public void signsUrlWithTimeAndDigest() throws Exception {
        String url = "https://apis.naver.com/selectiveApp/live_commerce/v1/broadcast/1001";
        String signed = Signer.signWithTime(Signer.createMac("secret"), url, 1700000000000L);
        // Without a query the parameters start with '?', and the digest input is the URL followed
        // directly by the time digits.
        assertEquals(url + "?msgpad=1700000000000&md=" + expectedMd("secret", url + "1700000000000"), signed);

        String withQuery = url + "?needTimeMachine=true";
        String signedWithQuery = Signer.signWithTime(Signer.createMac("secret"), withQuery, 5L);
        // An existing query makes the parameters start with '&', and the query is part of the
        // signed text.
        assertEquals(withQuery + "&msgpad=5&md=" + expectedMd("secret", withQuery + "5"), signedWithQuery);
    }

    @Test
    public void signsOnlyTheFirst255Characters() throws Exception {
        // The 23-character prefix plus 232 letters makes 255, which the assertion below checks.
        String head = "https://apis.naver.com/" + "a".repeat(232);
        String url = head + "/tail-that-is-not-signed";
        String signed = Signer.signWithTime(Signer.createMac("k"), url, 7L);
        assertEquals(255, head.length());
        // Only the 255-character head plus "7" is signed, while the full URL, tail included, is
        // returned.
        assertEquals(url + "?msgpad=7&md=" + expectedMd("k", head + "7"), signed);
    }
}
