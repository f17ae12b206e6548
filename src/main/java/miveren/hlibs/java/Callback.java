package miveren.hlibs.java;

/**
 * A one-value callback (part of the miveren.hlibs helper library).
 */
@FunctionalInterface
public interface Callback<T> {
    void call(T t);
}
