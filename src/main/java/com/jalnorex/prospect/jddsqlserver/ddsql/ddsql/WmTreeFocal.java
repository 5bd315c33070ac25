package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;

/**
 * Focal entity collection.
 */
public class WmTreeFocal extends WmTreeJoin {

    public WmTreeFocal(String aliasName, WmEntity ec, WmTreeTable parent) {
        super(aliasName, ec, parent);
    }

    /**
     * Process the FROM segment for this node and all of its children.
     * This function is called when the actual SQL query is constructed. The
     * function builds a grouped subquery from the instance keys, the selected
     * fields, the children's FROM and WHERE parts and this node's filter.
     * @param b
     * @return
     */
    @Override
    public String generateFROM(WmQueryBuilder b) {
        // Builds one grouped subquery, aliased by this node's name, from the instance keys, the
        // fields and all children.
        StringBuffer result = new StringBuffer( "SELECT ");

        result .append( b.instanceKeys(this._entityContext, this.parentEntityContext() ));


        String gs = generateSelect();
        if (gs.length() > 0)
            result.append( ",\n" + gs);

        result.append(" FROM " );

        String from = "";
        String where = "";
        // Children are joined with commas in the FROM list; their WHERE parts and this node's
        // filter are combined with AND.
        for (int c=0; c<this.children();c++) {
            if (from.length() > 0)
                from += ",\n";
            from += child(c).generateFROM(b);

            String w = child(c).generateWHERE(b);
            if (w.length() > 0) {
                if (where.length() > 0)
                    where += " AND ";
                where += w;
            }
        }
        result.append(from);

        String fs = filterString();
        if (fs.length()>0) {
            if (where.length()>0)
                where += " AND ";
            where += fs;
        }

        if (where.length()>0)
            result.append(" WHERE " + where);


        // The grouping is always based on TimeScope, so every child tree is expected to include
        // that table.
        result.append(" GROUP BY ");
        result.append( b.generateGROUPBY("TimeScope", this._entityContext, this.parentEntityContext() ));

        return "(" + result.toString() + ") " + name();
    }
}
