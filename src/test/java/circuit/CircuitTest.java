/*
 * Evaluates circuits numerically. An RLC preset's gain expression is evaluated at 1 kHz, and
 * ladder networks of one-ohm impedances are computed through MultiStageNetwork. The preset gives
 * the component list and the gain tokens, whose names feed ExpressionEvaluator.
 */
package circuit;

import static org.junit.Assert.assertEquals;

import com.norritec.act_freq_response.act_mult_stage.MultiStageNetwork;
import com.norritec.act_freq_response.act_mult_stage.StageComponent;
import com.norritec.act_freq_response.act_rlc.RLCCircuitPresets;
import com.norritec.act_freq_response.act_rlc.RLCCompData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import bode.PlotSettings;
import circuit.bode.CircuitPresets;
import circuit.bode.ExpressionEvaluator;
import complex.Complex;
import equation.EquationEditor;
import equation.FormulaToken;

@RunWith(RobolectricTestRunner.class)
public class CircuitTest {
    @Test
    public void seriesRlcPresetAtOneKilohertz() throws Exception {
        ArrayList<RLCCompData> rlc = new ArrayList<>();
        EquationEditor gain = RLCCircuitPresets.createPreset(8, rlc, new PlotSettings());
        ArrayList<String> names = new ArrayList<>();
        for (Object t : gain.getItems()) names.add(((FormulaToken) t).getName());

        Complex h = new ExpressionEvaluator(names, rlc, true).evaluate(1000);
        assertEquals(0.004454, h.getReal(), 1e-6);
        assertEquals(0.066587, h.getImag(), 1e-6);
        // The magnitude of the complex gain is checked in dB: 20·log10|h| ≈ -23.51 for these real
        // and imaginary parts.
        assertEquals(-23.51, 20 * Math.log10(h.magnitude()), 0.01);
    }

    @Test
    public void ladderOfOneOhmElements() {
        // Each added section of series and shunt 1 Ω impedances scales the gain down. The
        // denominators follow d(n) = 3·d(n-1) − d(n-2): 5 = 3·2 − 1, 13 = 3·5 − 2, 34 = 3·13 − 5,
        // 89 = 3·34 − 13.
        double[] expected = {1 / 2.0, 1 / 5.0, 1 / 13.0, 1 / 34.0, 1 / 89.0};
        for (int order = 0; order < 5; order++) {
            ArrayList<RLCCompData> comps = new ArrayList<>();
            ArrayList<StageComponent> stages = new ArrayList<>();
            // Order n builds n + 1 sections. R1 is added after buildStages, and every stage
            // impedance is set to the expression "R1", so each one equals 1 Ω.
            CircuitPresets.buildStages(order, comps, stages, new PlotSettings());
            comps.add(new RLCCompData("R1", 1));
            for (StageComponent z : stages) z.setComponent(new EquationEditor(CircuitPresets.parseExpression("R1")));

            Complex h = new MultiStageNetwork(order, comps, stages).calculate(1000, true);
            // With purely resistive elements the gain is real, so only the real part is compared,
            // to 1e-12.
            assertEquals("sections " + (order + 1), expected[order], h.getReal(), 1e-12);
        }
    }
}
