package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmGeneralFunctionFactory;
import com.jalnorex.common.expressions.WmGeneralFunctionNode;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Builds the default function table for Prospect.
 */
public class WmProspectFunctionTable extends WmBaseFunctionTable
{
	private static final Logger _logger = LogHelper.getLogger(WmProspectFunctionTable.class);

	WmGeneralFunctionFactory _factory = new WmGeneralFunctionFactory();


	/**
	 * Empty constructor.
	 */
	public WmProspectFunctionTable()
	{
	}

	/**
	 * Constructor for building factory functions from the DB.
	 */
	public WmProspectFunctionTable( Connection conn )
	{
		// Built-in functions are primed before the DB functions are loaded.
		super();
		primeFactory();
		primeFactoryFromDB( conn );
	}

	/**
	 * No base functions are added for Prospect.
	 */
	public void primeFactory()
	{
	}


	/**
	 * Populate function table with general functions for client from dictionary.
	 */
	public void primeFactoryFromDB( Connection conn )
	{
		addAllFunctionFromDB( conn );
	}

	/**
	 * Sets up the factory to produce general functions from the dictionary db.
	 */
	void addAllFunctionFromDB( Connection conn )
	{
		// A null connection leaves the table with no DB functions at all.
		if( conn != null )
		{
			Statement stmt = null;
			ResultSet rs = null;
			String sql = _factory.sqlFunctionAll();
			try
			{
				stmt = conn.createStatement();
				rs = stmt.executeQuery( sql );
				_factory.addResult( rs );
			}
			catch( Exception e )
			{
				// A dictionary without general functions (no wme_extproc) is still usable.
				_logger.warn( "No general functions loaded from the dictionary: " + e.getMessage() );
			}
			finally
			{
				WmSqlUtil.closeObjects( stmt, rs );
			}
		}
	}

	/**
	 * Build the factory function
	 */
	WmExpFunctionNode makeFactoryFunction( String name, Vector params )
	{
		WmGeneralFunctionNode node = null;
		try
		{
			node = _factory.makeFunction( name, params );
		}
		catch( Exception e )
		{
		}
		return node;
	}


	/**
	 * Make a WmExpFunctionNode of given name and with given DistSpecs.
	 * Falls back to the factory functions; may return null.
	 */
	@Override
	public WmExpNode makeFunction( String name, Vector params, boolean includeAll )
	{
		// Functions from the base table take priority; the DB factory is only asked when the base
		// table returns null.
		WmExpNode nd = super.makeFunction( name, params, includeAll );
		if( nd == null )
		{
			nd = makeFactoryFunction( name, params );
		}
		return nd;
	}
}
