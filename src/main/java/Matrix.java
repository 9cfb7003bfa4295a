/**
 * The 2x2 and 2x1 matrices of the localization. Every operation
 * returns a new matrix and leaves its operands as they were.
 */
public class Matrix
{
	private double[][] m;

	/**
	 * Create a 2x2 of zeros (type 0), the 2x2 identity (type 1)
	 * or a 2x1 column of zeros (type 2).
	 */
	public Matrix(int type)
	{
		// Any type other than 1 or 2 gives the 2x2 of zeros.
		m = new double[2][type == 2 ? 1 : 2];
		if (type == 1) {
			m[0][0] = m[1][1] = 1;
		}
	}

	/**
	 * Create a copy of the given matrix.
	 */
	public Matrix(Matrix other)
	{
		m = new double[other.m.length][];
		for (int i = 0; i < m.length; i++)
			m[i] = other.m[i].clone();
	}

	private Matrix(int rows, int cols)
	{
		m = new double[rows][cols];
	}

	public double getElement(int row, int col)
	{
		return m[row][col];
	}

	public void setElement(int row, int col, double value)
	{
		m[row][col] = value;
	}

	public Matrix add(Matrix other)
	{
		return plus(other, 1);
	}

	public Matrix sub(Matrix other)
	{
		return plus(other, -1);
	}

	/**
	 * This matrix plus sign times the other.
	 */
	private Matrix plus(Matrix other, int sign)
	{
		Matrix r = new Matrix(this);
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < m[i].length; j++)
				r.m[i][j] += sign * other.m[i][j];
		return r;
	}

	/**
	 * The matrix product this x other.
	 */
	public Matrix mul(Matrix other)
	{
		// This matrix's column count must equal other's row count. [[2,1],[3,1]] x [3,4] gives the
		// 2x1 [10,13].
		Matrix r = new Matrix(m.length, other.m[0].length);
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < other.m[0].length; j++)
				for (int k = 0; k < other.m.length; k++)
					r.m[i][j] += m[i][k] * other.m[k][j];
		return r;
	}

	public Matrix trans()
	{
		Matrix r = new Matrix(m[0].length, m.length);
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < m[i].length; j++)
				r.m[j][i] = m[i][j];
		return r;
	}

	/**
	 * The inverse of a 2x2 matrix; throws an Exception if it is singular.
	 */
	public Matrix inv() throws Exception
	{
		// For [[2,1],[3,1]], det = 2*1 - 1*3 = -1. Only an exact 0 throws; a nearly singular
		// matrix gives very large entries.
		double det = m[0][0] * m[1][1] - m[0][1] * m[1][0];
		if (det == 0)
			throw new Exception("singular matrix");
		Matrix r = new Matrix(0);
		r.m[0][0] = m[1][1] / det;
		r.m[0][1] = -m[0][1] / det;
		r.m[1][0] = -m[1][0] / det;
		r.m[1][1] = m[0][0] / det;
		return r;
	}
}
