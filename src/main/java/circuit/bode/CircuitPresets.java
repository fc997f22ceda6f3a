/*
 * Fills the two lists a multi-stage ladder screen works from: comp, a list of named RLCCompData
 * values sorted by RLCCompData.ComponentComparator, and zcomp, a list of StageComponent rows Z1,
 * Z2, ... whose expressions are token lists built by parseExpression. loadPreset picks one of five
 * fixed examples by index, and buildStages clears both lists and makes blank rows; both also set
 * the frequency range and axis scale on the passed PlotSettings. The lists are changed in place,
 * so callers keep their own references to them. diagramFor returns the ladder sketch for a stage
 * count, where odd-numbered Z rows sit along the top line and even-numbered ones drop to the
 * return line.
 */
package circuit.bode;

import com.norritec.act_freq_response.act_rlc.RLCCompData;
import com.norritec.act_freq_response.act_mult_stage.StageComponent;

import java.util.ArrayList;
import java.util.Collections;

import bode.PlotSettings;
import equation.EquationEditor;
import equation.FormulaToken;
import math.Tokenizer;

public abstract class CircuitPresets {
    /**
     * Preset index maps to a ladder of index+1 stages of two Z rows each: 0 gives Z1..Z2 and 4
     * gives Z1..Z10. Any index outside 0..4 leaves all three arguments untouched. Every branch,
     * including the default, returns 0.
     */
    public static int loadPreset(int stage, ArrayList comp, ArrayList zcomp, PlotSettings plotSettings) {
        switch (stage) {
            case 0:
                return presetSingle(comp, zcomp, plotSettings);
            case 1:
                return presetMixedParallel(comp, zcomp, plotSettings);
            case 2:
                return presetTriple(comp, zcomp, plotSettings);
            case 3:
                return presetQuadruple(comp, zcomp, plotSettings);
            case 4:
                return presetQuintuple(comp, zcomp, plotSettings);
            default:
                return 0;
        }
    }

    /**
     * Clears both lists and creates (n+1)*2 StageComponent rows whose expressions are empty token
     * lists; for example n=2 gives 6 rows Z1..Z6, the same count preset 2 produces. comp is left
     * empty, so component names must be added before any row expression can refer to them.
     */
    public static void buildStages(int n, ArrayList comp, ArrayList zcomp, PlotSettings plotSettings) {
        zcomp.clear();
        comp.clear();
        // Resets the plot to a log axis from 1 to 10,000,000, the range most presets also use.
        plotSettings.setRange(1.0, 10000000.0).setLog();
        // pos numbers the rows from 1, so names run Z1, Z2, ... in diagram order.
        int pos = 1;
        int total_stage = (n + 1) * 2;
        for (int i = 0; i < total_stage; i++) {
            // An empty string skips tokenizing, so each row starts with no tokens.
            EquationEditor ee = new EquationEditor(parseExpression(""));
            StageComponent comp_row = new StageComponent("Z" + pos++);
            zcomp.add(comp_row.setComponent(ee));
        }
    }

    /**
     * Single stage: series R (16e3) and shunt C (10e-9), with Z1 = R and Z2 = C. Row expressions
     * must use the same names as the comp entries, because ExpressionEvaluator resolves operands
     * by comparing component names, ignoring case.
     */
    private static int presetSingle(ArrayList comp, ArrayList zcomp, PlotSettings plotSettings) {
        comp.clear();
        comp.add(new RLCCompData("R", 16e3));
        comp.add(new RLCCompData("C", 10e-9));
        // Sorting reorders comp by the comparator, so its order need not match insertion order;
        // expressions find components by name, not by index.
        Collections.sort(comp, new RLCCompData.ComponentComparator());

        zcomp.clear();
        EquationEditor ee1 = new EquationEditor(parseExpression("R"));
        StageComponent t1 = new StageComponent("Z1");
        zcomp.add(t1.setComponent(ee1));

        EquationEditor ee2 = new EquationEditor(parseExpression("C"));
        StageComponent t2 = new StageComponent("Z2");
        zcomp.add(t2.setComponent(ee2));

        plotSettings.setRange(1.0, 10000000.0).setLog();
        return 0;
    }

    /**
     * Two-stage example with compound expressions: // combines impedances in parallel as
     * 1/(1/a+1/b) and + adds them in series. Z4 = C3//L3//R2 chains three branches in parallel.
     */
    private static int presetMixedParallel(ArrayList comp, ArrayList zcomp, PlotSettings plotSettings) {
        comp.clear();
        comp.add(new RLCCompData("R1", 50));
        comp.add(new RLCCompData("R2", 100));

        comp.add(new RLCCompData("C1", 1007e-12));
        comp.add(new RLCCompData("C2", 2400e-15));
        comp.add(new RLCCompData("C3", 504e-12));

        comp.add(new RLCCompData("L1", 4.47e-9));
        comp.add(new RLCCompData("L2", 1.86e-6));
        comp.add(new RLCCompData("L3", 8.93e-9));
        Collections.sort(comp, new RLCCompData.ComponentComparator());
        zcomp.clear();
        EquationEditor ee1 = new EquationEditor(parseExpression("R1"));
        StageComponent t1 = new StageComponent("Z1");
        zcomp.add(t1.setComponent(ee1));

        EquationEditor ee2 = new EquationEditor(parseExpression("C1//L1"));
        StageComponent t2 = new StageComponent("Z2");
        zcomp.add(t2.setComponent(ee2));

        EquationEditor ee3 = new EquationEditor(parseExpression("C2+L2"));
        StageComponent t3 = new StageComponent("Z3");
        zcomp.add(t3.setComponent(ee3));

        EquationEditor ee4 = new EquationEditor(parseExpression("C3//L3//R2"));
        StageComponent t4 = new StageComponent("Z4");
        zcomp.add(t4.setComponent(ee4));

        // Unlike the other presets this one uses a linear axis over a narrow 70e6 to 80e6 window;
        // each L and C pair resonates near its centre, e.g. C1 and L1 give
        // 1/(2π·sqrt(4.47e-9·1007e-12)) ≈ 75e6.
        plotSettings.setRange(70e6, 80e6).setLinear();
        return 0;
    }

    /**
     * Three stages of resistor rows alternating with C or L rows: Z1 R1, Z2 C, Z3 R2, Z4 L1, Z5
     * R3, Z6 L2.
     */
    private static int presetTriple(ArrayList comp, ArrayList zcomp, PlotSettings plotSettings) {
        comp.clear();
        comp.add(new RLCCompData("R1", 16e3));
        comp.add(new RLCCompData("C", 10e-9));
        comp.add(new RLCCompData("R2", 16e3));
        comp.add(new RLCCompData("L1", 1000e-6));
        comp.add(new RLCCompData("R3", 16e3));
        comp.add(new RLCCompData("L2", 1000e-6));
        Collections.sort(comp, new RLCCompData.ComponentComparator());

        zcomp.clear();
        EquationEditor ee1 = new EquationEditor(parseExpression("R1"));
        StageComponent t1 = new StageComponent("Z1");
        zcomp.add(t1.setComponent(ee1));

        EquationEditor ee2 = new EquationEditor(parseExpression("C"));
        StageComponent t2 = new StageComponent("Z2");
        zcomp.add(t2.setComponent(ee2));

        EquationEditor ee3 = new EquationEditor(parseExpression("R2"));
        StageComponent t3 = new StageComponent("Z3");
        zcomp.add(t3.setComponent(ee3));

        EquationEditor ee4 = new EquationEditor(parseExpression("L1"));
        StageComponent t4 = new StageComponent("Z4");
        zcomp.add(t4.setComponent(ee4));

        EquationEditor ee5 = new EquationEditor(parseExpression("R3"));
        StageComponent t5 = new StageComponent("Z5");
        zcomp.add(t5.setComponent(ee5));

        EquationEditor ee6 = new EquationEditor(parseExpression("L2"));
        StageComponent t6 = new StageComponent("Z6");
        zcomp.add(t6.setComponent(ee6));

        plotSettings.setRange(1.0, 10000000.0).setLog();
        return 0;
    }

    /**
     * Four stages in the same resistor-then-reactive pattern, eight rows in total, with each row
     * naming a single component.
     */
    private static int presetQuadruple(ArrayList comp, ArrayList zcomp, PlotSettings plotSettings) {
        comp.clear();
        comp.add(new RLCCompData("R1", 16e3));
        comp.add(new RLCCompData("C1", 10e-9));
        comp.add(new RLCCompData("R2", 16e3));
        comp.add(new RLCCompData("L1", 1000e-6));
        comp.add(new RLCCompData("R3", 16e3));
        comp.add(new RLCCompData("C2", 10e-9));
        comp.add(new RLCCompData("R4", 16e3));
        comp.add(new RLCCompData("L2", 1000e-6));

        Collections.sort(comp, new RLCCompData.ComponentComparator());

        zcomp.clear();
        EquationEditor ee1 = new EquationEditor(parseExpression("R1"));
        StageComponent t1 = new StageComponent("Z1");
        zcomp.add(t1.setComponent(ee1));

        EquationEditor ee2 = new EquationEditor(parseExpression("C1"));
        StageComponent t2 = new StageComponent("Z2");
        zcomp.add(t2.setComponent(ee2));

        EquationEditor ee3 = new EquationEditor(parseExpression("R2"));
        StageComponent t3 = new StageComponent("Z3");
        zcomp.add(t3.setComponent(ee3));

        EquationEditor ee4 = new EquationEditor(parseExpression("L1"));
        StageComponent t4 = new StageComponent("Z4");
        zcomp.add(t4.setComponent(ee4));

        EquationEditor ee5 = new EquationEditor(parseExpression("R3"));
        StageComponent t5 = new StageComponent("Z5");
        zcomp.add(t5.setComponent(ee5));

        EquationEditor ee6 = new EquationEditor(parseExpression("C2"));
        StageComponent t6 = new StageComponent("Z6");
        zcomp.add(t6.setComponent(ee6));

        EquationEditor ee7 = new EquationEditor(parseExpression("R4"));
        StageComponent t7 = new StageComponent("Z7");
        zcomp.add(t7.setComponent(ee7));

        EquationEditor ee8 = new EquationEditor(parseExpression("L2"));
        StageComponent t8 = new StageComponent("Z8");
        zcomp.add(t8.setComponent(ee8));

        plotSettings.setRange(1.0, 10000000.0).setLog();
        return 0;
    }

    /**
     * Five stages, ten rows: resistors R1..R5 in the odd rows and inductors L1..L5 in the even
     * ones.
     */
    private static int presetQuintuple(ArrayList comp, ArrayList zcomp, PlotSettings plotSettings) {
        comp.clear();
        comp.add(new RLCCompData("R1", 16e3));
        comp.add(new RLCCompData("L1", 10e-9));
        comp.add(new RLCCompData("R2", 16e3));
        comp.add(new RLCCompData("L2", 1000e-6));
        comp.add(new RLCCompData("R3", 16e3));
        comp.add(new RLCCompData("L3", 1000e-6));
        comp.add(new RLCCompData("R4", 16e3));
        comp.add(new RLCCompData("L4", 1000e-6));
        comp.add(new RLCCompData("R5", 16e3));
        comp.add(new RLCCompData("L5", 1000e-6));

        Collections.sort(comp, new RLCCompData.ComponentComparator());

        zcomp.clear();
        EquationEditor ee1 = new EquationEditor(parseExpression("R1"));
        StageComponent t1 = new StageComponent("Z1");
        zcomp.add(t1.setComponent(ee1));

        EquationEditor ee2 = new EquationEditor(parseExpression("L1"));
        StageComponent t2 = new StageComponent("Z2");
        zcomp.add(t2.setComponent(ee2));

        EquationEditor ee3 = new EquationEditor(parseExpression("R2"));
        StageComponent t3 = new StageComponent("Z3");
        zcomp.add(t3.setComponent(ee3));

        EquationEditor ee4 = new EquationEditor(parseExpression("L2"));
        StageComponent t4 = new StageComponent("Z4");
        zcomp.add(t4.setComponent(ee4));

        EquationEditor ee5 = new EquationEditor(parseExpression("R3"));
        StageComponent t5 = new StageComponent("Z5");
        zcomp.add(t5.setComponent(ee5));

        EquationEditor ee6 = new EquationEditor(parseExpression("L3"));
        StageComponent t6 = new StageComponent("Z6");
        zcomp.add(t6.setComponent(ee6));

        EquationEditor ee7 = new EquationEditor(parseExpression("R4"));
        StageComponent t7 = new StageComponent("Z7");
        zcomp.add(t7.setComponent(ee7));

        EquationEditor ee8 = new EquationEditor(parseExpression("L4"));
        StageComponent t8 = new StageComponent("Z8");
        zcomp.add(t8.setComponent(ee8));

        EquationEditor ee9 = new EquationEditor(parseExpression("R5"));
        StageComponent t9 = new StageComponent("Z9");
        zcomp.add(t9.setComponent(ee9));

        EquationEditor ee10 = new EquationEditor(parseExpression("L5"));
        StageComponent t10 = new StageComponent("Z10");
        zcomp.add(t10.setComponent(ee10));

        plotSettings.setRange(1.0, 10000000.0).setLog();
        return 0;
    }


    /**
     * Builds the legend and ladder sketch for n_stage stages, 1 to 5, with every line prefixed by
     * ';'. Any other count returns an empty string. A stage count is one more than the loadPreset
     * index, e.g. index 4 fills Z1..Z10, which the 5-stage sketch shows.
     */
    public static String diagramFor(int n_stage) {
        String s = "";
        if (n_stage == 5) {
            s += "; RLC \n";
            s += "; +  series\n";
            s += "; // parallel\n";
            s += "; \u00F7 or @  divide\n";
            s += ";\n";
            s += "; +---Z1---+---Z3---+---Z5---+---Z7---+---Z9---+\n";
            s += "; |        |        |        |        |        |\n";
            s += "; Vin     Z2       Z4       Z6       Z8       Z10\n";
            s += "; |        |        |        |        |        |\n";
            s += "; +--------+--------+--------+--------+--------+\n";
            s += ";====================================\n";
        } else if (n_stage == 4) {
            s += "; RLC \n";
            s += "; +  series\n";
            s += "; // parallel\n";
            s += "; \u00F7 or @  divide\n";
            s += ";\n";
            s += "; +---Z1---+---Z3---+---Z5---+---Z7---+ \n";
            s += "; |        |        |        |        | \n";
            s += "; Vin     Z2       Z4       Z6       Z8  \n";
            s += "; |        |        |        |        | \n";
            s += "; +--------+--------+--------+--------+ \n";
            s += ";====================================\n";
        } else if (n_stage == 3) {
            s += "; RLC \n";
            s += "; +  series\n";
            s += "; // parallel\n";
            s += "; \u00F7 or @  divide\n";
            s += ";\n";
            s += "; +---Z1---+---Z3---+---Z5---+ \n";
            s += "; |        |        |        | \n";
            s += "; Vin     Z2       Z4       Z6  \n";
            s += "; |        |        |        | \n";
            s += "; +--------+--------+--------+ \n";
            s += ";====================================\n";
        } else if (n_stage == 2) {
            s += "; RLC \n";
            s += "; +  series\n";
            s += "; // parallel\n";
            s += "; \u00F7 or @  divide\n";
            s += ";\n";
            s += "; +---Z1---+---Z3---+  \n";
            s += "; |        |        |  \n";
            s += "; Vin     Z2       Z4   \n";
            s += "; |        |        |  \n";
            s += "; +--------+--------+  \n";
            s += ";====================================\n";
        } else if (n_stage == 1) {
            s += "; RLC \n";
            s += "; +  series\n";
            s += "; // parallel\n";
            s += "; \u00F7 or @  divide\n";
            s += ";\n";
            s += "; +---Z1---+   \n";
            s += "; |        |   \n";
            s += "; Vin     Z2    \n";
            s += "; |        |   \n";
            s += "; +--------+   \n";
            s += ";====================================\n";
        }
        return s;
    }


    /**
     * Turns a text expression into a list of FormulaToken parse results. The split pattern matches
     * (, ), +, ÷, * and the two-character //; a lone - or / is not in it. Each piece is trimmed
     * before parsing, so spaces around names and operators do not matter. An empty string returns
     * an empty list without calling the tokenizer.
     */
    public static ArrayList parseExpression(String s) {
        ArrayList arrayList = new ArrayList();

        if (s.length() != 0) {
            ArrayList tokens = Tokenizer.splitByRegex(s, "[()+\u00F7*]|//");

            for (int i = 0; i < tokens.size(); i++) {
                String t = ((String) tokens.get(i)).trim();
                FormulaToken ft = new FormulaToken();
                arrayList.add(ft.parse(t));
            }
        }

        return arrayList;
    }


}
