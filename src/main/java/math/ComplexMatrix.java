/*
 * Stores a rectangular grid of Complex values and builds determinant, adjugate and inverse for
 * square matrices, plus minor, transpose, product and in-place scaling. determinant recurses
 * through minor by expanding along the first row. adjugate takes the determinant of each minor and
 * transposes the result, and inverse scales the adjugate by the reciprocal of the determinant. Bad
 * sizes or indices raise MatrixException with code 100, which determinant and adjugate catch
 * rather than pass on.
 */
package math;

import java.io.Serializable;
import java.lang.reflect.Array;

import complex.Complex;

public class ComplexMatrix implements Serializable {
    private int cols;
    /**
     * Indexed [row][col]. The array constructor keeps the array it is given, so results of minor
     * and transpose hold the same Complex objects as their source.
     */
    private Complex[][] entries;
    private int rows;

    public ComplexMatrix(int rows, int cols) throws MatrixException {
        if (rows < 0 || cols < 0) {
            throw new MatrixException(100);
        }
        this.rows = rows;
        this.cols = cols;
        this.entries = (Complex[][]) Array.newInstance(Complex.class, new int[]{rows, cols});
        for (int row = 0; row < this.rows; row++) {
            for (int col = 0; col < this.cols; col++) {
                this.entries[row][col] = new Complex(0.0d, 0.0d);
            }
        }
    }

    // Laplace expansion along the first row; non-square matrices yield zero
    public static Complex determinant(ComplexMatrix matrix) {
        try {
            if (matrix.getCols() != matrix.getRows()) {
                return new Complex(0.0d, 0.0d);
            }
            if (matrix.getRows() == 1) {
                return matrix.entries[0][0];
            }
            if (matrix.getRows() == 2) {
                // For [[a, b], [c, d]] the result is a·d − c·b, with no further recursion.
                Complex[][] diagonalCells = matrix.entries;
                Complex diagonal = diagonalCells[0][0].multiply(diagonalCells[1][1]);
                Complex[][] antiDiagonalCells = matrix.entries;
                return diagonal.subtract(antiDiagonalCells[1][0].multiply(antiDiagonalCells[0][1]));
            }
            Complex complex = new Complex(0.0d, 0.0d);
            for (int col = 0; col < matrix.cols; col++) {
                // The sign (-1)^col alternates +1, -1, +1 across the first row, and each term
                // multiplies by the determinant of the minor that drops row 0 and that column.
                complex = complex.add(matrix.entries[0][col].scale(Math.pow(-1.0d, (double) col)).multiply(determinant(matrix.minor(0, col))));
            }
            return complex;
        } catch (MatrixException e) {
            return new Complex(0.0d, 0.0d);
        }
    }

    public ComplexMatrix adjugate() {
        ComplexMatrix result = null;
        try {
            result = new ComplexMatrix(this.rows, this.cols);
            for (int row = 0; row < this.rows; row++) {
                for (int col = 0; col < this.cols; col++) {
                    // The minor of a 1x1 matrix is empty, and its determinant is taken as 1.
                    Complex minorDet = this.rows == 1 ? new Complex(1.0d, 0.0d) : determinant(minor(row, col));
                    // Each cofactor is the minor's determinant times (-1)^(row+col); the transpose
                    // below turns the cofactor matrix into the adjugate.
                    result.entries[row][col] = minorDet.scale(Math.pow(-1.0d, (double) (row + col)));
                }
            }
            return result.transpose();
        } catch (MatrixException e) {
            // Returns whatever result holds at the moment of failure, which is null if the first
            // constructor call threw.
            return result;
        }
    }

    public int getCols() {
        return this.cols;
    }

    public Complex get(int row, int col) throws MatrixException {
        if (row < 0 || row >= this.rows || col < 0 || col >= this.cols) {
            throw new MatrixException(100);
        }
        return this.entries[row][col];
    }

    public int getRows() {
        return this.rows;
    }

    /**
     * Returns null when both parts of the determinant are exactly zero. For [[2]], the adjugate is
     * [[1]] and the determinant is 2, so the inverse is [[0.5]].
     */
    public ComplexMatrix inverse() {
        ComplexMatrix adjugate = adjugate();
        Complex determinant = determinant(this);
        if (determinant.getReal() == 0.0d && determinant.getImag() == 0.0d) {
            return null;
        }
        adjugate.scale(determinant.reciprocal());
        return adjugate;
    }

    /**
     * Copies every cell outside skipRow and skipCol, in order, into a (rows-1)x(cols-1) array. A
     * 1x1 source gives an array with no rows, so the array constructor throws MatrixException.
     */
    public ComplexMatrix minor(int skipRow, int skipCol) throws MatrixException {
        Complex[][] cells = (Complex[][]) Array.newInstance(Complex.class, new int[]{this.rows - 1, this.cols - 1});
        int targetRow = 0;
        for (int row = 0; row < this.rows; row++) {
            if (row != skipRow) {
                int targetCol = 0;
                for (int col = 0; col < this.cols; col++) {
                    if (col != skipCol) {
                        cells[targetRow][targetCol] = this.entries[row][col];
                        targetCol++;
                    }
                }
                targetRow++;
            }
        }
        return new ComplexMatrix(cells);
    }

    public ComplexMatrix multiply(ComplexMatrix other) throws MatrixException {
        // Needs this.cols to equal other.rows. Each cell sums this[row][k]·other[k][col] over k.
        if (this.cols == other.rows) {
            Complex[][] cells = (Complex[][]) Array.newInstance(Complex.class, new int[]{this.rows, other.cols});
            for (int row = 0; row < this.rows; row++) {
                for (int col = 0; col < other.cols; col++) {
                    cells[row][col] = new Complex(0.0d, 0.0d);
                    for (int k = 0; k < this.cols; k++) {
                        Complex[] rowCells = cells[row];
                        rowCells[col] = rowCells[col].add(this.entries[row][k].multiply(other.entries[k][col]));
                    }
                }
            }
            return new ComplexMatrix(cells);
        }
        throw new MatrixException(100);
    }

    /**
     * Changes this matrix in place and returns nothing, unlike the other operations, which build
     * new matrices.
     */
    public void scale(Complex factor) {
        for (int row = 0; row < this.rows; row++) {
            for (int col = 0; col < this.cols; col++) {
                Complex[] rowCells = this.entries[row];
                rowCells[col] = rowCells[col].multiply(factor);
            }
        }
    }

    public ComplexMatrix transpose() throws MatrixException {
        Complex[][] cells = (Complex[][]) Array.newInstance(Complex.class, new int[]{this.cols, this.rows});
        for (int row = 0; row < this.rows; row++) {
            for (int col = 0; col < this.cols; col++) {
                cells[col][row] = this.entries[row][col];
            }
        }
        return new ComplexMatrix(cells);
    }

    /**
     * The row count comes from the outer array and the column count from its first row; a null or
     * empty array throws.
     */
    public ComplexMatrix(Complex[][] cells) throws MatrixException {
        if (cells == null || cells.length == 0) {
            throw new MatrixException(100);
        }
        this.entries = cells;
        this.rows = cells.length;
        this.cols = cells[0].length;
    }
}
