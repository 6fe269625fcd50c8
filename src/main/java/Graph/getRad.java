/*
 * Computes the angle in radians of the direction from (x,y) to (xt,yt), in the range 0 to 2π.
 */
package Graph;

class getRad {

	int 	x = 0;
	int 	y = 0;
	int 	xt = 0;
	int 	yt = 0;
	int		absDx = 0, absDy = 0;
	double	dx = 0.000, dy = 0.000, dist = 0.000, cosr = 0.000, sinr = 0.000;
	
	public getRad(int x, int y, int xt, int yt) {
		this.x = x;
		this.y = y;
		this.xt = xt;
		this.yt = yt;
	}

	void getABC() {

		absDx = Math.abs(x-xt);
		absDy = Math.abs(y-yt);
		dist = Math.sqrt((absDx*absDx)+(absDy*absDy));
		dx = ((double)xt-x);
		dy = ((double)yt-y);
	}
	
	double getR() {

		getABC();

		cosr = (dx/dist);
		sinr = (dy/dist);

		// acos gives 0 to π; for (0,0) to (0,10), cosr is 0 and acos is π/2, and since yt > y the
		// result is 3π/2.
		if (yt > y) return Math.PI * 2 - Math.acos(cosr);
		return Math.acos(cosr);

	}

	double getRc() {

		getABC();

		cosr = (dx/dist);
		sinr = (dy/dist);

		// Mirrors getR, flipping the side where y exceeds yt instead.
		if (y > yt) return Math.PI * 2 - Math.acos(cosr);
		return Math.acos(cosr);

	}
}
