/*
 * Non-instantiable class: a private constructor and no other members.
 */
package ui.spinner.util;

/**
 * <h1>DrawableUtil</h1>
 *
 */
public final class DrawableUtil {
    private DrawableUtil() { }
}
