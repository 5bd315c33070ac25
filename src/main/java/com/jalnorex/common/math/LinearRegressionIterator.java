package com.jalnorex.common.math;

import java.util.Iterator;

/**
 * Maps each x from the wrapped iterator to the fitted y, producing a line of values for that
 * series.
 */
public class LinearRegressionIterator implements Iterator {
	
	// Data members.
	boolean _valid = true;
	Iterator _iy;
	double _slope;
	double _y1;
	double _x1;
	
	public LinearRegressionIterator(LinearRegression regression, Iterator iy) {
		
		_iy = iy;
		
		// Get regression information.
		_slope = regression.getSlope();
		// Anchors the line at the smallest x. The computation is done in offset space, so firstX
		// is added back to get raw x coordinates for next().
		_y1 = regression.computeYValue(regression.getMinX());
		_x1 = regression.getMinX() + regression.getFirstX();
		
		// A degenerate fit makes hasNext false, so the iterator yields nothing.
		if (Double.isInfinite(_slope) || Double.isNaN(_slope) ||
				Double.isInfinite(_y1) || Double.isNaN(_y1))
			_valid = false;
	}
	
	public void remove() {
		throw new UnsupportedOperationException("remove");
	}
	
	public boolean hasNext() {
		return _valid && _iy.hasNext();
	}
	
	/**
	 * Calculates the next Y value in the series.
	 * If the series is invalid then just returns null.
	 * If a value is discovered that is not a usable number then null is returned.
	 */
	public Object next() {
		
		if (_valid) {
			// Given our basic parameters: y = y1 + slope * (x - x1)
			Number xn = NumberHelper.makeNumber(_iy.next());
			if (xn != null) {
				double x = xn.doubleValue();
				double y = _y1 + _slope * (x - _x1);
				return new Double(y);
			}
		}
		// Invalid series or unusable value.
		return null;
	}
}
