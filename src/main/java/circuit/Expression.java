package circuit;

import java.io.Serializable;
import java.util.ArrayList;

import complex.Complex;

/**
 * Represents a circuit expression as an ordered list of token objects.
 *
 * <p>The token list may contain:</p>
 * <ul>
 *   <li>{@link String} — operator ({@code "/"}, {@code "//"}, {@code "+"}, {@code "*"}) or parenthesis ({@code "("}, {@code ")"})</li>
 *   <li>{@link Component} instances — {@link Resistor}, {@link Inductor}, {@link Capacitor}</li>
 *   <li>{@link FixedImpedance} — a pre-computed sub-result generated during simplification</li>
 * </ul>
 *
 * <p>The expression can be evaluated at a given frequency to yield the resulting impedance.
 * Evaluation works by iteratively finding and reducing parenthesized sub-expressions from
 * inner to outer, then reducing the final flat expression — all without re-parsing.</p>
 */
public class Expression implements Serializable{
    final String tag = "EECAL";
    ArrayList<Object> tokens = new ArrayList<>();   // string | Resistor | Inductor | Capacitor
    /**
     * OP_NONE also means "this token is not an operator".
     */
    final int OP_NONE = 0;
    final int OP_DIV = 1;       // "/"
    final int OP_PARALLEL = 2;  // "//"
    final int OP_ADD = 3;       // "+"
    final int OP_MUL = 4;       // "*"

    double scale = 1.0;



    /**
     * Attempts to reduce the contiguous sub-range
     * {@code tokens[range.start..range.end]} into a single equivalent impedance.
     *
     * <p>Iterates token by token using a four-state state machine:</p>
     * <pre>
     * state=1: value          → state=2
     * state=2: operator       → store op, state=3
     * state=3: value          → apply op, state=4
     * state=4: operator       → store op, state=3
     * </pre>
     *
     * <p>The resulting {@link FixedImpedance} replaces all tokens in the range.</p>
     *
     * @param tokens          the token list being reduced (modified in place)
     * @param range           start/end indices of the region to reduce
     * @param isParentheses   if {@code true}, skips the outer {@code (} and {@code )}
     *                        when evaluating
     * @param basedOnHertz    {@code true} for Hz, {@code false} for rad/s
     * @return {@code true} on success, {@code false} if a value or operator was
     *         missing where one was expected
     */
    private boolean reduceRange(ArrayList<Object> tokens, IndexRange range, boolean isParentheses, boolean basedOnHertz) {
        Complex total = new Complex(0,0), value=new Complex(0,0);
        int op = OP_NONE;
        int state = 1;
        // Bounds are inclusive. With isParentheses, the bracket tokens are skipped during
        // evaluation but still removed below.
        int i_start = range.start, i_end = range.end;
        if( isParentheses ){
            i_start = i_start+1;
            i_end   = i_end-1;
        }

        // Operators apply strictly left to right with no precedence, so R1 + R2 * R3 evaluates as
        // (R1 + R2) * R3.
        for( int i=i_start; i<=i_end; i++ ){
            Object t = tokens.get(i);
            Complex tZ = null;

            // A token is either a value (tZ set) or an operator (operator set). A parenthesis
            // string gives neither, so it fails in any state.
            if( t instanceof Component ){
                tZ = ((Component)t).impedance(basedOnHertz);
            }
            int operator = OP_NONE;
            if( t instanceof String ){
                operator = operatorCode((String)t);
            }


            switch (state){
                case 1:     // value
                    if( tZ==null ){
                        return false;
                    }
                    state++;
                    total = tZ;
                    break;
                case 2:     // operator
                    if( operator==OP_NONE){
                        return false;
                    }
                    state++;
                    op = operator;
                    break;
                case 3: // Value
                    if( tZ==null ){
                        return false;
                    }
                    total = applyOperator( total, op, tZ);
                    state = 4;
                    break;
                case 4: // Only operator
                    if( operator==OP_NONE ){
                        return false;
                    }
                    op = operator;
                    state = 3;
                    break;
            }
        }
        // An operator with no value after it, as in "R1 +", is refused.
        if( state==3 ){
            return false;
        }
        // An empty range such as "()" never enters the loop, so it reduces to 0 impedance.
        FixedImpedance fix = new FixedImpedance(total);
        // Each remove shifts later tokens left, so removing at range.start (end - start + 1) times
        // clears exactly the range.
        for( int i=range.start; i<=range.end; i++){
            tokens.remove(range.start);
        }
        // Example: [(, R, +, L, )] at 0..4 becomes one FixedImpedance at index 0.
        tokens.add(range.start, fix);
        return true;
    }

    /**
     * Appends a token to this expression's token list.
     *
     * @param t token object: {@link String} for operators/parentheses,
     *          or a {@link Component} for circuit elements
     */
    public void addToken( Object t ){
        tokens.add(t);
    }


    /**
     * Applies the binary operator {@code op} to {@code total} and {@code val}.
     *
     * <ul>
     *   <li>{@link #OP_NONE}: {@code total}</li>
     *   <li>{@link #OP_DIV}: {@code total / val}</li>
     *   <li>{@link #OP_PARALLEL}: {@code 1 / (1/total + 1/val)}</li>
     *   <li>{@link #OP_ADD}: {@code total + val}</li>
     *   <li>{@link #OP_MUL}: {@code total * val}</li>
     * </ul>
     *
     * @param total the running result (first operand)
     * @param op    one of {@link #OP_NONE}, {@link #OP_DIV}, {@link #OP_PARALLEL}, {@link #OP_ADD}, or {@link #OP_MUL}
     * @param val   the next token's impedance (second operand)
     * @return the combined impedance, or {@link Complex#Complex(double, double)} (0, 0) for unrecognised ops
     */
    public Complex applyOperator( Complex total, int op, Complex val ){
        Complex result = new Complex(0.0, 0.0);
        switch (op){
            case OP_NONE:
                return total;
            case OP_DIV:
                return total.divide(val);
            case OP_PARALLEL:
                // Example: 100 Ω // 100 Ω gives 50 Ω.
                return total.reciprocal().add(val.reciprocal()).reciprocal();
            case OP_ADD:
                return total.add(val);

            case OP_MUL:
                return total.multiply(val);
            default:
                // Unknown codes give 0 instead of throwing.
                return result;
        }

    }

    /**
     * Evaluates the total impedance of this expression at the frequency set on
     * its component tokens.
     *
     * <p>Runs a two-pass simplification algorithm over a private working copy
     * of the token list; the original tokens are left unchanged.</p>
     *
     * <p>Returns {@code null} if the expression cannot be fully reduced to one value
     * (e.g. malformed token sequence or unbalanced parentheses).</p>
     *
     * @param callByHz {@code true} if frequencies are expressed in Hz;
     *                 {@code false} if expressed in rad/s
     * @return the resulting {@link Complex} impedance
     */
    public Complex evaluate(boolean callByHz) {
        // Components are copied so that reduction never alters the caller's token list.
        ArrayList<Object> workTokens = new ArrayList<>();

        // Work on copies so that the original tokens stay unchanged.
        for( int i=0; i<tokens.size(); i++ ){
            Object t = tokens.get(i);

            if( t instanceof String ){              // copy the String
                workTokens.add( new String((String)t));
            }else if( t instanceof Resistor){       // Create new instance of the Object in the tokens variables.
                workTokens.add( ((Resistor)t).copy());
            }else if( t instanceof Inductor){
                workTokens.add( ((Inductor)t).copy());
            }else if( t instanceof Capacitor){
                workTokens.add( ((Capacitor)t).copy());
            }
        }

        // A single token needs no reduction. A lone operator string gives null.
        if( workTokens.size()==1 ){ // One single component
            Object obj = tokens.get(0); // Use the ORIGINAL ArrayList in the variable tokens.
            if( obj instanceof Component ){
                return ((Component)obj).impedance(callByHz);
            }
            return null;
        }
        Complex total = new Complex(0,0);
        boolean bOK = true;
        // Each pass turns the innermost pair into one FixedImpedance, so the list shrinks until no
        // complete pair remains. The loop stops at the first pair that fails to reduce.
        while( true ){

            IndexRange range = findParentheses(workTokens);
            if( range==null ){
                break;
            }
            bOK = reduceRange(workTokens, range, true, callByHz);
            if( !bOK ){
                break;
            }
        }
        if( !bOK ){
            return null;
        }

        // Reduce the whole remaining list

        if( workTokens.size()==1 ){
            bOK = true;
        }else{
            // What remains has no complete pair and is reduced flat. A stray parenthesis makes
            // this fail and return null.
            bOK = reduceRange(workTokens, new IndexRange(0, workTokens.size()-1), false, callByHz);
        }
        if( !bOK ){
            return null;
        }

        Object fix = workTokens.get(0);
        // Only a reduced result is accepted as the final value.
        if( fix instanceof FixedImpedance ){
            total = ((FixedImpedance)fix).impedance(callByHz);
        }else{
            return null;
        }

        return total;

    }


    /**
     * Searches {@code tokens} for the first innermost balanced parenthesis pair.
     *
     * <p>Scans left to right, recording the most recent {@code "("} seen and
     * returning an {@link IndexRange} from that position to the matching
     * {@code ")"} as soon as it is found. Because the first {@code ")"} encountered
     * after a {@code "("} is always innermost-first, nesting is handled correctly
     * without an explicit counter.</p>
     *
     * @param tokens the token list to search
     * @return an {@link IndexRange} covering the innermost parenthesis pair,
     *         or {@code null} if no complete pair exists
     */
    public IndexRange findParentheses( ArrayList<Object> tokens ){
        IndexRange range = new IndexRange();
        for( int i=0; i<tokens.size(); i++ ){
            Object t = tokens.get(i);
            if( t instanceof String ){
                String s = (String) t;
                // A later "(" overwrites start, so the last "(" before the first ")" wins. In ( (
                // R ) ), the inner pair at 1..3 is returned.
                if( s.compareTo("(")==0 ) {
                    range.setStart(i);
                }else if( s.compareTo(")")==0  && range.hasStart()){
                    range.setEnd(i);
                    break;
                }
            }
        }

        if( range.isComplete() ){
            return range;
        }else{
            return null;
        }
    }

    /**
     * Returns the total number of tokens in this expression.
     */
    public int tokenCount(){
        return tokens.size();
    }

    /**
     * Maps an operator string to one of the OP_xxx integer constants.
     *
     * @param s the operator string to classify
     * @return one of {@link #OP_DIV}, {@link #OP_MUL}, {@link #OP_PARALLEL}, {@link #OP_ADD}, or {@link #OP_NONE}
     */
    public int operatorCode( String s ){

        // Comparisons are exact, so "/" and "//" never match each other, whatever the check order.
        if( s.compareTo("/")==0 ){          // divide
            return OP_DIV;
        }
        if( s.compareTo("*")==0 ){          // multiply
            return OP_MUL;
        }else if( s.compareTo("//")==0 ){   // parallel
            return OP_PARALLEL;
        }else if( s.compareTo("+")==0 ){    // add
            return OP_ADD;
        }
        return OP_NONE;
    }
    
    /**
     * Propagates a new frequency to every {@link Capacitor} and {@link Inductor}
     * token in the expression.
     *
     * <p>{@link Resistor} and operator tokens are unaffected (resistance has no
     * frequency).</p>
     *
     * @param f new frequency value
     */
    public void setFrequency(double f){
        for( int i=0; i<this.tokens.size(); i++ ){
            Object obj = this.tokens.get(i);
            if( obj instanceof Capacitor ){
                Capacitor cap = (Capacitor)obj;
                cap.setFrequency(f);
                // Components are changed in place and set() stores the same object back, so anyone
                // holding these components sees the new frequency.
                this.tokens.set(i, cap);
            }
            if( obj instanceof Inductor){
                Inductor ind = (Inductor)obj;
                ind.setFrequency(f);
                this.tokens.set(i, ind);
            }
        }

    }

}
