/*
 * Holds two mutable, possibly null components with value equality, a matching hash and an ordering
 * by first component, then second.
 */
package com.jalnorex.common.util;

public class Pair<F,S> implements Comparable,Cloneable {
	protected F _first;
	protected S _second;

	public Pair (F f, S s) {
		_first = f; _second = s;
	}

	public final F first() { return _first; }
	public final S second() { return _second; }

	public void setFirst(F x) { _first = x;}
	public void setSecond(S x) { _second = x;}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {throw new RuntimeException(e);}
	}
	public int hashCode() {
		// A null first contributes 1 and a null second 16; multiplying first by 31 makes Pair(a,b)
		// and Pair(b,a) usually hash differently.
		return  (_first == null ? 1 : 31*_first.hashCode()) ^
			(_second == null ? 16 : _second.hashCode());
	}
	public String toString() {
		return "Pair(" + _first.toString() + "," + _second.toString() + ")";
	}

	public boolean equals(Object pair) { return pair instanceof Pair && equals((Pair)pair);}
	public boolean equals(Pair pair) {
		return eq(_first,pair._first) && eq(_second,pair._second);
	}

	public int compareTo(Object b) {
		Pair b_pair = (Pair)b;
		int res = cmp(first(),b_pair.first());
		if (res == 0) res = cmp(second(),b_pair.second());
		return res;
	}

	private static final int cmp(Object a,Object b) {
		int r;
		// When either side isn't Comparable, identity hash codes give an order that is arbitrary
		// but fixed for the same two objects.
		if (a instanceof Comparable && b instanceof Comparable)
			r = ((Comparable)a).compareTo(b);
		else
			r = System.identityHashCode(a)-System.identityHashCode(b);

		return r;
	}

	private static final boolean eq(Object a,Object b) {
		return a!=null ? a.equals(b) : b==null;
	}
};
