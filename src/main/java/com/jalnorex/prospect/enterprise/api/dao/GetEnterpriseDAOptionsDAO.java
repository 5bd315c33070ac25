/*
 * Loads every row of the DA_OPTIONS table and turns each into a WmDAOptionInformation holding the
 * option name, its command source and status, and its text. The public execute overloads all lead
 * to the three-argument form. That form runs one fixed query through the shared static
 * ResultProcessor and returns a list in the order the rows come back.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmDAOptionInformation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * <code>GetEnterpriseDAOptionsDAO</code> is a class that is used for
 * retrieving Enterprise data access options from 
 * enterprise schem.
 *
 */
public final class GetEnterpriseDAOptionsDAO {

	/**
	 * The column index constants below follow the order of this select list, so reordering it
	 * means renumbering them.
	 */
	private static final String SQL_NAME_ENTERPRISEDICTIONARY = "SELECT OPTION_NAME, OPTION_CMD_SRC, OPTION_CMD_STAT, OPTION_TEXT from DA_OPTIONS";
    
	//Column indicies
	private static final int OPTION_NAME = 1;
	private static final int OPTION_CMD_SRC = 2;
	private static final int OPTION_CMD_STAT = 3;
	private static final int OPTION_TEXT = 4;

	private static final WmSqlResultProcessor _rp = new ResultProcessor();
	private static final Logger logger = LogHelper.getLogger(GetEnterpriseDAOptionsDAO.class);

	/**
	 * Uses a cancelable that never cancels and sets the enterprise flag to true.
	 */
	public final static Collection execute( Connection connection) {
		return execute( connection, WmNullCancelable.singleton(), true);
	}

	public final static Collection execute( Connection connection, boolean isEnterprise ) {
		return execute( connection, WmNullCancelable.singleton(), isEnterprise);
	}

	/**
	 * Both values of isEnterprise run the same DA_OPTIONS query, because the flag does not change
	 * the SQL.
	 */
	public final static Collection execute( Connection connection, WmCancelable cancelable , boolean isEnterprise)
	{

		String theQueryStr = null;
		{
			theQueryStr = SQL_NAME_ENTERPRISEDICTIONARY;
		}

		WmSqlQuery query = new WmSqlQuery(theQueryStr, cancelable);
		return (Collection)query.execute( connection, _rp );
	}

	private static final class ResultProcessor implements WmSqlResultProcessor {

		/**
		 * Builds one WmDAOptionInformation per row and passes null column values on to the setters
		 * as null.
		 */
		public Object processResult( ResultSet rs ) throws SQLException {
			List result = new ArrayList(4);
			WmDAOptionInformation optionData = null;

			while( rs.next() ) {
				optionData = new WmDAOptionInformation(  );
				String optionName = rs.getString(OPTION_NAME);
				String optionCommandSrc = rs.getString(OPTION_CMD_SRC);
				String optionCommandStat = rs.getString(OPTION_CMD_STAT);
				String optionText  = rs.getString(OPTION_TEXT);
				optionData.setOptionName(optionName);
				optionData.setOptionCommand(optionCommandSrc, optionCommandStat);
				//note hacking for languages, add option_text only. Needs to fixed. 
				optionData.addLanguage(optionText);
		    	if (logger.isDebugEnabled()){
		    		logger.debug("Found DAOption entry :" + optionData);
		    	}	
				result.add(optionData);
			} 
			return result;
		}
	}
}
