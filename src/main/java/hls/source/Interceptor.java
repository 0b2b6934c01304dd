/*
 * Maps a value to a replacement value of the same type.
 */
package hls.source;

@FunctionalInterface
public interface Interceptor<T> {
    T apply(T data);
}
