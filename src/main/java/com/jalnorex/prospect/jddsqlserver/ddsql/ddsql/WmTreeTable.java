package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.trace.WmLogger;
import com.jalnorex.common.trace.WmTrace;
import com.jalnorex.common.xml.WmXMLBuilder;

import org.apache.log4j.Logger;

/**
 * Base node of the query tree that is rendered to SQL and XML. A node with a null parent is the
 * root, and its name starts every fdn() path.
 */
public abstract class WmTreeTable implements WmTrace {
    
    /** Logger */
    protected Logger _logger = LogHelper.getLogger(this.getClass());

    /** Name of this instance of table */
    private String _name = null;
    
    /** Link to parent WmTreeTable node */
    protected WmTreeTable _parent = null;
    

    /**
     * Constructor.
     */
    public WmTreeTable(String name, WmTreeTable parent) {
        // The parent is stored without checks. A null parent makes this node the root for fdn()
        // and parent().
        _name = name;
        _parent = parent;
    }
    
    
    /**
     * Adds another downstream table to the tree.
     */
    public abstract void addChild(WmTreeTable child) throws Exception;


    /**
     * Adds a field to the node.
     * @param tf the field to add.
     */
    public WmTreeField addChildField(WmTreeField tf) { return tf; }

    /**
     * An expression to filter the final result table by for this query
     */
    public void addExternalFilter(String sql) { }

    
    /**
     * Adds a new field to the table.
     * @param tf fully formed WmTreeField instance.
     */
    public WmTreeField addField(WmTreeField tf) {
        // The base class stores nothing here. It only reads the parent name and returns null, so
        // callers must not rely on getting back the field they passed in.
        WmTreeField result = null;
        
        String parentName = "";
        WmTreeTable p = tf.parent();
        if(p != null) parentName = p.name();
        result = null;
        return result;
    }
    
    public void addFilter(String filter) {
    }


    public void addGrouping(WmTreeField tf) {
    }


    /** Generate the internal XML representation of the result table.
     * @param xml the XML node to write to.
     */ 
    public void asXML(WmXMLBuilder xml) throws Exception {
    
        // The NODE element wraps the attributes, then FIELDS, then CHILDREN. The three pops must
        // match the three pushes, or the builder's element stack is left unbalanced.
        xml.pushElement("NODE");
        
        // Attributes are set while NODE is still the current element, before any child element is
        // pushed, so they land on NODE.
        setAttributes(xml);
        
        xml.pushElement("FIELDS");
        for(int i=0; i< fields();i++) {
            field(i).asXML(xml);
        }
        xml.popElement();
        xml.pushElement("CHILDREN");
        // Recurses into each child, so the whole subtree below this node is written inside
        // CHILDREN.
        for(int c=0; c < children(); c++) {
            child(c).asXML(xml);
        }
        xml.popElement();
        xml.popElement();
    }

    public void cache(WmTreeTable t) {
    }

    /**
     * Returns the downstream table at index c
     */
    public abstract WmTreeTable child(int c);
    
    
    /**
     * Returns the number of downstream tables.
     */
    public abstract int children();


    /**
     * The group by level for this level in the final call (if top.)
     */
    public WmEntity entityContext()
    {
        // The base node has no entity context. generateWHERE then returns an empty string, and
        // generateHINT gets null.
        return null;
    }


    /**
     * Builds a slash-separated path from the root down to this node. For example, a root "ROOT"
     * with child "a" and grandchild "b" gives "ROOT/a/b".
     */
    public String fdn() {
        String result = "";
        if(_parent != null){
            result = _parent.fdn() + "/";
        }
        result = result + name();
        return result;
    }


    /**
     * Return table field at index n.
     */
    public abstract WmTreeField field(int n);
    
    
    /**
     * Return the number of fields in the table.
     */
    public abstract int fields();
    
    
    /**
     * Return the link to alias name 'name' or null if fails.
     */
    public WmTreeTable find(String name) {
        return null;
    }
    
    
    /**
     * Find the field 'name' at or below this level of the tree.
     */
    public abstract WmTreeField findField(String name);

    
    /**
     * Generates this level of the query.
     * @param builder current query context.
     */
    public abstract void generate(WmQueryBuilder builder);
    
    /**
     * Generate the 'FROM' clause for this instance of the expression table.
     * @param builder current query context.
     * @return String containing the 'FROM' clause fragment for this instance of the table.
     */
    public String generateFROM(WmQueryBuilder builder) {
        return "";
    }
    

    /**
     * Generates a Group By suffix for the query. 
     * @param builder current query context.
     * @param instanceContext the entity context required by the table instance.
     * @param entityContext the entity context defined by the top instance.
     * @return the time keys to group the instance by.
     */
    public String generateGROUPBY(WmQueryBuilder builder, WmEntity instanceContext, WmEntity entityContext)
    {
        // Groups by the time keys of the node's own instance context. The entityContext argument
        // is not used here.
        return builder.timeKeys(instanceContext, false);
    }


    public String generateHINT(WmQueryBuilder builder) {
        return builder.generateHINT(name(), entityContext(), parentEntityContext());
    }

    /**
     * Returns the SELECT string for this level of the query. Does not include fields defined at downstream levels.
     * @return the portion of the select list defined by this level.
     */
    public String generateSelect() {
        String result = "";
        for(int i=0; i < fields();i++){
            // Joins the items with a comma and newline, and writes each one as "expression alias".
            // With no fields the result is an empty string.
            if(i>0) result += ",\n";
            result += field(i).expression() + " " + field(i).name();
        }
        return result;
    }


    /**
     * Generate the SQL required to define this query.
     * @param builder current query context.
     * @return String containing the SQL for this level of the query.
     */
    public String generateSQL(WmQueryBuilder builder) {
        return generateFROM(builder);
    }


    public String generateStoreSQL(WmQueryBuilder builder) {
        return "";
    }


    /**
     * Generates a WHERE suffix joining this table instance to the time table.
     * 
     * @param builder current query context.
     * @return the join condition, or an empty string if this table has no entity context.
     */
    public String generateWHERE(WmQueryBuilder builder)  {
        String result = "";
        WmEntity inctx = entityContext();
        
        WmEntity top = parentEntityContext();
        if(inctx != null) {
            // This assumes a non-null parent whenever an entity context exists; a root node with a
            // context would throw NullPointerException here. Directly under ROOT, the join is made
            // at the parent's residual context.
            if(_parent.name().equals("ROOT")) {
                result += builder.joinToTime(name(), top, "instance_id");
            }
            else {
                // If this node is at the same level as, or above, the residual context, it joins
                // on its own instance_id with no explicit context.
                if(top == null || inctx == top || inctx.isAncestor(top))
                    result += builder.joinToTime(name(), null, "instance_id");
                else {
                    // If the residual context is an ancestor of this node's context, the join goes
                    // one level up through parentinstance_id. Any other pair of entities cannot be
                    // joined and throws.
                    if(top.isAncestor(inctx)) {
                        result += builder.joinToTime(name(), null, "parentinstance_id");
                    }
                    else throw new RuntimeException("Unable to bridge between entities " +inctx.entityName() + " and " +top.entityName());
                }
            }
        }
        return result;
    }


    /**
     * Writes one COL element with a DATAMEMBER entry for each field, giving only the name.
     */
    public void getStoreColumns(WmXMLBuilder result) throws Exception {
        result.pushElement("COL");
        for(int i=0; i < fields(); i++){
            result.pushElement("DATAMEMBER");
            result.setAttribute("Name", field(i).name());
            result.popElement();
        }
        result.popElement();
    }


    /**
     * Like getStoreColumns, but each DATAMEMBER entry also carries the field's SQL expression.
     */
    public void getStoreFields(WmXMLBuilder result) throws Exception {
        result.pushElement("FIELD");
        for(int i=0; i < fields(); i++){
            result.pushElement("DATAMEMBER");
            result.setAttribute("Name", field(i).name());
            result.setAttribute("Expr", field(i).expression());
            result.popElement();
        }
        result.popElement();
    }


    public boolean isTop() { return false; }


    /**
     * Return the alias for this instance.
     */
    public String name() { return _name; }


    public int parallelDegree() {
        return 1;
    }


    /**
     * Returns the link to the parent in the tree (or null if this is the root).
     */
    public WmTreeTable parent() { return _parent; }


    /**
     * The residual group by context for this level in the final call (if top.)
     */
    public WmEntity parentEntityContext() {
        return null;
    }


    public void setAddGroupKeys()
    {
    }


    /**
     * Sets the standard widely required attributes of this object in the XML node 'node'.
     */
    public void setAttributes(WmXMLBuilder node) throws Exception {
        node.setAttribute("Name", _name);
        node.setAttribute("FDN", fdn());
    }


    /**
     * @see WmTreeJoin
     */
    public long sortSize(MemoryBudget mb)
    {
        // Takes the largest sort size among the children, not their sum. A leaf node returns 0.
        long result = 0;
        for(int i=0; i < children(); i++){
            WmTreeTable t = child(i);
            long cv = t.sortSize(mb);
            if(cv > result) result = cv;
        }
        return result;
    }


    /**
     * Logs trace text given a flag.
     * @param flag filter the trace text by this flag.
     * @param where a short string describing where the message came from.
     * @param what the actual log message.
     */
    public void WMFLAGTRACE(int flag, String where, String what) {
        WmLogger.log(flag, where, what);
    }
    
    
    /**
     * Logs trace text.
     * @param where a short string describing where the message came from.
     * @param what the actual log message.
     */
    public void WMTRACE(String where, String what) {
        // A flag of -1 is passed to mean unflagged trace output.
        WmLogger.log(-1, where, what);
    }
}
