/*
 * Turns a string into an initialized HMAC Mac through Signer.createMac. KEY uses the string itself
 * as the key, and FILE loads the key from the classpath properties resource that the string names.
 */
package api.key;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

import javax.crypto.Mac;

import api.signing.Signer;
import api.time.TimeSync;

/**
 * <h1>KeySource</h1>
 * The KeySource has getting util.Mac specialization,
 * to access API, implemented in each enum
 *
 */

public enum KeySource {

    KEY {
        @Override
        public Mac getMac(String url) throws Exception {
            return Signer.createMac(url);
        }
    },
    FILE {
        @Override
        public Mac getMac(String url) throws Exception {
            Properties props = new Properties();
            InputStream in = null;
            try {
                in = TimeSync.class.getResourceAsStream(url);
                if (in == null) {
                    throw new FileNotFoundException(url);
                }
                props.load(in);
                // Uses the first value the Properties enumeration yields, so the resource is
                // expected to hold one entry; an empty resource makes nextElement throw
                // NoSuchElementException.
                return Signer.createMac((String) props.elements().nextElement());
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    };

    public abstract Mac getMac(String url) throws Exception;

}
