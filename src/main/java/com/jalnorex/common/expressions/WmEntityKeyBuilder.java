package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/** Builds a tree of entities that uses the given root
  * as the top of the tree.  With that top of the tree,
  * a child can find out the parent keys.*/
public class WmEntityKeyBuilder
{

	/** Log4j Logger */
    private static final Logger _logger =
  	  LogHelper.getLogger( WmEntityKeyBuilder.class );
    
    HashMap _nodes = new HashMap( );

	public void buildEntityTree( Connection connection )
	throws WmDictionaryException
	{
		StringBuffer sql = new StringBuffer( );
			// Each row gives a child entity and its parent, restricted to contexts whose use is
			// 'R'.
			sql.append( "SELECT e.entity_name, p.entity_name \n" )
			.append( "  FROM wmn_context c, wmn_entity_context ec, wmn_entity e, wmn_entity p \n" )
			.append( " WHERE c.context_use = 'R' \n" )
			.append( "   AND ec.context_id = c.context_id \n" )
			.append( "   AND e.entity_id = ec.entity_id \n" )
			.append( "   AND p.entity_id = ec.parent_entity_id " );
       
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = connection.prepareStatement( sql.toString( ) );
			rs = ps.executeQuery( );
			while( rs.next( ) )
			{
				// child is left
				String left = rs.getString( 1 );
				//parent is right
				String right = rs.getString( 2 );
				
				// The parent node is created first so the child can be linked to it in the same
				// pass.
				WmKeyNode parentNode = findKeyNode( right );
				if ( null == parentNode )
				{
					// insert this into hashmap
					parentNode = new WmKeyNode( right );
					_nodes.put( right, parentNode );
				} // if ( null == parentNode )
				
				// A node may already exist because it appeared earlier as a parent, so it is only
				// re-linked; if a child occurs in several rows the last parent read wins.
				WmKeyNode childNode = findKeyNode( left );
				if ( null == childNode )
				{
					// Add it to the key node
					childNode = new WmKeyNode( left, parentNode );
					_nodes.put( left, childNode );
				} // if ( null == childNode )
				else
				{
					// child already exists as a node, just adjust
					// parentnode for that node
					childNode.setParent(parentNode);
				} // else
			} // while( rs.next( ) )
		} // try
		catch ( SQLException err )
		{
			_logger.error( "buildEntityTree: "+ err.getMessage( ) );
			_logger.error( "buildEntityTree: " + sql.toString( ) );
			// The SQL text and message are logged before wrapping, since the wrapped exception
			// carries only the cause.
			throw new WmInvalidDictionaryException( err );
		} // catch ( SQLException err )
		finally
		{
		    // Closed on every path, including a failure while preparing the statement, when both
		    // are still null.
		    WmSqlUtil.close( rs, ps );
		} // finally
	} // public void buildEntityTree( Connection connection )

	
	/** Given the entity name, finds the matching WmKeyNode from
	  * the internal hashmap.  If none exists, then null is returned. */
	public WmKeyNode findKeyNode( String entityName )
	{
		return ( WmKeyNode ) _nodes.get( entityName );
	} // public WmKeyNode findKeyNode( String entityName )
	
	
	/** Given list of entities, adds corresponding keys to the entities. */
	public void addEntityKeys( Collection entities )
	{
		WmEntity entity;
		for( Iterator iter = entities.iterator( );
				iter.hasNext( ); )
		{
			entity = ( WmEntity ) iter.next( );
			// Entities with no node in the tree are skipped silently.
			WmKeyNode node = findKeyNode(entity.entityName( ));
			if (node != null)
			{
				node.appendKeys( entity );
			} // if (node != null)
		} // for( Iterator iter = entities.iterator( ); iter.hasNext( ); )
	} // public void addEntityKeys( Collection entities )
	
	
	/** Given a relation, adds the corresponding key to the child of the relation. */
	public void addRelationKeys( WmEntityRelation relation )
	{
		String entityName;
		// The key goes to the child side: toEntity for a parent relation, otherwise fromEntity.
		if( relation.isParent( ) )
		{
			entityName = relation.toEntity( ).entityName( );
		} // if( relation.isParent( ) )
		else
		{
			entityName = relation.fromEntity( ).entityName( );
		} // else
		
		WmKeyNode node = findKeyNode( entityName );
		if( null != node )
		{
			node.appendKeys( relation );
		} // if( null != node )
	
	} // public void addRelationKeys( WmEntityRelation relation )

}  // WmEntityKeyBuilder
