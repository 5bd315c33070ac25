/*
 * Presents a multi-step traversal from an identifier's home entity up to a shared root entity as
 * one node of the table tree. The constructor builds two WmTreeJoin nodes: one for the root
 * entity, hung under this traversal, and an inner one for the end collection beneath it. Field,
 * child and lookup calls are forwarded to the inner join. generateFROM wraps the inner join's FROM
 * text in a derived table that adds one xr_scenario_tmp alias for each entity on the path from
 * home up to the root.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.trace.WmLogger;
import com.jalnorex.common.xml.WmXMLBuilder;

public class WmTreeTraversal extends WmTreeTable {

    private WmIdentifier _identifier = null;
    private WmEntity _root = null;

    WmTreeTable _inner = null;
    
    
    public WmTreeTraversal(String aliasName, WmIdentifier ts, WmTreeTable parent) {
        super(aliasName, parent);
        _identifier = ts;
        // The root is used immediately below, so findRootNode must yield an entity for this
        // identifier.
        _root = findRootNode(ts);
        
        WmEntity end = ts.endCollection();

        _parent = null;
        // The parent passed in is replaced: this node's parent becomes a new join on the root
        // entity that points back to this node, so parent() and parentEntityContext() answer from
        // that join.
        _parent = new WmTreeJoin(_root.entityName(), _root, this);
        _inner = new WmTreeJoin(_root.entityName(), end, _parent);
    }


    public void generate(WmQueryBuilder qb) {

    }


    public int fields() {
        return _inner.fields();
    }


    public WmTreeField field(int n) {
        return _inner.field(n);
    }


    /**
     * The field is stored in the inner join, and the same instance is handed back to the caller.
     */
    public WmTreeField addField(WmTreeField tf) {
        WmTreeTable p = tf.parent();
        String parentName = "";
        if(p != null) parentName = p.name();

        _inner.addField(tf);
        return tf;
    }


    public WmTreeField findField(String name) {
        return _inner.findField(name);
    }


    public int children() {
        return _inner.children();
    }


    public WmTreeTable child(int n) {
        return _inner.child(n);
    }


    public void addChild(WmTreeTable p) throws Exception {
        _inner.addChild(p);
        cache(p);
    }

    public WmTreeTable find(String name) {
        return _inner.find(name);
    }


    /**
     * This is the same end collection that the inner join is built on.
     */
    public WmEntity entityContext() 	{ return _identifier.endCollection(); }


    public WmEntity parentEntityContext()
    {
        WmEntity result = null;
        if(parent() != null)
        {
            result = parent().entityContext();
        }
        return result;
    }


    /**
     * Returns a generated SQL statement for generating data over this traversal. 
     */
    public String generateFROM(WmQueryBuilder builder) {
        String from = "";
        String where = "";

        String hintTables = _inner.name();

        WmEntity start = _identifier.getHome();
        WmEntity entity = start;

        // Climbs parent links from the home entity until the root is reached. Each step adds an
        // alias with an entity_id filter and links its parentinstance_id to the next alias up. For
        // home C under B under root A, this yields aliases C and B, C joined to B, and B joined to
        // the inner alias.
        while( entity != null && entity != _root)
        {
            if(from.length() > 0) from += ",\n";
            from += "xr_scenario_tmp " + entity.entityName();
            
            if(where.length() > 0) where += "\n  AND ";
            
            WmEntity parent = entity.parent();

            where += entity.entityName() + ".entity_id = " + entity.entityId() + "\n";
            
            if(parent == _root){
            	where += "  AND  " + entity.entityName() + ".parentinstance_id = " + _inner.name() + ".instance_id";
            }
            else {
            	where += "  AND " + entity.entityName() + ".parentinstance_id = " + parent.entityName() + ".instance_id";
            }
            
            entity = parent;
        }
        // Build the select list...
        String result = "SELECT ";

        result += ("/*+ USE_HASH( " + hintTables + ") */\n");
        // Instance ids come from the home entity's alias, while timestamps come from the inner
        // join.
        result += start.entityName() + ".instance_id instance_id, " + _inner.name() + ".tstamp_id tstamp_id";
        
        String selectString = "";
        for(int i=0; i < fields(); i++){
            if(i>0) selectString += ", ";
            selectString += _inner.name() + "." + field(i).name();
        }
        if(selectString.length() > 0)
            result += (", " + selectString);

        result += "\n  FROM \n";
        result += _inner.generateFROM(builder);                
        result += (",\n   " + from);
        result += (" WHERE\n    " + where);

        // The parentheses and trailing alias let the enclosing query join this subquery like a
        // table.
        return "(" + result + ") " + name();
    }


    public String generateHINT(WmQueryBuilder builder) {
        return "";
    }


    public void addFilter(String sql) {
    }


    public String generateSelect() 
    {
        return _inner.generateSelect();
    }


    /**
     * Walks the identifier chain through getNext, replacing the candidate with each step's home
     * entity whenever the candidate's isAncestor test passes on it.
     */
    public static WmEntity findRootNode(WmIdentifier ts) {
        WmEntity top = ts.getHome();
        WmIdentifier runner = ts;
        while(runner != null)
        {
            WmEntity e = runner.getHome();
            if(top.isAncestor(e)) top = e;
            runner = runner.getNext();
        }
        // A root equal to the home or end collection counts as no separate root, so null is
        // returned.
        if(top == ts.getHome() || top == ts.endCollection())
            top = null;
        
        return top;
    }


    public void setAttributes(WmXMLBuilder node) throws Exception 
    {
        node.setAttribute("Type", "WmTreeTraversal");
        super.setAttributes(node);
    }


    public String filterString() {
        return "";
    }


    public void WMTRACE(String where, String what) {
        WmLogger.log(-1, where, what);
    }


    public void WMFLAGTRACE(int f, String where, String what) {
        WmLogger.log(f,where,what);
    }
}
