package com.ibm.tivoli.tnpmw.loader.util;

import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered list of time periods in milliseconds that can be collapsed into non-overlapping spans.
 */
public class Periods {
    protected List<Period> periods = new ArrayList<Period>();
    
    public static Comparator<Period> periodComparator = new PeriodComparator();
    
	protected final static LoaderLogger logger = LoaderLogger.getLogger(Periods.class);
    
    
	/**
	 * Add an existing Period to our list of periods.
	 * 
	 * @param newPeriod
	 */
	public void addPeriod(Period newPeriod){
		addPeriod(newPeriod.getStartTime(), newPeriod.getEndTime(), newPeriod.getSeverity());
	}
	
	
	/**
	 * Default constructor.
	 */
    public Periods(){
    	// set option to automatically merge.
    	mergeImmediate = true;
    }
    
    
    /**
     * constructor.
     * @param mergeImmediate
     */
    public Periods(boolean mergeImmediate){
    	// set option to automatically merge.
    	this.mergeImmediate = mergeImmediate;
    }
    
	
	
	
	/**
	 * Copy constructor.
	 */
	public Periods(Periods other){
		// Copies each Period from the other list, along with its mergeImmediate option.
		this.mergeImmediate = other.mergeImmediate;
		for (Period p : other.periods) {
			this.periods.add(new Period(p.getStartTime(), p.getEndTime(), p.getSeverity()));
		}
	}
	
	
	/**
	 * Add a calculated Period to the list of periods.
	 * 
	 * @param startTime
	 * @param endTime
	 * @param severity
	 */
	public void addPeriod(long startTime, long endTime, int severity){
		// Is there an existing period?
		
		int size = periods.size();
		if(size == 0){

			Period newPeriod = new Period(startTime, endTime);
			newPeriod.setSeverity(severity);
			periods.add(newPeriod);
			return;
		}
		
		Period lastPeriod = periods.get(size - 1);
		
		// An exact repeat of the last period is dropped, and its severity is ignored.
		if ((startTime == lastPeriod.getStartTime()) && (endTime == lastPeriod.getEndTime())) {
			return;
		}

		// Can we just extend the time?
		if(startTime == lastPeriod.getEndTime()){
			// A period that starts where the last one ends just extends it and keeps the old
			// severity.
			lastPeriod.setEndTime(endTime);
			return;
		}

		
		// Create a new period
		Period newPeriod = new Period(startTime, endTime);
		
		newPeriod.setSeverity(severity);
		periods.add(newPeriod);

		// Only checked against the last period, so adding periods in ascending order avoids
		// merges.
		if (startTime > lastPeriod.getEndTime()) {
			// These are unique periods, no need to do any merging
			return;
		}
		
        // Merge periods
		if (mergeImmediate) {
    		this.merge();
		}
	}

	public void clear(){
		periods.clear();
	}
	
	/**
	 * Internal static class used to compare Periods.
	 **/
	static class PeriodComparator implements Comparator<Period>, Serializable
    {
        /**
		 * Serial version ID
		 */
		private static final long serialVersionUID = 1L;

		public int compare(Period period1, Period period2) 
        {
                
                return Long.compare(period1.getStartTime(), period2.getStartTime());
                
        }
    }

	/**
	 * @return the periods
	 */
	public List<Period> getPeriods() {
		return periods;
	}

	public int size()
	{
		return periods.size();
	}
	

	/**
	 * Rebuilds the list as non-overlapping, sorted spans on a minute grid; merged periods lose
	 * their severity.
	 */
	public void merge()
	{
		if (periods.isEmpty()) {
			return;
		}
		// Really big and small numbers
        long leastStartTime = 99999999999999999L;
        long greatestEndTime = 0;
        
        // Get the smallest interval of any preiod
        int leastMin = 60;
            
        Iterator<Period> it = periods.iterator();
        while (it.hasNext())
        {
                Period period = it.next();

                // find the least uncommon minutes to use as the interval for this merge
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(period.endTime);
                int minute = cal.get(Calendar.MINUTE);
                // The grid step is the gcd of 60 and every start and end minute; with minutes 0,
                // 15 and 45 it is 15.
                int gcd = gcd(leastMin, minute);
                if (gcd < leastMin){
                        leastMin = gcd;
                }

                cal.setTimeInMillis(period.startTime);
                minute = cal.get(Calendar.MINUTE);
                gcd = gcd(leastMin, minute);
                if (gcd < leastMin){
                        leastMin = gcd;
                }

                // Find the earliest start and latest end times
                if (period.startTime < leastStartTime)
                {
                        leastStartTime = period.startTime;
                }

                if (period.endTime > greatestEndTime)
                {
                        greatestEndTime = period.endTime;
                }
        }
        
        // With a 15-minute step this is 900000 ms, and every time becomes a bit index on that
        // grid.
        long intervalToUse = leastMin * 60 * 1000;
        // Spans shorter than one step round down, so a remainder at the end is truncated.
        long numBits = (greatestEndTime - leastStartTime) / intervalToUse;
        	
        // One extra long covers the remainder of the division.
        long bits[] = new long[(int) numBits / bitsInLong + 1];
        
        // Set bits in an array

        it = periods.iterator();
        int index = 0;
        while (it.hasNext())
        {
                Period period = it.next();
                index++;

                // Bits are relative to the earliest start; overlapping periods set the same bits,
                // which merges them.
                int startBit = (int) ((period.startTime - leastStartTime) / intervalToUse);
                int nBits = (int) ((period.endTime - period.startTime) / intervalToUse);
                int startByte = startBit / bitsInLong;
                
                // Set only the bits needed. Start with a long that has value = 1, and shift it.
                long mask = 1;
                int startBitInByte = startBit % bitsInLong;
                
                if (startBitInByte > 0) {
                	mask = mask << startBitInByte;
                }
                int byetId = startByte;
                for (int x = startBit; x < startBit + nBits; x++) {
                	bits[byetId] = bits[byetId] | mask; // Take the position bit where we are in the mask and turn the  byetId bit on
                	mask = mask << 1; // Shift the mask left
                	 // If we've exceeded the long entirely, go to the next one
                	if (mask == 0) {
                		byetId++;
                		mask = 1;
                	}
                }
        }

        // Clean out existing periods array
        periods.clear();

        // Now scan bit arrays and find periods

        // State to keep track of having found a period
        boolean periodStarted = false;

        // The bit ID of the start of the period
        int periodStartBit = 0;
        long mask = 1;
        long bit;
        int byetId = 0;
            
        // Look at all bits in all longs
   		for (int x = 0; x < numBits; x++) {
    		// Grab mask that is bit x and perform logical and
        	bit = bits[byetId] & mask;
    		mask = mask << 1;
    		if (mask == 0)
    		{
    			mask = 1;
    			byetId++;
    		}

            if (bit != 0) {
                    if (!periodStarted)
                    {
                            periodStarted = true;
                            periodStartBit = x;
                    }
            }

            // Close out a likely period
            if (periodStarted && (bit == 0)) {
                    periodStarted = false;
                    long startT = leastStartTime + periodStartBit * intervalToUse;
                    long endT = leastStartTime + x * intervalToUse;

                    Period p = new Period(startT, endT);
                    periods.add(p);
            }

    		
    	}
   	    
   		// A span still open at the end runs to the last full step.
   		if (periodStarted)
   		{
            periodStarted = false;
            long startT = leastStartTime + periodStartBit * intervalToUse;
            long endT = leastStartTime + numBits * intervalToUse;

            Period p = new Period(startT, endT);
            periods.add(p);
   		}

	}
	
    private boolean mergeImmediate = true;
	
   	private static int bitsInLong;
        static
        {
                // Counts bits by shifting until the value overflows to 0; for long this is 64.
                bitsInLong = 0; // Count the bits in a long
                long test = 1;
                while (test != 0)
                {
                        bitsInLong++;
                        test = test << 1; // Shift left/add a bit
                }
        }
	
        private static int gcd(int a, int b)
        {
           // Euclid's algorithm; gcd(60, 0) is 60, so a minute of 0 does not shrink the step.
           return b==0? a:gcd(b, a%b);
        }
        
		@Override
		public int hashCode() {
			final int PRIME = 31;
			int result = 1;
			// Only the list is compared, so mergeImmediate does not affect equality or hashing.
			result = PRIME * result + ((periods == null) ? 0 : periods.hashCode());
			return result;
		}


		@Override
		public boolean equals(Object obj) {
			if (this == obj) return true;
			if (obj == null) return false;
			if (getClass() != obj.getClass()) return false;
			final Periods other = (Periods) obj;
			if (periods == null) {
				if (other.periods != null) return false;
			}
			else if (!periods.equals(other.periods)) return false;
			return true;
		}
}
