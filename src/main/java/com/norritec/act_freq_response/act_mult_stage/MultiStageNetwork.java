/*
 * Computes the complex voltage transfer of a ladder network of one to five stages at one
 * frequency. The order field picks the solver. Order 0 is a plain divider of Z1 and Z2. Orders 1
 * to 4 build an (order+1)-square tridiagonal mesh-impedance matrix from Z1 up to Z(2·order+2),
 * solve it for a unit source in the first mesh, and scale the last mesh current by the last
 * impedance. Each Zk is found by name in stages, built into an Expression over the shared
 * components list, and evaluated at the frequency, ideal or not. describe renders both lists as
 * text.
 */
package com.norritec.act_freq_response.act_mult_stage;

import android.content.Context;
import android.util.Log;

import circuit.Expression;
import equation.ExpressionBuilder;
import math.ComplexMatrix;
import complex.Complex;

import com.norritec.act_freq_response.act_rlc.RLCCompData;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiStageNetwork implements Serializable {
    /**
     * Zero-based selector: values 0 to 4 map to 1 to 5 meshes in calculate. In each matrix solver
     * it also equals the row index of the last mesh current in the solution vector.
     */
    int order;
    ArrayList<RLCCompData> components = new ArrayList<>();
    ArrayList<StageComponent> stages = new ArrayList<>();

    /**
     * The lists are kept by reference, not copied, so later changes to them by the caller show up
     * in the next calculate or describe.
     */
    public MultiStageNetwork(int stage, ArrayList<RLCCompData> components, ArrayList<StageComponent> stages) {
        this.order = stage;
        this.components = components;
        this.stages = stages;
    }

    /**
     * Single stage: Z1 is in series and Z2 sits across the output, giving Z2/(Z1+Z2). Example: Z1
     * = Z2 = 1000+0j gives 0.5+0j.
     */
    private Complex solveOrder1(double frequency, boolean ideal) {
        Complex Z1 = getImpedance("Z1", frequency, ideal);
        Complex Z2 = getImpedance("Z2", frequency, ideal);
        Complex denom = Z1.add(Z2);
        return Z2.divide(denom);
    }

    // Mesh equations with a unit source in the first mesh; output is the last mesh current times the last impedance
    private Complex solveOrder2(double frequency, boolean ideal) {
        Complex Z1 = getImpedance("Z1", frequency, ideal);
        Complex Z2 = getImpedance("Z2", frequency, ideal);
        Complex Z3 = getImpedance("Z3", frequency, ideal);
        Complex Z4 = getImpedance("Z4", frequency, ideal);

        // Each diagonal entry is the impedance around its own mesh, and each off-diagonal entry is
        // minus the shunt Z2 shared by meshes 0 and 1. With every Z = 1 the matrix is
        // [[2,-1],[-1,3]]; its inverse times [1,0] gives currents [0.6,0.2], so the result is
        // 0.2·Z4 = 0.2.
        Complex[][] mx_data = new Complex[2][2];
        mx_data[0][0] = Z1.add(Z2);
        mx_data[0][1] = Z2.scale(-1);

        mx_data[1][0] = Z2.scale(-1);
        mx_data[1][1] = Z2.add(Z3).add(Z4);

        // A unit voltage in the first mesh only, so the last mesh current times the load impedance
        // is directly the transfer ratio.
        Complex[][] source = new Complex[2][1];
        source[0][0] = new Complex(1, 0);
        source[1][0] = Complex.ZERO;
        Complex out = null;
        try {
            ComplexMatrix mx = new ComplexMatrix(mx_data);
            ComplexMatrix mx_source = new ComplexMatrix(source);
            ComplexMatrix mx_inv = mx.inverse();
            // When inverse() yields null, this method returns null, and so does calculate.
            if (mx_inv == null) return null;
            ComplexMatrix mx_v = mx_inv.multiply(mx_source);
            // order is 1 here, so this reads the second, last, mesh current.
            out = mx_v.get(order, 0);
        } catch (Exception e) {
            // Exceptions from building, inverting or multiplying the matrix are logged under the
            // EECAL tag.
            Log.e("EECAL", "set_data: " + e.getMessage());
        }
        return out.multiply(Z4);
    }

    private Complex solveOrder3(double frequency, boolean ideal) {
        Complex Z1 = getImpedance("Z1", frequency, ideal);
        Complex Z2 = getImpedance("Z2", frequency, ideal);
        Complex Z3 = getImpedance("Z3", frequency, ideal);
        Complex Z4 = getImpedance("Z4", frequency, ideal);
        Complex Z5 = getImpedance("Z5", frequency, ideal);
        Complex Z6 = getImpedance("Z6", frequency, ideal);

        // Three meshes: Z2 couples meshes 0 and 1, and Z4 couples meshes 1 and 2. Each mesh sums
        // the shunt before it, its own series arm and the shunt after it.
        Complex[][] mx_data = new Complex[3][3];
        mx_data[0][0] = Z1.add(Z2);
        mx_data[0][1] = Z2.scale(-1);
        mx_data[0][2] = Complex.ZERO;

        mx_data[1][0] = Z2.scale(-1);
        mx_data[1][1] = Z2.add(Z3).add(Z4);
        mx_data[1][2] = Z4.scale(-1);

        mx_data[2][0] = Complex.ZERO;
        mx_data[2][1] = Z4.scale(-1);
        mx_data[2][2] = Z4.add(Z5).add(Z6);

        Complex[][] source = new Complex[3][1];
        source[0][0] = new Complex(1, 0);
        source[1][0] = Complex.ZERO;
        source[2][0] = Complex.ZERO;
        Complex out = null;
        try {
            ComplexMatrix mx = new ComplexMatrix(mx_data);
            ComplexMatrix mx_source = new ComplexMatrix(source);
            ComplexMatrix mx_inv = mx.inverse();
            if (mx_inv == null) return null;
            ComplexMatrix mx_v = mx_inv.multiply(mx_source);
            // order is 2 here, the index of the third, last, mesh.
            out = mx_v.get(order, 0);
        } catch (Exception e) {
            Log.e("EECAL", "set_data: " + e.getMessage());
        }
        return out.multiply(Z6);
    }

    private Complex solveOrder4(double frequency, boolean ideal) {
        Complex Z1 = getImpedance("Z1", frequency, ideal);
        Complex Z2 = getImpedance("Z2", frequency, ideal);
        Complex Z3 = getImpedance("Z3", frequency, ideal);
        Complex Z4 = getImpedance("Z4", frequency, ideal);
        Complex Z5 = getImpedance("Z5", frequency, ideal);
        Complex Z6 = getImpedance("Z6", frequency, ideal);
        Complex Z7 = getImpedance("Z7", frequency, ideal);
        Complex Z8 = getImpedance("Z8", frequency, ideal);

        // Four meshes coupled by the even shunts Z2, Z4 and Z6. The last mesh includes Z8, whose
        // voltage forms the output.
        Complex[][] mx_data = new Complex[4][4];
        mx_data[0][0] = Z1.add(Z2);
        mx_data[0][1] = Z2.scale(-1);
        mx_data[0][2] = Complex.ZERO;
        mx_data[0][3] = Complex.ZERO;

        mx_data[1][0] = Z2.scale(-1);
        mx_data[1][1] = Z2.add(Z3).add(Z4);
        mx_data[1][2] = Z4.scale(-1);
        mx_data[1][3] = Complex.ZERO;

        mx_data[2][0] = Complex.ZERO;
        mx_data[2][1] = Z4.scale(-1);
        mx_data[2][2] = Z4.add(Z5).add(Z6);
        mx_data[2][3] = Z6.scale(-1);

        mx_data[3][0] = Complex.ZERO;
        mx_data[3][1] = Complex.ZERO;
        mx_data[3][2] = Z6.scale(-1);
        mx_data[3][3] = Z6.add(Z7).add(Z8);

        Complex[][] source = new Complex[4][1];
        source[0][0] = new Complex(1, 0);
        source[1][0] = Complex.ZERO;
        source[2][0] = Complex.ZERO;
        source[3][0] = Complex.ZERO;
        Complex out = null;
        try {
            ComplexMatrix mx = new ComplexMatrix(mx_data);
            ComplexMatrix mx_source = new ComplexMatrix(source);
            ComplexMatrix mx_inv = mx.inverse();
            if (mx_inv == null) return null;
            ComplexMatrix mx_v = mx_inv.multiply(mx_source);
            // order is 3 here, so row 3 holds the current through Z8.
            out = mx_v.get(order, 0);
        } catch (Exception e) {
            Log.e("EECAL", "set_data: " + e.getMessage());
        }
        return out.multiply(Z8);
    }

    private Complex solveOrder5(double frequency, boolean ideal) {
        Complex Z1 = getImpedance("Z1", frequency, ideal);
        Complex Z2 = getImpedance("Z2", frequency, ideal);
        Complex Z3 = getImpedance("Z3", frequency, ideal);
        Complex Z4 = getImpedance("Z4", frequency, ideal);
        Complex Z5 = getImpedance("Z5", frequency, ideal);
        Complex Z6 = getImpedance("Z6", frequency, ideal);
        Complex Z7 = getImpedance("Z7", frequency, ideal);
        Complex Z8 = getImpedance("Z8", frequency, ideal);
        Complex Z9 = getImpedance("Z9", frequency, ideal);
        Complex Z10 = getImpedance("Z10", frequency, ideal);

        // Five meshes with shunts Z2, Z4, Z6 and Z8. The last mesh closes through Z10, which gives
        // the output.
        Complex[][] mx_data = new Complex[5][5];
        mx_data[0][0] = Z1.add(Z2);
        mx_data[0][1] = Z2.scale(-1);
        mx_data[0][2] = Complex.ZERO;
        mx_data[0][3] = Complex.ZERO;
        mx_data[0][4] = Complex.ZERO;

        mx_data[1][0] = Z2.scale(-1);
        mx_data[1][1] = Z2.add(Z3).add(Z4);
        mx_data[1][2] = Z4.scale(-1);
        mx_data[1][3] = Complex.ZERO;
        mx_data[1][4] = Complex.ZERO;

        mx_data[2][0] = Complex.ZERO;
        mx_data[2][1] = Z4.scale(-1);
        mx_data[2][2] = Z4.add(Z5).add(Z6);
        mx_data[2][3] = Z6.scale(-1);
        mx_data[2][4] = Complex.ZERO;

        mx_data[3][0] = Complex.ZERO;
        mx_data[3][1] = Complex.ZERO;
        mx_data[3][2] = Z6.scale(-1);
        mx_data[3][3] = Z6.add(Z7).add(Z8);
        mx_data[3][4] = Z8.scale(-1);

        mx_data[4][0] = Complex.ZERO;
        mx_data[4][1] = Complex.ZERO;
        mx_data[4][2] = Complex.ZERO;
        mx_data[4][3] = Z8.scale(-1);
        mx_data[4][4] = Z8.add(Z9).add(Z10);

        Complex[][] source = new Complex[5][1];
        source[0][0] = new Complex(1, 0);
        source[1][0] = Complex.ZERO;
        source[2][0] = Complex.ZERO;
        source[3][0] = Complex.ZERO;
        source[4][0] = Complex.ZERO;
        Complex out = null;
        try {
            ComplexMatrix mx = new ComplexMatrix(mx_data);
            ComplexMatrix mx_source = new ComplexMatrix(source);
            ComplexMatrix mx_inv = mx.inverse();
            if (mx_inv == null) return null;
            ComplexMatrix mx_v = mx_inv.multiply(mx_source);
            // order is 4 here, so row 4 is the last mesh current, scaled by Z10 below.
            out = mx_v.get(order, 0);
        } catch (Exception e) {
            Log.e("EECAL", "set_data: " + e.getMessage());
        }
        return out.multiply(Z10);
    }

    /**
     * Searches stages by case-insensitive name without stopping at a match, so with duplicate
     * names the last one wins. A missing name throws IllegalArgumentException with an empty
     * message. Because the solvers call this outside their try blocks, that exception reaches the
     * caller of calculate.
     */
    private Complex getImpedance(String comp_name, double frequency, boolean ideal) {
        int idx = -1;
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i).name.compareToIgnoreCase(comp_name)==0) {
                idx = i;
            }
        }
        if (idx == -1) throw new IllegalArgumentException("");

        // The expression is rebuilt from the stage equation and the current components list on
        // every call, so edited component values take effect on the next evaluation.
        Expression exp = ExpressionBuilder.buildExpression(stages.get(idx).component, components);
        exp.setFrequency(frequency);
        Complex out = exp.evaluate(ideal);
        return out;
    }

    /**
     * Dispatches on order. Any value outside 0 to 4 returns 0+0j instead of failing. The result
     * can be null when the mesh matrix's inverse() returns null.
     */
    public Complex calculate(double frequency, boolean ideal) {
        if (order == 0) {
            return solveOrder1( frequency, ideal);
        } else if (order == 1) {
            return solveOrder2(frequency, ideal);
        } else if (order == 2) {
            return solveOrder3(frequency,ideal);
        } else if (order == 3) {
            return solveOrder4(frequency,ideal);
        } else if (order == 4) {
            return solveOrder5(frequency,ideal);
        }
        Complex out = new Complex(0, 0);
        return out;
    }

    /**
     * Produces one line listing every component as name=value via formatValue(3), space separated.
     * Then comes one CRLF-terminated line per stage, as name followed by its equation text, and a
     * final blank CRLF.
     */
    public String describe(Context context)
    {
        StringBuilder sb = new StringBuilder();

        // all components
        for (int i = 0; i < components.size(); i++) {
            RLCCompData data = components.get(i);
            sb.append(data.getName() + "=" + data.formatValue(3));
            sb.append(" ");
        }
        sb.append("\r\n");

        // all stages
        for (int i = 0; i < stages.size(); i++) {
            StageComponent st = stages.get(i);
            sb.append(st.name + " : ");
            sb.append(st.getInfo(context)+"\r\n");
        }

        sb.append("\r\n");
        return sb.toString();
    }
}
