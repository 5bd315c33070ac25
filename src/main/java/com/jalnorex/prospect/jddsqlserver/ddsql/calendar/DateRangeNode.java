/*
 * Keeps a set of date ranges as a binary tree whose left branch holds the earlier ranges and whose
 * right branch holds the later ones, merging overlapping contiguous spans as ranges are added. A
 * node with no left child is uninitialized: first, last, contiguous, print and overlaps throw on
 * it, while add fills the left child first. first comes from the left branch, and last comes from
 * the right branch when there is one, so print walks left then right in date order.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import java.util.Date;

public class DateRangeNode implements DateRange
{

	public DateRangeNode()
	{
		_left = null;
		_right = null;
	}

	public DateRangeNode( DateRange range )
	{
		_left = range;
		_right = null;
	}

	public DateRangeNode( DateRange left, DateRange right )
	{
		_left = left;
		_right = right;
	}

	@Override
	public DateRange copy()
	{
		return new DateRangeNode(
				_left == null ? null : _left.copy(),
				_right == null ? null : _right.copy() );
	}

	@Override
	public Date first() throws Exception
	{
		Date firstDate = null;
		if ( _left != null )
		{
			firstDate = _left.first();
		}
		else
		{
			throw new Exception( "DateRangeNode not initialized!" );
		}
		return firstDate;
	}

	@Override
	public Date last() throws Exception
	{
		Date lastDate = null;
		if ( _left != null )
		{
			lastDate = _right == null ? _left.last() : _right.last();
		}
		else
		{
			throw new Exception( "DateRangeNode not initialized!" );
		}
		return lastDate;
	}

	@Override
	public boolean contiguous() throws Exception
	{
		boolean contiguous = false;
		if ( _left != null )
		{
			// A node reports itself contiguous only when it has a single child that is contiguous;
			// two children are treated as separate spans.
			contiguous = _right == null ? _left.contiguous() : false;
		}
		else
		{
			throw new Exception( "DateRangeNode not initialized!" );
		}
		return contiguous;
	}

	@Override
	public void add( DateRange range ) throws Exception
	{
		if ( _left == null )
		{
			// Contiguous input is rebuilt from its endpoints and anything else is deep-copied, so
			// the node never shares the caller's object.
			if ( range.contiguous() )
			{
				_left = new ContiguousDateRange(
						range.first(),
						range.last() );
			}
			else
			{
				_left = range.copy();
			}
		}
		// the range to add overlaps the left node
		else if ( _left.overlaps( range ) )
		{
			// the left node is a contiguous date range
			if ( _left.contiguous() )
			{
				// there is a right side
				if ( _right != null )
				{
					// the range to add overlaps the right node
					if ( _right.overlaps( range ) )
					{
						if ( _right.contiguous() )
						{
							// The left branch, the right branch and the new range all overlap, so
							// they collapse into one span from the earliest start to the latest
							// end, and the right side is dropped.
							_left = new ContiguousDateRange(
									this.first(),
									range.first(),
									this.last(),
									range.last() );
							_right = null;
						}
						else
						{
							_left = new ContiguousDateRange(
									_left.first(),
									range.first(),
									_left.last(),
									range.last() );
						}
					}
					else
					{
						_left = new ContiguousDateRange(
								_left.first(),
								range.first(),
								_left.last(),
								range.last() );
					}
				}
				else
				{
					_left = new ContiguousDateRange(
							_left.first(),
							range.first(),
							_left.last(),
							range.last() );
				}
			}
			else
			{
				_left.add( range );
			}
		}
		// the new range lies entirely before the left node
		else if ( _left.before( range ) )
		{
			// The range ends before the left branch starts, so it becomes the new earliest entry
			// of a left subtree.
			_left = new DateRangeNode( range, _left );
		}
		else if ( _right == null )
		{
			if ( range.contiguous() )
			{
				_right = new ContiguousDateRange(
						range.first(),
						range.last() );
			}
			else
			{
				_right = range.copy();
			}
		}
		else if ( _right.before( range ) )
		{
			// Reached when the range neither overlaps nor precedes the left branch but ends before
			// the right branch starts; it is placed ahead of the right branch.
			_right = new DateRangeNode( range, _right );
		}
		else if ( _right.overlaps( range ) )
		{
			if ( _right.contiguous() )
			{
				_right = new ContiguousDateRange(
						_right.first(),
						range.first(),
						_right.last(),
						range.last() );
			}
			else
			{
				_right.add( range );

				// Adding into the right branch may have fused it into one span; if that span now
				// meets a contiguous left branch, the whole node collapses to a single span.
				if (_right.contiguous()
				&& _left.contiguous()
				&& _left.overlaps( _right ))
				{
					_left = new ContiguousDateRange(
								this.first(),
								this.last() );
					_right = null;
				}
			}
		}
		// the new range neither overlaps nor precedes the right node,
		// so it lies after the right node
		else
		{
			_right = new DateRangeNode( _right, range );
		}
	}

	@Override
	public void print( DateRangePrinter roar ) throws Exception
	{
		if ( _left != null )
		{
			_left.print( roar );
			if ( _right != null )
			{
				_right.print( roar );
			}
		}
		else
		{
			throw new Exception( "DateRangeNode not initialized!" );
		}
	}

	@Override
	public boolean before( DateRange range ) throws Exception
	{
		return range.last().before( first() );
	}

	@Override
	public boolean after( DateRange range ) throws Exception
	{
		return range.first().after( last() );
	}

	@Override
	public boolean overlaps( DateRange range ) throws Exception
	{
		boolean overlap = true;
		if ( _left != null )
		{
			overlap = _left.overlaps( range ) ? true : _right != null ? _right.overlaps( range ) : false;
		}
		else
		{
			throw new Exception( "DateRangeNode not initialized!" );
		}
		return overlap;
	}

	private DateRange _left = null;
	private DateRange _right = null;
}
