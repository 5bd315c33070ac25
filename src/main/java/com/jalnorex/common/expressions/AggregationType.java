package com.jalnorex.common.expressions;

/**
 * An AggregationType describes how a field's data should behave when rolled up
 * from the lowest level to the root.  A field's default aggregation type is 
 * defined in the data dictionary.    The combinations of time aggregation x 
 * element aggregation allow for very precise control over how data is rolled
 * up in the database.
 * 
 */
public final class AggregationType {
	
	// The aggregation type is defined as:
	// full name is: 
	//	_timeFunc + _elementFunc.
	//  
	// For example: sumavg is defined as:
	//  _timeFunc		// sum
	//  _elementFunc	// avg
	private char _id;				// single-character tag of the type
	private String _timeFunction;	// function that pre-aggregates data over the time
	private String _elementFunction;// function that aggregates contributors, apply to raw data
	private String _coalesceFunction;
 	
	// Don't create more AggregationTypes thru this
	private AggregationType( char anId, String tf, String ef, String cf ) {
		_id = anId;
		_timeFunction = tf;	
		_elementFunction = ef;
		_coalesceFunction = cf;
	}
	
	public char getId( ) {
	    return _id;	
	}
	
	public String getName( ) {
		StringBuffer buf = new StringBuffer();
		buf.append( _timeFunction );
		buf.append( _elementFunction );
		return buf.toString();	
	}
	
	public String time() {
		return _timeFunction;
	}
	
	public String element() {
		return _elementFunction;
	}
	
	public String coalesce( ) {
		return _coalesceFunction;
	}
	
	/**
	 * Hash and equality use only the single-character tag, so every instance must carry a distinct
	 * tag.
	 */
	public int hashCode() {
		return _id;
	}
	
	/**
	 * This overload takes precedence over equals(Object) when the static type is AggregationType;
	 * a null argument throws here instead of returning false.
	 */
	public boolean equals( AggregationType ag ) {
		return ag._id == _id;	
	}
	
	public boolean equals( Object o ) {
		return ( o instanceof AggregationType ) && equals( ( AggregationType ) o );
	}
	
	public static final AggregationType make( String time, String element ) {
		if (time == null || time.length() == 0) {
			throw new IllegalArgumentException();
		}
		
		if (element == null || element.length() == 0) { 
			throw new IllegalArgumentException();
		}
		
		String f1 = time.toLowerCase();
		String f2 = element.toLowerCase();
		// Unmatched pairs fall back to nilnil rather than failing, so callers cannot tell a bad
		// name from an explicit "nil","nil".
		AggregationType value = nilnil;
		
		// Matching is on lower-cased input, e.g. ("SUM","Avg") finds sumavg, tag 'J'.
		for (int i = 0; i < valid.length; ++i) {
			if (valid[i].time().equals( f1 ) && valid[i].element().equals( f2 )) {
				value = valid[i];
				break;
			}
		}
		return value;
	}
	
	public static final AggregationType make( String value ) {
		if ( value == null || value.length() == 0) {
			throw new IllegalArgumentException();
		}
		else {
			// A one-character string is always read as a tag, never as a name, so "S" yields
			// sumsum and not a name lookup.
			if ( value.length() == 1 ) {
				return makeByTag( value );
			}
			else {
				return makeByName( value );
			}
		}
	}
	
	/**
	 * Factory method to get AggregationType from its single-character
	 * tag (like "S").  Returns nilnil if no type has the tag.
	 * @param value     tag
	 * @return    the matching aggregation type
	 */
	public static final AggregationType makeByTag( String value ) {
		if ( value == null || value.length() != 1) {
			throw new IllegalArgumentException();
		}
		AggregationType accum = nilnil;
		// Tags are compared case-sensitively, unlike names; "s" matches nothing and returns
		// nilnil.
		char aTag = value.charAt( 0 );
		for (int i = 0; i < valid.length; ++i) {
			if ( aTag == valid[i].getId( )) {
				accum = valid[i];
				break;
			}
		}
		return accum;
	}
	
    public static final AggregationType makeByName( String value ) {
    	if (value == null || value.length() < 1) {
			throw new IllegalArgumentException();
		}
		String f = value.toLowerCase();
		AggregationType accum = nilnil;
		// Long aliases are checked before the composed names; "average" maps to avgavg, while
		// "avgavg" is found by the loop below.
		if ("sum".equals( f )) {
			return sum;
		}
		else if ("average".equals( f )) {
			return avg;
		}
		else if ("min".equals( f )) {
			return min;
		}
		else if ("quantity".equals( f )) {
			return qnt;
		}
		else if ("null".equals( f )) {
			return nil;
		}
		else if ("labels".equals( f )) {
			return lbl;
		}
		else if ("constant".equals( f )) {
			return con;
		}
		else {
			for ( int i = 0; i < valid.length; ++i) {
				// getName joins time and element, e.g. 'A' gives "avgavg"; names are lower case,
				// so lower-casing the input is what makes them match.
				if (valid[i].getName().equals( f )) {
					accum = valid[i];
					break;
				}
			}
		}
		return accum;
   }
	
	// "Static" values
	//Tag, time, element, coalesce
	public static final AggregationType sumsum = new AggregationType('S', "sum", "sum", "vsum" );
	public static final AggregationType summin = new AggregationType('I', "sum", "min", "vmin");
	public static final AggregationType sumavg = new AggregationType('J', "sum", "avg", "vsum");
	public static final AggregationType summax = new AggregationType('K', "sum", "max", "vmax");
	public static final AggregationType sumnil = new AggregationType('B', "sum", "nil", "coalesce");
	public static final AggregationType minmin = new AggregationType('M', "min", "min", "vmin");
	public static final AggregationType minsum = new AggregationType('D', "min", "sum", "vsum");
	public static final AggregationType minavg = new AggregationType('E', "min", "avg", "vsum");
	public static final AggregationType minmax = new AggregationType('O', "min", "max", "vmax");
	public static final AggregationType minnil = new AggregationType('P', "min", "nil", "coalesce");
	public static final AggregationType avgavg = new AggregationType('A', "avg", "avg", "vsum");
	public static final AggregationType avgsum = new AggregationType('F', "avg", "sum", "vsum");
	public static final AggregationType avgmin = new AggregationType('R', "avg", "min", "vmin");
	public static final AggregationType avgmax = new AggregationType('G', "avg", "max", "vmax");
	public static final AggregationType avgnil = new AggregationType('T', "avg", "nil", "coalesce");
	public static final AggregationType maxmax = new AggregationType('C', "max", "max", "vmax");
	public static final AggregationType maxsum = new AggregationType('Q', "max", "sum", "vsum");
	public static final AggregationType maxmin = new AggregationType('H', "max", "min", "vmin");
	public static final AggregationType maxavg = new AggregationType('V', "max", "avg", "vsum");
	public static final AggregationType maxnil = new AggregationType('L', "max", "nil", "vlabel");
	public static final AggregationType nilnil = new AggregationType('N', "nil", "nil", "coalesce");
	public static final AggregationType nilsum = new AggregationType('W', "nil", "sum", "vsum");
	public static final AggregationType nilmin = new AggregationType('X', "nil", "min", "vmin");
	public static final AggregationType nilavg = new AggregationType('Y', "nil", "avg", "vsum");
	public static final AggregationType nilmax = new AggregationType('Z', "nil", "max", "vmax");
    /**
     * Must list each type once; the factories return nilnil for anything missing here.
     */
    private static final AggregationType[] valid	 = {
        sumsum, summin, sumavg, summax, sumnil,
        minmin, minsum, minavg, minmax, minnil,
        maxmin, maxsum, maxavg, maxmax, maxnil,
        avgmin, avgsum, avgavg, avgmax, avgnil,
        nilmin, nilsum, nilavg, nilmax, nilnil
    };
    // short cuts
    public static final AggregationType lbl = maxnil;	// short cut
    public static final AggregationType sum = sumsum;
    public static final AggregationType avg = avgavg;
    public static final AggregationType min = minmin;	// short cut
    public static final AggregationType max = maxmax;	// short cut
    public static final AggregationType nil = nilnil;	// short cut
    public static final AggregationType qnt = maxsum;	// short cut
    public static final AggregationType con = maxmax;	// short cut
    /**
     * Counts the rows of each interval and sums the counts over elements. It is not in the valid
     * list, so no tag or name made by the factories gives it.
     */
    public static final AggregationType cnt = new AggregationType('c', "count", "sum", "vsum");
    
} // class AggregationType
