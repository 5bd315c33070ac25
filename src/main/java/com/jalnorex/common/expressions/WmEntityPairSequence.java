/*
 * An ordered list of entities, each held as the first element of a Pair whose second element is
 * null, used to check and locate parent chains between neighbouring entities. Every lookup
 * compares entities by reference, not by equals.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.util.Pair;

import java.util.ArrayList;

public class WmEntityPairSequence {
	
	private ArrayList _sequence = new ArrayList( );
	
    protected final void clear( ) {
	    _sequence.clear( );	
	}
	
	public int findNext( WmEntity toFind, int startAt ) {
	    // startAt equal to size is allowed and simply finds nothing.
	    if (startAt < 0 || startAt > size( )) {
		    return -1;
		}
	    for ( int i = startAt; i < size( ); ++i ) {
	        // Reference comparison: a different WmEntity object with the same id is not found.
	        if ( get( i ) == toFind ) {
				return i;	
			}	

	    }
		return -1;
	}

    // Highest node that can be reached from the left
	public int highestLeft( ) {
        if ( size( ) < 1 ) { return -1; }
        int last = size( ) - 1;
        int pos = 0;
        // Walks right while each entity's parent is the next one. For [A, B, C], where B is a
        // parent of A and C is not a parent of B, the walk stops and returns 1.
        while ( pos < last ) {
        	WmEntity first = get( pos );
        	WmEntity second = get( pos + 1 );
        	if ( first.isParent( second ) ) { ++pos; }
        	else { break; }
        }
        return pos;            	
    }
	
	// Highest node that can be reached from the right
	public int highestRight( ) {
    	if ( size( ) < 1 ) { return -1; }
        int pos = size( ) - 1;
        int toGo = 0;
        // Mirror of highestLeft, walking from the end; a single entity returns 0.
        while ( pos > toGo ) {
        	WmEntity first = get( pos );
        	WmEntity second = get( pos - 1 );
        	if ( first.isParent( second ) ) { --pos; }
        	else { break; }
        }
        return pos;            	
    }
	
	// Find the highest that can be reached between the lefts and right
	public int highest( ) {
    	if ( size( ) < 1 ) { return -1; }
        int pos = 0;
        int match = 0;
        WmEntity hi = get( pos++ );
        // Unlike highestLeft, non-parents are skipped rather than ending the walk. For [A, X, B]
        // with B a parent of A, it returns 2; if no parent is found it returns 0.
        while ( pos < size( ) ) {
          WmEntity thatHi = get( pos );
          if ( hi.isParent( thatHi ) ) {
              hi = thatHi;
              match = pos; }
          ++pos; }
        return match;            	
    }
	
	// Validate that all the entities can be reached one way or the other
	public boolean validate( ) {
    	if ( size( ) < 1 ) { return true; }
        int pos = 0;
        WmEntity current = get( pos++ );
        // Each neighbour must be a parent or a child of the previous entity. One gap returns
        // false, and an empty sequence counts as valid.
        while ( pos < size( ) ) {
          WmEntity next = get( pos );
          if ( current.isParent( next ) ||  //left or right
               next.isParent( current ) ) { //right or left
              current = next; }
          else { return false; }
          ++pos; }
        return true;            	
    }
	
	public final int size( ) {
	    return _sequence.size( );
	}
	
	public final WmEntity get( int i ) {
		return (WmEntity) ( ( Pair ) _sequence.get( i) ).first( );
	}
	
    public final Pair pair( int i ) {
        return ( Pair) _sequence.get( i );	
	}
	
	/**
	 * Null entities are ignored here and in append, so size counts only real entities.
	 */
	public void prepend( WmEntity entity ) {
		if (entity != null) {
		    _sequence.add( 0, new Pair( entity, null ));
		}
	}
	
	public void append( WmEntity entity ) {
		if (entity != null) {
		    _sequence.add( new Pair( entity, null ));
		}
	}
	
	public boolean contains ( WmEntity toFind ) {
	    for ( int i = 0; i < size( ); ++i ) {
		    if ( get( i ) == toFind ) { return true; }
		}
		return false;
	}
	
	public void append( WmIdentifier anIdentifier ) {
	    if ( anIdentifier == null ) {
	        return;
		}
		// Follows the identifier's getNext chain and appends each entity in order; a null entity
		// on the chain is skipped by append.
		while ( true ) {
		    append( anIdentifier.getEntity( ) );
			anIdentifier = anIdentifier.getNext( );
			if (anIdentifier == null) {	
			    break;
			}
		}

	}
	
}
