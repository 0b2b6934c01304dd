package app.config;

/**
 * <h1>AppConfig</h1>
 * The AppConfig is Build Types Configuration
 *
 */

public final class AppConfig {

    /**
     * Fixed release build values; DEBUG is false to match BUILD_TYPE "release".
     */
    public static final boolean DEBUG = false;

    public static final String APP_ID = "org.example.mobile.streamstore";

    public static final String BUILD_TYPE = "release";

}
