package signing.keys;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.crypto.Mac;

import api.signing.Signer;
import signing.timesync.ServerTimeSync;

/** Enum class that provides the MAC out of API Key.
 * 
 * MacSource{@code KEY}: the argument is the API key itself.
 * MacSource{@code FILE}: the argument is the classpath path of a properties file holding the API key.
 * 
 * @see Signer
 */
public enum MacSource {
	
	/**
	 * Provides MAC using the API Key in {@code String} form.<br>
	 * <pre>
	 * <b>#Usage example</b>
	 * ServerTimeSync.loadKey(MacSource.KEY, {@literal API_KEY});
	 * ServerTimeSync.signWithSource(content, MacSource.KEY, [api key]);
	 * </pre>
	 */
	KEY {
		@Override
		public Mac getMac(String key) throws Exception {
			// The argument is the raw key string, not a path.
			return Signer.createMac(key);
		}
	}, 
	/**
	 * Provides MAC using the first value of an API Key properties file on the classpath.
	 * <pre>
	 * <b>#Usage example</b>
	 * ServerTimeSync.loadKey(MacSource.FILE, {@literal "/key.properties"});
	 * ServerTimeSync.signWithSource(content, MacSource.FILE, {@literal "/com/signing/key.properties"});
	 * </pre>
	 * 
	 */
	FILE {
		@Override
		public Mac getMac(String path) throws Exception {
			Properties credential = new Properties();
			InputStream in = null;
			try {
				in = ServerTimeSync.class.getResourceAsStream(path);
				if(in==null)
					throw new FileNotFoundException(path);
				credential.load(in);
				// Properties iteration order is not defined, so with more than one entry any one
				// value may be chosen as the key.
				Enumeration<Object> apikey = credential.elements();
				
				// An empty file throws NoSuchElementException here; a non-string value would throw
				// ClassCastException.
				String key = (String)apikey.nextElement();

				return Signer.createMac(key);

			} finally {
				// The stream is closed on success and on failure alike.
				if (in != null)
					in.close();
			}
		}
	};
	
	/**
	 * The factory interface to create the API gateway Mac.
	 * @param source API Key or file path containing the API Key
	 * @return Mac
	 * @throws Exception if Mac initialization fails or it is not able to retrieve the API Key.
	 */
	public abstract Mac getMac(String source) throws Exception;
}
