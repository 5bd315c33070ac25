/*
 * Runs a string-returning DAO on the context connection and stores the result in the context as a
 * substitution under the configured name. The name must begin with "@". evaluate needs both the
 * DAO and the name set; the no-argument constructor leaves both null.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import org.apache.log4j.Logger;

public class SetStringValuePipelineItem implements PipelineItem
{
	private static final Logger _logger = LogHelper.getLogger( DAOPipelineItem.class );
	protected String _text;
	protected DAOInterfaceString _dao;
	protected boolean _logging = false;
	
	public SetStringValuePipelineItem()
	{}
	
	public SetStringValuePipelineItem( DAOInterfaceString dao, String text )
	{
		// setText runs first, so an invalid name throws before any DAO is stored.
		setText( text );
		setDAO( dao );
	}

	/**
	 * @return the _dao
	 */
	public DAOInterfaceString getDAO()
	{
		return _dao;
	}

	/**
	 * @param dao the _dao to set
	 */
	protected void setDAO( DAOInterfaceString dao )
	{
		_dao = dao;
	}
	
	public boolean isLogging()
	{
		return _logging;
	}
	
	public void setLogging( boolean logging )
	{
		_logging = logging;
	}

	/**
	 * Returns the substitution name exactly as given to setText, leading "@" included.
	 */
	public String getName()
	{
		return _text;
	}

	public void setText( String name )
	{
		// A name without the leading "@", such as "total", is rejected with a RuntimeException. A
		// null name throws NullPointerException from startsWith.
		if (name.startsWith ("@") == false)
		{
			throw new RuntimeException ("Invalid substitution name:" + name );
		}
		_text = name;
	}

	/*
	 * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
	 */
	public void evaluate( PipelineContext context ) throws LocalizedException
	{
		try
		{
			_dao.query (context.getConnection(), context.getCancelable());
			String val = _dao.result();
			// A null value adds nothing, so any substitution already stored under this name stays
			// as it was.
			if (val != null)
			{
				context.addSubstitution (_text, val);
			}
		}
		catch (DAOException e)
		{
			e.throwLocalized();
		}
	}
}
