/*
 * Reads users, document groups with their categories and types, a folder tree, the documents in a
 * folder, and one document's detail columns from a named remote data source over JDBC. Results
 * come back as WmUser, WmRemoteDocument*, WmFolderImpl and WmDocumentImpl objects. Every public
 * method opens its own connection through getConnection and closes the statement, result set and
 * connection in finally. Each logs and wraps SQLException as LocalizedSQLException, and logs
 * elapsed time at debug level only on success. Groups, categories and types nest:
 * getDocumentGroups calls getDocumentCategories per row, which calls getDocumentTypes per row, so
 * inner connections open while outer result sets are still being read.
 */
package com.jalnorex.prospect.enterprise.folder.impl.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.model.WmDateFormat;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentCategory;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentGroup;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentType;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmDocumentImpl;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderImpl;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class WmFolderRemoteDAO
{
	private static final Logger _logger = LogHelper.getLogger( WmFolderRemoteDAO.class );

	/* User methods */


	public List<WmUser> getUsers( String serverName )  throws LocalizedException
	{
		long start = System.currentTimeMillis();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<WmUser> list = new ArrayList<WmUser>();
		try
		{
			conn = getConnection( serverName );
			pstmt = conn.prepareStatement(
				"select id, name "
				+ "from pm_user "
				+ "order by UPPER(name)" );
			rs = pstmt.executeQuery();
			// Rows arrive sorted case-insensitively by name; the name is used as read, without the
			// trim and null-to-empty step the other readers apply.
			while( rs.next() )
			{
				int id = rs.getInt( 1 );
				String name = rs.getString( 2 );
				WmUser user = new WmUser( id, name );
				list.add( user );
			}
		}
		catch (SQLException e)
		{
			_logger.error( "getUsers: " + e.getMessage() );
			throw new LocalizedSQLException( e );
		}
		finally
		{
			// Runs on success and on failure alike, so a thrown SQLException still releases the
			// statement, result set and connection before the wrapped exception leaves the method.
			WmSqlUtil.close( pstmt, rs );
			WmSqlUtil.closeConnection( conn );
		}
		// Placed after finally, so the timing line is only written when the query completed
		// without an exception.
		if ( _logger.isDebugEnabled() )
		{
			long elapsed = System.currentTimeMillis() - start;
			_logger.debug( "getUsers: Completed in " + elapsed + " ms   size: " + list.size() );
		}
		return list;
	}

	/* Document Group methods */


	public List<WmRemoteDocumentGroup> getDocumentGroups( String serverName )  throws LocalizedException
	{
		long start = System.currentTimeMillis();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<WmRemoteDocumentGroup> list = new ArrayList<WmRemoteDocumentGroup>();
		try
		{
			conn = getConnection( serverName );
			pstmt = conn.prepareStatement(
				"select group_id, group_name "
				+ "from pm_groups "
				+ "order by UPPER(group_name)" );
			rs = pstmt.executeQuery();
			while( rs.next() )
			{
				int id = rs.getInt( 1 );
				// The trimmed name, never null, is both shown and used as the lookup key for this
				// group's categories.
				String name = fixNullString( rs.getString( 2 ) );
				WmRemoteDocumentGroup group = new WmRemoteDocumentGroup();
				group.setId( id );
				group.setName( name );
				// Opens a further connection per group while this one is still iterating, and each
				// category row inside opens another for its types.
				group.setCategories( getDocumentCategories( name, serverName ) );
				list.add( group );
			}
		}
		catch (SQLException e)
		{
			_logger.error( "getDocumentGroups: " + e.getMessage() );
			throw new LocalizedSQLException( e );
		}
		finally
		{
			WmSqlUtil.close( pstmt, rs );
			WmSqlUtil.closeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			long elapsed = System.currentTimeMillis() - start;
			_logger.debug( "getDocumentGroups: Completed in " + elapsed + " ms   size: " + list.size() );
		}
		return list;
	}

	/* Document Category methods */


	public List<WmRemoteDocumentCategory> getDocumentCategories( String groupName, String serverName )  throws LocalizedException
	{
		long start = System.currentTimeMillis();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<WmRemoteDocumentCategory> list = new ArrayList<WmRemoteDocumentCategory>();
		try
		{
			conn = getConnection( serverName );
			// Joins categories to groups through the pm_group_categories link table, keeping only
			// categories linked to the group with this exact name.
			pstmt = conn.prepareStatement(
				"select cat.category_id, cat.categoryname, cat.iconlabel "
				+ "  from pm_categories cat, pm_group_categories grp_cat, pm_groups grp "
				+ " where grp_cat.group_id = grp.group_id "
				+ "   and grp_cat.category_id = cat.category_id "
				+ "   and grp.group_name = ? "
				+ " order by UPPER(cat.categoryname)" );
			pstmt.setString( 1, groupName );
			rs = pstmt.executeQuery();
			while( rs.next() )
			{
				int id = rs.getInt( 1 );
				String name = fixNullString( rs.getString( 2 ) );
				WmRemoteDocumentCategory category = new WmRemoteDocumentCategory();
				category.setId( id );
				category.setName( name );
				// The group name becomes the kind and the category name becomes categoryText,
				// whose second word selects the Config template category in getDocumentTypes.
				category.setTypes( getDocumentTypes( groupName, name, serverName ) );
				list.add( category );
			}
		}
		catch (SQLException e)
		{
			_logger.error( "getDocumentCategories: " + e.getMessage() );
			throw new LocalizedSQLException( e );
		}
		finally
		{
			WmSqlUtil.close( pstmt, rs );
			WmSqlUtil.closeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			long elapsed = System.currentTimeMillis() - start;
			_logger.debug( "getDocumentCategories: Completed in " + elapsed + " ms   size: " + list.size() );
		}
		return list;
	}

	/* Document Type methods */


	public List<WmRemoteDocumentType> getDocumentTypes
		( String kind, String categoryText, String serverName )  throws LocalizedException
	{
		String methodName = "getDocumentTypes: ";
		long start = System.currentTimeMillis();
		// Zero-based index 1 takes the second whitespace-separated word, e.g. "Net Router" gives
		// "Router"; a one-word category yields null, which is then bound as the Config parameter
		// and appears as "null" in the built names.
		String category = extractWord( categoryText, 1 ); //2nd word is the category under this category type

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<WmRemoteDocumentType> list = new ArrayList<WmRemoteDocumentType>();
		try
		{
			conn = getConnection( serverName );
			// The kind picks the query: Config lists distinct template types for the category,
			// Traffic lists entity names under the Traffic data source's context and ignores the
			// category. Any other kind leaves pstmt null.
			if ("Config".equals( kind ))
			{
				pstmt = conn.prepareStatement(
					"SELECT distinct type \n"
					+ "  FROM PM_CfgTpl \n"
					+ " WHERE category = ? \n"
					+ " ORDER BY type" );
				pstmt.setString( 1, category );
			}
			else if ("Traffic".equals( kind ))
			{
				pstmt = conn.prepareStatement(
					"SELECT Entity_Name TYPE_NAME \n"
					+ "  FROM WMN_Entity_Hier \n"
					+ " WHERE Context_Id IN \n"
					+ "       (SELECT DataSource_APP_CTX FROM WMD_Data_Source \n"
					+ "          WHERE DataSource_Name = 'Traffic') \n"
					+ " ORDER BY UPPER(entity_name)" );
			}

			// A null statement means the kind matched neither query, so no SQL runs and a single
			// placeholder entry is returned instead.
			if (pstmt != null)
			{
				rs = pstmt.executeQuery();
				while( rs.next() )
				{
					String name = fixNullString( rs.getString( 1 ) );
					// Each type name combines kind, row value and category, e.g. kind "Config",
					// row "Switch", category "Router" gives "Config Switch Router".
					String text = kind + " " + name + " " + category;
					WmRemoteDocumentType type = new WmRemoteDocumentType();
					type.setName( text );
					list.add( type );
				}
			}
			else
			{
				String name = "- Data not available -";
				WmRemoteDocumentType type = new WmRemoteDocumentType();
				type.setName( name );
				list.add( type );
			}
		}
		catch (SQLException e)
		{
			_logger.error( methodName + e.getMessage() );
			throw new LocalizedSQLException( e );
		}
		finally
		{
			WmSqlUtil.close( pstmt, rs );
			WmSqlUtil.closeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			long elapsed = System.currentTimeMillis() - start;
			_logger.debug( methodName + "Completed in " + elapsed + " ms   size: " + list.size() );
		}

		/* Explorer hack */
		if( "Explorer".equals( kind ) )
		{
			//gather Config and Traffic list and merge together
			Set<WmRemoteDocumentType> unorderedSet = new TreeSet<WmRemoteDocumentType>();
			// The Config and Traffic lookups call getDocumentTypes with those kinds, not
			// "Explorer", so this does not recurse back here; the returned list is a fresh
			// ArrayList, so adding to it is local.
			List<WmRemoteDocumentCategory> configCategories = getDocumentCategories( "Config", serverName );
			configCategories.addAll( getDocumentCategories( "Traffic", serverName ) );
			for( WmRemoteDocumentCategory configCategory : configCategories )
			{
				// A TreeSet without a comparator orders and de-duplicates by
				// WmRemoteDocumentType's compareTo, so that class must be Comparable for this to
				// run.
				unorderedSet.addAll( configCategory.getTypes() ); //adding will order them
			}
			// Replaces the single placeholder entry built above, because "Explorer" matched
			// neither query earlier in the method.
			list = new ArrayList<WmRemoteDocumentType>( unorderedSet.size() );
			list.addAll( unorderedSet ); //adding to list keeps them in order
		}
		return list;
	}

	/* Folder methods */


	public WmFolderImpl getRootFolder( String serverName )  throws LocalizedException
	{
		String methodName = "getRootFolder: ";
		long start = System.currentTimeMillis();
		WmFolderImpl rootFolder = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int count = 0;
		try
		{

			conn = getConnection( serverName );
			// The Oracle CONNECT BY subquery walks PM_Folder from rows with a null folderid
			// downward, with LEVEL as depth. It is inner-joined to pm_user for the owner name and
			// ordered by depth so every parent row is read before its children.
			pstmt = conn.prepareStatement(
				"SELECT /*+ ORDERED USE_HASH(u) */ f.ID, \n"
				+ "       f.PARENT, \n"
				+ "       f.userId, \n"
				+ "       f.name, \n"
				+ "       f.description, \n"
				+ "       f.changed, \n"
				+ "       f.TYPE, \n"
				+ "       f.CATEGORY, \n"
				+ "       u.name Owner \n"
				+ "  FROM pm_user u, \n"
				+ "       ( SELECT f.ID, \n"
				+ "                f.folderId PARENT, \n"
				+ "                f.userId, \n"
				+ "                f.name, \n"
				+ "                f.description, \n"
				+ "                f.changed, \n"
				+ "                f.TYPE, \n"
				+ "                f.CATEGORY, \n"
				+ "                LEVEL depth \n"
				+ "           FROM PM_Folder f \n"
				+ "          START WITH f.folderid IS NULL \n"
				+ "        CONNECT BY f.folderid = PRIOR f.ID ) f \n"
				+ " WHERE u.ID = f.userid \n"
				+ "   AND f.ID > 0 \n"
				+ " ORDER BY f.depth" );
			rs = pstmt.executeQuery();

			// Folders are indexed by their folder key so later rows can find their parent. The
			// lookup below depends on WmFolderKey matching by id.
			Map<WmFolderKey,WmFolderImpl> map = new HashMap<WmFolderKey,WmFolderImpl>();
			while ( rs.next() )
			{
				count++;
				// A null PARENT marks a top-level folder; each such row replaces rootFolder, so
				// with several top-level rows the last one read is returned, though all remain in
				// the map as parents.
				if ( null == rs.getString( "PARENT" ) )
				{
					//folder has no parent and it will be the 'home' folder
					rootFolder = new WmFolderImpl();
					buildFolder( null, rootFolder, rs, serverName );
					map.put( rootFolder.getFolderForeignKey(), rootFolder );
				}
				else
				{
					WmFolderKey parentKey = new WmFolderKey(rs.getInt( 2 ));
					WmFolderImpl parent = map.get( parentKey );
					WmFolderImpl folderImpl = new WmFolderImpl();
					// A parent missing from the map, e.g. dropped by the user join or the ID
					// filter, leaves this folder unfilled and unattached, so that branch is absent
					// from the returned tree.
					if ( null != parent )
					{
						buildFolder( parent, folderImpl, rs, serverName );
					}
					map.put( folderImpl.getFolderForeignKey(), folderImpl );
				}
			}
		}
		catch ( SQLException e )
		{
			_logger.error( methodName + e.getMessage() );
			throw new LocalizedSQLException( e );
		}
		finally
		{
			WmSqlUtil.close( pstmt, rs );
			WmSqlUtil.closeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			long elapsed = System.currentTimeMillis() - start;
			_logger.debug( methodName + "Completed in " + elapsed + " ms   size: " + count );
		}
		// Null when the query returned no rows or no row had a null parent.
		return rootFolder;
	}

	/* Document methods */


	public List<WmDocument> getDocuments( WmFolderImpl folder, WmRemoteDocumentFilter filter, String dataSourceName )
		throws LocalizedException
	{
		long start = System.currentTimeMillis();
		List<WmDocument> documents = new ArrayList<WmDocument>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		// Built before the try, so a failure in FilterUtil propagates directly rather than being
		// wrapped; the finished query text is added to the error log on SQL failure.
		String query = FilterUtil.getQueryString( dataSourceName, folder.getFolderForeignKey().getId(), filter );
		try
		{
			conn = getConnection( dataSourceName );
			pstmt = conn.prepareStatement( query );
			rs = pstmt.executeQuery();
			while ( rs.next() )
			{
				// Each row is mapped by column position, so the query from FilterUtil must return
				// columns in the order buildDocument reads them.
				documents.add( buildDocument( rs, dataSourceName ) );
			}
		}
		catch ( SQLException e )
		{
			_logger.error( "getDocuments(filter): " + e.getMessage() + ": " + query );
			throw new LocalizedSQLException( e );
		}
		finally
		{
			WmSqlUtil.close( pstmt, rs );
			WmSqlUtil.closeConnection( conn );
		}/*    finally     */
		if ( _logger.isDebugEnabled() )
		{
			long elapsed = System.currentTimeMillis() - start;
			_logger.debug( "getDocuments(filter): Completed in " + elapsed + " ms   size: " + documents.size() );
		}
		return documents;
	}

	/* Document info methods */


	public LinkedHashMap<String,String> getDocInfo
		(
			int id,
			String sourceTable, String dataSourceName
		)  throws LocalizedException
	{
		long start = System.currentTimeMillis();
		// The table name is concatenated into the SQL text while the id is bound; a null table
		// name passes the check below and is concatenated as the text "null".
		String query = "select * from " + sourceTable + " where id= ?";
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			// the table name cannot be bound as a parameter, so only plain identifiers are accepted
			if ( sourceTable != null && !sourceTable.matches( "[A-Za-z0-9_$#.]+" ) )
			{
				throw new SQLException( "Invalid table name: " + sourceTable );
			}
			conn = getConnection( dataSourceName );
			pstmt = conn.prepareStatement( query );
			pstmt.setInt( 1, id );
			rs = pstmt.executeQuery();
			ResultSetMetaData meta;
			while( rs.next() )
			{
				// Labels keep their column order in the LinkedHashMap. If several rows share the
				// id, later rows overwrite values under the same labels.
				meta = rs.getMetaData();
				for( int i = 1; i <= meta.getColumnCount(); ++i )
				{
					String label = meta.getColumnLabel( i );
					// Case-insensitive suffix test, so "ID", "UserId" and "PAID" are all left out
					// of the returned map.
					if ( !label.toUpperCase().endsWith( "ID" ) )
					{
						map.put( label, fixNullString( rs.getString( i ) ) );
					}
				}
			}
		}
		catch ( SQLException e )
		{
			_logger.error( "getDocInfo(): " + e.getMessage() );
			throw new LocalizedSQLException( e );
		}
		finally
		{
			WmSqlUtil.close( pstmt, rs );
			WmSqlUtil.closeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			long elapsed = System.currentTimeMillis() - start;
			_logger.debug( "getDocInfo(): Completed in " + elapsed + " ms   size: " + map.size() );
		}
		return map;
	}

	/* Utility methods */


	private void buildFolder( WmFolderImpl parent, WmFolderImpl folder, ResultSet rs, String serverName ) throws SQLException
	{
		// Columns are read by position from the getRootFolder query: 1 ID, 4 name, 5 description,
		// 6 changed, 7 TYPE, 8 CATEGORY, 9 Owner.
		String name = fixNullString( rs.getString( 4 ) );
		WmDocumentKey docKey = new WmDocumentKey(rs.getInt( 1 ));
		// The same ID serves as both the document key and the folder key; the folder key is what
		// getRootFolder maps and looks up parents by.
		WmFolderKey folderKey = new WmFolderKey(rs.getInt( 1 ));
		String owner = fixNullString( rs.getString( 9 ) );
		String desc = fixNullString( rs.getString( 5 ) );
		String category = fixNullString( rs.getString( 8 ) );
		String type = fixNullString( rs.getString( 7 ) );
		// A null timestamp leaves "changed" as an empty string instead of a formatted date.
		Timestamp ts = rs.getTimestamp( 6 );
		String changed = "";
		if ( ts != null )
		{
			changed = WmDateFormat.asString( ts );
		}
		folder.setName( name );
		folder.setKey( docKey );

		folder.setForeignKey( folderKey );

		folder.addProperty( "owner", owner );
		folder.addProperty( "changed", changed );

		folder.addProperty( "description", desc );
		folder.addProperty( "category", category );
		folder.addProperty( "type", type );

		folder.setRemote( true );
		folder.setServerName( serverName );

		// Only top-level folders arrive with a null parent; every other built folder is attached
		// as a subfolder here.
		if ( null != parent )
		{
			parent.addSubfolder( folder );
		}
	}/*    buildFolder      */


	private WmDocumentImpl buildDocument( ResultSet rs, String serverName ) throws SQLException
	{
		// Positional layout expected from the filter query: 1 id, 2 name, 3 type, 4 category, 5
		// changed timestamp, 6 owner, 7 source table.
		WmDocumentKey docKey = new WmDocumentKey( rs.getInt( 1 ) );
		String name = fixNullString( rs.getString( 2 ) );
		String type = fixNullString( rs.getString( 3 ) );
		String category = fixNullString( rs.getString( 4 ) );
		String owner = fixNullString( rs.getString( 6 ) );
		// Trimmed without fixNullString, so a null source table ends the whole getDocuments call
		// with a NullPointerException rather than a LocalizedSQLException.
		String sourceTable = rs.getString( 7 ).trim();
		String remoteDocType = FilterUtil.getRemoteDocumentType( sourceTable );
		// The foreign key pairs the row id with the document type derived from the source table,
		// which also selects the WmDocumentImpl variant below.
		WmDocumentForeignKey foreignKey = new WmDocumentForeignKey( rs.getInt( 1 ), remoteDocType);

		Timestamp ts = rs.getTimestamp( 5 );
		String changed = "";
		if ( ts != null )
		{
			changed = WmDateFormat.asString( ts );
		}

		WmDocumentImpl doc = new WmDocumentImpl( remoteDocType );
		doc.setKey( docKey );
		doc.setForeignKey(foreignKey );
		doc.setName( name );
		// getDocuments passes its data source name here, so documents record the source they were
		// read from.
		doc.setServerName( serverName );
		doc.setSourceTable( sourceTable );
		doc.addProperty( "type", type );
		doc.addProperty( "category", category );
		doc.addProperty( "changed", changed );
		doc.addProperty( "owner", owner );
		doc.addProperty( "remote_document_type", remoteDocType );
		doc.setRemote( true );
		return doc;
	}/*    buildDocument      */


	Connection getConnection( String serverName ) throws LocalizedException
	{
		// Every query in this class gets its connection through this package-visible method, so
		// all data source selection by name runs here.
		return WmDataSourceUtil.getConnection( serverName );
	}

	String fixNullString( String s )
	{
		// Null becomes the empty string and other values are trimmed, e.g. " Router " gives
		// "Router".
		return(( null == s ? "" : s.trim() ));
	}

	/**
	 * Returns the whitespace-separated token at zero-based index i, e.g. ("a b c", 1) gives "b";
	 * null when there are fewer tokens than i + 1.
	 */
	String extractWord( String s, int i )
	{
		String val = null;
		StringTokenizer st = new StringTokenizer( s );
		int n = 0;
		while ( st.hasMoreTokens() )
		{
			// The loop always consumes every token rather than stopping at the match; the returned
			// value is only ever set at index i.
			if ( n == i )
			{
				val = st.nextToken();
			}
			else
			{
				st.nextToken();
			}
			n++;
		}
		return val;
	}/*    extractWord      */
}/*WmFolderRemoteDAO*/
