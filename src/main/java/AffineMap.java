import java.awt.Point;

// This is a helper class that maps points through an affine transform
// computed from three source points and their three destination points.
class AffineMap
{
	// This holds the coefficients for the map
	float map[][] = new float[2][3];

	// Used to prevent infinite recursion while trying to solve the linear
	// system of equations that creates the coefficients for the map
	int recursionCnt;

	// the constructor needs 3 source points and the 3 points they map to
	AffineMap(Point[] src, Point[] dst)
	{
		// create and fill the b array and the A matrix
		float b[] = new float[3];
		// Only x and y are stored, and the constant column of ones is implicit in c. Only
		// src[0..2] and dst[0..2] are read, so each array needs at least three points.
		float A[][] = new float[3][2];

		A[0][0] = src[0].x;A[0][1] = src[0].y;
		A[1][0] = src[1].x;A[1][1] = src[1].y;
		A[2][0] = src[2].x;A[2][1] = src[2].y;
		b[0] = dst[0].x;
		b[1] = dst[1].x;
		b[2] = dst[2].x;

		// find the coefficients for the x direction
		recursionCnt = 0;
		// Row 0 of map gives x' = map[0][0]*x + map[0][1]*y + map[0][2].
		get_half_affine(A, b, 0);

		// find the coefficients for the y direction
		b[0] = dst[0].y;
		b[1] = dst[1].y;
		b[2] = dst[2].y;
		// This reset gives the y solve its own allowance of rotations.
		recursionCnt = 0;
		get_half_affine(A, b, 1);
	}

	// Solves for half the coefficients of the map
	// A = [x0 y0 1
	//      x1 y1 1
	//      x2 y2 1
	// b = [z0
	//      z1
	//      z2]
	// the solution must be [p_x p_y 1] then
	// p_x*x0 + p_y*y0 + 1 = z0
	// p_x*x1 + p_y*y1 + 1 = z1  1-3 rows
	// p_x*x2 + p_y*y2 + 1 = z2
	// multiplying this by the inverse of L
	// L = [1  0  0
	//      0  1  0
	//      c y1 1]
	// Yeilds the following solution
	// p_x = (dz2*dy1 - dz1*dy2)/(dx2*dy1-dx1*dy2)
	// p_y = (dz1 - p_x *dx1)/dy1
	// c = z0 - p_x * x0 - p_y * y0
	// In this application the total problem is broken into two problems the
	// first half gets the x components of the problem 'row' number '0' and
	// the second half gets the y components 'row' number '1'

	// if y1 == y0 or the determinant is 0 the system can't be solved directly,
	// so instead of getting a bogus solution the problem is rotated so that
	// the points 0,1,2 become 1,2,0 and the system is solved again.
	// After rotating the problem 3 times the recursion will be max'd out and
	// the function will exit without modifying the map.
	protected void get_half_affine(float[][] A, float[] b, int row)
	{
		// useful shorthand
		float x0 = A[0][0];
		float x1 = A[1][0];
		float x2 = A[2][0];
		float y0 = A[0][1];
		float y1 = A[1][1];
		float y2 = A[2][1];
		float z0 = b[0];
		float z1 = b[1];
		float z2 = b[2];
		float dx1 = x1 - x0;
		float dx2 = x2 - x0;
		float dy1 = y1 - y0;
		float dy2 = y2 - y0;
		float dz1 = z1 - z0;
		float dz2 = z2 - z0;

		// throw in just in case this determinant is 0
		float det = dx2*dy1 - dx1* dy2;

		// rotate the problem ...
		if ((dy1 == 0)||(det==0))
		{
			float swapA[][] = new float[3][2];
			float swapb[] = new float[3];

			// 1st point
			swapA[0][0] = A[1][0];
			swapA[0][1] = A[1][1];
			swapb[0] = b[1];
			// 2nd point
			swapA[1][0] = A[2][0];
			swapA[1][1] = A[2][1];
			swapb[1] = b[2];
			// 3rd point
			swapA[2][0] = A[0][0];
			swapA[2][1] = A[0][1];
			swapb[2] = b[0];

			// The original call plus three rotations makes four attempts. The third rotation
			// restores the original order.
			recursionCnt++;
			if (recursionCnt > 3)
			{
				// Collinear source points fail in every rotation, so that row of map stays all
				// zeros and affine() returns 0 for that coordinate.
				return;
			}

			get_half_affine(swapA,swapb,row);
			return;
		}

		// solve for the unknowns
		float p_x = (dz2*dy1 - dz1*dy2)/det;
		// dy1 is nonzero here because the check above rotated away that case.
		float p_y = (dz1 - p_x*dx1)/dy1;

		float c = z0 - p_x * x0 - p_y * y0;

		map[row][0] = p_x;
		map[row][1] = p_y;
		map[row][2] = c;
	}

	// maps a point using the computed coefficients
	public Point affine(Point p)
	{
		Point ret = new Point(0,0);
		// The (int) cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
		ret.x = (int) (map[0][0]* p.x + map[0][1]* p.y +map[0][2]);
		ret.y = (int) (map[1][0]* p.x + map[1][1]* p.y +map[1][2]);

		return ret;
	}
}
