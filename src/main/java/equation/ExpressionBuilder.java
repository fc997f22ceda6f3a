/*
 * Turns an editor's token list into a form that can be computed. buildExpression copies the tokens
 * in order into an Expression, creating resistor, capacitor or inductor objects valued from the
 * component list. evaluate passes the raw token names to ExpressionEvaluator at 1000.0 and reports
 * whether that run completes.
 */
package equation;

import android.util.Log;

import com.norritec.act_freq_response.act_rlc.RLCCompData;

import java.util.ArrayList;

import circuit.Capacitor;
import circuit.Expression;
import circuit.Inductor;
import circuit.Resistor;
import circuit.bode.ExpressionEvaluator;

abstract public class ExpressionBuilder {

    // convert equation to expression
    public static Expression buildExpression(EquationEditor eqed, ArrayList<RLCCompData> rlc_data) {
        Expression e = new Expression();
        ArrayList items = eqed.getItems();
        // copy each tokens to expression
        for (int i = 0; i < items.size(); i++) {
            FormulaToken token = (FormulaToken) items.get(i);

            if (token.isComponent()) {
                // The lookup uses the name with any Z display prefix already removed. A component
                // token starting with none of R, C or L adds nothing to the expression.
                double v = findValue(token.getName(), rlc_data);
                if (token.isResistor()) e.addToken(new Resistor(v));
                else if (token.isCapacitor()) e.addToken(new Capacitor(v, 1000.0));
                else if (token.isInductor()) e.addToken(new Inductor(v, 1000.0));
            } else {
                if (token.isDivide())
                    e.addToken("/");  //using ASCII equivalent sign
                else {
                    e.addToken(token.getName());
                }
            }
        }

        return e;
    }

    //find value of component
    private static double findValue(String name, ArrayList<RLCCompData> rlc_data) {
        // The first case-insensitive name match wins; an unknown name yields 0.
        double v = 0;

        for (int i = 0; i < rlc_data.size(); i++) {
            RLCCompData d = rlc_data.get(i);
            if (d.getName().compareToIgnoreCase(name) == 0) {
                return d.value;
            }
        }

        return v;
    }


    /**
     * Returns true when evaluation at 1000.0 finishes. Any exception is logged and turned into
     * false.
     */
    public static boolean evaluate(EquationEditor eeq, ArrayList<RLCCompData> rlc_list) {
        // build string list
        ArrayList<String> expression_string = new ArrayList<>();
        for (int i = 0; i < eeq.getItems().size(); i++) {
            FormulaToken g = (FormulaToken) eeq.getItems().get(i);
            expression_string.add(g.getName());
        }

        ExpressionEvaluator eval = new ExpressionEvaluator(expression_string, rlc_list, true);

        try {
            eval.evaluate(1000.0);
            return true;

        } catch (Exception i) {
            Log.e("EECAL", "returnToCaller: " + i.getMessage());
            return false;
        }
    }


}
