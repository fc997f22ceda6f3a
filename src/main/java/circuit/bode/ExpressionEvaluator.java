package circuit.bode;

import com.norritec.act_freq_response.act_rlc.RLCCompData;

import java.util.ArrayList;
import java.util.Stack;

import complex.Complex;

/*
 Evaluates an infix list of string tokens to a complex impedance.
 Operands are numbers or names of RLC components.
 */
public class ExpressionEvaluator {
    /**
     * Holds String tokens in infix order, as cast in evaluate().
     */
    ArrayList tokens;

    /**
     * RLCCompData entries, looked up by name in resolveOperand().
     */
    ArrayList components;
    double freq;
    /**
     * Passed unchanged to impedanceAt() for every component.
     */
    boolean flag = true;

    public ExpressionEvaluator(ArrayList tokens, ArrayList components, boolean flag) {
        this.tokens = tokens;
        this.components = components;
        this.flag = flag;
    }

    // Function to apply an operator to two operands
    private Complex applyOp(Complex a, Complex b, String op) throws Exception {
        switch (op) {
            case "+":
                return a.add(b);

            case "-":
                return a.subtract(b);

            case "*":
                return a.multiply(b);

            case "/":
            case "\u00F7":   //  divide
                return a.divide(b);

            // For example, 100 // 100 gives 1/(0.01+0.01) = 50.
            case "//":   //  parallel
                return a.reciprocal().add(b.reciprocal()).reciprocal();      //  1/(1/a+1/b)
        }
        // Throw an error if the operator is not valid.
        throw new Exception("Invalid operator");
    }

    /**
     * A numeric token becomes a purely real impedance, so "50" gives 50+0j. Any other token is
     * matched against component names case-insensitively, and the first match in list order wins.
     * It reads the freq set by evaluate().
     */
    private Complex resolveOperand(String s) throws Exception {
        //*******************************************************
        //  Try to get a number from the string directly
        //*******************************************************
        try {
            double v = Double.parseDouble(s);
            return new Complex(v, 0);
        } catch (NumberFormatException e) {
            // not a number, look it up as a component name
        }

        for (int i = 0; i < components.size(); i++) {
            RLCCompData c = (RLCCompData) components.get(i);
            if (s.compareToIgnoreCase(c.name) == 0) {
                return c.impedanceAt(freq, flag);
            }
        }

        throw new Exception("Invalid variable name: " + s);
    }

    // Function that returns true if the input operator
    // binds tighter than the top of the operator stack,
    // so that the top is not applied yet.
    private boolean hasPrecedence(String op, String top) {
        // If the top of the operator stack is an open
        // parenthesis or a closing parenthesis, then
        // the input operator has higher precedence
        if (top.equals("(") || top.equals(")"))
            return true;

            // If the input operator is a '*' or '/' and the top
            // of the operator stack is a '+' or '-', then the
            // input operator has higher precedence
        else if ((op.equals("*") || op.equals("/") || op.equals("\u00F7")) &&
                (top.equals("+") || top.equals("-")))
            return true;

            // If the input operator is a '//' then the
            // input operator has higher precedence
        else if (op.equals("//"))
            return true;

            // Otherwise, the input operator does not have
            // higher precedence
        else
            return false;
    }

    /**
     * Shunting-yard evaluation in a single pass. freq is stored first because resolveOperand reads
     * it, so the same token list can be evaluated again at each frequency.
     */
    public Complex evaluate(double freq) throws Exception {
        this.freq = freq;
        Stack<Complex> values = new Stack<>();

        Stack<String> ops = new Stack<>();
        int par_cnt = 0;
        for (Object o : tokens) {
            String s = (String) o;

            // parentheses
            if (s.equals("(") || s.equals(")")) {
                if (s.equals("(")) {
                    par_cnt += 1;
                    ops.push(s);
                } else {    //   ")"
                    par_cnt -= 1;
                    // An empty stack or a negative count means a ")" with no "(" before it.
                    if (ops.isEmpty() || par_cnt < 0)
                        throw new Exception("Mismatched parentheses");
                    // par_cnt is still >= 0 here, so an unmatched "(" is on the stack and the loop
                    // always stops at it.
                    while (!ops.isEmpty()) {
                        String top = ops.peek();     //  has operator at top of stack
                        if (top.equals("(")) {       // found '(' exit loop
                            ops.pop();
                            break;
                        } else {                     // top of stack is operator
                            Complex sec_value = values.pop();
                            Complex fir_value = values.pop();
                            String opt = ops.pop();
                            values.push(applyOp(fir_value, sec_value, opt));
                        }
                    }
                }   // else ..
            }  // parentheses

            // operator
            else if (s.equals("+") || s.equals("-")
                    || s.equals("*") || s.equals("/") || s.equals("\u00F7") || s.equals("//")) {

                // Pops while the top should be applied first, which makes "+", "-", "*" and "/"
                // left to right. hasPrecedence is always true for "//", so "//" never pops
                // anything and chains right to left. Any other operator pops a pending "//" first,
                // so "//" binds tightest: "R1+C1//L1" gives R1+(C1//L1).
                while (!ops.isEmpty() && !hasPrecedence(s, ops.peek())) {
                    Complex sec_value = values.pop();
                    Complex fir_value = values.pop();
                    String opt = ops.pop();
                    values.push(applyOp(fir_value, sec_value, opt));
                }
                ops.push(s);
            } // operator

            // impedance
            else {
                values.push(resolveOperand(s));
            }  // impedance

        }  // end of for

        if (par_cnt != 0) {
            throw new Exception("Mismatched parentheses");
        }

        // An operator without two operands makes values.pop() throw EmptyStackException rather
        // than the messages here.
        while (!ops.isEmpty()) {
            Complex sec_value = values.pop();
            Complex fir_value = values.pop();
            String opt = ops.pop();
            values.push(applyOp(fir_value, sec_value, opt));
        }

        // Empty input leaves no value, and adjacent operands such as "R C" leave two. Both cases
        // end here.
        if (ops.size() == 0 && values.size() == 1) {
            return values.pop();
        } else {
            throw new Exception("Invalid expression");
        }


    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
