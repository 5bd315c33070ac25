package com.jalnorex.common.expressions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * An entity that is referenced in an expression.
 * Defined via meta data.
 * The root entity starts the hierarchy of entities.
 *
 */
public final class WmEntity {
	// added to remove hard coded numbers
private final int _RELATION = 8;
/**
 * Acts as "unreachable" for distance searches; any real path must be shorter than this.
 */
private final int _INITIAL_DISTANCE = 10000;

	private String _entityName = null;
	private HashMap _relations = new HashMap( _RELATION );
	private HashMap _fields = new HashMap( );
	private Vector _keys = new Vector( );
	private HashMap _parentRelations = new HashMap( _RELATION );
	private WmEntity _parentEntity = null;
	private int _entityId = -1;
	private String _entTable = "";
	private String _entView = "";
	private String _mapTableName;
	private String _fdnAttr;
	
	private String _reportNameHeader = "";
	public WmEntity( String name, int entityId ) {
		_entityName = name;
		_entityId = entityId;
	}
	public WmEntity( String name, int entityId, String entTable, String entView, String reportNameHeader, String mapTableName ) {
		_entityName = name;
		_entityId = entityId;
		_entTable = entTable;
		_entView = entView; 
		_reportNameHeader = reportNameHeader;
		_mapTableName = mapTableName;
	}

	/**
	 * A network configuration entity: fdnAttr names the column of its table that holds the FDN
	 * (full distinguished name) of each instance.
	 */
	public WmEntity( String name, int entityId, String entTable, String entView, String reportNameHeader, String mapTableName, String fdnAttr ) {
		this( name, entityId, entTable, entView, reportNameHeader, mapTableName );
		_fdnAttr = fdnAttr;
	}

	/**
	 * The column of the entity table holding the instance FDN, or null.
	 */
	public String getFdnAttr() {
		return _fdnAttr;
	}

	/**
	 * True for an entity of the scenario (instance context) model, which has no entity table of
	 * its own; only such entities are limited to active instances.
	 */
	public boolean isScenarioEntity() {
		return _entTable == null || _entTable.trim().length() == 0;
	}

	/**
	 * Entity name.
	 *
	 * @return the name of the entity
	 */
	public final String entityName( ) {
		return _entityName;
	}
	

	/**
	 * Get the entity id.
	 *
	 * @return the entity id
	 */
	public final int entityId( ) {
	   return _entityId;
	}
	
	// Returns the map table name
	public final String getMapTableName() {
	  return _mapTableName;	
	}

	/**
	 * Add a relation to the entity.
	 * Parent relations are also recorded, and the first parent
	 * becomes the default parent entity.
	 *
	 * @param relation the relation to add to the entity
	 */
	public void addRelation( WmEntityRelation relation ) {
		_relations.put( relation.relationName(), relation );
		if (relation.isParent( ) ) {
		    // Only the first parent relation added becomes the default parent, so the order in
		    // which relations are added matters.
		    if (_parentEntity == null) {
			    _parentEntity = relation.toEntity( );
			}			
			_parentRelations.put( relation.relationName(), relation );
		}
	}

    public  void addField( WmField field ) {
        // Field names are stored upper-cased, so findField is case-insensitive.
        _fields.put( field.fieldName().toUpperCase(), field );
    }

	/**
	 * Find the corresponding relation given a relation name.
	 * 
	 * <P>NOTE: Can be slightly ambiguous if the same entity name
	 * is represented on several paths.</P>
	 *
	 * @param name the name of the relation
	 * @return the entity corresponding to the named relation
	 */
    public final WmEntity findRelation( String name ) {
		WmEntityRelation relation = 
		    (WmEntityRelation) _relations.get( name );
        return relation == null ?  null : relation.toEntity( ) ;
    }

	public final WmEntityRelation findEntityRelation( WmEntity asked ) {
	    // Relations are keyed by relation name but looked up here by entity name, so this only
	    // finds relations named after their target entity.
	    return ( WmEntityRelation ) _relations.get( asked.entityName( ) );
	}

    public final WmField findField( String name ) {
        return (WmField ) _fields.get( name.toUpperCase() );
    }

    public void addKeys ( Vector keys ){
         Iterator j = keys.iterator();
         while( j.hasNext() ) {
             String k = (String)j.next();
             _keys.add( new String(k) );
         }
    }
    
    public void addKey ( String key ){
             _keys.add( key );
    }

    boolean bare( ) {
        return 0 == _relations.size();
    }
    
    public final WmEntity parent( ) {
    	return _parentEntity;	
    }
    
    public final WmEntity getParent( WmEntity anEntity ) {
	    if ( anEntity == this ) { return _parentEntity; }
	        // With at most one parent relation there is no choice to make, so the default parent
	        // is returned.
	        if ( _parentRelations.size( ) <= 1 ) {
		        return _parentEntity;
		    }
		    // Closest parent lineage entity is found
		    if ( isParent ( anEntity ) ) {
		        return anEntity;
		    }
		    return getClosestParentEntity( anEntity );
		}

	    public boolean isParent( WmEntity potential ) {
		    return  _parentRelations.containsKey( potential.entityName ( ) );
        }
		
		// Checks whether the given entity is an ancestor of this entity
		public boolean isAncestor( WmEntity potentialDescendant ) {
	        // Despite the parameter name, this checks whether the argument lies above this entity
	        // along any chain of parent relations.
	        if (_parentRelations.isEmpty( ) ) {
		        return false;
		    }
		// Short (and lucky) circuit
		    if ( isParent ( potentialDescendant ) ) {
		        return true;
		    }
            boolean found = false;
			Iterator i = _parentRelations.values( ).iterator( );
			// Recursion assumes the parent graph has no cycles; a cycle would overflow the stack.
			while ( ! found &&  i.hasNext( ) ) {
    			WmEntity parent = 
					((WmEntityRelation) i.next( )).toEntity( );
				if (parent == potentialDescendant ||
				    parent.isAncestor( potentialDescendant )) {
					found = true;
				}
			}
			return found;
		}
		
		// returns null if none found
		// else returns the closest ancestor of this entity that is
		// also an ancestor of the given entity
		public WmEntity commonAncestor( WmEntity entity ) {
            // If one entity sits above the other, the higher one is the common ancestor.
            if (isAncestor( entity )) {
                return entity;
            }
            if (entity.isAncestor( this )) {
                return this;
            }
			WmEntity ancestor = parent( );
			// Walks only default parents; returns null if no default-parent ancestor is above the
			// argument.
			while ( ancestor != null ) {
			    if (entity.isAncestor( ancestor )) {
			        break;
				}
				ancestor = ancestor.parent( );
			}
			return ancestor;
		}
		
		// Get the parent that is the closest lineage based on distance
		// That is, if we have two paths to go back to the root, which path 
		// is the one with the shortest distance
	    private WmEntity getClosestParentEntity( WmEntity anEntity ){
		      int  closest =  _INITIAL_DISTANCE;
			  WmEntity parent = _parentEntity;
			  Iterator i = _parentRelations.values( ).iterator( );
              while ( i.hasNext( ) ) {
                  WmEntity possibleParent = ((WmEntityRelation)i.next( )).toEntity( );
				  // One is added for the step up to possibleParent; e.g. a parent two steps from
				  // anEntity gives 3.
				  int distance = possibleParent.distanceTo  ( anEntity ) + 1;
				  // Ties keep the first parent found, and if none is closer than 10000 the default
				  // parent is returned.
				  if ( distance < closest ) {
					  parent = possibleParent;
					  closest = distance;
				  }
			  }
			  return parent;
        }

		private int distanceTo( WmEntity anEntity ) {
		     if (anEntity == this) return 0;
			 if ( isParent  ( anEntity ) ) { return 1; } 
			 int  closest = _INITIAL_DISTANCE;
			 Iterator i  = _parentRelations.values( ).iterator( );
			  while ( i.hasNext( ) ) {
				  // An unreachable entity gives 10001 here, which is never less than closest, so
				  // the result stays 10000.
				  int next = (((WmEntityRelation)i.next( )).
				                    toEntity( ).distanceTo( anEntity )) + 1;
				  if ( next < closest ) {
				      closest = next;
					  
				  }
			  }
			  return closest;
		}
		
		public Vector getKeys() {
			return _keys;	
		}
		
		public String getEntTable() {			
		   return _entTable;	
		}
		
		public String getEntView() {			
			   return _entView;	
			}
		
        public int getEntityId() {
            return _entityId;   
		}
       
	   public String getReportNameHeader() {
	       return _reportNameHeader;	
	   }

		/*
	     * 	    start with node you are given
		 * 	    let currentNode = node
		 * 
		 *       while ( currentNode.getParent() ) --> assuming there  
		 *       {
		 *           currentNode = currentNode.getParent();
		 *           Add paired info to ArrayList
		 *       }
		 * 
		 */
		public List getEntityHierarchy( )
		{
			//using ArrayList because it has a nice helper method to add
			List hierarchyList = new ArrayList<WmEntity>( );
			hierarchyList.add( this );
			WmEntity currentEntity = this;
			WmEntity parentRelationEntity = null;
			// Stops before the entity named "root", compared case-insensitively, so root is never
			// in the list; the list always starts with this entity.
			while ( ( parentRelationEntity = currentEntity.parent() ) != null
					&&!( "root".equalsIgnoreCase( parentRelationEntity.entityName() ) )
			)
			{
				currentEntity = parentRelationEntity;
				hierarchyList.add( currentEntity );
			}
			return hierarchyList;
		} // public List getEntityHierarchy( )
	    
		public int hashCode( )
		{
			final int PRIME = 31;
			int result = 1;
			// Hash and equality use only the entity id, consistent with equals below.
			result = PRIME * result + _entityId;
			return result;
		} // public int hashCode()
		
		public boolean equals( Object obj )
		{
			if ( this == obj )
			{
				return true;
			} // if ( this == obj )
			
			if ( obj == null )
			{
				return false;
			} // if ( obj == null )
			
			if ( !( obj instanceof WmEntity ) )
			{
				return false;
			} // if ( !( obj instanceof WmEntity ) )
			
			final WmEntity other = (WmEntity) obj;
			
			if ( _entityId != other._entityId )
			{
				return false;
			} // if ( _entityId != other._entityId )
			
			return true;
		} // public boolean equals( Object obj )
} // WmEntity
