package com.jalnorex.common.math;

import java.util.Iterator;

public class LinearRegression {
	
	/**
	 * First scaling used to ensure small number values in calculations.
	 */
	private boolean first = false;

	/**
	 * First X data point.
	 */
	private double firstX = 0;
	
	/**
	 * Coefficient validity and number of data points.
	 */
	private boolean valid = false;
	/**
	 * Number of points accepted; used as n in computeRegression.
	 */
	private int count = 0;
	
	/**
	 * Sums over the data points.
	 */
	private double sumX = 0;
	private double sumY = 0;
	private double sumXY = 0;
	private double sumXsquared = 0;
	private double sumYsquared = 0;
	
	/**
	 * Statistics.
	 */
	private double Sxx;
	private double Sxy;
	private double Syy;

	/**
	 * Coefficients.
	 */
	private double a = 0;
	private double b = 0;

	/**
	 * Derived values.
	 */
	private double SSR = 0;
	private double SSE = 0;
	
	/**
	 * Min and max values.
	 */
	private double minX = Double.POSITIVE_INFINITY;
	private double maxX = Double.NEGATIVE_INFINITY;
	private double minY = Double.POSITIVE_INFINITY;
	private double maxY = Double.NEGATIVE_INFINITY;

	/**
	 * When true, the first x added becomes an offset subtracted from every x, which keeps x*x sums
	 * small for large x such as epoch seconds.
	 */
	public LinearRegression(boolean first) {
		super();
		this.first = first;
	}

	public LinearRegression() {
		this(false);
	}
	
	public boolean getFirstScaling() {
		return first;
	}

	/**
	 * Same as the constructor argument; set it before adding points.
	 */
	public void setFirstScaling(boolean first) {
		this.first = first;
	}

	public int getCount() {
		return count;
	}

	/**
	 * @return the firstX
	 */
	public double getFirstX() {
		return firstX;
	}

	/**
	 * @return the maxX
	 */
	public double getMaxX() {
		return maxX;
	}

	/**
	 * @return the maxY
	 */
	public double getMaxY() {
		return maxY;
	}

	/**
	 * @return the minX
	 */
	public double getMinX() {
		return minX;
	}

	/**
	 * @return the minY
	 */
	public double getMinY() {
		return minY;
	}

	/**
	 * @return the sumX
	 */
	public double getSumX() {
		return sumX;
	}

	/**
	 * @return the sumXsquared
	 */
	public double getSumXsquared() {
		return sumXsquared;
	}

	/**
	 * @return the sumXY
	 */
	public double getSumXY() {
		return sumXY;
	}

	/**
	 * @return the sumY
	 */
	public double getSumY() {
		return sumY;
	}

	/**
	 * @return the sumYsquared
	 */
	public double getSumYsquared() {
		return sumYsquared;
	}

	/**
	 * Adds a set of points to the regression.
	 * Will just add in order until the two inputs run out of values.
	 */
	public void addPoints(Iterator xs, Iterator ys) {
		while (xs.hasNext() && ys.hasNext()) {
			// Each pair goes through the Object overload, so pairs that cannot be converted to
			// numbers are skipped while both iterators still advance.
			addPoints(xs.next(), ys.next());
		}
	}
	
	/**
	 * Adds a set of points to the regression.
	 * Will just add in order until the two inputs run out of values.
	 */
	public void addPoints(double[] xs, double[] ys) {
		int last = Math.min(xs.length, ys.length);
		for (int i=0; i < last; i++) {
			addPoint(xs[i], ys[i]);
		}
	}
	
	/**
	 * Adds points to the regression.
	 * Will process only if pairs are of usable numeric values.
	 */
	public void addPoints(Object xObj, Object yObj) {
	
		if (xObj == null || yObj == null)
			return;
		
		// Convert supplied objects to numbers.
		Number xn = NumberHelper.makeNumber(xObj);
		if (xn == null)
			return;
		
		Number yn = NumberHelper.makeNumber(yObj);
		if (yn == null)
			return;
		
		double x = xn.doubleValue();
		double y = yn.doubleValue();
		
		addPoint(x, y);
	}

	/**
	 * Adds a pair of points to the regression.
	 */
	public void addPoint(double x, double y) {
		
		// Ensure first scaling if required.
		if (first) {
			// The offset is taken once from the first point only; later points reuse it.
			first = false;
			firstX = x;
		}
		
		// Offset.
		x -= firstX;
		
		// The first point seeds the min and max values; the stored extremes are offset x values.
		if (count == 0) {
			minX = x;
			maxX = x;
			minY = y;
			maxY = y;
		} else {
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
			minY = Math.min(minY, y);
			maxY = Math.max(maxY, y);
		}
		
		++count;
		// Marks the coefficients stale, so that getSlope and getIntercept recompute them.
		valid = false; // need to calculate coefficients.
		
		sumX += x;
		sumY += y;
		sumXsquared += x*x;
		sumYsquared += y*y;
		sumXY += x*y;
	}
	
	/**
	 * Loading done, calculate statistics and coefficients.
	 */
	public void computeRegression() {
		
		double n = count;

		// These are centred sums, e.g. Sxx = Σx² − (Σx)²/n. For points (0,1),(1,3),(2,5): Sxx = 5
		// − 9/3 = 2 and Sxy = 13 − 27/3 = 4, so b = 2 and a = (9 − 6)/3 = 1.
		Sxx = sumXsquared - ((sumX*sumX)/n);
		Syy = sumYsquared - ((sumY*sumY)/n);
		Sxy = sumXY - ((sumX*sumY)/n);
		
		// There are no guards: with zero points or all x equal, Sxx is 0 and the slope becomes NaN
		// or infinite.
		b = Sxy / Sxx; // slope
		a = (sumY - b*sumX) / n; // intercept
		
		// SSR is the variation explained by the line and SSE is the remainder.
		SSR = Sxy*Sxy / Sxx;
		SSE = Syy - SSR;
		
		valid = true;
	}
	
	/**
	 * @return the Sxx
	 */
	public double getSxx() {
		return Sxx;
	}

	/**
	 * @return the Sxy
	 */
	public double getSxy() {
		return Sxy;
	}

	/**
	 * @return the Syy
	 */
	public double getSyy() {
		return Syy;
	}

	/**
	 * Sum of squares regression.
	 * @return the SSR
	 */
	public double getSSR() {
		return SSR;
	}

	/**
	 * Sum of squares error.
	 * @return the SSE
	 */
	public double getSSE() {
		return SSE;
	}

	/**
	 * Gets the calculated slope for this regression.
	 */
	public double getSlope() {
		if (!valid)
			computeRegression();
		return b;
	}

	/**
	 * Gets the calculated intercept for this regression.
	 */
	public double getIntercept() {
		if (!valid)
			computeRegression();
		return a;
	}
	
	/**
	 * For a given X, calculates the Y value for this linear regression.
	 */
	public double computeYValue(double x) {
		// Uses the stored coefficients without recomputing. x is in the offset space, and a and b
		// are only current after getSlope, getIntercept or computeRegression.
		return a + b*x;
	}
}
