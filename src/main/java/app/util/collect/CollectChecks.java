/*
 * Shared argument checks whose messages name the argument, or for arrays the first null slot, as
 * in "at index 1".
 */
package app.util.collect;

public final class CollectChecks {
    public static void checkNonNegative(String name, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }

    /**
     * Throws NullPointerException naming the first index below length that holds null.
     */
    public static void checkElementsNotNull(Object[] array, int length) {
        // Only slots below length are checked, so spare slots past it may hold null.
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
    }
}
