package app.collections;

import java.util.Arrays;

/**
 * Array helpers of SparseIntObjectArray.
 */
final class ArrayHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /** Array size to allocate for at least need entries. */
    static int idealIntArraySize(int need) {
        return need;
    }

    /** Index of key among the first size sorted keys, or ~insertion point when absent. */
    static int binarySearch(int[] keys, int size, int key) {
        return Arrays.binarySearch(keys, 0, size, key);
    }
}
