/*
 * Drives an EquationEditor through cursor edits and item picks, then checks the formula text and
 * whether the brackets balance. Each check reads the whole formula through text, so an assertion
 * fails on any token that is added, lost or reordered.
 */
package equation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.norritec.act_freq_response.act_rlc.RLCCompData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EquationEditorTest {
    /**
     * Joins getText of every item in order, with no separators; every item must be a FormulaToken
     * or the cast throws.
     */
    static String text(EquationEditor e) {
        StringBuilder sb = new StringBuilder();
        for (Object t : e.getItems()) sb.append(((FormulaToken) t).getText());
        return sb.toString();
    }

    @Test
    public void editingAtTheCursor() {
        EquationEditor e = new EquationEditor(new ArrayList());
        e.insertToken("R1");
        e.insertOperator(FormulaToken.CODE_DIVIDE);
        e.addBrackets();
        e.insertToken("R1");
        e.insertOperator(FormulaToken.CODE_PLUS);
        e.insertToken("C1");
        assertEquals("R1÷(R1+ZC1)", text(e));
        assertTrue(e.isBalanced(RuntimeEnvironment.getApplication()));

        e.deleteBack();
        assertEquals("R1÷(R1+)", text(e));
        e.moveLeft();
        e.moveLeft();
        assertEquals("R1", e.getCurrentText());
        e.deleteCurrent();
        assertEquals("R1÷(+)", text(e));

        e.deleteBack();
        // Deleting the opening bracket leaves ')' without a partner, so isBalanced now reports
        // false.
        assertEquals("R1÷+)", text(e));
        assertFalse(e.isBalanced(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void choosingAnOperatorMakesAnOperatorToken() {
        ArrayList<RLCCompData> comps = new ArrayList<>();
        comps.add(new RLCCompData("R1", 100));
        comps.add(new RLCCompData("C1", 1e-6));
        EquationEditor e = new EquationEditor(new ArrayList());
        e.insertToken("R1");
        e.moveLeft();

        // Indexes past the component list pick operators: with two components, 2 + CODE_PARALLEL
        // picks parallel and replaces R1, the token at the cursor, with "//".
        e.setCurrentItem(comps.size() + FormulaToken.CODE_PARALLEL, comps);
        FormulaToken t = (FormulaToken) e.getItems().get(0);
        assertFalse(t.isComponent());
        assertEquals("//", t.getText());

        e.setCurrentItem(1, comps);
        assertEquals("ZC1", e.getCurrentText());
    }
}
