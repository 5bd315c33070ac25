package com.jalnorex.prospect.enterprise.analysis.listener;

/**
 * Holds one handler definition: the handler name, its event, its data source, and whether
 * processing is chained.
 */
public class HandlerDefinitionType
{
	String handlerName;
	String event;
	boolean processChained;
	String dataSource;
	
	public HandlerDefinitionType()
	{
		super();
		
	}
	/**
	 * @return Returns the dataSource.
	 */
	public String getDataSource()
	{
		return dataSource;
	}
	/**
	 * @param dataSource The dataSource to set.
	 */
	public void setDataSource( String dataSource )
	{
		this.dataSource = dataSource;
	}
	/**
	 * @return Returns the handlerName.
	 */
	public String getHandlerName()
	{
		return handlerName;
	}
	/**
	 * @param handlerName The handlerName to set.
	 */
	public void setHandlerName( String handlerName )
	{
		this.handlerName = handlerName;
	}
	/**
	 * @return Returns the event.
	 */
	public String getEvent()
	{
		return event;
	}
	/**
	 * @param event The event to set.
	 */
	public void setEvent( String event )
	{
		this.event = event;
	}
	/**
	 * @return Returns the processChained.
	 */
	public boolean isProcessChained()
	{
		return processChained;
	}
	/**
	 * @param processChained The processChained to set.
	 */
	public void setProcessChained( boolean processChained )
	{
		this.processChained = processChained;
	}

}
