package app.collections;

/**
 * SparseIntObjectArray maps integers to Objects. Unlike a normal array of Objects,
 * there can be gaps in the indices. It is intended to be more memory efficient
 * than using a HashMap to map Integers to Objects, both because it avoids
 * auto-boxing keys and its data structure doesn't rely on an extra entry object
 * for each mapping.
 *
 * <p>Note that this container keeps its mappings in an array data structure,
 * using a binary search to find keys. The implementation is not intended to be appropriate for
 * data structures
 * that may contain large numbers of items. It is generally slower than a traditional
 * HashMap, since lookups require a binary search and adds and removes require inserting
 * and deleting entries in the array.</p>
 *
 * <p>It is possible to iterate over the items in this container using
 * {@link #keyAt(int)} and {@link #valueAt(int)}. Iterating over the keys using
 * <code>keyAt(int)</code> with ascending values of the index will return the
 * keys in ascending order, or the values corresponding to the keys in ascending
 * order in the case of <code>valueAt(int)</code>.</p>
 */
public class SparseIntObjectArray implements Cloneable {

    /**
     * Sentinel stored in values to mark a slot whose mapping is gone. It is compared by identity
     * and is private, so no caller value can equal it.
     */
    private static final Object tombstone = new Object();

    /**
     * True when values in 0..count-1 may hold tombstones. Every index-based accessor compacts
     * first so indices count only live mappings.
     */
    private boolean gcPending = false;
    /**
     * keys[0..count-1] stay sorted ascending. Slots at count and above are spare capacity and are
     * never searched.
     */
    private int[] keys;
    private Object[] values;
    private int count;

    /**
     * Creates a new SparseIntObjectArray containing no mappings.
     */
    public SparseIntObjectArray() {
        // The default capacity of 10 is passed through idealIntArraySize like any other request.
        this(10);
    }

    /**
     * Creates a new SparseIntObjectArray containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.  If you supply an initial capacity of 0, the
     * sparse array will be initialized with a light-weight representation
     * not requiring any additional array allocations.
     */
    public SparseIntObjectArray(int initialCapacity) {
        // A capacity of 0 uses the shared ArrayHelpers empty arrays, so nothing is allocated until
        // the first put grows them.
        if (initialCapacity == 0) {
            keys = ArrayHelpers.EMPTY_INTS;
            values = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            int arraySize = ArrayHelpers.idealIntArraySize(initialCapacity);
            keys = new int[arraySize];
            values = new Object[arraySize];
        }
    }



    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void put(int key, Object value) {
        int i = count;
        // Fast path for appending: a key above the last stored key needs no search. The i == 0
        // check keeps keys[i - 1] from reading index -1.
        if (i == 0 || key > keys[i - 1]) {
            // Compacting is tried only when the arrays are full, since it may free room and avoid
            // growing. i is reloaded because count may have shrunk.
            if (gcPending && i >= keys.length) {
                compact();
                i = count;
            }

            if (i >= keys.length) {
                // Growth copies the whole old arrays; the tail past count is spare and harmless.
                int n = ArrayHelpers.idealIntArraySize(i + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            keys[i] = key;
            values[i] = value;
            i++;

            count = i;
        } else {
            // A key equal to or below the last key goes through binary search, which also replaces
            // an existing mapping.
            insert(key, value);
        }
    }

    /**
     * Removes all mappings from this SparseIntObjectArray.
     */
    public void clear() {
        int n = count;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            // Values are nulled so stored objects are no longer referenced. Keys are left in place
            // because count hides them, and capacity is kept.
            values[i] = null;
        }

        count = 0;
        gcPending = false;
    }

    @Override
    public SparseIntObjectArray clone() {
        SparseIntObjectArray clone = null;
        try {
            // super.clone copies count and gcPending. The arrays are cloned so the two containers
            // never share storage, but the stored objects themselves are shared.
            clone = (SparseIntObjectArray) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            // This class implements Cloneable, so this branch is never reached.
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public Object get(int key) {
        return getOrDefault(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public Object getOrDefault(int key, Object valueIfKeyNotFound) {
        // The search covers only the first count keys. A negative result means the key is absent.
        int i = ArrayHelpers.binarySearch(keys, count, key);

        // A tombstoned slot still holds its key, so a hit must also be checked. A key mapped to
        // null returns null, not the default.
        if (i < 0 || values[i] == tombstone) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    /**
     * Removes deleted entries and packs the remaining mappings together.
     */
    private void compact() {
        int n = count;
        int[] keys = this.keys;
        Object[] values = this.values;

        // o is the write index. Live entries slide down in order, so keys stay sorted. For
        // example, values [A, tombstone, B] with count 3 become [A, B, null] with count 2.
        int o = 0;
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != tombstone) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        gcPending = false;
        count = o;
    }

    /**
     * Returns the first index at which the specified value is stored,
     * compared by identity, or -1 if no key maps to it.
     */
    public int indexOfValue(Object value) {
        // Compacting first makes the returned index match keyAt and valueAt.
        if (gcPending) {
            compact();
        }

        for (int i = 0; i < count; i++) {
            // The match is by identity, not equals. Passing null finds the first null value.
            if (values[i] == value) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * SparseIntObjectArray stores.
     *
     * <p>The keys corresponding to indices in ascending order are guaranteed to
     * be in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public int keyAt(int index) {
        // Precondition: 0 <= index < size().
        if (gcPending) {
            compact();
        }

        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void insert(int key, Object value) {
        int i = ArrayHelpers.binarySearch(keys, count, key);

        // An existing key, even a tombstoned one, is overwritten in place; writing a value over a
        // tombstone revives the mapping.
        if (i >= 0) {
            values[i] = value;
        } else {
            // ~i is the insertion point: keys before it are smaller and keys from it on are
            // larger.
            i = ~i;

            // The tombstoned slot at the insertion point can take the key without shifting. Order
            // holds because keys[i - 1] < key < keys[i] < keys[i + 1].
            if (i < count && values[i] == tombstone) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            if (gcPending && count >= keys.length) {
                compact();

                // Compacting moved entries, so the insertion point must be searched again.
                i = ~ArrayHelpers.binarySearch(keys, count, key);
            }

            if (count >= keys.length) {
                int n = ArrayHelpers.idealIntArraySize(count + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // The tail is shifted right by one to open slot i. The shift is skipped when appending
            // at count.
            if (count - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, count - i);
                System.arraycopy(values, i, values, i + 1, count - i);
            }

            keys[i] = key;
            values[i] = value;
            count++;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseIntObjectArray
     * currently stores.
     */
    public int size() {
        // Compacting first makes count exclude tombstones.
        if (gcPending) {
            compact();
        }

        return count;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseIntObjectArray stores.
     *
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    public Object valueAt(int index) {
        if (gcPending) {
            compact();
        }

        return values[index];
    }

    /**
     * Returns a string representation of this container. For example, a mapping
     * containing the entries (1, "one"), (2, "two") and (3, "three") would
     * result in "{1=one, 2=two, 3=three}".
     */
    @Override
    public String toString() {
        // size() compacts, so count, keyAt and valueAt below all see only live entries.
        if (size() <= 0) {
            return "{}";
        }

        // The builder is presized at roughly 28 characters per entry.
        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');
        for (int i=0; i<count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A self-reference would make append call toString on this again and recurse without
            // end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
