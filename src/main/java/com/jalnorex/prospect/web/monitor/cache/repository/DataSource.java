/*
 * Describes one data source: its name, web label, host name, port as text, and whether it is an
 * enterprise source, all fixed at construction.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

public final class DataSource implements Cloneable 
{
	private final String _name;
	private final String _webLabel;
    private final String _hostName;
    private final String _fxDsPort;
    private final boolean _enterprise;

    public DataSource(String name, String webLabel, String hostName, String fxDsPort, boolean enterprise) 
    {
        this._name = name;
        this._webLabel = webLabel;
        this._hostName = hostName;
        this._fxDsPort = fxDsPort;
        this._enterprise = enterprise;
    }
    
	public String getName() {
		return _name;
	}

	public String getWebLabel() {
		return _webLabel;
	}

	public String getHostName() {
		return _hostName;
	}

	public String getFxDsPort() {
		return _fxDsPort;
	}
	
	public boolean isEnterprise() {
		return _enterprise;
	}
	
	/**
	 * Returns a field-by-field copy from Object.clone, or builds an equal instance in the catch;
	 * every field is final and a String or boolean, so the copy shares no mutable state.
	 */
	public Object clone() 
    {
		try{
			return super.clone();
		}catch(CloneNotSupportedException e){
			return new DataSource(this._name, this._webLabel, this._hostName, this._fxDsPort, this._enterprise);  
		}
    } 
}
