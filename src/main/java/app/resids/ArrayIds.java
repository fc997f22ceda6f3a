/*
 * Fixed int arrays of raw identifiers, plus two constants naming positions 0 and 1.
 */
package app.resids;

public abstract class ArrayIds {

    public static final int[] typeIds = new int[]{2130968770, 2130969110, 2130969111};
    public static final int firstIndex = 0;
    public static final int secondIndex = 1;

    public static final int[] unitIds = new int[]{2130968719, 2130968838, 2130969453};
}
