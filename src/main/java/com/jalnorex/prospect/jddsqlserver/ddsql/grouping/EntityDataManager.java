package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.prospect.common.util.SqlNameMap;

import java.util.ArrayList;
import java.util.Collection;

/**
 * EntityDataManager
 *
 * This class holds the entity data fields for one rollup query, together with
 * the entity data sequence and the data for entities outside that sequence.
 *
 */
public class EntityDataManager {
    // this is used for each table we add, so it should be carried through all of
    // these objects.
    protected int _parallelDegree = 1;

    // This is the list of entity data expressions
    protected NamedExpressionList _fields = new NamedExpressionList();

    // Using the above expression list for each depth, we can generate the union of entity
    // hierarchy entities
    protected EntityDataSequence _sequence;

    // Holds the entity data for entities which are not in the
    // entity data sequence.
    protected EntityDataExtra _extra;

    protected SqlNameMap _nameMap = null;

    protected WmExpDictionary _dictionary = null;

    // The traffic tables of the rollup, and the secondary key filters of the report, that the
    // driver query reads its secondary keys through.
    private Collection _trafficTables = new ArrayList();
    private Collection _secondaryKeyFilterExpressions = null;

    /**
     * Constructor
     *
     * @param nameMap  used for alias lookups
     * @param dictionary  tells which of the entities outside the sequence is highest
     **/
    public EntityDataManager(SqlNameMap nameMap, WmExpDictionary dictionary) {
        _nameMap = nameMap;
        _dictionary = dictionary;
        _sequence = new EntityDataSequence(nameMap);
        _extra = new EntityDataExtra(dictionary, nameMap);
    }

    public Collection getTraficTables() {
        return _trafficTables;
    }

    public void setTraficTables(Collection trafficTables) {
        _trafficTables = trafficTables;
    }

    public Collection getSecondaryKeyFilterExpressions() {
        return _secondaryKeyFilterExpressions;
    }

    public void setSecondaryKeyFilterExpressions(Collection expressions) {
        _secondaryKeyFilterExpressions = expressions;
    }

    public void setParallelDegree(int degree) {
        _parallelDegree = degree;
    }

    /**********************************************************************
     * Entity Hierarchy Accessors and Management
     **********************************************************************/

    public void setEntitySequence(EntitySequence es) {
        _sequence.setEntitySequence(es);
    }


    public EntityDataExtra getEntityDataExtra() {
        return (_extra);
    }


    public EntitySequence getEntitySequence() {
        return _sequence.getEntitySequence();
    }


    /**********************************************************************
     * Named Entity Access methods
     **********************************************************************/

    public Collection getFields() {
        return _fields.getExpressionList();
    }

    public NamedExpression findField(String expression) {
        return _fields.getByName(expression);
    }

    public NamedExpression findFieldExpression(String expression) {
        return _fields.getByExpression(expression);
    }

    /**
     * Returns the field already held under this name if there is one, so the first expression for
     * a name is kept. Grouping and vendor keys are kept as they are: the network configuration
     * driver joins their tables and selects their columns itself.
     */
    protected NamedExpression addNamedExpression(NamedExpression ne) {
        NamedExpression canon = _fields.getByName(ne.getName());
        if (canon == null && (ne instanceof GroupingNamedExpression || ne instanceof VendorNamedExpression)) {
            canon = ne;
            _fields.addNamedExpression(canon);
        } else if (canon == null) {
            // Example: "t.col" becomes NVL(TO_CHAR(t.col), 'Null'), so nulls get a text value.
            String expr = "NVL(TO_CHAR(" + ne.getExpression() + "), 'Null')";
            canon =
                    new NamedExpression(ne.getName(), expr, ne.getParentName(),
                            ne.getAggregationType());
            _fields.addNamedExpression(canon);
        }
        return canon;
    }

    /**
     * Add an additional field to the data model. Fields are added on
     * an as-needed basis gathering up the all the fields needed to
     * process the query.
     *
     * @param target         The entity to be used in select; it is looked up
     *                       in the entity data sequence first.
     * @param field          Represents the source of the field at the entity level.
     * @param uniqueBaseName Not used.
     * @return The <code>NamedExpression</code> for the field in the entity data query.
     */
    public NamedExpression addField(WmEntity target, WmField field, String uniqueBaseName)
            throws Exception {
        NamedExpression fld;

        // first, see if this entity is in the EntityDataSequence
        int depth = _sequence.findEntity(target, 0);

        if (depth != -1) {
            // this one has been found, look at the field underneath the entity
            fld = findEntityDataField(depth, field);
            if (fld == null) {
                // add a new field
                fld = addField(depth, field);
            }

        } else {
            // look up the field among the entities outside the sequence

            fld = findEntityDataField(target, field);
            if (fld == null) {
                fld = makeField(target, field);
                fld = addNamedExpression(fld);
            }

        }

        // item is now in the named expression list
        return fld;

    }

    /**
     * Make a new field based on the data in the expression at this
     * entity.
     */
    protected NamedExpression makeField(WmEntity target, WmField field)
            throws Exception {
        return _extra.makeField(target, field);
    }

    /**
     * Make a new field based on the data in the expression at this depth.
     *
     * @param depthIndex The index (from 0) of the depth in the entity hierarchy.
     * @param field      The field to make.
     */
    protected NamedExpression makeField(int depthIndex, WmField field)
            throws Exception {
        return _sequence.makeField(depthIndex, field);
    }


    /**
     * Each field is made again before the name check, so a field already held here is still built
     * anew before being discarded.
     */
    public NamedExpression addField(int depth, WmField field)
            throws Exception {
        NamedExpression fld;

        // do we add this field, or has it already been added?
        fld = makeField(depth, field);

        return addNamedExpression(fld);
    }

    /**
     * Find the specified field at the specified depth.
     */
    protected NamedExpression findEntityDataField(int depth, WmField field) {
        // Finds a field by its generated alias, so it matches what makeField named it.
        String alias = _sequence.generateFieldAlias(depth, field);

        return findField(alias);
    }


    protected NamedExpression findEntityDataField(WmEntity entity, WmField field) {
        String alias = _extra.generateFieldAlias(entity, field);

        return findField(alias);
    }

    public EntityData getEntityData(int depth) {
        return (_sequence.getEntityData(depth));
    }

    public EntityData getEntityData(WmEntity entity) {
        int depth = _sequence.findEntity(entity, 0);
        if (depth != -1)
            return (_sequence.getEntityData(depth));
        else
            return (_extra.getEntityData(entity));
    }


    public String generateEntityAlias(int depth) {
        return _sequence.generateEntityAlias(depth);
    }

    public String generateXRAlias(int depth) {
        return _sequence.generateXRAlias(depth);
    }

    public String generateEntityAlias(WmEntity entity) {
        int depth = _sequence.findEntity(entity, 0);
        if (depth != -1)
            return _sequence.generateEntityAlias(depth);
        else
            return _extra.generateEntityAlias(entity);
    }

    public String generateXRAlias(WmEntity entity) {
        int depth = _sequence.findEntity(entity, 0);
        if (depth != -1)
            return _sequence.generateXRAlias(depth);
        else
            return _extra.generateXRAlias(entity);
    }


    /**
     * The new manager shares only the name map; no fields, sequence or parallel degree are copied.
     */
    public EntityDataManager buildNewInstance() {
        EntityDataManager manager = new EntityDataManager(_nameMap, _dictionary);
        return (manager);
    }

}
