/*
 * Defines a fixed set of 13 chart kinds, each a constant with an integer code and a display name.
 * getType looks a kind up by its code, and AbsChartRender.create uses that lookup to pick the
 * renderer class.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

public class ChartType {
	
	/**
	 * Equal to the constant's position in values, which is what getType relies on.
	 */
	private final int code;
	private final String name;
	
	private ChartType(int code, String name) {
		this.code = code;
		this.name = name;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}

	public static final ChartType Line			  		= new ChartType(0, "Line Plot");
	public static final ChartType HorizontalBar   		= new ChartType(1, "Horizontal Bar");
	public static final ChartType Horizontal3DBar 		= new ChartType(2, "Horizontal 3D Bar");
	public static final ChartType VerticalBar     		= new ChartType(3, "Vertical Bar");
	public static final ChartType Vertical3DBar   		= new ChartType(4, "Vertical 3D Bar");
	public static final ChartType Pie		 	  		= new ChartType(5, "Pie");

    public static final ChartType Pie3D				 	= new ChartType(6, "3D Pie");
	public static final ChartType Area		  	 		= new ChartType(7, "Area chart");
    	
	public static final ChartType StHorizontalBar  		= new ChartType(8, "Stacked Horizontal Bar");
	public static final ChartType StHorizontal3DBar		= new ChartType(9, "Stacked Horizontal 3D Bar");
	public static final ChartType StVerticalBar    		= new ChartType(10, "Stacked Vertical Bar");
	public static final ChartType StVertical3DBar  		= new ChartType(11, "Stacked Vertical 3D Bar");
    public static final ChartType Overlaid  			= new ChartType(12, "Overlaid plot");
	
	/**
	 * Entry n must be the type whose code is n, so a new type takes the next code and is appended
	 * here. The array must stay below the constants, because static fields initialise in text
	 * order and an earlier array would be filled with nulls.
	 */
	private static ChartType[] values = {
		                                  Line, 
		                                  HorizontalBar,
		                                  Horizontal3DBar,
		                                  VerticalBar,
		                                  Vertical3DBar,
		                                  Pie,
		                                  Pie3D,
		                                  Area,
		                                  StHorizontalBar, 
		                                  StHorizontal3DBar,
		                                  StVerticalBar, 
		                                  StVertical3DBar, 
		                                  Overlaid                               		                                    
		                                 };
	
	/**
	 * Valid codes are 0 to 12, so code 5 returns Pie; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ChartType getType(int code) {		
		return values[code];
	}
}
