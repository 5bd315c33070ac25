package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.prospect.enterprise.api.ApiField;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Operations on user defined columns (UDCs).
 * 
 */
public interface UdcApi {
	/**
	 * Creates an UDC in database.
	 * 
	 * @param conn -
	 *            JDBC connection
	 * @param udc -
	 *            UDC field to create
	 * @return pk
	 * @throws LocalizedException
	 */
	UdcPk createUDC( java.sql.Connection conn, UdcField udc ) throws LocalizedException;

	/**
	 * Updates an UDC in database.
	 * 
	 * @param conn -
	 *            JDBC connection
	 * @param udc -
	 *            UDC field to update
	 * @throws LocalizedException
	 */
	void updateUDC( java.sql.Connection conn, UdcField udc ) throws LocalizedException;

	/**
	 * Deletes an UDC in database.
	 * 
	 * @param conn -
	 *            JDBC connection
	 * @param pk
	 *            UdcPk
	 * @throws LocalizedException
	 */
	void deleteUDC( java.sql.Connection conn, UdcPk pk ) throws LocalizedException;

	/**
	 * Gets the primary key of the UDC for the given field.
	 * 
	 * @param connection JDBC connection
	 * @param field UDC field
	 * @return pk of the UDC
	 * @throws LocalizedException
	 */
	UdcPk getUdcPk( Connection connection, ApiField field ) throws LocalizedException;

	/**
	 * Get the UDC defined by pk
	 * 
	 * @param connection -
	 *            JDBC connection
	 * @param datasourcePk
	 *            WmDataSourcePk
	 * @param pk
	 *            ApiField
	 * @return UDC Field
	 * @throws LocalizedException
	 */
	UdcField getUdcField( Connection connection, WmDataSourcePk datasourcePk, ApiField pk ) throws LocalizedException;

	/**
	 * Finds if Report dependencies exist for the designated field
	 * 
	 * @param conn JDBC connection 
	 * @param dataSourcePk PK of the data source that is being used 
	 * @param pk designated field 
	 * @throws LocalizedException
	 */
	void checkUdcReportDependencies( java.sql.Connection conn, WmDataSourcePk dataSourcePk, ApiField pk )
			throws LocalizedException;

	/**
	 * Gets list of UDC fields for the given data source
	 * 
	 * @param conn
	 *            JDBC connection
	 * @param datasourcePk
	 *            WmDataSourcePk
	 * @param rootEntity
	 *            WmApiEntity
	 * @return list of UDC fields for given data source
	 * @throws LocalizedException
	 */
	UdcField[] getUdcFields( java.sql.Connection conn, WmDataSourcePk datasourcePk, WmApiEntity rootEntity )
			throws LocalizedException;

	/**
	 * Get all technologies.
	 * 
	 * @param conn -
	 *            JDBC connection
	 * @return list of technologies
	 * @throws LocalizedException
	 */
	WmUDCTechnology[] getTechTypes( java.sql.Connection conn ) throws LocalizedException;

	/**
	 * Gets the list of technologies for the given UDC
	 * 
	 * @param conn JDBC connection
	 * @param pk PK of UDC in question 
	 * @return list of technologies
	 * @throws LocalizedException
	 */
	WmUDCTechnology[] getTechTypes( java.sql.Connection conn, UdcPk pk ) throws LocalizedException;

	/**
	 * Gets function list
	 * 
	 * @param conn -
	 *            JDBC connection
	 * @return list of functions
	 * @throws LocalizedException
	 */
	WmUDCFunction[] getFunctionList( Connection conn ) throws LocalizedException;

	/**
	 * Finds the UDC fields that may depend on the given field.
	 * 
	 * @param connection JDBC connection
	 * @param field field in question
	 * @return list of possible dependencies
	 * @throws LocalizedException
	 */
	ArrayList findPossibleUdcFieldDependencies( Connection connection, ApiField field ) throws LocalizedException;

	/**
	 * Change the old UDC name by the new one for the given pk
	 * 
	 * @param connection
	 *            JDBC connection
	 * @param newName
	 *            new name of UDC
	 * @param pk
	 * @throws LocalizedException
	 */
	void changeUDCName( Connection connection, String newName, UdcPk pk ) throws LocalizedException;

	/**
	 * Change the old UDC name by the new one in the given expression 
	 * 
	 * @param sql expression to update the name 
	 * @param field
	 * @param tree
	 * @return expression updated with the new name
	 */
	String changeNameInExpression( String sql, ApiField field, WmExpNode tree );

	/**
	 * Updates the UDC sources in the given UDC fields
	 * 
	 * @param conn JDBC connection
	 * @param udcCollection collection with UDCs that need update
	 * @throws LocalizedException
	 */
	void updateUDCSourceInFields( Connection conn, ArrayList udcCollection ) throws LocalizedException;

	/**
	 * adds the old name - new name pair for the UDC to the rename history 
	 * of the datasource
	 * 
	 * @param conn JDBC connection
	 * @param oldName 
	 * @param newName
	 * @throws LocalizedException
	 */
	void addUdcToRenameHistory( Connection conn, String oldName, UdcPk newName ) throws LocalizedException;

	/**
	 * Builds a UdcField from plain values. Unlike the other operations here it takes no
	 * Connection, so it cannot read or write the database; a caller that needs the field stored
	 * must still pass it to createUDC or updateUDC.
	 */
	UdcField createTransientUdcField( String name, String label, String aggrType, String dataType, String source,
			String format, boolean limit, String entity, String desc );

}
