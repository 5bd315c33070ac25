/*
 * Extends the entity data manager so that a virtual field becomes a named expression over its
 * entity's own table. The table alias comes from the entity, or from the table position, and the
 * column is the field name. Every other field is handled by the superclass. buildNewInstance
 * returns a fresh manager of this subclass that shares the same name map and dictionary.
 */
package com.jalnorex.prospect.enterpriseRP.local;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmVirtualField;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataManager;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;

public class EnterpriseEntityDataManager extends EntityDataManager {

    public EnterpriseEntityDataManager(SqlNameMap nameMap, WmExpDictionary dictionary)
    {
        super(nameMap, dictionary);
    }

    @Override
    protected NamedExpression makeField(WmEntity entity, WmField field) throws Exception
    {
        
        NamedExpression expression = null;
        if (field instanceof WmVirtualField) {
            String name = _extra.generateFieldAlias(entity, field);
            String table = _extra.generateAlias(_dictionary.getEntityAlias(entity));
            // The expression is the table alias, a dot, then the field name, with the fixed third
            // argument "ed". The field's NChar flag is carried along so that later value handling
            // matches the column type.
            expression = 
                new NamedExpression(name, table+"."+field.fieldName(), "ed", field.isNChar());
            return expression;
        }
        else {
            return super.makeField(entity, field);
        }
    }
    
    /**
     * Works like the entity-based version, but the aliases come from the table sequence at
     * position tableCount. The table alias is built from the entity table at that position.
     */
    @Override
    protected NamedExpression makeField(int tableCount, WmField field) throws Exception
    {
        NamedExpression expression = null;
        if (field instanceof WmVirtualField) {
            String name = _sequence.generateFieldAlias(tableCount, field);
            String table = _sequence.generateAlias(_sequence.getEntity(tableCount).getEntTable(), 
                tableCount);
            expression = new NamedExpression(name, table+"."+field.fieldName(), "ed", field.isNChar());
            return expression;
        }
        else {
            return super.makeField(tableCount, field);
        }
    }

    public EntityDataManager buildNewInstance()
    {
        return new EnterpriseEntityDataManager(_nameMap, _dictionary);
    }
    
}
