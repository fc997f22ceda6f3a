/*
 * Represents a real polynomial as a coefficient array and renders it either as plain text with
 * caret exponents or as HTML with sup tags. A flag set through usePositivePowers or
 * useNegativePowers picks descending powers of the variable or the powers 0, -1, -2 and so on;
 * both setters return this so calls can chain. Positive rendering, multiply and divide all treat
 * index 0 as the constant term. multiply convolves the coefficient arrays, and divide runs long
 * division from the leading coefficients down.
 */
package math;

import java.io.Serializable;
import java.util.ArrayList;

public class Polynomial implements Serializable {
    final String label = "EECAL";
    private double[] coefficients;
    /**
     * Set only by useNegativePowers; both constructors and usePositivePowers clear it.
     */
    boolean negativePowers;

    public Polynomial(double[] coefficients) {
        this.coefficients = coefficients;
        this.negativePowers = false;
    }

    // Writes the highest power first; caretExponents picks "^n" over <sup> tags
    private String formatPositivePowers(String variable, boolean caretExponents) {
        StringBuilder builder = new StringBuilder();
        // The reversed copy lets the loop start at the highest power, so [1, -3, 2] with "x" and
        // carets gives "2.0 x^2 - 3.0 x + 1".
        double[] highFirst = DoubleArrays.reverseArray(this.coefficients);
        int lastIndex = this.coefficients.length - 1;
        for (int i = 0; i < this.coefficients.length; i++) {
            double coefficient = highFirst[i];
            if (coefficient >= 0.0d) {
                if (i != 0) {
                    builder.append(" + ");
                }
                // A coefficient of exactly 1 is written only for the constant term or a one-term
                // polynomial; elsewhere the variable stands alone, as in "x^2".
                if (coefficient != 1.0d) {
                    builder.append(coefficient + " ");
                } else {
                    double[] all = this.coefficients;
                    if (all.length == 1 || i == all.length - 1) {
                        builder.append(1);
                    }
                }
            } else {
                builder.append(" - ");
                // Likewise, -1 shows only its minus sign, except for the constant term, where "1.0
                // " follows the sign.
                if (coefficient != -1.0d) {
                    builder.append(-coefficient + " ");
                } else {
                    double[] all = this.coefficients;
                    if (all.length == 1 || i == all.length - 1) {
                        builder.append((-coefficient) + " ");
                    }
                }
            }
            // The constant term gets no variable, and the power-1 term gets the variable with no
            // exponent.
            if (i != lastIndex) {
                builder.append(variable);
                if (caretExponents) {
                    int power = lastIndex - i;
                    if (power > 1) {
                        builder.append("^");
                        builder.append(power);
                    }
                } else {
                    int power = lastIndex - i;
                    if (power > 1) {
                        builder.append("<sup>");
                        builder.append(power);
                        builder.append("</sup>");
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Writes the highest stored index as the variable^0 term, the next as variable^-1, and so on,
     * as formatPositivePowers reads its highFirst array. [-0.5, 1] with "z" and carets gives
     * "1 - 0.5 z^-1".
     */
    private String formatNegativePowers(String variable, boolean caretExponents) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (true) {
            double[] all = this.coefficients;
            if (i >= all.length) {
                return builder.toString();
            }
            double coefficient = all[all.length - 1 - i];
            if (coefficient >= 0.0d) {
                if (i != 0) {
                    builder.append(" + ");
                }
                // Only the z^0 term keeps a bare 1; for other terms the variable stands alone.
                if (coefficient != 1.0d) {
                    builder.append(coefficient + " ");
                } else {
                    double[] current = this.coefficients;
                    if (current.length == 1 || i == 0) {
                        builder.append(1);
                    }
                }
            } else {
                builder.append(" - ");
                if (coefficient != -1.0d) {
                    builder.append(-coefficient + " ");
                } else {
                    double[] current = this.coefficients;
                    if (current.length == 1 || i == 0) {
                        builder.append((-coefficient) + " ");
                    }
                }
            }
            // Every term after the first carries the variable with exponent -i, including -1, so
            // the second term reads "z^-1" or "z<sup>-1</sup>".
            if (i != 0) {
                builder.append(variable);
                if (caretExponents) {
                    builder.append("^");
                    builder.append(-i);
                } else {
                    builder.append("<sup>");
                    builder.append(-i);
                    builder.append("</sup>");
                }
            }
            i++;
        }
    }

    // Long division; each quotient coefficient is truncated to an integer
    public Polynomial divide(Polynomial divisor) {
        if (divisor.getDegree() > getDegree()) {
            return new Polynomial(new double[]{0.0d});
        }
        int degreeDifference = getDegree() - divisor.getDegree();
        if (degreeDifference < 0) {
            return new Polynomial(new double[]{0.0d});
        }
        double[] dividendCopy = DoubleArrays.copyArray(this.coefficients);
        double[] divisorCoefficients = divisor.getCoefficients();
        // Both arrays are reversed so that index 0 holds the leading coefficient and the
        // elimination runs from the top down.
        double[] remainder = DoubleArrays.reverseArray(dividendCopy);
        double[] divisorHighFirst = DoubleArrays.reverseArray(divisorCoefficients);
        int quotientLength = degreeDifference + 1;
        double[] quotient = new double[quotientLength];
        for (int i = 0; i < quotientLength; i++) {
            // Each step divides the current leading remainder coefficient by the divisor's leading
            // one. Dividing x^2 + 3x + 2 by x + 1 gives factors 1 and then 2, so the quotient is x
            // + 2.
            int factor = (int) (remainder[i] / divisorHighFirst[0]);
            for (int j = 0; j < divisorHighFirst.length; j++) {
                int index = i + j;
                remainder[index] = remainder[index] - divisorHighFirst[j] * factor;
            }
            quotient[i] = (double) factor;
        }
        // The quotient is built highest power first and reversed back so that index 0 is the
        // constant; the leftover remainder is dropped.
        return new Polynomial(DoubleArrays.reverseArray(quotient));
    }

    public String toHtmlString(String variable) {
        if (isPositivePowers()) {
            return formatPositivePowers(variable, false);
        }
        return formatNegativePowers(variable, false);
    }

    public double[] getCoefficients() {
        return this.coefficients;
    }

    public String toPlainString(String variable) {
        if (isPositivePowers()) {
            return formatPositivePowers(variable, true);
        }
        return formatNegativePowers(variable, true);
    }

    public boolean isPositivePowers() {
        return !this.negativePowers;
    }

    public Polynomial multiply(Polynomial other) {
        // The product's length is the sum of the degrees plus one, and each pair i, j adds into
        // index i + j, so [1, 1] times [1, 1] gives [1, 2, 1].
        double[] product = new double[(((this.coefficients.length - 1) + (other.getCoefficients().length - 1)) + 1)];
        double[] otherCoefficients = other.getCoefficients();
        for (int i = 0; i < this.coefficients.length; i++) {
            for (int j = 0; j < otherCoefficients.length; j++) {
                int index = i + j;
                product[index] = product[index] + (this.coefficients[i] * otherCoefficients[j]);
            }
        }
        return new Polynomial(product);
    }

    /**
     * Counts from the array length alone, so stored leading zeros still raise the degree.
     */
    public int getDegree() {
        return this.coefficients.length - 1;
    }

    public Polynomial usePositivePowers() {
        this.negativePowers = false;
        return this;
    }

    public Polynomial useNegativePowers() {
        this.negativePowers = true;
        return this;
    }

    /**
     * With inOrder false the list is read back to front, so [a, b, c] is stored as [c, b, a];
     * every item must be a Double.
     */
    public Polynomial(ArrayList values, boolean inOrder) {
        this.coefficients = new double[values.size()];
        if (inOrder) {
            for (int i = 0; i < values.size(); i++) {
                this.coefficients[i] = (Double) values.get(i);
            }
        } else {
            int size = values.size();
            for (int i = 0; i < size; i++) {
                this.coefficients[i] = (Double) values.get((size - 1) - i);
            }
        }
        this.negativePowers = false;
    }
}
