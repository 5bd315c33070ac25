package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.visitor.ExpressionVisitorInterface;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;

import java.util.List;

/**
WmIdentifier, along with its subclasses,  partially describe a
data object (such as a standard field or user defined calculation) which is used in
expressions, such as the <code>WmExpression</code> instances used
in a <code>WmCompanyRef</code>.
<P>
Since data items may be in different entities, WmIdentifer may be a link in a
chain of such. The <code>getNext()</code> method can be used to walk the chain.
<p>
Note that the class doesn't really describe the specific data object, it just describes
linkage information. For example, the identifier may point to entity named "edgar1", but
it is not known what data table refers to that alias. Accessing the
data table for a run time instance of WmLite is best accomplished by retrieving a <code>WmCompany</code>
instance from a <code>WmDocument</code>
(which has associations to the tables for that run time instance)
and using its accessor methods. (See <code>WmCompany.field(... identifier ...)</code>,
for example.)
*/


// identifiers hold unresolved names of objects

public abstract class WmIdentifier implements Cloneable, ExpressionVisitorInterface
{
    protected String _name = null;
    protected WmIdentifier _next = null;
    protected WmEntity _entity = null;
    protected WmEntity _parent = null;

    public WmIdentifier(String name, WmIdentifier next)
    {
        // This constructor links the given identifier forward to this one but leaves this one's
        // own next link null.
        _name = name;
        if (next != null)
        {
            next.setNext(this);
        }
    }

    public WmIdentifier(String name, WmIdentifier next,
                        WmEntity entity, WmEntity parent)
    {
        _name = name;
        _next = next;
        _entity = entity;
        _parent = parent;
    }

    /**
     analysis requires a stack for access to resolver but should not use
     it's data to search the tree - if the tree has resolvable identifiers
     they take less effort to resolve and we should reference them as leaves
     rather than re-resolve the name
     */
    public abstract void analyze(WmExpStack stack)
            throws WmDictionaryException;

    public abstract void visitContext(
            WmExpressionVisitor v,
            List l)
            throws Exception;

    /**
     * Create a copy of this identifer and all linked ones.
     * Each call to this creates a copy of each in the chain.
     */
    public Object clone()
    {
        try
        {
            // A shallow copy shares entity and parent; only the next chain is copied deeply, so
            // editing the copy's chain leaves the original alone.
            WmIdentifier copy = (WmIdentifier) super.clone();
            copy._next = (_next == null ? null : (WmIdentifier) _next.clone());
            return copy;
        } catch (CloneNotSupportedException ex)
        {
            throw new RuntimeException(ex);  // Should never happen
        }
    }

    public void setNext(WmIdentifier next)
    {
        _next = next;
    }

    public WmIdentifier getNext()
    {
        return _next;
    }

    /**
     * Follows next links recursively, so very long chains use stack depth in proportion.
     */
    public WmIdentifier getEnd()
    {
        WmIdentifier rv = this;
        if (_next != null)
        {
            rv = _next.getEnd();
        }
        return rv;
    }

    public String name()
    {
        return _name;
    }

    public WmEntity getEntity()
    {
        return _entity;
    }

    public WmEntity getHome()
    {
        return _parent;
    }

    /**
     Returns the number of links following this one.
     */
    public final int depth()
    {
        // A lone identifier has depth zero; a chain of three gives depth two at the head.
        int count = 0;
        if (_next != null)
        {
            count ++;
            count += _next.depth();
        }
        return count;
    }

    /* Returns the next identifier that should be used.
       This will only return something other than _next for
       identifiers that have filters on them.
     */
    public WmIdentifier hop()
    throws Exception
    {
        return _next;
    }

    /* Returns the entity for the referred to collection,
       either directly or at the end of the next chain.
       Identifiers pointing to fields, calcs, filters, etc. will all
       know how to determine which collection they point to so this will
       Just Work(r).
    */
    public WmEntity endCollection()
    {
        WmEntity entity = null;

        // The end's entity wins; its home is the fallback when the end has no entity.
        WmIdentifier end = getEnd();
        if (end != null)
        {
            entity = end.getEntity();
            if (entity == null)
            {
                entity = end.getHome();
            }
        }

        return entity;
    }

    /* Returns the name of the entity for the referred to collection,
       or an empty string if there is none.
    */
    public String endCollectionName()
    {
        String name = "";

        WmEntity entity = endCollection();

        if (entity != null)
        {
            name = entity.entityName();
        }

        return name;
    }


    public WmExpWriterNode write(WmExpWriter writer)
        throws Exception
    {
        return null;
    }

    public WmExpWriterNode writeForString(WmExpWriter writer)
        throws Exception
    {
        return null;
    }

    public void writeFilter(WmExpWriter writer, int parentNumRows)
        throws Exception
    {
        return;
    }

    protected WmExpNode warpAttribute(WmExpNode expr, WmExpNode filterExpr)
        throws Exception
    {
        return null;
    }

    /**
     * Counts as a relation only when an entity is set.
     */
    public boolean isRelation()
    {
        return _entity != null;
    }

    public boolean isCalc()
    {
        return false;
    }
    public WmIdentifier invert()
    {
        return invert(null);
    }

    protected abstract WmIdentifier invert(WmIdentifier relContext);

    public boolean hasFilter()
    {
        return false;
    }

    /**
     * Template items are strings, further identifiers or expression nodes; buildString handles
     * these three and rejects any other.
     */
    public Object[] stringTemplate()
    {
        Object rv[];
        if (_next == null)
        {
            rv = new Object[]{ _name };
        }
        else
        {
            rv = new Object[]{ _name, ".", _next };
        }
        return rv;
    }

    public void buildString(StringBuffer sb, boolean forEditField)
    {
        for (Object value : stringTemplate()) {
            if (value instanceof String) {
                sb.append((String) value);
            } else if (value instanceof WmIdentifier) {
                ((WmIdentifier) value).buildString(sb, forEditField);
            } else if (value instanceof WmExpNode) {
                // Expression nodes, such as filters, appear in brackets only in edit-field form
                // and are dropped from the simple string.
                if (forEditField) {
                    sb.append("[");
                    ((WmExpNode) value).buildString(sb);
                    sb.append("]");
                }
            } else {
                // A null template item fails here too, because of the getClass call.
                throw new IllegalArgumentException(
                        "can't build string for type ("
                                + value.getClass().getName() + ")");
            }
        }

    }
    public String asString()
    {
        StringBuffer sb = new StringBuffer();
        buildString(sb, true);
        return sb.toString();
    }

    public String simpleString() {
        StringBuffer sb = new StringBuffer();
        buildString(sb, false);
        return sb.toString();
    }

    public String collectionName()
    {
        // Empty string when no parent entity is set.
        String colName = "";
        if (_parent != null)
        {
            colName = _parent.entityName();
        }
        return colName;
    }
}
