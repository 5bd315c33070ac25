package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.io.Serializable;

/**
 * <p>Use the WmForecasting class to enable forecasting options for trended reports.</p>
 * <p>The server will perform a forecast using the data resulting from
 * the report query. Once created, this object only needs to have the boolean
 * indicator set, and then this is set on a specific report to
 * indicate whether or not forecasting is to be performed for that report.</p>
 */
public class WmForecasting implements Serializable{

	private static final long serialVersionUID = 3204945816128655836L;
	private boolean useForecasting;
	
	public WmForecasting(){
		// Forecasting is off unless it is switched on.
		useForecasting = false;
	}

	/**
	 * Returns the boolean indicator of whether the report is to perform a forecast.
	 * @return boolean specifying if a forecast is to be done for this report.
	 */
	public boolean getUseForecasting()
	{
		return useForecasting;
	}
	
	/**
	 * Sets the boolean indicator of whether the report is to perform a forecast.
	 * @param useForecasting flag indicating if this report should do forecasting.
	 */
	public void setUseForecasting( boolean useForecasting )
	{
		this.useForecasting = useForecasting;
	}

}
