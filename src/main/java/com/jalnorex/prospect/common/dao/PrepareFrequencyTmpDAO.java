/*
 * Fills the rg_frequency_tmp table with one row for each integer id in a set, after first emptying
 * the table. An instance collects ids through the constructor and add, inserts them through query,
 * and then reports the inserted row count through result. The static execute methods do the same
 * work without an instance. Each insert runs on a statement registered with a WmCancelable so the
 * run can be interrupted, and the finally block unregisters and closes that statement.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.ClearTablesDAO;
import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class PrepareFrequencyTmpDAO implements DAOInterface
{
    private static final Logger _logger = LogHelper.getLogger( PrepareFrequencyTmpDAO.class );

    protected Set _values;

    protected int _result;

    private static String SQL = "INSERT INTO rg_frequency_tmp (frequency_id) VALUES (?)";


    /**
     * Only Serializable sets are accepted; any other set, and null, is rejected with
     * IllegalArgumentException.
     */
    public PrepareFrequencyTmpDAO(Set values)
    {
        if (values instanceof Serializable)
            _values = values;
        else
            throw new IllegalArgumentException( "PrepareEntityListTmpDAO: set != instanceOf Serializable" );
    }


    /**
     * Boxes the id so the set holds Integer, the type execute casts each element to, and returns
     * this so calls chain, e.g. add(3).add(5).
     */
    public PrepareFrequencyTmpDAO add( int id )
    {
        _values.add( new Integer(id) );
        return this;
    }


	public Set getValueSet()
	{
		return _values;
	}


	protected void setValueSet( Set set )
	{
		_values = set;
	}


	/**
	 * Stores the insert count for result(), which gives 0 until a query has run.
	 */
	public void query( Connection conn )
		throws DAOException
	{
        _result = PrepareFrequencyTmpDAO.execute( conn, _values );
	}


    public void query( Connection conn, WmCancelable wmCancelable )
        throws DAOException
	{
        _result = PrepareFrequencyTmpDAO.execute( conn, _values, wmCancelable );
	}


	public int result()
	{
		return _result;
	}


	public static int execute( Connection conn, Set values )
		throws DAOException
	{
        return execute( conn, values, WmNullCancelable.singleton() );
	}


	public static int execute( Connection conn, Set values, WmCancelable wmCancelable )
		throws DAOException
	{
		if (conn == null) throw new NullPointerException();
        // The table is emptied before any insert, so rows from an earlier run are not kept
        // alongside this set's ids.
        ClearTablesDAO.execute( conn, "rg_frequency_tmp", wmCancelable );

		PreparedStatement updater = null;
		int count = 0;

		try
		{
			updater = conn.prepareStatement(SQL);
            wmCancelable.setStatement( updater, updater );
			Iterator it = values.iterator();
			while (it.hasNext())
			{
				// Every element must be an Integer, or this cast throws ClassCastException, which
				// is not wrapped as a DAOException. Null entries are skipped and not counted, so
				// for {1, null, 2} the method returns 2.
				Integer value = (Integer) it.next();
				if (value == null) continue;
				updater.setInt(1, value.intValue());
				_logger.info( new StringBuffer().append("-- prepare rg_frequency_tmp:\n")
								.append(SQL)
								.append(" bind=(").append(value).append(");" )
								.toString() );
				updater.executeUpdate();
				++count;
			}
		}
		catch (SQLException e)
		{
			_logger.error( new StringBuffer().append("Unable to update rg_frequency_tmp: ").append(e.getMessage()).toString() );
			throw new DAOSQLException( e, "dao.prepare_frequency_tmp" );
		}
        finally
        {
            wmCancelable.clearStatement( updater );
            WmSqlUtil.close( updater );
        }

		return count;

	} //execute()

}
