/*
 * Derives a value of type V from an input of type K.
 */
package hls.source;

@FunctionalInterface
public interface KeyGenerator<K, V> {
    V generate(K k);
}
