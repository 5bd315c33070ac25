/*
 * Defines a fixed set of time groupings, each pairing a short tag with a function that wraps an
 * SQL timestamp expression and reports a numeric frequency id. Callers pick one of the static
 * constants. They pass the timestamp column text to toString to get the SQL fragment, and use
 * frequencyId and tag to identify the grouping.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.io.Serializable;

public final class TimeGrouping implements Serializable {
	private static final long serialVersionUID = 7840853217943695633L;
    
	/**
	 * Each grouping delegates to this: process wraps the given SQL timestamp text, and frequencyId
	 * reports the grouping's numeric id.
	 */
	private interface GroupingFunction {
		public String process(String tstamp);
		public int frequencyId();
	}

	private static class Trunc implements GroupingFunction, Serializable {
		private static final long serialVersionUID = -2619769912765541045L;
		
		public Trunc(int frequencyId, String truncCode) {
			_frequencyId = frequencyId;
			_truncCode = truncCode;
		}
		/**
		 * Builds an SQL trunc call; for code HH24 and column t the result is trunc(t, 'HH24').
		 */
		public String process(String tstamp) {
			return "trunc(" + tstamp + ", '" + _truncCode + "')";
		}
		public int frequencyId() {
			return _frequencyId;
		}
		private String _truncCode;
		private int _frequencyId;
	}

	private static class WmTrunc implements GroupingFunction, Serializable {
		private static final long serialVersionUID = -2466184818253333407L;
		
		public WmTrunc(int frequencyId) {
			_frequencyId = frequencyId;
		}
		/**
		 * The frequency id itself is passed as the second argument, so for id 9 and column t the
		 * text is rg_common.WmTrunc(t, 9).
		 */
		public String process(String tstamp) {
			return "rg_common.WmTrunc("+"" + tstamp + ", " + _frequencyId + ")";
		}
		public int frequencyId() {
			return _frequencyId;
		}
		
		private int _frequencyId;
	}
	
	private static class TruncNone implements GroupingFunction, Serializable {
		private static final long serialVersionUID = -4181652076710083497L;
		
		public TruncNone(int frequencyId) {
			_frequencyId = frequencyId;
		}
		/**
		 * Returns the timestamp text unchanged, so no grouping is applied.
		 */
		public String process(String tstamp) {
			return tstamp;
		}
		public int frequencyId() {
			return _frequencyId;
		}
		private int _frequencyId;
	}

	private static class TruncAll implements GroupingFunction, Serializable {
		private static final long serialVersionUID = 5213080089227790405L;
		
		public TruncAll(int frequencyId) {
			_frequencyId = frequencyId;
		}
		/**
		 * nvl2 maps every non-null timestamp to the same '1970-01-01' date, so all such rows fall
		 * into a single bucket.
		 */
		public String process(String tstamp) {
			return "to_date(nvl2("+"" + tstamp + ", '1970-01-01', '')" + ", 'YYYY-MM-DD')";
		}
		public int frequencyId() {
			return _frequencyId;
		}
		private int _frequencyId;
	}

    GroupingFunction _groupingFunction;
    String _tag;

    private TimeGrouping(String tag, GroupingFunction groupingFunction) {
        _tag = tag;
        _groupingFunction = groupingFunction;
    }
    /**
     * Two groupings match when their tags match; the wrapped functions are not compared.
     */
    public boolean equals(TimeGrouping other) {
        return _tag.equals(other._tag);
    }
    /**
     * Returns SQL text rather than a description: the timestamp expression wrapped by this
     * grouping's function.
     */
    public String toString(String tstamp) {
        return _groupingFunction.process(tstamp);
    }
    public int frequencyId() {
        return _groupingFunction.frequencyId();
    }
    public String tag() {
        return _tag;
    }
    
    /**
     * The tags are distinct across all the constants below, which equals relies on to tell them
     * apart.
     */
    public static final TimeGrouping none = new TimeGrouping("N", new TruncNone(0));
    public static final TimeGrouping all = new TimeGrouping("A", new TruncAll(12));
    
    public static final TimeGrouping one = new TimeGrouping("O", new WmTrunc(1));
    public static final TimeGrouping two = new TimeGrouping("B", new WmTrunc(2));
    public static final TimeGrouping five = new TimeGrouping("F", new WmTrunc(3));
    public static final TimeGrouping ten = new TimeGrouping("T", new WmTrunc(4));
    public static final TimeGrouping quarter = new TimeGrouping("Q", new WmTrunc(5));
    public static final TimeGrouping half = new TimeGrouping("P", new WmTrunc(6));
    
    public static final TimeGrouping hour = new TimeGrouping("H", new Trunc(7, "HH24"));
    public static final TimeGrouping day = new TimeGrouping("D", new Trunc(8, "DD"));
    
    public static final TimeGrouping week = new TimeGrouping("W", new WmTrunc(9));
    public static final TimeGrouping month = new TimeGrouping("M", new WmTrunc(10));
    public static final TimeGrouping year = new TimeGrouping("Y", new WmTrunc(11));
    
    public static final TimeGrouping weekHour = new TimeGrouping("WH", new WmTrunc(13));
    public static final TimeGrouping monthHour = new TimeGrouping("MH", new WmTrunc(14));
    

}
