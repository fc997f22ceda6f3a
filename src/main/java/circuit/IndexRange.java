package circuit;

/**
 * A mutable start/end integer index range used to delimit sub-regions of a token list
 * during expression parsing and simplification.
 */
public class IndexRange {
    /**
     * -1 marks an unset index. Both ends are inclusive, because reduceRange iterates from start to
     * end.
     */
    int start = -1;
    int end = -1;

    /** Creates an IndexRange with no start or end specified (both initialized to -1). */
    public IndexRange() {
    }
    /**
     * @return true if this range specifies a start index
     */
    public boolean hasStart() {
        // findParentheses relies on this to ignore a ")" that comes before any "(".
        return start != -1;
    }
    /**
     * @return true if a range has both a start and end index
     */
    public boolean isComplete() {
        return start != -1 && end != -1;
    }

    /**
     * @param end The index to use as the end of the range
     */
    public void setEnd(int end) {
        this.end = end;
    }
    /**
     * @param start The index to use as the start of the range
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * @param start The start of the range (may be -1 for an invalid/empty range)
     * @param end The end of the range (may be -1 for an invalid/empty range)
     */
    public IndexRange(int start, int end) {
        this.start = start;
        this.end = end;
    }



}
