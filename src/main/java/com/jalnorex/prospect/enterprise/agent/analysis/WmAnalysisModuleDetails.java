package com.jalnorex.prospect.enterprise.agent.analysis;

/**
 * This class represents the details of an analysis module.
 */
public class WmAnalysisModuleDetails 
{
	
	/** The JNDI name of the routine */
	private String _jndiName;
	
	/** The XML configuration information for the routine */
	private String _xmlConfig;
	
	/**
	 * Constructs the analysis module details information
	 * @param theJNDIName The JNDI name of the routine
	 * @param theXMLConfig The XML configuration information for the routine
	 */
	public WmAnalysisModuleDetails(String theJNDIName, String theXMLConfig)
	{
		// Either value may be null, as taken from the query row; no check is made here.
		_jndiName = theJNDIName;
		_xmlConfig = theXMLConfig;
	}
	
	/**
	 * Sets the JNDI Name
	 * @param theJNDIName The JNDI name
	 */
	public void setJNDIName(String theJNDIName)
	{
		_jndiName = theJNDIName;
	}

	/**
	 * Gets the JNDI name
	 * @return The JNDI name
	 */
	public String getJNDIName()
	{
		return _jndiName;
	}
	
	/**
	 * Sets the XML configuration information
	 * @param theXMLConfig The XML configuration information
	 */
	public void setXMLConfig(String theXMLConfig)
	{
		_xmlConfig = theXMLConfig;
	}
	
	/**
	 * Gets the XML configuration information
	 * @return The XML configuration information
	 */
	public String getXMLConfig()
	{
		return _xmlConfig;
	}
}
