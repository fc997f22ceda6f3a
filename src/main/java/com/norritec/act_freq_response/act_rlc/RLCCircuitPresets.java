/*
 * Fills a caller-owned component list and builds an EquationEditor for one of ten fixed circuits
 * chosen by index, and for two of those circuits it also changes the caller's plot range. Each
 * builder clears the list, adds its components with preset values, sorts them with
 * RLCCompData.ComponentComparator, and turns a fixed formula string into tokens through
 * parseExpression. createPreset is the only entry point. The caller passes in the list and the
 * PlotSettings it wants overwritten and gets the new editor back.
 */
package com.norritec.act_freq_response.act_rlc;

import equation.EquationEditor;
import equation.FormulaToken;
import equation.Token;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bode.PlotSettings;

/**
 * Declared abstract and holding only static methods, so it cannot be instantiated and serves as a
 * holder for the preset builders.
 */
public abstract class RLCCircuitPresets {

    /**
     * Output across R over the series sum, with R of 1600 ohms and C of 10e-9. freqRangePlot is
     * left untouched, so the caller's range stays in effect.
     */
    private static EquationEditor buildRcDivider1600(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R", 1600));
        rlcArray.add(new RLCCompData("C", 10e-9));
        // Sorting sets the order the caller sees: R before L before C, and names with the same
        // letter compared ignoring case.
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        ArrayList<FormulaToken> exprArray = parseExpression("R÷(C + R)");
        return new EquationEditor(exprArray);
    }

    /**
     * The same two-part circuit with R raised to 16000 ohms and the output taken across C instead
     * of R.
     */
    private static EquationEditor buildRcDivider16000(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R", 16000));
        rlcArray.add(new RLCCompData("C", 10e-9));
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        ArrayList<FormulaToken> exprArray = parseExpression("C÷(C + R)");
        return new EquationEditor(exprArray);
    }

    private static EquationEditor buildRlcSeries470(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R", 470.0));
        rlcArray.add(new RLCCompData("C", 22e-9));
        rlcArray.add(new RLCCompData("L", 33e-3));
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        // ZC and ZL are the symbols RLCCompData gives components named C and L. The other presets
        // write the bare names instead.
        ArrayList<FormulaToken> exprArray = parseExpression("R÷(R+ZC+ZL)");
        EquationEditor expr = new EquationEditor(exprArray);
        // Sets the sweep to 1 through 100e6 on a logarithmic axis. This and the ladder preset are
        // the only builders that call methods on freqRangePlot.
        freqRangePlot.setRange(1, 100e6).setLog();
        return expr;
    }


    /**
     * Eight-component network. After sorting, the list reads R1, R2, L1, L2, L3, C1, C2, C3,
     * because the comparator ranks R, then L, then C, and breaks ties by the whole name.
     */
    private static EquationEditor buildLadderNetwork(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R1", 50.0));
        rlcArray.add(new RLCCompData("R2", 100.0));
        rlcArray.add(new RLCCompData("L1", 4.47e-9));
        rlcArray.add(new RLCCompData("L2", 1.86e-6));
        rlcArray.add(new RLCCompData("L3", 8.93e-9));
        rlcArray.add(new RLCCompData("C1", 1.007e-9));
        rlcArray.add(new RLCCompData("C2", 2.4e-12));
        rlcArray.add(new RLCCompData("C3", 0.504e-9));
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        // Reads as X÷(R1+X)*Y÷(C2+L2+Y), where Y = C3//L3//R2 and X = (Y+C2+L2)//C1//L1. The
        // tokenizer keeps // as one operator.
        ArrayList<FormulaToken> exprArray = parseExpression("(((C3//L3//R2)+C2+L2)//C1//L1)÷(R1+(((C3//L3//R2)+C2+L2)//C1//L1))*(C3//L3//R2)÷(C2+L2+(C3//L3//R2))");
        EquationEditor expr = new EquationEditor(exprArray);
        // A narrow 70e6 to 80e6 window on a linear axis.
        freqRangePlot.setRange(70e6, 80e6).setLinear();
        return expr;
    }


    /**
     * R in series, with C and L in parallel forming the output branch.
     */
    private static EquationEditor buildLcParallelDivider(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R", 470.0));
        rlcArray.add(new RLCCompData("L", 470e-3));
        rlcArray.add(new RLCCompData("C", 56e-9));
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        ArrayList<FormulaToken> exprArray = parseExpression("(C// L)÷(R + (C// L))");
        return new EquationEditor(exprArray);
    }


    /**
     * Output taken across C and L in series, against R plus both.
     */
    private static EquationEditor buildLcSeriesDivider(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R", 470.0));
        rlcArray.add(new RLCCompData("L", 470e-3));
        rlcArray.add(new RLCCompData("C", 56e-9));
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        ArrayList<FormulaToken> exprArray = parseExpression("(C+L)÷(R +  C + L)");
        return new EquationEditor(exprArray);
    }

    /**
     * Output across R, with the parallel pair C//L as the series element.
     */
    private static EquationEditor buildRcParallelLcDivider(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R", 470.0));
        rlcArray.add(new RLCCompData("L", 470e-3));
        rlcArray.add(new RLCCompData("C", 56e-9));
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        ArrayList<FormulaToken> exprArray = parseExpression("R÷(R + (C// L))");
        return new EquationEditor(exprArray);
    }


    /**
     * Output across R of the series R, C, L chain.
     */
    private static EquationEditor buildRlcSumDivider(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R", 470.0));
        rlcArray.add(new RLCCompData("L", 470e-3));
        rlcArray.add(new RLCCompData("C", 56e-9));
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        ArrayList<FormulaToken> exprArray = parseExpression("R÷(R + C + L)");
        return new EquationEditor(exprArray);
    }


    /**
     * Output across L, with 470 ohms and 15e-3.
     */
    private static EquationEditor buildLrDivider(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R", 470.0));
        rlcArray.add(new RLCCompData("L", 15e-3));
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        ArrayList<FormulaToken> exprArray = parseExpression("L÷(R + L)");
        return new EquationEditor(exprArray);
    }


    /**
     * Same parts as the LR preset, with the output taken across R instead.
     */
    private static EquationEditor buildRlDivider(ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        rlcArray.clear();
        rlcArray.add(new RLCCompData("R", 470.0));
        rlcArray.add(new RLCCompData("L", 15e-3));
        Collections.sort(rlcArray, new RLCCompData.ComponentComparator());
        ArrayList<FormulaToken> exprArray = parseExpression("R÷(R + L)");
        return new EquationEditor(exprArray);
    }

    /**
     * index picks the circuit named in the case labels. Any other index returns an editor over an
     * empty token list and leaves rlcArray and freqRangePlot unchanged. The builders modify
     * rlcArray in place, so the caller's own list is replaced.
     */
    public static EquationEditor createPreset(int index, ArrayList<RLCCompData> rlcArray, PlotSettings freqRangePlot) {
        // Built up front but used only by the default branch.
        ArrayList<FormulaToken> exprArray = new ArrayList<>();
        EquationEditor expr = new EquationEditor(exprArray);
        switch (index) {
            case 0: // RC_DIVIDER_16000
                return buildRcDivider16000(rlcArray, freqRangePlot);
            case 1: // RC_DIVIDER_1600
                return buildRcDivider1600(rlcArray, freqRangePlot);
            case 2: // RL_DIVIDER
                return buildRlDivider(rlcArray, freqRangePlot);
            case 3: // LR_DIVIDER
                return buildLrDivider(rlcArray, freqRangePlot);
            case 4: // RLC_SUM_DIVIDER
                return buildRlcSumDivider(rlcArray, freqRangePlot);
            case 5: // LC_PARALLEL_DIVIDER
                return buildLcParallelDivider(rlcArray, freqRangePlot);
            case 6: // RC_PARALLEL_LC_DIVIDER
                return buildRcParallelLcDivider(rlcArray, freqRangePlot);
            case 7: // LC_SERIES_DIVIDER
                return buildLcSeriesDivider(rlcArray, freqRangePlot);
            case 8: // RLC_SERIES_470
                return buildRlcSeries470(rlcArray, freqRangePlot);
            case 9: // LADDER_NETWORK
                return buildLadderNetwork(rlcArray, freqRangePlot);
            default:
                return expr;
        }
    }


    // split the expression string into operator and operand tokens using java regex
    private static ArrayList<FormulaToken> parseExpression(String ex) {
        ArrayList<FormulaToken> exprOut = new ArrayList<>();
        ArrayList<Token> wordArray = new ArrayList<>();
        ArrayList<Token> rawArray = new ArrayList<>();

        // Operators are (, ), +, ÷, * and the two-character // used for parallel. A single / is
        // not matched, so it stays inside the operand text around it.
        Pattern p = Pattern.compile("[()+÷*]|//");
        Matcher m = p.matcher(ex);

        // rawArray collects every operator with its start and end offset, in the order found.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String s = ex.substring(start, end);
            rawArray.add(new Token(start, end, s));
        }

        // A string with no operator adds nothing here, so the result is empty.
        if (rawArray.size() != 0) {
            // Example for R÷(R + L): the operators are ÷ at 1, ( at 2, + at 5 and ) at 8. Step 0
            // adds the leading R and ÷, step 1 adds ( and the gap text R, step 2 adds + and L, and
            // the final ) is added after the loop, giving R ÷ ( R + L ).
            for (int i = 0; i < rawArray.size() - 1; i++) {
                Token t1 = rawArray.get(i);
                Token t2 = rawArray.get(i + 1);

                //Insert new string token to word_array before each rawTokenList
                if (t1.start != 0 && i == 0) { //start of expression
                    String s = ex.substring(0, t1.start).trim();
                    if (s.length() != 0) {
                        Token t = new Token(t1.end, t2.start, s);
                        wordArray.add(t);
                    }
                }

                //copy raw token to the word_array
                wordArray.add(t1.copy());

                //insert new string token to word_array after each 2  rawTokens
                if (t1.end != t2.start) { //text between two raw tokens
                    String s = ex.substring(t1.end, t2.start).trim();
                    if (s.length() != 0) {
                        Token t = new Token(t1.end, t2.start, s);
                        wordArray.add(t);
                    }
                }
            }

            //No looping for last element
            wordArray.add(rawArray.get(rawArray.size() - 1).copy());
        }

        for (int i = 0; i < wordArray.size(); i++) {
            String str = wordArray.get(i).text;
            str = str.trim();
            // Each word is trimmed again and given to FormulaToken.parse, and the resulting tokens
            // are what the EquationEditor receives, in order.
            exprOut.add(new FormulaToken().parse(str));
        }
        return  exprOut;
    }
}
