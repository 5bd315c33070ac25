package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.basic.WmExpAttrNode;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorTemplate;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every expression tree node. Clone is shallow, so subclasses that hold child nodes share
 * them with the copy unless they override clone.
 */
public abstract class WmExpNode 
		implements Cloneable, ExpressionVisitorTemplate {
		
	/**
	 * Private copy owned by this node; setProtectInfo stores a clone, so changes made by the
	 * caller afterwards do not reach it.
	 */
	private WmProtectInfo		_pi;
	
	/**
	 * clone<br>Clones object
	 */
	public Object clone() {
		// Cloneable is implemented, so Object.clone cannot throw here; the catch only satisfies
		// the checked signature.
		try {
			return super.clone();
		} catch(CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * analyze<br>analyzes a compiled expression
	 * @param st stack
	 */
    public abstract WmExpNode analyze(WmExpStack st) throws WmDictionaryException;

    /**
     * buildString<br>builds a string, based on the template
     */
    public void buildString(StringBuffer sb) {

        // Template parts are emitted in order. A null element falls through to the last branch and
        // fails with NullPointerException on getClass.
        Object[] v = stringTemplate();
        
        for (int i = 0; i < v.length; i++) {
            Object o = v[i];
            // Order matters only if a type implements more than one of these; the first match
            // wins.
            if (o instanceof String) {
                sb.append((String) o);
            } else if (o instanceof WmExpNode) {
                ((WmExpNode) o).buildString(sb);
            } else if (o instanceof WmIdentifier) {
                ((WmIdentifier) o).buildString(sb,true);
            } else if (o instanceof WmValue) {
                // Values are appended as their raw string form, with no quoting added here.
                sb.append(((WmValue) o).valueAsString());
            } else if (o instanceof WmField) {
                sb.append(((WmField) o).fieldName());
            } else {
                // Any unknown part type is a hard failure, so new template element types must be
                // added here.
                throw new IllegalArgumentException("can't build string for type (" + o.getClass().getName() + ")");
            }
        }
        
    }

    /**
     * stringTemplate<br>Returns the internal string template
     */
    public abstract Object[] stringTemplate();

    /**
     * visitTemplate<br>Returns the visitor template
     */
    public Object[] visitTemplate() {
    	// Default is an empty array, so the visitor sees no children unless a subclass overrides
    	// it.
    	return new Object[0];
    }
    
    /**
     * expressionString<br>Returns the full expression string
     */
    public String expressionString() {
        StringBuffer sb = new StringBuffer();
        buildString(sb);
        return sb.toString();
    }
    
    /**
     * optimize<br>Optimize an expression ("1+2" = "3")
     * @return optimized node
     */
    public WmExpNode optimize() {
        // Default does no folding; subclasses return a replacement node, and callers must use the
        // returned node rather than this one.
        return this;
    }
    
    /**
     * warp<br>Warps some of the expression for a protected field
     * @param root Root expression
     * @param target Identifier of the protected entity
     * @param alt Alternative expression
     * @param pi Protect information
     * @return Warped expression
     */
    public abstract WmExpNode warp(
            WmExpNode			 root,
    		WmExpIdentifier	 	 target, 
    		WmExpNode 			 alt, 
    		WmProtectInfo		 pi) throws Exception;
    
    /**
     * returnType<br>Returns the type of the expression
     */
    public WmExpNodeType returnType() { return WmExpNodeType.UNKNOWN; }

    /**
     * write<br>Writes the expression in a native form (see "WmExpWriter")
     */
    public WmExpWriterNode write(WmExpWriter w) throws Exception {
        // Subclasses that can be emitted must override; the default always throws.
        throw new WmDictionaryException("dictionary.internal.write_not_supported");
    }

    /**
     * cloneAggregator<br>Return a clone of this expression if it contains
     * an aggregator -- otherwise, return null
     */
    public WmExpNode cloneAggregator(WmExpIdentifier id, WmExpNode fn) {
    	// Null means the expression holds no aggregator.
    	return null;
    }
    
    /**
     * isRelation<br>true if this is a relation
     */
    public boolean isRelation() { return false; }

    /**
     * isConstant<br>true if this is a constant
     */
    public boolean isConstant() { return false; }

    /**
     * isZeroLiteral<br>true if this is a zero literal
     */
    public boolean isZeroLiteral() { return false; }
    
    /**
     * isProtected<br>true if this is a protect field expression
     */
    public boolean isProtected() {
    	// A null protect info means the node is not protected.
    	return( _pi != null && _pi.isProtected() );
    }

    /**
     * isProtectStart<br>true if this is the start of a protected node
     */
    public boolean isProtectStart() {
    	if( _pi != null && _pi.isProtectStart() ) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }

    /**
     * setProtectInfo<br>sets the protect info for this node
     */
    public void setProtectInfo(WmProtectInfo pi) {
    	// Null clears any protect info; anything else is stored as a clone.
    	if( pi == null ) {
    		this._pi = null;
    	}
    	else {
    		this._pi = (WmProtectInfo)pi.clone();
    	}
    }
    
    /**
     * getProtectInfo<br>return the protect info (not a clone!)
     */
    public WmProtectInfo getProtectInfo() {
    	return( _pi );
    }

    /**
     * isListFunction<br>true if this is a "list" function
     */
    public boolean isListFunction() { return( false ); }

    /**
     * getChildren<br>Returns the leaf nodes (fields, relations, literals) under this node, left
     * to right
     */
    public List getChildren() {
        List children = new ArrayList();
        Object[] template = visitTemplate();
        for (int i = 0; i < template.length; i++) {
            if (template[i] instanceof WmExpAttrNode) {
                children.add(template[i]);
            } else if (template[i] instanceof WmExpNode) {
                children.addAll(((WmExpNode) template[i]).getChildren());
            }
        }
        return children;
    }

    /**
     * getNodeName<br>Returns the name the dictionary knows this node by: the text of the node, so
     * "{name}" for a braced field name
     */
    public String getNodeName(WmExpStack stack) {
        return expressionString();
    }

    /**
     * acceptVisitor<br>Lets the visitor walk this expression
     */
    public void acceptVisitor(WmExpressionVisitor visitor) throws Exception {
        visitor.visit(this);
    }
    
}
