package com.android.internal.util;

/**
 * Fresco 0.x links against this hidden framework interface, which android-all 15 no longer has;
 * the Robolectric host needs it on the class path.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
