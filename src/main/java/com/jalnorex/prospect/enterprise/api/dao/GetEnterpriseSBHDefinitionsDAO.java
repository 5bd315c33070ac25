/*
 * Lists the busy-hour definitions mapped to one named entity, from either the enterprise or the
 * remote schema. The execute overloads all lead to the four-argument form. That form picks the
 * query by the isEnterprise flag, binds the entity name as given, and maps each row through the
 * shared ResultProcessor into a WmSBHDefinition. Rows come back sorted by definition name without
 * regard to case.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmSBHDefinition;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * <code>GetEnterpriseSBHDefinitionsDAO</code> is a class that is used for
 * retrieving Enterprise Busy Hour Definition temlates from the enterprise or remote schema.
 *
 */
public final class GetEnterpriseSBHDefinitionsDAO {

	/**
	 * In the remote schema, rollup is not a column; extractvalue pulls it from the XML definition
	 * at the busy-hour-definition rollup path. The three tables join through sbh_entity_mapping.
	 */
	private static final String SQL_NAME_REMOTEDICTIONARY = "SELECT d.sbh_id, d.sbh_name, e.entity_name, extractvalue(d.definition, '/busy-hour-definition-list/busy-hour-definition/rollup') rollup FROM sbh_definition d, sbh_entity_mapping m, wmn_entity e WHERE d.sbh_id = m.sbh_id " +
																									"AND   m.entity_id = e.entity_id AND   e.entity_name = @focal_entity_name ORDER BY UPPER(sbh_name)";
    
	/**
	 * The enterprise query reads rollup straight from its column. Both queries return id, name,
	 * entity name and rollup in that order, and ResultProcessor relies on that order.
	 */
	private static final String SQL_NAME_ENTERPRISEDICTIONARY = "SELECT  d.mv_sbh_id, d.sbh_name, e.entity_name, d.rollup FROM pe_mv_sbh_definition d, pe_mv_sbh_entity_mapping m, pe_mv_entity e WHERE d.mv_sbh_id = m.mv_sbh_id " +
																											"AND   m.mv_entity_id = e.mv_entity_id AND   e.entity_name = @focal_entity_name ORDER BY UPPER(d.sbh_name)";
	
	private static final WmSqlResultProcessor _rp = new ResultProcessor();
	private static final Logger logger = LogHelper.getLogger(GetEnterpriseSBHDefinitionsDAO.class);

	/**
	 * Defaults to the enterprise schema, with a cancelable that never cancels.
	 */
	public final static Collection execute( Connection connection, String focalEntityName) {
		return execute( connection, WmNullCancelable.singleton(), true, focalEntityName);
	}

	public final static Collection execute( Connection connection, boolean isEnterprise, String focalEntityName ) {
		return execute( connection, WmNullCancelable.singleton(), isEnterprise, focalEntityName);
	}

	public final static Collection execute( Connection connection, WmCancelable cancelable,  boolean isEnterprise, String focalEntityName )
	{

		String theQueryStr = null;
		if (isEnterprise) {
			theQueryStr = SQL_NAME_ENTERPRISEDICTIONARY;
		} else {
			theQueryStr = SQL_NAME_REMOTEDICTIONARY;
		}
		 
		WmSqlQuery query = new WmSqlQuery(theQueryStr, cancelable);
		//	Set the filter string
		query.bind("focal_entity_name", focalEntityName); 
		return (Collection)query.execute( connection, _rp );
	}

	private static final class ResultProcessor implements WmSqlResultProcessor {

		public Object processResult( ResultSet rs ) throws SQLException {
			List result = new ArrayList(5);
			WmSBHDefinition sbhDefinition = null;

			while( rs.next() ) {
				sbhDefinition = new WmSBHDefinition(  );
				sbhDefinition.setId( rs.getInt( 1 ) );
				sbhDefinition.setName( rs.getString( 2 ) );
				sbhDefinition.setFocalEntityName( rs.getString( 3 ) );
				String rollup = rs.getString(4);
				// Only Y or true, in any case, count as rollup. N, false, null or any other text
				// gives false.
				sbhDefinition.setRollup("Y".equalsIgnoreCase(rollup) ||
								        "true".equalsIgnoreCase(rollup));
		    	if (logger.isDebugEnabled()){
		    		logger.debug("Found SBH Definition entry :" + sbhDefinition);
		    	}	
				result.add(sbhDefinition);
			} 
			return result;
		}
	}
}
