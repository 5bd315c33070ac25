package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.xml.WmXMLBuilder;

import java.util.Iterator;
import java.util.Vector;

/**
 * The root of the query. It renders the complete SELECT statement, and every other part is joined
 * to its focal table.
 */
public class WmTreeTop extends WmTreeJoin {

    /** Entity granularity for the top level.*/
    WmEntity _entityContext;

    /** Expression filters to be applied to the result row-set */
    Vector _externalFilters = new Vector();



    /**
     * Creates a new instance of WmTreeTop. Inherits from WmTreeJoin.
     * @param parent link to the containing layer of the table tree.
     */
    public WmTreeTop(String aliasName, WmEntity ec, WmTreeTable parent) {
        // Passes null as WmTreeJoin's entity argument. The top keeps its own context in
        // _entityContext, which entityContext() returns.
        super(aliasName, null, parent);
        _entityContext = ec;
    }




    /**
     * Generates the SQL query from this level of the tree down.
     * 
     * @param builder ~WmQueryBuilder~ current level of query building activity.
     * @return a portion of a SQL statement representing this level of the query.
     */
    public String generateSQL(WmQueryBuilder builder) {
        // This is null when there are no parts, and the entityContext() calls below then throw
        // NullPointerException.
        WmTreeTable focalTable = findFocalTable();

        // Builds an ORDERED hint with a USE_HASH entry for dts and one for each child alias. The
        // join order follows the FROM list built below.
        StringBuffer result = new StringBuffer("SELECT /*+ ORDERED USE_HASH(dts) ");
        int c = 0;
        for(;c < children(); c++){
            result.append(" USE_HASH(" + child(c).name() + ") ");
        }
        result.append(" */\n");

        // Add the build of the select section.
        result.append(builder.topSELECT(focalTable.entityContext()));
        result.append(",\n" + generateSelect());
        
        /*
         * Next build the from section as the single table and then a series of joins levelled by entity.  
         */
        result.append("\nFROM ");
        // The top instance table comes first in FROM, followed by each child's FROM fragment.
        StringBuffer from = new StringBuffer(builder.topFROMInstance(entityContext()));
        for(c=0; c < children(); c++){
            // The comma check also covers the case where the top instance fragment is empty, so
            // the list never starts with a comma.
            if(from.length() > 0) from.append(",\n");
            from.append(child(c).generateFROM(builder));
        }
        result.append(from);
        // The time table fragment is added straight after the last FROM entry, with no separator,
        // so it must bring its own.
        result.append(builder.topFROMTime());

        /*
         * Now for the 'WHERE' clause - which will include keys AND the supplied filter if appropriate
         * 
         * First establish the keys...
         */
        String where = builder.topWHERE(focalTable.entityContext());
        for(c=0; c < children(); c++){
            WmTreeTable ct = child(c);
            // The focal table is skipped here because topWHERE already joins it. Every other child
            // is joined to time at the focal table's context.
            if(ct != focalTable) {
            	String w = builder.joinToTime(ct.name(), focalTable.entityContext(), "instance_id");
            	if(w.length() > 0){
            		// An empty join fragment is skipped, so no dangling AND is left behind.
            		if(where.length() > 0) where += "\n  AND ";
            		where = where + w;
            	}
            }
        }

        // Next add any general filter terms that we know about...
        String fs = filterString();
        if(fs.length() > 0){
            if(where.length() > 0) where += "\n  AND ";
            where += fs;
        }
        // WHERE is written only when there is at least one key or filter term.
        if(where.length() > 0){
            result.append("\nWHERE\n");
            result.append(where);
        }

        String finalOrdering = builder.finalOrdering(focalTable.entityContext());
        // ORDER BY is written only when the builder returns a non-empty ordering.
        if(finalOrdering.length() > 0)
            result.append("\nORDER BY " + finalOrdering);

        return result.toString();
    }


    /**
     * Return entity context for the top of the tree.
     * 
     * @return WmEntity reflecting the entity context for the top of the tree.
     */
    public WmEntity entityContext() { return _entityContext; }
    
    
    /**
     * Search for a field in the tree that has name 'name'.
     * See WmTreeJoin.findField
     */
    public WmTreeField findField(String name) {
    	return super.findField(name);
    }


    /**
     * Returns the 'focal' table in the structure.
     *
     * This is the first part whose entityContext() equals the entity context of the top, or the first part if
     * none matches. All other elements in the query are joined to this table.
     * 
     * @return the WmTreeTable which contains the measurement instance data with the appropriate level of
     * entity granularity, or null if there are no parts.
     */
    public WmTreeTable findFocalTable() {
    	// Compares by reference, so a part matches only if it holds the very same WmEntity
    	// instance as the top.
    	WmTreeTable result = null;
    	
    	Iterator it = _parts.iterator();
    	while(result == null && it.hasNext()) {
    		WmTreeTable tt = (WmTreeTable)it.next();
    		if(tt.entityContext() == _entityContext)
    			result = tt;
    	}
    	
    	// If no part matches, the first part added is used as the focal table.
    	if(result == null && _parts.size() > 0)
    		result = (WmTreeTable)_parts.get(0);
        return result;
    }


    /**
     * Returns this table if 'name' is its alias, otherwise searches the tree below it.
     */
    public WmTreeTable find(String name) {
        WmTreeTable result = null;
        // Throws NullPointerException if name is null.
        if( name.equals(name())) {
        	result = this;
        }else {
        	result = super.find(name);
        }
        return result;
    }

    
    /**
     * Adds an expression filter to be applied to the result row-set.
     * @param sql the filter expression.
     */
    public void addExternalFilter(String sql) {
        // Filters keep the order in which they were added, and duplicates are kept too.
        _externalFilters.add(new String(sql));
    }


    /**
     * Returns the external filters combined with AND.
     * 
     * @return the combined external filter expression.
     */
    public String externalFilterString() {
        StringBuffer result = new StringBuffer();

        Iterator it = _externalFilters.iterator();
        while(it.hasNext()) {
        	String cs = (String)it.next();
        	// " AND " goes only between terms. No filters gives an empty string, and a single
        	// filter is returned unchanged.
        	if(result.length() > 0)
                result.append(" AND ");
            result.append(cs);
        }
        return result.toString();
    }
    
    public String generateGROUPBY(WmQueryBuilder builder, WmEntity instanceContext, WmEntity residualEntityContext)
    {
        // The top level never adds a GROUP BY suffix.
        return "";
    }


    public void setAttributes(WmXMLBuilder builder) throws Exception {
        // The type is set before the base attributes, Name and FDN, so it comes first on the
        // element.
        builder.setAttribute("Type", "WmTreeTop");
        super.setAttributes(builder);
    }


    @Override
    public boolean isTop(){
        return true;
    }


}
