/*
 * An AGGR node takes a relation as its first argument and an optional aggregated expression as its
 * second. warp rewrites it into the given aggregator. With one argument, the aggregator is cloned
 * over the incoming relation. With two, arg(0)'s identifier is appended to that relation, and the
 * resulting path either wraps the warped second argument or is pushed down into it. internalWrite
 * refuses, while write emits an AGGR call.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmWarpAssistant;
import com.jalnorex.common.expressions.basic.WmExpFilterableRelationNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

/**
 * An aggregation function.
 */
public class WmExpAGGRFunctionNode extends WmExpAggregationFunctionNode {

	public WmExpAGGRFunctionNode(WmExpNodeType nodeType) {
		super(nodeType);
	}
	
	public WmExpAGGRFunctionNode() {
		this(WmExpNodeType.UNKNOWN);
	}

	/**
	 * @param  relation  The relation to use  
	 */
	public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier relation, WmExpNode previous, WmProtectInfo protect_info) throws Exception {
          WmExpNode             result = null;
          // The cast runs before the list check, so arg(0) must be a WmExpFilterableRelationNode
          // on every call, or a ClassCastException results.
          WmExpFilterableRelationNode r=(WmExpFilterableRelationNode)arg(0);
          WmExpIdentifier aggrRelation = relation;
		    
          if (firstArgIsList()) {
              WmExpFunctionNode cAggr;
              
              System.out.println("WARPING a list-based AGGR.");
              
              cAggr=(WmExpFunctionNode)aggregator.cloneAggregator(null, null);
              
              Vector<WmExpNode> args=new Vector<WmExpNode>();
              args.add((WmExpNode) arg(0).clone());            
              args.add((WmExpNode) arg(1).clone());              
              cAggr.setArgList(args);
              
              if (relation!=null) {
                  result=aggregator.cloneAggregator(relation, cAggr);
              }
              else result=cAggr;
                                
              throw new WmDictionaryException("dictionary.internal.list_aggr_not_supported");
          }
          else {
        	  WmExpIdentifier aggregationRelation=null;
              if (_arguments.size()>1) {
            	  // The aggregated path is the incoming relation extended by arg(0)'s identifier.
            	  aggregationRelation = WmWarpAssistant.append(aggrRelation,(WmExpIdentifier)(r.getIdentifier()));
              
	              // When protected, the aggregator stays at this level. The second argument is
	              // warped with no relation, then wrapped in a clone over the full path.
	              if (protect_info!=null && protect_info.isProtected()) {
	            	  WmProtectInfo pIn=protect_info;
		            	  // A cloned protect info with the start flag cleared goes down, so the
		            	  // inner nodes are not marked as the start; pIn keeps the original for
		            	  // the result.
		            	  if (protect_info!=null && protect_info.isProtectStart()) {
		            		  protect_info=((WmProtectInfo)protect_info.clone());
		            		  protect_info.setProtectStart(false);
		            	  }
	            	  result=aggregator.cloneAggregator(aggregationRelation,arg(1).warp(aggregator,null,previous,protect_info));
		            	  
		              result.setProtectInfo(pIn);
	              }
	              else {
	            	  // When unprotected, the path is handed to the second argument's own warp
	            	  // instead.
	            	  result=arg(1).warp(aggregator,aggregationRelation,previous , protect_info);            	  
	              }
              }
              else {
            	  // With one argument, only the incoming relation is used, with no inner
            	  // expression.
            	  result=aggregator.cloneAggregator(aggrRelation, null);
              }
          }
          return result;
	}


	/**
	 * Always throws; aggregation write must be dealt otherwise by {@link #warp(WmExpNode, WmExpIdentifier, WmExpNode, WmProtectInfo)}.
	 */
	protected WmExpWriterNode internalWrite(WmExpWriter w, WmIdentifier prefix, WmExpWriterNode lhs, WmExpWriterNode rhs) throws Exception  {
		throw new  WmDictionaryException("dictionary.internal.aggr_must_warp");
	}
	
	
	public WmExpWriterNode write(WmExpWriter w) throws Exception {
		  return w.AGGR(arg(0).write(w),arg(1).write(w));
	  }
	  
	
	public String getName() {
		return "AGGR"; 
	}

	
	  public WmExpNodeType returnType() {
		  // The type comes from the aggregated expression if present, otherwise from the relation;
		  // any other arity gives UNKNOWN.
		  if (_arguments.size()==1) return arg(0).returnType();
		  if (_arguments.size()==2) return arg(1).returnType();		  
		  return WmExpNodeType.UNKNOWN;
	  }
}
