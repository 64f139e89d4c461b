package it.quatalia.gsark.DataTypes.Matrices.Decompositions;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.Matrices.Matrix;

/**
 * LU factorization with partial pivoting, so that rows of A taken in pivot order equal L*U. lu
 * holds L's multipliers below the diagonal, with L's unit diagonal implied, and U on and above it.
 */
public class LUDecomposition {

    public Matrix matrix;

    public double[][] lu;
    public int pivotSign;
    public int[] pivot;

    public LUDecomposition(Matrix matrix) {
        this.matrix = matrix;
        // A null matrix leaves lu and pivot null, so the other methods need a non-null matrix.
        if (this.matrix == null) return;

        // Use a "left-looking", dot-product, Crout/Doolittle algorithm.
        this.lu = this.matrix.as2DArray();
        // pivot starts as the identity order and is permuted with every row swap, so pivot[i] is
        // the original row now stored at row i.
        this.pivot = new int[this.matrix.getM()];
        for (int i = 0; i < this.matrix.getM(); i++)
            this.pivot[i] = i;

        this.pivotSign = 1;
        double[] lucol;
        int j, k, p;

        lucol = new double[this.matrix.getM()];

        for (j = 0; j < this.matrix.getN(); j++) {

            /*  Make a copy of the j-th column to localize references. */

            for (int i = 0; i < this.matrix.getM(); i++) {
                lucol[i] = this.lu[i][j];
            }

            /*  Apply previous transformations */

            for (int i = 0; i < this.matrix.getM(); i++) {

                double[] columnData = this.lu[i];
                double s = 0.0;
                // Only the first min(i, j) terms are summed: rows above j yield U entries and rows
                // below yield values still to be scaled into L multipliers.
                int dataLength = Math.min(i, j);
                for (k = 0; k < dataLength; k++) {
                    s += columnData[k] * lucol[k];
                }

                this.lu[i][j] = lucol[i] -= s;
            }

            /*  Find the pivot and interchange if necessary. */

            p = j;
            // Picking the largest magnitude limits round-off growth; the strict comparison keeps
            // the earlier row on ties.
            for (int i = j + 1; i < this.matrix.getM(); i++) {
                if (Math.abs(lucol[i]) > Math.abs(lucol[p])) {
                    p = i;
                }
            }
            if (p != j) {
                for (k = 0; k < this.matrix.getN(); k++) {
                    double t = this.lu[p][k];
                    this.lu[p][k] = this.lu[j][k];
                    this.lu[j][k] = t;
                }
                k = this.pivot[p];
                this.pivot[p] = this.pivot[j];
                this.pivot[j] = k;
                // Each row swap flips the permutation's sign, which determinant() relies on.
                this.pivotSign = -this.pivotSign;
            }

            /*   Compute multipliers. */

            if ((j < this.matrix.getM()) && (this.lu[j][j] != 0.0)) {
                // A zero pivot skips the division and leaves the column unscaled; isNonSingular()
                // then reports false.
                for (int i = j + 1; i < this.matrix.getM(); i++) {
                    this.lu[i][j] /= this.lu[j][j];
                }
            }
        }
    }

    /**
     * Return pivot permutation vector as a one-dimensional array
     *
     * @return (double[]) pivot permutation
     */
    public double[] getDoublePivot() {
        double[] vals = new double[this.matrix.getM()];
        for (int i = 0; i < this.matrix.getM(); i++)
            vals[i] = (double) this.pivot[i];
        return vals;
    }

    /**
     * Return pivot permutation vector as a one-dimensional array
     *
     * @return (int[]) pivot permutation
     */
    public int[] getPivot() {
        int[] ret = new int[this.matrix.getM()];
        for (int i = 0; i < this.matrix.getM(); i++)
            ret[i] = this.pivot[i];
        return ret;
    }

    /**
     * Determinant
     *
     * @return (@Nullable Double) d
     */
    public
    @Nullable
    Double determinant() {

        if (!this.matrix.isSquare())
            return null;

        // The determinant is the sign times the product of U's diagonal; for example, one swap and
        // a diagonal of 2 and 3 give -6.
        double d = (double) this.pivotSign;
        for (int j = 0; j < this.matrix.getN(); j++) {
            d *= this.lu[j][j];
        }
        return d;
    }

    /**
     * Is the matrix nonsingular?
     *
     * @return p     true if U, and hence A, is nonsingular.
     */
    public boolean isNonSingular() {
        for (int j = 0; j < this.matrix.getN(); j++) {
            if (this.lu[j][j] == 0) return false;
        }
        return true;
    }

    /**
     * Solve A*X = B
     *
     * @param matrixB A Matrix with as many rows as A and any number of columns.
     * @return X so that L*U*X = B(piv,:)
     */
    public
    @Nullable
    Matrix solve(Matrix matrixB) {

        // A null B, a row-count mismatch or a singular matrix yields null instead of an exception.
        if (matrixB == null || matrixB.getM() != this.matrix.getM() || !this.isNonSingular()) return null;

        // Copy right hand side with pivoting
        int nx = matrixB.getN();
        // B's rows are taken in pivot order so the system becomes L*U*X = B(piv,:).
        Matrix X = matrixB.getSubMatrix(this.pivot, 0, nx-1);
        if (X == null) return null;
        double[][] xArray = X.as2DArray();

        // Solve L*Y = B(piv,:)
        for (int k = 0; k < this.matrix.getN(); k++) {
            // Forward substitution needs no division because L's diagonal is implicitly 1.
            for (int i = k + 1; i < this.matrix.getN(); i++) {
                for (int j = 0; j < nx; j++) {
                    xArray[i][j] -= xArray[k][j] * this.lu[i][k];
                }
            }
        }
        // Solve U*X = Y;
        for (int k = this.matrix.getN() - 1; k >= 0; k--) {
            for (int j = 0; j < nx; j++) {
                // Dividing by U's diagonal cannot hit zero here, since isNonSingular() was checked
                // first.
                xArray[k][j] /= this.lu[k][k];
            }
            for (int i = 0; i < k; i++) {
                for (int j = 0; j < nx; j++) {
                    xArray[i][j] -= xArray[k][j] * this.lu[i][k];
                }
            }
        }
        return X;
    }
}
