/*
 * Non-instantiable holder with a private constructor and no members.
 */
package app.config;

/**
 * <h1>ConfigUtil</h1>
 *
 */
public final class ConfigUtil {
    private ConfigUtil() { }
}
