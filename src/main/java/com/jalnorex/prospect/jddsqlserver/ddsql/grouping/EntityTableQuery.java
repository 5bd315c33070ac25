/*
 * Table query that gathers selected expressions and can turn them into an entity-data subquery
 * named ed joined onto an outer statement.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;

import java.util.Iterator;

public class EntityTableQuery extends TableQuery {

    WmExpDictionary _dictionary;
    NamedExpressionList _expressionList = new NamedExpressionList();

    public EntityTableQuery(String name, WmExpDictionary d) {
        super(name);

        this._dictionary = d;
        setSelectStatement(new SelectStatement(name));
    }

    @Override
	public void addSelection(NamedExpression n) {
        this._expressionList.addNamedExpression(n);
    }

    /**
     * Each collected expression with a non-empty parent name is looked up in the dictionary as the
     * pair (parent, name) and added as a key. getParentName must not return null.
     */
    public void addEntityDataQuery(SelectStatement ss, WmEntity local) throws Exception {
        SelectStatement ed = new SelectStatement("ed");

        EntityDataQuery q = new EntityDataQuery();

        q.setFocalEntity(local);

        for (Iterator it = this._expressionList.getExpressionList().iterator(); it.hasNext();) {
            NamedExpression key = (NamedExpression) it.next();

            if (key.getParentName().length() > 0) {
                WmField f = this._dictionary.findField(key.getParentName(), key.getName());
                q.addField(f, null);
            }

        }

        String focalInstanceContextAlias = q.buildQuery(ed, this._dictionary);

        // An empty result means no field was added, so nothing is joined. Otherwise ss gains the
        // subquery and must already hold a source aliased cp.
        if (focalInstanceContextAlias.length() > 0) {
            ss.addFrom(ed.getName(), ed.getStatement());
            ss.andWhere("ed.instance_id = cp.instance_id");
        }
    }
}
