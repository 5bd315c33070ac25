/*
 * Abstract node of a calendar condition tree: each node keeps its parent and a set of children,
 * and is identified by its name plus its integer data. fdn builds a path of names up to the root,
 * and write hands the node to a writer.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import com.jalnorex.common.model.TreeNode;
import com.jalnorex.common.model.TreeNodeWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class DateTimeNode implements TreeNode
{
	/**
	 * Each child is stored as both key and value, so findChild with an equal node (same name and
	 * data) returns the stored one; iteration follows HashMap order, not insertion order.
	 */
	private Map _children;
	private DateTimeNode _parent;


	public DateTimeNode ()
	{
		_children = new HashMap();
		_parent = null;
	}

	public DateTimeNode ( DateTimeNode parent )
	{
		_children = new HashMap();
		_parent = parent;
	}

	public void setParent ( TreeNode n ) { _parent = ( DateTimeNode ) n; }
	
	public void addChild ( TreeNode c )
	{
		DateTimeNode	dtn = ( DateTimeNode ) c;
		dtn.setParent( this );

		// A child equal to one already stored is not added, although its parent has already been
		// set to this node above.
		if ( !_children.containsKey( dtn ) )
			_children.put ( dtn, dtn );
	}

	public TreeNode findChild ( Object key ) { return ( TreeNode ) _children.get( key ); }

	public TreeNode parent () { return _parent; }

	public Iterator iterator ()
	{
		return _children.values().iterator();
	}


	public String fdn ()
	{
		return fdn( "." );
	}

	public abstract String name ();

	/**
	 * Joins names only, root first: a day under a month under a year gives "year.month.day" with
	 * the default separator.
	 */
	public String fdn ( String separator )
	{
		String		result = "";

		if ( _parent != null )
			result = _parent.fdn( separator ) + separator;

		return result + name();
	}

	public String write ( TreeNodeWriter writer )
	{
		return writer.node ( this );
	}

	public abstract int data ();

	public int hashCode () { return name().hashCode() + 37 * data(); }

	public boolean equals ( Object other )
	{
		DateTimeNode	that = ( DateTimeNode ) other;
		return name().equals( that.name() ) && data() == that.data();
	}
}
