/*
 * Keeps a stack of rollups, each paired with its own filter set, and turns the top entry's filters
 * into a SQL condition. peek, pop, filterString and filteredExpression all act on the top node and
 * throw when the stack is empty.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Stack;

//	Stack of rollups, each with its own filter set.

class TrafficWriterStack
{
    
	public class TrafficWriterStackNode
	{
		protected RollupFilterSet _filters = new RollupFilterSet();	//	our list of filter sets
		protected BaseRollup _rollup = null;						//	our rollup
		/**
		 * Whether the current filter string has already been handed to the rollup.
		 */
		protected boolean _added = false;

        	public TrafficWriterStackNode(BaseRollup rollup)
        	{
        		_rollup = rollup;
		}
		
		public BaseRollup getRollup()
		{
			return _rollup;
		}

		public RollupFilterSet getFilterSet()
		{
			return _filters;
		}

    		public String collectionName()
    		{
			return _rollup.getName();
		}

		public void addFilter(String filter)
		{
			// Clearing the flag makes the next filterString call pass the updated filter to the
			// rollup.
			_added = false;
				_filters.addFilter(filter);
		}
		
		
	
		
		
		//	the filter string is handed to the rollup only once per level, until a new filter is added.
		public String filterString()
		{
			String filter = _filters.filterString(_rollup);

			if(_added == false)
			{
				_rollup.addFilterString(filter);
				_added = true;
			}

			return filter;
		}
    	}

	private Stack _stack = new Stack();

	public TrafficWriterStackNode peek() throws Exception
	{
		if(_stack.empty())
			throw new Exception("TrafficWriterStack.peek: stack underflow");

		return (TrafficWriterStackNode)_stack.peek();
	}		

	public TrafficWriterStackNode pop() throws Exception
	{
		if(_stack.empty())
			throw new Exception("TrafficWriterStack.pop: stack underflow");

		return (TrafficWriterStackNode)_stack.pop();
	}

	public void push(BaseRollup rollup)
	{
		_stack.push(new TrafficWriterStackNode(rollup));
	}

	public boolean empty()
	{
		return _stack.empty();
	}

	public int size()
	{
		return _stack.size();
	}

	public String filterString() throws Exception
	{
		return peek().filterString();
	}
	
	public String filteredExpression(String expression) throws Exception
	{
		String result = expression;
		// Reading the filter also registers it with the rollup the first time. Example: filter a=1
		// and expression x give CASE WHEN a=1 THEN (x) ELSE NULL END, while an empty filter
		// returns the expression unchanged.
		String filter = peek().filterString();

		if(filter.length() > 0)
		{
			result = "CASE WHEN " + filter + " THEN (" + expression + ") ELSE NULL END";
		}

		return result;
	}
	
	
}
