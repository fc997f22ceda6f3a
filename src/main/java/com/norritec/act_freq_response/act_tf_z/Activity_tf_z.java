/*
 * The z-domain transfer-function screen, built on the s-domain one by overriding its hooks: useZ
 * switches the shared logic to z, toPolynomial reads the coefficient lists in negative powers, and
 * plotActivity names the dual Bode plot screen class.
 */
package com.norritec.act_freq_response.act_tf_z;

import com.norritec.act_freq_response.act_tf_s.Activity_tf_s;
import com.norritec.act_freq_response.plot.Activity_bode_plot_z_dual;

import java.util.ArrayList;

import math.Polynomial;

/**
 * H(z) as coefficient lists in z^-k form: the coefficient at position k belongs to z^-k.
 */
public class Activity_tf_z extends Activity_tf_s {
    @Override
    protected boolean useZ() {
        return true;
    }

    @Override
    protected int netlistType() {
        return 1;
    }

    /**
     * BodeCalculator.computeBodeSampled reverses the coefficients and gives the k-th of them to
     * z^-k, so the list is handed on reversed.
     */
    @Override
    protected Polynomial toPolynomial(ArrayList<Double> list) {
        return new Polynomial(list, false).useNegativePowers();
    }

    @Override
    protected Class<?> plotActivity() {
        return Activity_bode_plot_z_dual.class;
    }
}
