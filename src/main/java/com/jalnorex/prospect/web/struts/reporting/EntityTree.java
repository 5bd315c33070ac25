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

/**
 * This class bundles up a WmCommonEntity into a tree like structure
 * that has a parent reference and children references kept in a set
 * sorted by entity name; each child is itself a nested tree
 * 
 */
public class EntityTree
{
    private static final Log log = LogFactory.getLog(EntityTree.class);
    //entity for this entry
    WmCommonEntity entity = null;
    //children entities for this entity
    SortedSet children = null;
    EntityTree parent  = null;
    
    /**
     * Creates a new in-memory tree object data structure from the given array of entities 
     * 
     * @param childrenEntities should not be null
     * @return the tree of entities specified by childrenEntities
     * @throws IllegalStateException if the root of the tree could not be found
     */
    public static EntityTree createTree(WmCommonEntity[] childrenEntities){
    	String rootName = null;
    	// the root is the entity without a parent
    	for(int i=0; i<childrenEntities.length; i++){
    		WmCommonEntity childrenEntity = childrenEntities[i];
    		// If several entities have no parent, the last one in the array becomes the root.
    		if(childrenEntity.getParentEntityName()==null){
    			rootName = childrenEntity.getEntityName();
    		}
    	}
    	if(rootName==null){
    		throw new IllegalStateException("Could not find root entity in entity list ");
    	}
    	return createTree(childrenEntities,rootName);
    }
    
    /**
     * Creates a new in-memory tree object data structure from the given array of entities starting from entity withe the
     * specified rootName.
     * 
     * @param childrenEntities should not be null
     * @param rootName the name of the entity of the root should exist in the childrenEntities entry
     * @return the tree of entities specified by childrenEntities
     * @throws IllegalArgumentException if <code>rootName</code> does not exist in childrenEntities
     */ 
    public static EntityTree createTree(WmCommonEntity[] childrenEntities,String rootName){
    	
    	WmCommonEntity root = null;
    	for(int i=0; i<childrenEntities.length; i++){
    		WmCommonEntity entity = childrenEntities[i];
    		String entityName = entity.getEntityName();
    		// Entity names must not be null here. With duplicate names the last match is used.
    		if(entityName.equals(rootName)){
    			root = entity;
    		}
    	}
    	if(root == null){
    		throw new IllegalArgumentException("Can not find entity "+rootName+" in the array list of entities.");
    	}
    	EntityTree rootTree = new EntityTree(root);
    	rootTree.addChildren(childrenEntities);
    	return rootTree;
    }
    /**
     * Creates a new entity tree
     * @param entity the root of the entity tree
     */
    public EntityTree(WmCommonEntity entity){
        this(entity,null);
    }
    
    private EntityTree (WmCommonEntity entity,EntityTree parent){
        this.entity = entity;
        // Children sort by entity name, and the comparator treats equal names as duplicates, so a
        // second child with an existing name is dropped.
        children = new TreeSet(new EntityComparator());
        this.parent = parent;
    }
    
    /**
     * Scans the whole array at every node, so building costs nodes times array length. A parent
     * cycle that does not pass through the root is never reached; a child naming an ancestor
     * recurses without end.
     */
    public void addChildren(WmCommonEntity [] childrenEntities){
    	for(int i=0; i<childrenEntities.length; i++){
    		WmCommonEntity entity = childrenEntities[i];
    		if(this.getEntity().getEntityName().equals(entity.getParentEntityName())){
    			EntityTree newNode = new EntityTree(entity,this);
    			children.add(newNode);
    			newNode.addChildren(childrenEntities);
    		}
    	}
            	
    }
    /**
     * Gives the descendant <code>EntityTree</code> of this entity tree that corresponds to the given
     * entity name, searching the sub-trees recursively, or null if it is not found
     * @param name the name of the entity to search for
     * @return the descendant entity tree of this entity tree corresponding to the given entity name or null if it is not 
     * found
     * 
     */
    public EntityTree getChild(String name){
   		// Depth-first search in name order; the first match found is returned, even if a deeper
   		// node shares the name.
   		Iterator i = children.iterator();
   		while(i.hasNext()){
   			EntityTree entityTree = (EntityTree)i.next();
   			log.debug("Checking for child "+name + " in EntityTree node "+entityTree.getEntity().getEntityName());
   			if(entityTree.getEntity().getEntityName().equals(name)){
   				return entityTree;
   			}else{
   				EntityTree  found = entityTree.getChild(name);
   				if(found!=null){
   					return found;
   				}
   			}
            	
   		}
   	
       		
         // else couldn't find it
        return null;
        
    }
    /**
	 * Same as <code>getChild(String)</code>, but also checks to see if this entity tree has the specified name.
	 */
    public EntityTree getChildIncludingRoot(String name) {
		if ((getEntity().getEntityName().equals(name))) {
        	return this;
        }
		return getChild(name);
	}
    /**
     * The entity associated with this tree node.
     * @return WmCommonEntity that corresponds to this node of the entity tree.
     */
    public WmCommonEntity getEntity(){
        return entity;
    }
    /**
     * Go through entities and returns a string for a LabelValueBean from it.
     * Prepends non-breaking spaces to the string to indicate the entity hierarchy. This hierarchy is presented in a recursive
     * fashion that in turn is used to generate nested entity lists
     * 
     * @return a collection of LabelValueBeans that represent all of the entity children of the root entity
     */

    public List getEntityHierarchyOptions(){
        return getEntityHierarchyOptions("");
    }
    
    /**
     * Returns a collection of nested entity options. Each option has an indentation (spacing) that indicates the level
     * of nesting within the entity tree hierarchy
     * 
     * @param prefix
     *            the prefix that involves the spacing that represents the nesting
     * @return a collection of options as LabelValuBeans
     */
    private List getEntityHierarchyOptions(String prefix){
        List l = new ArrayList();
        l.add(new LabelValueBean(prefix+entity.getEntityName(),entity.getEntityName()));
        
        Iterator i = children.iterator();
        while(i.hasNext()){
            EntityTree entityTree = (EntityTree)i.next();
            // Each level adds two non-breaking space entities; a grandchild label starts with
            // "&nbsp;&nbsp;&nbsp;&nbsp;". The value stays the bare name.
            l.addAll(entityTree.getEntityHierarchyOptions(prefix+"&nbsp;&nbsp;"));
        }
        return l;
        
    }
    
    
    /**
     * Returns all of the entities enclosed in this entity tree as a single list, such that it contains all
     * of the entities in this tree and none from any parent of this tree
     * @return a list of all the entities in this tree
     */
    public List getEntityList(){
        // Pre-order: this node comes first, then each child's subtree in name order.
        List l = new LinkedList();
        l.add(getEntity());
        Iterator i = children.iterator();
        while(i.hasNext()){
            EntityTree entityTree = (EntityTree)i.next();
            l.addAll(entityTree.getEntityList());
        }
        return l;
    }
    /**
	 * Returns a list holding the node for this entity, whose members are the nodes of its children.
	 * 
	 */
    public List getEntityListForFlex(){
		ArrayList treeList = new ArrayList();
        FlexTreeVO parentEnt = new FlexTreeVO(getEntity());
        treeList.add(parentEnt);
        
        Iterator i = children.iterator();
        while(i.hasNext()){
        	
			EntityTree entityTree = (EntityTree)i.next();
			// Members stay null for leaf nodes instead of being an empty list.
			if (parentEnt.getMembers() == null) {
				parentEnt.setMembers(new ArrayList());
			}
			parentEnt.getMembers().addAll(entityTree.getEntityListForFlex());
			
        }
		return treeList;    
    }
    /**
     * Returns a array of all the parents of this tree including this tree's entity. So it starts from the root down to
     * the bottom.
     * 
     * @return an array of entities that includes all of the parent entities plus this one form the base down to the top
     */
    public WmCommonEntity[] getEntityListToTop() {
        // The list is built from this node up to the root; filling the array from its end reverses
        // it, so index 0 is the root. For root A, child B, node C: A, B, C.
        List l = new ArrayList();
        l.add(getEntity());
        EntityTree traverser = this.parent; 
        while(traverser!=null){
            l.add(traverser.getEntity());
            traverser = traverser.parent;
        }
        
        
        
        
        Iterator li = l.iterator();
        WmCommonEntity [] entities = new WmCommonEntity[l.size()];
        // we need to fill the entity array in reverse order
        for(int i=entities.length-1; i>=0; i--){
        	entities[i]= (WmCommonEntity)li.next();
        }
        return entities;
    }
    
    
    
    /**
     * Compares two entities.
     */
    class EntityComparator implements Comparator
    {
        /**
         * Compares the entity names using compareTo(String). A null tree or a null entity name
         * sorts before the other one.
         */
        public int compare(Object o1, Object o2) {
        	EntityTree e1 = (EntityTree) o1;
        	EntityTree e2 = (EntityTree) o2;
        	
          
            // Null trees and null names sort first; two nulls compare as -1 both ways, which is
            // not symmetric.
            if(e1 == null) return -1;
            if(e2 == null) return 1;
                   
            String name1 = e1.getEntity().getEntityName();
            String name2 = e2.getEntity().getEntityName();
            if(name1 == null) return -1;
            if(name2 == null) return 1;
           
           return name1.compareTo(name2);  
        }
    }

   
   
}
