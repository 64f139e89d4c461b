/*
 * Holds a dense matrix of doubles as an array of rows and offers elementwise arithmetic, products,
 * transposition, submatrix extraction and triangle splitting, each building a fresh Matrix and
 * leaving this one untouched. Operations that need matching shapes or a non-null argument return
 * null instead of throwing. Determinant, solve and inverse go through one LUDecomposition held in
 * luDecomposition, built on first use from the current data. Writes made straight into the public
 * data array do not drop that cached factorization.
 */
package it.quatalia.gsark.DataTypes.Matrices;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.Matrices.Decompositions.LUDecomposition;
import it.quatalia.gsark.DataTypes.Matrices.Factories.MatrixFactory;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public final class Matrix
{

    /**
     * These counts must match the sizes of data, because every operation loops over them rather
     * than over the array lengths.
     */
    public int rows, columns;
    public double[][] data;
    /**
     * Null until first needed, and set back to null by each mutating method.
     */
    public LUDecomposition luDecomposition;

    public Matrix(Integer rows, Integer columns)
    {
        // The boxed sizes are turned into ints by IntegerUtils; new rows start at 0.0, and a
        // negative size makes the allocation throw NegativeArraySizeException.
        this.rows = IntegerUtils.parseToNotNullable(rows);
        this.columns = IntegerUtils.parseToNotNullable(columns);
        this.data = new double[this.rows][this.columns];
    }

    //================================================================================
    // Matrix (double [][]) constructor
    //================================================================================
    public Matrix(double[][] values)
    {
        // A null array gives a 0 x 0 matrix, and the column count comes from the first row alone,
        // staying 0 when that row is null.
        this.rows = (values == null) ? 0 : values.length;
        this.columns = 0;
        if (this.rows > 0)
        {
            if (values[0] != null) this.columns = values[0].length;
        }

        // Entries are copied into freshly allocated rows, so later edits to values do not reach
        // this matrix; each row must hold at least as many entries as the first, and extra entries
        // are ignored.
        this.data = new double[this.rows][this.columns];

        for (int row = 0; row < this.rows; row++)
        {
            for (int column = 0; column < this.columns; column++)
            {
                this.data[row][column] = values[row][column];
            }
        }
    }

    //================================================================================
    // Sum
    //
    // Elementwise addition of two matrices of equal dimensions.
    //================================================================================
    @Nullable
    public Matrix sum(Matrix sumData)
    {
        // A null argument or any difference in shape, such as adding a 3 x 2 to a 2 x 3, yields
        // null.
        if (sumData == null) return null;
        if (!((sumData.rows == this.rows) && (sumData.columns == this.columns)))
        {
            return null;
        }

        Matrix result = new Matrix(this.rows, this.columns);
        for (int row = 0; row < this.rows; row++)
        {
            for (int column = 0; column < this.columns; column++)
            {
                result.data[row][column] = this.data[row][column] + sumData.data[row][column];
            }
        }

        return result;
    }

    //================================================================================
    // Difference
    //
    // Elementwise subtraction of two matrices of equal dimensions.
    //================================================================================
    @Nullable
    public Matrix subtract(Matrix subtractData)
    {
        // Same shape rule as sum; the result holds this minus the argument, entry by entry.
        if (subtractData == null) return null;
        if (!((subtractData.rows == this.rows) && (subtractData.columns == this.columns)))
        {
            return null;
        }

        Matrix result = new Matrix(this.rows, this.columns);
        for (int row = 0; row < this.rows; row++)
        {
            for (int column = 0; column < this.columns; column++)
            {
                result.data[row][column] = this.data[row][column] - subtractData.data[row][column];
            }
        }

        return result;
    }

    //================================================================================
    // Scalar multiplication
    //================================================================================
    public Matrix multiply(Double multiplier)
    {
        // The Double is turned into a primitive once, before the loop scales each entry of the new
        // matrix.
        double actualMultiplier = DoubleUtils.parseToNotNullable(multiplier);

        Matrix result = new Matrix(this.rows, this.columns);
        for (int row = 0; row < this.rows; row++)
        {
            for (int column = 0; column < this.columns; column++)
            {
                result.data[row][column] = actualMultiplier * this.data[row][column];
            }
        }

        return result;

    }

    //================================================================================
    // Matrix-Matrix multiplication
    //
    // Follows naming convention A * B = C
    //================================================================================
    @Nullable
    public Matrix multiply(Matrix rightMatrix)
    {
        if (rightMatrix == null) return null;
        // Inner dimensions must agree: an m x n times an n x p gives m x p, so a 2 x 3 times a 3 x
        // 4 is 2 x 4, and any mismatch returns null.
        if (this.columns != rightMatrix.rows)
        {
            return null;
        }

        Matrix result = new Matrix(this.rows, rightMatrix.columns);
        // Buffer for one column of the right matrix; filling it once per result column lets every
        // row's dot product read contiguous memory instead of striding down rightMatrix.data.
        double[] currentColumnData = new double[this.columns];
        double[] currentRowData;
        double dotProduct;
        for (int column = 0; column < rightMatrix.columns; column++)
        {
            for (int currentColumn = 0; currentColumn < this.columns; currentColumn++)
                currentColumnData[currentColumn] = rightMatrix.data[currentColumn][column];

            for (int row = 0; row < this.rows; row++)
            {
                currentRowData = this.data[row];
                dotProduct = 0;
                // For [[1,2],[3,4]] times [[5],[6]] the buffer is [5,6], row 0 gives 1*5+2*6 = 17
                // and row 1 gives 3*5+4*6 = 39.
                for (int currentColumn = 0; currentColumn < this.columns; currentColumn++)
                    dotProduct += currentRowData[currentColumn] * currentColumnData[currentColumn];

                result.data[row][column] = dotProduct;
            }
        }

        return result;
    }

    //================================================================================
    // Transpose
    //================================================================================
    public Matrix transpose()
    {
        // Shapes swap, so a 2 x 3 becomes 3 x 2 and the entry at (0, 2) lands at (2, 0).
        Matrix result = new Matrix(this.columns, this.rows);
        for (int row = 0; row < this.rows; row++)
        {
            for (int column = 0; column < this.columns; column++)
            {
                result.data[column][row] = this.data[row][column];
            }
        }

        return result;
    }

    public Matrix toMatrix()
    {
        // Goes through the double[][] constructor, so the result owns its own copy of the data and
        // starts with no cached factorization.
        return new Matrix(this.data);
    }

    //================================================================================
    // As2DArray
    //
    // Converts the Matrix object to a 2D array.
    //================================================================================
    public double[][] as2DArray()
    {
        // The live array is handed out rather than a copy, so the caller may change entries;
        // dropping the cache keeps determinant and solve from using a factorization of old values.
        this.luDecomposition = null;
        return this.data;
    }

    //================================================================================
    // GetValue
    //================================================================================
    @Nullable
    public Double getValue(Integer row, Integer column)
    {
        Integer actualRow = IntegerUtils.parseToNotNullable(row);
        Integer actualColumn = IntegerUtils.parseToNotNullable(column);

        // Only the upper bounds are checked, so a negative index reaches the array access and
        // throws ArrayIndexOutOfBoundsException rather than returning null.
        if ((actualRow >= this.rows) || (actualColumn >= this.columns))
        {
            return null;
        }

        return this.data[actualRow][actualColumn];

    }

    public boolean setValue(Integer row, Integer column, Double value)
    {
        Integer actualRow = IntegerUtils.parseToNotNullable(row);
        Integer actualColumn = IntegerUtils.parseToNotNullable(column);

        if ((actualRow >= this.rows) || (actualColumn >= this.columns))
        {
            return false;
        }

        // The cache is dropped only after the bounds check passes, so a rejected write leaves an
        // existing factorization in place.
        this.luDecomposition = null;
        this.data[actualRow][actualColumn] = DoubleUtils.parseToNotNullable(value);

        return true;
    }

    //================================================================================
    // GetM
    //
    // Obtain the number of rows.
    //================================================================================
    public int getM()
    {
        return this.rows;
    }

    //================================================================================
    // GetN
    //
    // Obtain the number of columns.
    //================================================================================
    public int getN()
    {
        return this.columns;
    }

    //================================================================================
    // IsSquare
    //
    // Answers true if the matrix is square.
    //================================================================================
    public boolean isSquare()
    {
        return (this.rows == this.columns);
    }

    //================================================================================
    // GetDeterminant
    //
    // Calculates the determinant of a matrix
    //================================================================================
    @Nullable
    public Double determinant()
    {
        // Computed once and reused by solve until data changes through setValue, as2DArray or
        // swapRows.
        if (this.luDecomposition == null)
            this.luDecomposition = new LUDecomposition(this);

        return this.luDecomposition.determinant();
    }

    //================================================================================
    // GetInverse
    //
    // Calculates the inverse of a matrix by solving against the identity matrix.
    //================================================================================
    @Nullable
    public Matrix inverse()
    {
        Matrix identityMatrix = MatrixFactory.newIdentityMatrix(this.rows, this.columns);

        return solve(identityMatrix);
    }

    //================================================================================
    // Solve
    //================================================================================
    @Nullable
    public Matrix solve(Matrix B)
    {
        // A null right-hand side returns before any factorization is built.
        if (B == null) return null;

        if (this.luDecomposition == null)
            this.luDecomposition = new LUDecomposition(this);

        return this.luDecomposition.solve(B);
    }

    //================================================================================
    // SubMatrix
    //
    // Retrieves a contiguous rectangular submatrix of the data from a given range
    // of rows and a range of columns.
    //================================================================================
    @Nullable
    public Matrix getSubMatrix(int startRow, int endRow, int startColumn, int endColumn)
    {
        // Both ranges are inclusive: rows 1..2 with columns 0..2 give a 2 x 3 result, while a
        // reversed range gives a count below 1 and returns null.
        int rows = (endRow - startRow) + 1;
        int columns = (endColumn - startColumn) + 1;

        if ((rows < 1) || (columns < 1)) return null;

        Matrix result = new Matrix(rows, columns);

        // An index outside this matrix throws inside the loop, and the catch turns that into null,
        // so no partly filled result escapes.
        try
        {
            for (int row = startRow; row <= endRow; row++)
                for (int column = startColumn; column <= endColumn; column++)
                    result.data[row - startRow][column - startColumn] = this.data[row][column];
        } catch (Exception ignored)
        {
            return null;
        }

        return result;
    }

    //================================================================================
    // SubMatrix
    //
    // Retrieves a discontiguous rectangular submatrix of the data from a given mapping
    // of rows and a range of columns.
    //================================================================================
    @Nullable
    public Matrix getSubMatrix(int[] rowValues, int startColumn, int endColumn)
    {
        // Rows are taken in the order listed and may repeat, so {2, 0} gives row 2 followed by row
        // 0; the column range is inclusive as in the range overload.
        if (rowValues == null) return null;

        Integer rows = rowValues.length;
        Integer columns = (endColumn - startColumn) + 1;
        Matrix result = new Matrix(rows, columns);

        // A row index or column outside this matrix is caught here and reported as null.
        try
        {
            for (int row = 0; row < rows; row++)
                for (int column = startColumn; column <= endColumn; column++)
                    result.data[row][column - startColumn] = this.data[rowValues[row]][column];
        } catch (Exception ignored)
        {
            return null;
        }

        return result;
    }

    //================================================================================
    // LowerTriangle
    //
    // Returns the lower triangle of the matrix.
    //================================================================================
    public Matrix getLowerTriangle()
    {
        Matrix result = new Matrix(this.rows, this.columns);

        for (int row = 0; row < this.rows; row++)
        {
            for (int column = 0; column < this.columns; column++)
            {
                // Strictly lower entries are kept and the diagonal is forced to 1, giving a unit
                // lower-triangular shape: [[4,3],[6,3]] becomes [[1,0],[6,1]].
                if (row > column)
                    result.data[row][column] = this.data[row][column];
                else if (row == column)
                    result.data[row][column] = 1;
                else
                    result.data[row][column] = 0;
            }
        }

        return result;
    }

    //================================================================================
    // UpperTriangle
    //
    // Returns the upper triangle of the matrix.
    //================================================================================
    public Matrix getUpperTriangle()
    {
        Matrix result = new Matrix(this.rows, this.columns);

        for (int row = 0; row < this.rows; row++)
        {
            for (int column = 0; column < this.columns; column++)
            {
                // The diagonal is kept here, so [[4,3],[6,3]] becomes [[4,3],[0,3]]; a 2 x 3
                // matrix keeps its whole first row.
                if (row <= column)
                    result.data[row][column] = this.data[row][column];
                else
                    result.data[row][column] = 0;
            }
        }

        return result;
    }

    public final void swapRows(int i, int j)
    {
        // Swaps the row references instead of copying entries, so the cost does not depend on
        // width; an invalid index throws before the cache is touched.
        double[] temp = this.data[i];
        this.data[i] = this.data[j];
        this.data[j] = temp;
        // Reordered rows no longer match the cached factorization, so it is discarded.
        this.luDecomposition = null;
    }
}
