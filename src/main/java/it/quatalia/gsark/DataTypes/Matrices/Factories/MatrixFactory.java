package it.quatalia.gsark.DataTypes.Matrices.Factories;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.Matrices.Matrix;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public abstract class MatrixFactory {

    /**
     * Creates a Matrix with i = j on 1.0 values and others on zeros
     *
     * @param m (@Nullable Integer) Horizontal matrix dimension, it is also the horizontal loop
     * @param n (@Nullable Integer) Vertical matrix dimension, it is also the vertical loop
     * @return (@Nullable Matrix)
     */
    public static @Nullable Matrix newIdentityMatrix(@Nullable Integer m, @Nullable Integer n) {
        // Null or non-positive sizes give null instead of a matrix.
        if (m == null || m < 1 || n == null || n < 1) return null;
        Matrix newMatrix = newMatrix(m, n);
        double[][] dataArray = newMatrix.as2DArray();
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                // Non-square sizes get ones only up to min(m, n); for example, 2 x 3 gives
                // [[1,0,0],[0,1,0]].
                dataArray[i][j] = i == j ? 1.0 : 0.0;
            }
        }
        return newMatrix;
    }

    public static Matrix newMatrix(@Nullable Integer horizontalDimension, @Nullable Integer verticalDimension) {
        // No validation here; the arguments go to the constructor as they are.
        return new Matrix(horizontalDimension, verticalDimension);
    }

    public static Matrix newRandomMatrix(@Nullable Integer horizontalDimension, @Nullable Integer verticalDimension) {
        // Both sizes are made non-null before being used as loop bounds.
        horizontalDimension = IntegerUtils.parseToNotNullable(horizontalDimension);
        verticalDimension = IntegerUtils.parseToNotNullable(verticalDimension);
        Matrix newMatrix = newMatrix(horizontalDimension, verticalDimension);
        double[][] data = newMatrix.as2DArray();
        for (int i = 0; i < horizontalDimension; i++)
            for (int j = 0; j < verticalDimension; j++) {
                // Entries are uniform in [0, 1) from Math.random.
                data[i][j] = Math.random();
            }
        return newMatrix;
    }

    public static Matrix newMatrix(double[][] data) {
        return new Matrix(data);
    }
}
