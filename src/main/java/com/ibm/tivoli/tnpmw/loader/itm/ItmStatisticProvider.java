package com.ibm.tivoli.tnpmw.loader.itm;

public interface ItmStatisticProvider {
	
	/** 
	 * Delimiter to be used between the fields.
	 */
	char FIELD_DELIMITER = ';';
	/**
	 * Prints a timestamp as 1yyMMddHHmm00000; the same value is used for every %1$ argument.
	 */
	String ITM_DATE_FORMAT = "1%1$ty%1$tm%1$td%1$tH%1$tM00000"; 
	
	String getStatistic(long startTime, int duration);

}
