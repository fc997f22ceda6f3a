/*
 * Represents one element of an equation, either a component reference or an operator. name is the
 * form used for evaluation and lookup, and text is the form shown on screen. start and end are
 * character offsets that EquationEditor.toSpannable fills in.
 */
package equation;

import java.io.Serializable;

public class FormulaToken implements Serializable {
    /**
     * Half-open [start, end) range of this token in the last rendered string.
     */
    int start = 0;
    int end = 0;
    boolean component;  // component or operator

    /**
     * These codes index the ops array in setOperator, so their order must match it.
     */
    public static int
            CODE_PLUS = 0,
            CODE_PARALLEL = 1,
            CODE_OPEN = 2,
            CODE_CLOSE = 3,
            CODE_DIVIDE = 4,
            CODE_TIMES = 5,
            CODE_COUNT = 6;

    public static String
            SYMBOL_PLUS = "+",
            SYMBOL_PARALLEL = "//",
            SYMBOL_OPEN = "(",
            SYMBOL_CLOSE = ")",
            SYMBOL_DIVIDE = "÷",
            SYMBOL_TIMES = "*";

    private String name = "";  // name or op
    private String text = "";  // text to be displayed

    /**
     * Operator symbols must match exactly; any other string becomes a component name. The
     * two-character "//" means parallel.
     */
    public FormulaToken parse(String text) {

        if (text.compareTo(FormulaToken.SYMBOL_DIVIDE) == 0)
            return setOperator(CODE_DIVIDE);

        if (text.compareTo(SYMBOL_OPEN) == 0)
            return setOperator(CODE_OPEN);

        if (text.compareTo(SYMBOL_PARALLEL) == 0)
            return setOperator(CODE_PARALLEL);

        if (text.compareTo(SYMBOL_PLUS) == 0)
            return setOperator(CODE_PLUS);


        if (text.compareTo(SYMBOL_CLOSE) == 0)
            return setOperator(CODE_CLOSE);

        if (text.compareTo(SYMBOL_TIMES) == 0)
            return setOperator(CODE_TIMES);

        return setName(text);
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    /**
     * The type checks test the first letter of name, case-sensitively.
     */
    public boolean isCapacitor() {
        return name.startsWith("C");
    }

    public boolean isComponent() {
        return component;
    }

    public boolean isDivide() {
        return name.compareTo(SYMBOL_DIVIDE) == 0;
    }

    public boolean isInductor() {
        return name.startsWith("L");
    }

    public boolean isResistor() {
        return name.startsWith("R");
    }

    /**
     * C and L names get a Z display prefix: "C1" gives name C1 and text ZC1. A name starting with
     * Z has the prefix stripped from name only: "ZC1" also gives name C1 and text ZC1. Any string
     * is marked as a component.
     */
    public FormulaToken setName(String name) {
        this.name = name;
        text = name;

        if (name.startsWith("C") || name.startsWith("L")) {
            text = "Z" + text;
        } else if (name.startsWith("Z")) {
            // remove the Z
            text = new String(name);
            this.name = name.substring(1);
        }
        this.component = true;

        return this;
    }

    public FormulaToken setOperator(int code) {
        String ops[] = {
                SYMBOL_PLUS,
                SYMBOL_PARALLEL,
                SYMBOL_OPEN,
                SYMBOL_CLOSE,
                SYMBOL_DIVIDE,
                SYMBOL_TIMES
        };
        // An out-of-range code returns null instead of this, so chained calls on the result
        // receive null.
        if (code < 0 || code >= CODE_COUNT) return null;

        name = ops[code];
        text = name;

        component = false;
        return this;
    }
}
