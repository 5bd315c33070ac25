/*
 * Links a flat array of WmCommonEntity records into a tree, in which a record's children are the
 * records whose parent entity name equals its entity name. createTree picks the root node, and
 * addChildren fills each level below it recursively. Every node holds its parent and a set of
 * child nodes sorted by name. The readers walk the tree depth first, in name order, to find a
 * node, build indented options, build flat or nested lists, or give the path up to the root.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.enterprise.api.WmCommonEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

public class EntityTree {
	private static final Log log = LogFactory.getLog(EntityTree.class);

	/**
	 * Takes as root an entity with no parent name; the loop does not stop early, so if several
	 * have none, the last one in the array is used.
	 */
	public static EntityTree createTree(WmCommonEntity entities[]) {
		String entityName = null;

		for (int i = 0; i < entities.length; i++) {
			WmCommonEntity entity = entities[i];
			if (entity.getParentEntityName() == null) {
				entityName = entity.getEntityName();
			}
		}
		if (entityName == null) {
			throw new IllegalStateException("Could not find root entity in entity list ");
		}
		return createTree(entities, entityName);
	}

	/**
	 * Builds the subtree under the named entity; when names repeat, the last match in the array
	 * becomes the node, and the method throws if no entity has that name.
	 */
	public static EntityTree createTree(WmCommonEntity entities[], String entityName) {
		WmCommonEntity entity = null;
		for (int i = 0; i < entities.length; i++) {
			WmCommonEntity test = entities[i];
			if (test.getEntityName().equals(entityName)) {
				entity = test;
			}
		}
		if (entity == null) {
			throw new IllegalArgumentException("Can not find entity " + entityName + " in the array list of entities.");
		}
		EntityTree entityTree = new EntityTree(entity);
		entityTree.addChildren(entities);

		return entityTree;
	}

	WmCommonEntity entity = null;
	SortedSet children = null;
	EntityTree parent = null;

	public EntityTree(WmCommonEntity entity) {
		this(entity, null);
	}

	private EntityTree(WmCommonEntity entity, EntityTree parent) {
		this.entity = entity;
		// Children are ordered by entity name, so two children with the same name count as one and
		// only the first one added is kept.
		this.children = new TreeSet(new EntityComparator());
		this.parent = parent;
	}

	/**
	 * Scans the whole array for entities whose parent name equals this node's name and recurses
	 * into each, so the array may be in any order.
	 */
	public void addChildren(WmCommonEntity children[]) {
		for (int i = 0; i < children.length; i++) {
			WmCommonEntity child = children[i];
			WmCommonEntity parent = getEntity();
			if (parent.getEntityName().equals(child.getParentEntityName())) {
				EntityTree treeNode = new EntityTree(child, this);
				this.children.add(treeNode);
				treeNode.addChildren(children);
			}
		}
	}

	/**
	 * Searches the descendants depth first in name order, not counting this node itself, and
	 * returns the first match or null.
	 */
	public EntityTree getChild(String entityName) {
		for (Iterator i = children.iterator(); i.hasNext();) {
			EntityTree testNode = (EntityTree) i.next();
			log.debug("Checking for child " + entityName + " in EntityTree node "
					+ testNode.getEntity().getEntityName());
			if (testNode.getEntity().getEntityName().equals(entityName)) {
				return testNode;
			}

			EntityTree childNode = testNode.getChild(entityName);
			if (childNode != null) {
				return childNode;
			}
		}
		return null;
	}

	public EntityTree getChildIncludingRoot(String entityName) {
		if (getEntity().getEntityName().equals(entityName)) {
			return this;
		}
		return getChild(entityName);
	}

	public WmCommonEntity getEntity() {
		return entity;
	}

	public List getEntityHierarchyOptions() {
		return getEntityHierarchyOptions("");
	}

	/**
	 * Each level adds two non-breaking spaces before the label while the value stays the bare
	 * name, so a grandchild B gets the label &nbsp;&nbsp;&nbsp;&nbsp;B and the value B.
	 */
	private List getEntityHierarchyOptions(String padding) {
		List result = new ArrayList();
		result.add(new LabelValueBean(padding + entity.getEntityName(), entity.getEntityName()));
		for (Iterator i = children.iterator(); i.hasNext();) {
			EntityTree treeNode = (EntityTree) i.next();
			result.addAll(treeNode.getEntityHierarchyOptions(padding + "&nbsp;&nbsp;"));
		}

		return result;

	}

	class EntityComparator implements Comparator {
		public int compare(Object entity1, Object entity2) {
			EntityTree entityTree1 = (EntityTree) entity1;
			EntityTree entityTree2 = (EntityTree) entity2;

			if (entityTree1 == null) {
				return -1;
			}

			if (entityTree2 == null) {
				return 1;
			}

			String entityName1 = entityTree1.getEntity().getEntityName();
			String entityName2 = entityTree2.getEntity().getEntityName();

			if (entityName1 == null) {
				return -1;
			}

			if (entityName2 == null) {
				return 1;
			}

			return entityName1.compareTo(entityName2);
		}
	}

	public List getEntityList() {
		List list = new LinkedList();
		list.add(getEntity());
		for (Iterator i = children.iterator(); i.hasNext();) {
			EntityTree tree = (EntityTree) i.next();
			list.addAll(tree.getEntityList());
		}

		return list;

	}

	/**
	 * Returns a one-element list holding this node's FlexTreeVO; the children's VOs are nested in
	 * its members, which stay null for a leaf.
	 */
	public List getEntityListForFlex() {
		ArrayList list = new ArrayList();
		FlexTreeVO current = new FlexTreeVO(this.getEntity());
		list.add(current);

		for (Iterator i = children.iterator(); i.hasNext();) {
			EntityTree tree = (EntityTree) i.next();
			if (current.getMembers() == null) {
				current.setMembers(new ArrayList());
			}
			current.getMembers().addAll(tree.getEntityListForFlex());
		}

		return list;
	}

	/**
	 * For a chain Root, Mid, Leaf, calling this on Leaf collects Leaf, Mid, Root and returns
	 * [Root, Mid, Leaf].
	 */
	public WmCommonEntity[] getEntityListToTop() {
		List list = new ArrayList();
		list.add(getEntity());
		EntityTree trav = this.parent;
		while (trav != null) {
			list.add(trav.getEntity());
			trav = trav.parent;
		}
		// Fill the array backwards so the root comes first
		Iterator i = list.iterator();
		WmCommonEntity entities[] = new WmCommonEntity[list.size()];
		for (int index = entities.length - 1; index >= 0; index--) {
			entities[index] = (WmCommonEntity) i.next();
		}

		return entities;
	}
}
