// Stand-in for com.naver.prismplayer.nativesupport.NativeSupport, the player's native key store (its JNI library is
// not here): only getKey. A key is answered from this machine's settings and never decoded: the system property
// "nativesupport.key.<id>", else the entry "<id>" of "nativesupport.properties" in the app's assets, else of the
// properties file the system property "nativesupport.settings" names (stubs/data/nativesupport.properties by
// default); null when none of them sets it.
package com.naver.prismplayer.nativesupport;

import android.content.Context;

import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public final class NativeSupport {
    private static Properties settings;

    private NativeSupport() {
    }

    public static String getKey(Context context, int id) {
        String value = System.getProperty("nativesupport.key." + id);
        if (value != null) return value;
        return settings(context).getProperty(String.valueOf(id));
    }

    private static synchronized Properties settings(Context context) {
        if (settings != null) return settings;
        Properties p = new Properties();
        boolean loaded = false;
        if (context != null) {
            try (InputStream in = context.getAssets().open("nativesupport.properties")) {
                p.load(in);
                loaded = true;
            } catch (Exception ignored) {
                // no such asset on this device
            }
        }
        if (!loaded) {
            Path file = Paths.get(System.getProperty("nativesupport.settings", "stubs/data/nativesupport.properties"));
            if (Files.isReadable(file)) {
                try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    p.load(in);
                } catch (Exception ignored) {
                    // unreadable settings: no keys
                }
            }
        }
        settings = p;
        return p;
    }
}
