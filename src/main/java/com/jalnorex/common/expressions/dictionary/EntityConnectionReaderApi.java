package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
import com.jalnorex.common.expressions.exception.WmNoCommonAncestorException;
import com.jalnorex.common.expressions.nc.WmNCField;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads the network configuration hierarchy (wmn_entity_map, direct parent and child pairs) and
 * builds the paths between entities. A step from an entity to its parent is the column of the
 * entity's table named after the parent's FDN attribute.
 */
public class EntityConnectionReaderApi {

    /**
     * Only direct links (distance 1) are read. Longer paths are built in memory by walking these
     * pairs.
     */
    private static final String PARENTS_SQL =
        "SELECT child_entity, parent_entity FROM wmn_entity_map WHERE distance = 1";

    private Connection _connection;
    private WmExpDictionary _dictionary;

    /** entity id to the ids of its direct parents, read on first use */
    private Map _parents;

    public EntityConnectionReaderApi(Connection connection, WmExpDictionary dictionary) {
        _connection = connection;
        _dictionary = dictionary;
    }

    /**
     * @return the path from child up to parent, or null when parent is not above child
     */
    public EntityConnection getEntityConnection(WmEntity parent, WmEntity child) throws WmDictionaryException {
        // The list runs child first and parent last.
        List ids = pathUp(child.entityId(), parent.entityId());
        // A single id means parent and child are the same entity, which gives no step, so null is
        // returned then too.
        if (ids == null || ids.size() < 2) {
            return null;
        }
        // There is one step per adjacent pair. Ids [5, 8, 2] give two steps, 5 to 8 and 8 to 2.
        WmNCField[] path = new WmNCField[ids.size() - 1];
        for (int i = 0; i < path.length; i++) {
            WmEntity source = _dictionary.entityFromId(((Integer) ids.get(i)).intValue());
            WmEntity target = _dictionary.entityFromId(((Integer) ids.get(i + 1)).intValue());
            // Each step reads the source entity's table and uses the target's FDN attribute as the
            // joining column.
            path[i] = new WmNCField(source, target, new WmTable(source.getEntTable(), false, -1), target.getFdnAttr());
        }
        return new EntityConnection(path);
    }

    /**
     * Joins two entities neither of which is above the other through their nearest common
     * ancestor.
     *
     * @return the connection from the common ancestor down to from, then the one down to to
     */
    public EntityConnection[] buildBridge(WmEntity from, WmEntity to) throws WmDictionaryException {
        // breadth first, so the nearest ancestor of from that is also above to wins
        LinkedList queue = new LinkedList();
        // Ids that are already expanded. This stops an ancestor reachable by two routes from being
        // checked twice.
        List seen = new ArrayList();
        queue.add(new Integer(from.entityId()));
        while (!queue.isEmpty()) {
            Integer id = (Integer) queue.removeFirst();
            if (seen.contains(id)) {
                continue;
            }
            seen.add(id);
            // The start entity itself is skipped. When to lies above from, the ancestor found is
            // to itself, and the second connection is null because a path from to to itself has no
            // steps.
            if (id.intValue() != from.entityId() && pathUp(to.entityId(), id.intValue()) != null) {
                WmEntity ancestor = _dictionary.entityFromId(id.intValue());
                return new EntityConnection[] { getEntityConnection(ancestor, from), getEntityConnection(ancestor, to) };
            }
            queue.addAll(parentsOf(id.intValue()));
        }
        // Reached only when no ancestor of from lies above to.
        throw new WmNoCommonAncestorException(from.entityName(), to.entityName());
    }

    /**
     * @return the entity ids from child up to parent, both included, or null when there is no way up
     */
    private List pathUp(int child, int parent) throws WmDictionaryException {
        // The path from an entity to itself is just that one id.
        if (child == parent) {
            List path = new ArrayList();
            path.add(new Integer(child));
            return path;
        }
        // Parents are tried depth first in the order they were read. The first path found wins,
        // which need not be the shortest.
        List parents = parentsOf(child);
        for (int i = 0; i < parents.size(); i++) {
            List rest = pathUp(((Integer) parents.get(i)).intValue(), parent);
            if (rest != null) {
                // Ids are prepended while the recursion unwinds, so the list ends up child first.
                rest.add(0, new Integer(child));
                return rest;
            }
        }
        return null;
    }

    private List parentsOf(int entityId) throws WmDictionaryException {
        // The hierarchy is read once per instance and kept. Later changes to wmn_entity_map are
        // not seen by this instance.
        if (_parents == null) {
            readParents();
        }
        List parents = (List) _parents.get(new Integer(entityId));
        // An entity with no parents gets a fresh empty list, so callers can loop without a null
        // check.
        return parents == null ? new ArrayList() : parents;
    }

    private void readParents() throws WmDictionaryException {
        Map parents = new HashMap();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = _connection.prepareStatement(PARENTS_SQL);
            rs = ps.executeQuery();
            while (rs.next()) {
                Integer child = new Integer(rs.getInt(1));
                List list = (List) parents.get(child);
                if (list == null) {
                    list = new ArrayList();
                    parents.put(child, list);
                }
                list.add(new Integer(rs.getInt(2)));
            }
        } catch (SQLException e) {
            throw new WmInvalidDictionaryException(e);
        } finally {
            WmSqlUtil.close(rs, ps);
        }
        // The map is assigned only after a full read. A failed read leaves _parents null, so the
        // next call reads again.
        _parents = parents;
    }
}
