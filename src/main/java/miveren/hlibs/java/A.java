package miveren.hlibs.java;

/**
 * A one-value callback (stands in for the missing miveren.hlibs helper; written from its callers).
 */
@FunctionalInterface
public interface A<T> {
    void a(T t);
}
