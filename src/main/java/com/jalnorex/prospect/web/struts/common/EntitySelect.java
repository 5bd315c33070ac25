package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.util.Collections;
import java.util.List;

/**
 * Builds an HTML Select dropdown list element of entity names from the specified data
 * source system, for use in Struts .jsp pages. Entities are listed as a tree starting at
 * a root entity, with indentation indicating entity level.
 */
public class EntitySelect extends Select {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Static member variables (for use by methods and variables defined after these statements)
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @serial
     */
    private static final long serialVersionUID = 5433931853274730549L;

    /**
     * Four non-breaking spaces per level, so indentation survives the browser collapsing ordinary
     * whitespace inside an option label.
     */
    private static final String INDENT_STR     =  "&nbsp;&nbsp;&nbsp;&nbsp;";
    /**
     * Used only to presize label buffers: a level-2 entity named "Region" needs 2 * 24 + 6 = 54
     * characters.
     */
    private static final int    INDENT_STR_LEN =  INDENT_STR.length();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Member variables (for use by methods and variables defined after these statements)
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private WmCommonEntity[]                 _entities;
    private WmCommonEntity _rootEntity;
    private WmReportDefUtilityManager        _mgr;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Constructors
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Given a WmReportDefUtilityManager, build an instance.
     *
     * @param mgr a WmReportDefUtilityManager instance
     */
    public EntitySelect(WmReportDefUtilityManager mgr) throws LocalizedException {

        // This constructor takes the manager as given, so getSystem() and later refresh calls use
        // whatever data source that manager was built for.
        _mgr = mgr;

        List excls = null;

        // A null root means the root is worked out from the loaded entities, and Integer.MAX_VALUE
        // leaves the depth effectively unlimited.
        initialize(null, excls, Integer.MAX_VALUE);
    }

    /**
     * Given a data source system, load the tree of entities.
     *
     * @param system the data source system
     * @param entitiesToExclude list of WmCommonEntity to exclude from List
     */
    public EntitySelect(WmDataSourcePk system, List entitiesToExclude) throws LocalizedException {

        this(system, null, entitiesToExclude, Integer.MAX_VALUE);
    }

    /**
     * Given a root WmCommonEntity and a data source system, load its tree of entities.
     *
     * @param system         the data source system
     * @param entity the WmCommonEntity at the root of the tree to load
     * @param entitiesToExclude list of WmCommonEntity to exclude from List
     */
    public EntitySelect(WmDataSourcePk system,
                        WmCommonEntity entity,
                        List entitiesToExclude)
                 throws LocalizedException
    {
        this(system, entity, entitiesToExclude, Integer.MAX_VALUE);
    }

    /**
     * Given a data source system, create a tree of entities.
     *
     * @param system the data source system
     * @param entitiesToExclude list of WmCommonEntity to exclude
     * @param maxDepth maximum number of levels to show
     */
    public EntitySelect(WmDataSourcePk   system,
                        List entitiesToExclude,
                        int              maxDepth)
                 throws LocalizedException
    {
        this(system, null, entitiesToExclude, maxDepth);
    }

    /**
     * Given a root WmCommonEntity and a data source system, load its tree of entities.
     *
     * @param system the data source system
     * @param entity the WmCommonEntity at the root of the tree to load
     * @param maxDepth maximum number of levels to show
     * @param entitiesToExclude list of WmCommonEntity to exclude
     */
    public EntitySelect(WmDataSourcePk   system,
                        WmCommonEntity entity,
                        List entitiesToExclude,
                        int              maxDepth)
                 throws LocalizedException
    {
        // Every constructor that takes a system looks up its manager here under the fixed name
        // "Standard", and only then loads entities.
        _mgr = SessionHelper.getReportDefUtilityManager(system, "Standard");

        initialize(entity, entitiesToExclude, maxDepth);
    }

    /**
	 * Default constructor
	 */
	public EntitySelect() {

		// Leaves _mgr null, so getSystem() throws NullPointerException and refresh() adds no
		// options until a manager exists.
		super();
	}

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Property Accessors
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the data source system
     *
     * @return the data source system
     */
    public WmDataSourcePk getSystem() {

        // Throws NullPointerException on an instance made with the no-argument constructor.
        return _mgr.getDataSourcePk();
    }

    /**
     * Return the WmReportDefUtilityManager instance
     *
     * @return the WmReportDefUtilityManager instance
     */
    public WmReportDefUtilityManager getReportDefUtilityManager() {

        return _mgr;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Public Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void refresh(List entitiesToExclude) throws LocalizedException {

        refresh(null, entitiesToExclude, Integer.MAX_VALUE);
    }

    public void refresh(WmCommonEntity entity, List entitiesToExclude)
                throws LocalizedException
    {
        refresh(entity, entitiesToExclude, Integer.MAX_VALUE);
    }

    public void refresh(List entitiesToExclude, int maxDepth)
                throws LocalizedException
    {
        refresh(null, entitiesToExclude, maxDepth);
    }

    public void refresh(WmCommonEntity entity, List entitiesToExclude, int maxDepth)
                throws LocalizedException
    {
        // Existing options are cleared first; without this a refresh would append a second copy of
        // the tree.
        clear();

        initialize(entity, entitiesToExclude, maxDepth);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Private methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void initialize(WmCommonEntity rootEntity, List entitiesToExclude, int maxDepth)
                throws LocalizedException
    {
        // With no manager there is nothing to load, so the select stays empty instead of failing.
        if (_mgr == null)
        {
            return;
        }

        // Sorting before the tree is walked gives siblings a stable order, because childEntities
        // is searched in this sorted array.
        _entities = sortEntities(_mgr.getEntities(rootEntity));

        // When no root is given, the root is picked from the loaded entities; if none is found,
        // nothing is added.
        _rootEntity = (rootEntity == null ? SessionHelper.rootEntity(_entities) : rootEntity);

        // Add the root entity and, recursively, all of its descendants.

        addChildEntitiesOf(_rootEntity, entitiesToExclude, 0, maxDepth);
    }

    private final void addChildEntitiesOf(WmCommonEntity entity,
                                       List entitiesToExclude,
                                       int  indentLevel,
                                       int  maxDepth)
    {
        if (entity == null)
        {
            return;
        }

        // Level 0 counts as depth 1, so maxDepth 1 shows only the root, and maxDepth 0 or less
        // shows nothing.
        if (indentLevel + 1 > maxDepth)
        {
            return;
        }

        // An excluded entity is skipped along with its whole subtree, since its children are never
        // visited.
        if (entitiesToExclude != null && entitiesToExclude.contains(entity))
        {
            return;
        }

        String entityName = entity.getEntityName();

        StringBuffer entityLabel =
            new StringBuffer(INDENT_STR_LEN * indentLevel + entityName.length());

        for (int i=0; i<indentLevel; i++)
        {
            entityLabel.append(INDENT_STR);
        }

        entityLabel.append(entityName);

        // The value is the plain name without indentation, so the value a page submits does not
        // depend on tree depth.
        addOption(entityLabel.toString(), entityName, entity);

        WmCommonEntity []childEntities = null;

        // Children are looked up in _entities, so only entities loaded by the last initialize can
        // appear.
        childEntities = SessionHelper.childEntities(entity, _entities);

        for (int i=0; i<childEntities.length; i++)
        {
            WmCommonEntity childEntity = childEntities[i];
            addChildEntitiesOf(childEntity, entitiesToExclude, indentLevel+1, maxDepth);
        }
    }

    private WmCommonEntity[] sortEntities(WmCommonEntity []unsortedEntities) {

        List entitiesList = Utilities.listFromScalarArray(unsortedEntities);

        // Relies on the entities' natural ordering; Collections.sort throws ClassCastException if
        // they are not mutually Comparable.
        Collections.sort(entitiesList);

        return (WmCommonEntity [])entitiesList.toArray(new WmCommonEntity[entitiesList.size()]);
    }
}
