package com.valvalia.networkassure.business.logic.dialog.iface.impl;

import com.valvalia.networkassure.business.logic.dialog.iface.EntityDialogBlogicIface;
import com.valvalia.networkassure.business.logic.dialog.iface.impl.to.TreeWraperTO;
import com.valvalia.networkassure.business.logic.discriminator.iface.UserDiscriminatorBlogicIface;
import com.valvalia.networkassure.business.logic.discriminator.iface.impl.to.UserPerspectiveTO;
import com.valvalia.networkassure.business.objects.EntityDialogTO;
import com.valvalia.networkassure.business.objects.LabelValueTO;
import com.valvalia.networkassure.business.objects.PerspectiveTO;
import com.valvalia.networkassure.business.objects.WmCommonEntityWraper;
import com.valvalia.networkassure.common.CommonUtils;
import com.valvalia.networkassure.service.ServiceManagerBlogic;
import com.valvalia.ui.web.html.Html;
import com.valvalia.ui.web.tag.to.TreeNode;
import com.valvalia.ui.web.util.TreeUtil;
import com.valvalia.util.sorting.BeanPropertyComparator;
import com.valvalia.util.sorting.CompositeComparator;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.EntityDiscriminator;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntityDialogBlogicImpl implements EntityDialogBlogicIface {
	private static Log log = LogFactory
			.getLog(EntityDialogBlogicImpl.class);
	private static final String stSortTreeJs                             = "javascript:toggleTreeSortOrder();";
	private static final String rootIconTree                             = "root";
	private static final String searchAllString                          = "*";
	private static final String memberVariableName                       = "entityName";
	private boolean _attrFilter = false;


	/**
	 * Works out the selected discriminator IDs (vendor, technology, subsystem and qualifier)
	 * for the predefined perspective of the user and stores them in the passed in container.
	 * @param entityDialogTO The container holding the predefined perspective and the user ID.
	 * @return The EntityDialogTO that holds all the filters that the user has selected for this session.
	 * @throws LocalizedException If there is an error while getting the users filters
	 */
	public  EntityDialogTO getSelectPerspectiveIDs(EntityDialogTO entityDialogTO) throws LocalizedException {

		try {
			boolean selectAll  = false;
			int perspectiveIDInt    = 0;
			// The value "All" (any case) selects every discriminator. Any other value must parse
			// as an integer, otherwise a NumberFormatException is wrapped into a
			// LocalizedException. With "All" the perspective ID stays 0.
			if(entityDialogTO.getPredefinedDiscriminator().equalsIgnoreCase("All")){
				selectAll  = true;
			}
			else{
				perspectiveIDInt = (Integer.valueOf(entityDialogTO.getPredefinedDiscriminator())).intValue();
			}
			UserDiscriminatorBlogicIface userDiscriminatorBlogicIface =
				(UserDiscriminatorBlogicIface) ServiceManagerBlogic.INSTANCE
						.getUserDiscriminatorBlogicIface();
			UserPerspectiveTO userDiscriminatorTO = userDiscriminatorBlogicIface.getPerspectiveDetails(                   perspectiveIDInt,Integer.parseInt(entityDialogTO.getUserID()));
			PerspectiveTO allDetailPerspectiveTO  = userDiscriminatorBlogicIface.getPerspectives();


			// A null perspective-details result counts as "nothing selected" unless selectAll is
			// set. In that case each array is empty, not null.
			String[] vendors = matchNameValue((userDiscriminatorTO==null)?null:userDiscriminatorTO.getSelectedDiscriminatorVendor(),
		      allDetailPerspectiveTO.getDiscriminatorVendorList(), selectAll);
		    entityDialogTO.setSelectedDiscriminatorVendor(vendors);

		    String[] teck = matchNameValue((userDiscriminatorTO==null)?null:userDiscriminatorTO.getSelectedDiscriminatorTecnology(),
		      allDetailPerspectiveTO.getDiscriminatorTecnologyList(), selectAll);
		    entityDialogTO.setSelectedDiscriminatorTecnology(teck);

		    String[] subsys = matchNameValue((userDiscriminatorTO==null)?null:userDiscriminatorTO.getSelectedDiscriminatorSubSystem(),
		      allDetailPerspectiveTO.getDiscriminatorSubSystemList(), selectAll);
		    entityDialogTO.setSelectedDiscriminatorSubSystem(subsys);

		    String[] qual = matchNameValue((userDiscriminatorTO==null)?null:userDiscriminatorTO.getSelectedDiscriminatorQualifer(),
		      allDetailPerspectiveTO.getDiscriminatorQualiferList(), selectAll);
		    entityDialogTO.setSelectedDiscriminatorQualifer(qual);
		    return entityDialogTO;
		}catch (Exception e) {
			LocalizedException localizedException = new LocalizedException(e,
			"valvalia.entity.dialog.work.out.id" );
			log.error(localizedException);
			throw localizedException;
		}

	}

	/**
	 * Maps the selected perspective names to their IDs. Each ID is used at most once.
	 *
	 * @param selectedNames The names of the perspective selected.
	 * @param perspectives  The total Map  of IDs to Perspectives.
	 * @param selectAll     Indicates if the operation is selecting all.
	 * @return  A string array with the ID #'s in it.
	 */
	private  String[]  matchNameValue(String[] selectedNames,HashMap    perspectives,
	     boolean selectAll){
		int size          = 0;
		String[] outPut   = null;
		// If the perspective map is null the result is null, not an empty array. With selectAll
		// the array is sized to the whole map, and any key whose name is null leaves a trailing
		// null slot.
		if(perspectives != null){
			if(selectAll){
				size          = perspectives.size();
			}
			else{
				size          = (selectedNames==null)?0:selectedNames.length;
			}

			outPut        = new String[size];
			HashMap     usedKeys = new HashMap();
			// Each output slot searches again from the start of the key set. Keys already used are
			// skipped, so no ID appears twice. With selectAll, slot i takes the i-th key that has
			// a non-null name.
			for(int   i=0;i<size;i++){
				Iterator it         = perspectives.keySet().iterator();
				while (it.hasNext()) {
					Object key = it.next();
					if(usedKeys.get(key) != null){
						continue;
					}
					String temp = (String) perspectives.get(key);

					if(selectAll){
						if(temp == null){
								continue;
						}
						outPut[i] = ((Integer) key).toString();
						usedKeys.put(key,key);
						break;
					}
					else{
						// The names are compared without regard to case. If a selected name
						// matches no unused key, its slot stays null. The array always has one
						// slot per selected name.
						if((temp != null) && (selectedNames[i].equalsIgnoreCase(temp) )){
								outPut[i] = ((Integer) key).toString();
								usedKeys.put(key,key);
								break;
						}

					}
				}
			}
		}
		return outPut;
	}

    /**
     * Checks to see if a <code>entityName</code> name exist up the tree. Entity names are not case specific.
     * @param serverKey
     * @param entityName  The entity name to be searched for
     * @param selectedEntityDownFrom The starting point from wich to look 'up the tree'
     * @return Boolean indicating if the entity name was found.
     * @throws LocalizedException
     */
     public boolean     checkDoesEntityNameExistsUpEntityTree(
          String serverKey,
          String entityName,
          String selectedEntityDownFrom
     ) throws LocalizedException {
         boolean outPut = false;
         try {
             WmReportDefUtilityManager manager = getWmReportDefUtilityManager(serverKey);
             EntityDialogTO entityDialogTO     = new EntityDialogTO();
             entityDialogTO.setServerKey(serverKey);
             List           entitiesList       = getListOfEntitiesUpFromEntity(entityDialogTO, manager,selectedEntityDownFrom);
             outPut                            = matchAnEntityNameAgainstEntityListExists(entitiesList,entityName);
        } catch (Exception e) {
             LocalizedException localizedException = new LocalizedException(e,
                                             "valvalia.entity.dialog.check.up.tree",entityName );
             log.error(localizedException);
             throw localizedException;
        }
        return outPut;
     }

     /**
      * Checks to see if a <code>entityName</code> name exist down the tree from the list of entities passed in.
      * Entity names are not case specific.
      * @param serverKey
      * @param entityName  The entity name to be searched for
      * @param selectedEntityDownFrom The starting point from wich to look 'down the tree'
      * @return Boolean indicating if the entity name was found.
      * @throws LocalizedException
      */
     public boolean     checkDoesEntityNameExistsDownEntityTree(
           String serverKey,
           String entityName,
           String selectedEntityDownFrom
     ) throws LocalizedException {
          boolean outPut = false;
          try {
               WmReportDefUtilityManager manager = getWmReportDefUtilityManager(serverKey);
               EntityDialogTO entityDialogTO     = new EntityDialogTO();
               entityDialogTO.setServerKey(serverKey);
               List           entitiesList       = getListOfEntitiesDownFromEntity(entityDialogTO, manager,selectedEntityDownFrom);
               outPut                            = matchAnEntityNameAgainstEntityListExists(entitiesList,entityName);
          } catch (Exception e) {
               LocalizedException localizedException = new LocalizedException(e,
                                               "valvalia.entity.dialog.check.down.tree",entityName );
               log.error(localizedException);
               throw localizedException;
          }
          return outPut;
     }

     /**
      * Checks to see if a <code>entityName</code> name exist in the complete entity  list. Entity names are not case specific.
      * @param serverKey
      * @param entityName  The entity name to be searched for
      * @return Boolean indicating if the entity name was found.
      * @throws LocalizedException
      */
     public boolean     checkDoesEntityNameExists(
           String serverKey,
           String entityName
     ) throws LocalizedException {
          boolean outPut = false;
          try {
               WmReportDefUtilityManager manager = getWmReportDefUtilityManager(serverKey);
               List           entitiesList       = getListOfEntitiesAll(null, manager);
               outPut                            = matchAnEntityNameAgainstEntityListExists(entitiesList,entityName);
          } catch (Exception e) {
               LocalizedException localizedException = new LocalizedException(e,
                                               "valvalia.entity.dialog.check", entityName );
               log.error(localizedException);
               throw localizedException;
          }
          return outPut;
     }

     /**
      * Checks to see if a <code>entityName</code> name exist in the passed in  <code>entitiesList<code> list.
      * Entity names are not case specific.
      * @param entitiesList The list of Entities we searching to see we have a match on 'entityName' name.
      * @param entityName  The entity name to be searched for
      * @return Boolean indicating if the entity name was found.
      * @throws LocalizedException If there is an error doing a string compare.
      */
     private boolean  matchAnEntityNameAgainstEntityListExists(List     entitiesList, String entityName)
     throws LocalizedException {
         WmCommonEntity wmCommonEntity;
         boolean outPut           = false;
         try {
               // A null entityName or entitiesList fails and is wrapped as a LocalizedException.
               // Null entities and null names are skipped. Only surrounding spaces in the search
               // text are ignored, not spaces stored in entity names.
               String entityNameSearchFor = entityName.trim();
               int    size                = entitiesList.size();
               for (int i = 0; i < size; i++) {
                  wmCommonEntity = (WmCommonEntity) entitiesList.get(i);
                  if( (wmCommonEntity == null) ||  (wmCommonEntity.getEntityName() == null)){
                       continue;
                  }
                  if (wmCommonEntity.getEntityName().equalsIgnoreCase(entityNameSearchFor)) {
                     outPut = true;
                    break;
                  }
              }
         } catch (Exception e) {
            LocalizedException localizedException = new LocalizedException(e,
                                             "valvalia.entity.dialog.match",entityName );
            log.error(localizedException);
            throw localizedException;
        }
        return outPut;
     }


     /**
      * Returns a list of Entities containing this text <code>entityName</code> down this entity tree (not case sensitive).
      * @param serverKey
      * @param entityName  The entity name to be searched for
      * @param selectedEntityDownFrom The starting point from wich to look 'down the tree' to return all the entity names containing this string.
      * @return The list of LabelValueTO's of the matching entity names.
      * @throws LocalizedException
      */
         public List     searchAllEntitysNameForContaingTextExistsDownEntityTree(
             String serverKey,
             String entityName,
             String selectedEntityDownFrom
         ) throws LocalizedException {
             List    outPutList  = null;
             try {
                 WmReportDefUtilityManager manager = getWmReportDefUtilityManager(serverKey);
                 outPutList = searchAllEntitysNameForContaingTextExistsDownEntityTree( serverKey,
                                    entityName,selectedEntityDownFrom,manager);
            } catch (Exception e) {
                 LocalizedException localizedException = new LocalizedException(e,
                                                 "valvalia.entity.dialog.match.down",entityName );
                 log.error(localizedException);
                 throw localizedException;
            }
            return outPutList;
         }

         /**
          * Returns a list of  LabelValueTO 's that contain entityName's that contains this string
          * <code>entityName</code> AND are down the tree from this node <code>selectedEntityDownFrom</code>
          * (not case sensitive).
          * @param serverKey
          * @param entityName  The entity name to be searched for
          * @param selectedEntityDownFrom The starting point from wich to look 'down the tree' to return all the
          * entity names containing this string.
          * @param manager  The manager to get the functionality that we need.  This of you as a session handle.
          * This is used so we don't repeatly open up new sessions to the web sever.
          * @return The list of LabelValueTO's of the matching entity names.
          * @throws LocalizedException If GETTTING data objects that help us do this function.
          */
             public List     searchAllEntitysNameForContaingTextExistsDownEntityTree(
            String serverKey,
            String entityName,
            String selectedEntityDownFrom,
            WmReportDefUtilityManager manager
         ) throws LocalizedException {
            List    outPutList  = null;
            List    entitiesList;
            try {
               String entityNameSearchFor = entityName.trim();
               EntityDialogTO entityDialogTO     = new EntityDialogTO();
               entityDialogTO.setServerKey(serverKey);
               entitiesList    = getListOfEntitiesDownFromEntity(entityDialogTO, manager,selectedEntityDownFrom);
               outPutList = getSearchEntityListFreeStringQuery(entitiesList,entityNameSearchFor);
           } catch (Exception e) {
               LocalizedException localizedException = new LocalizedException(e,
                                        "valvalia.entity.dialog.match.down",entityName );
               log.error(localizedException);
               throw localizedException;
           }
           return outPutList;
         }

     /**
      * Returns a list of  LabelValueTO 's that contain entityName's that contains this string
      * <code>entityName</code> AND are up the tree from this entity <code>selectedEntityDownFrom</code>
      * (not case sensitive).
      * @param serverKey
      * @param entityName  The entity name to be searched for
      * @param selectedEntityDownFrom The starting point from wich to look up the tree to return all the entity names
      *  containing this string.
      * @param manager  The manager to get the functionality that we need.  This of you as a session handle.
      * This is used so we don't repeatly open up new sessions to the web sever.
      * @return The list of LabelValueTO's of the matching entity names.
      * @throws LocalizedException If GETTTING data objects that help us do this function.
      */
     public List     searchAllEntitysNameForContaingTextExistsUpEntityTree(
            String serverKey,
            String entityName,
            String selectedEntityDownFrom,
            WmReportDefUtilityManager manager
         ) throws LocalizedException {
            List    outPutList  = null;
            List    entitiesList;
            try {
               String entityNameSearchFor = entityName.trim();
               EntityDialogTO entityDialogTO     = new EntityDialogTO();
               entityDialogTO.setServerKey(serverKey);
               entitiesList    = getListOfEntitiesUpFromEntity(entityDialogTO, manager,selectedEntityDownFrom);
               outPutList = getSearchEntityListFreeStringQuery(entitiesList,entityNameSearchFor);
           } catch (Exception e) {
               LocalizedException localizedException = new LocalizedException(e,
                                        "valvalia.entity.dialog.match.up",entityName );
               log.error(localizedException);
               throw localizedException;
           }
           return outPutList;
         }

     public List searchAllEntitysNameForContaingTextExistsForABranch(
			String serverKey,
			String entityName,
			String selectedEntity,
			WmReportDefUtilityManager manager,
			boolean attrFilter
	 )throws LocalizedException {
		 // This sets instance state that the four-argument overload reads. The flag is
		 // cleared again when the call returns.
		 _attrFilter = attrFilter;
		 try {
			 return searchAllEntitysNameForContaingTextExistsForABranch(
					 serverKey ,entityName , selectedEntity,manager);
		 } finally {
			 _attrFilter = false;
		 }
	 }
    /**
     * Returns a list of Entities containing this text <code>entityName</code> in this branch(not case sensitive).
     * @param serverKey
     * @param entityName  The entity name to be searched for
     * @param selectedEntity The starting point this could be up or down the tree to return all the entity names
     * containing this string.
     * @return The list of LabelValueTO's of the matching entity names.
     * @throws LocalizedException If there is a error while getting or setting data objects.
     */
    public List searchAllEntitysNameForContaingTextExistsForABranch(
         String serverKey,
         String entityName,
         String selectedEntity,
         WmReportDefUtilityManager manager
    )throws LocalizedException{
       List outPutList   = null;
       List entitiesList = null;
       try {
    	  String entityNameSearchFor = entityName.trim();
    	  // A null manager means a new session is opened for the server key.
    	  if( manager == null){
              manager        = getWmReportDefUtilityManager(serverKey);
    	  }
          EntityDialogTO entityDialogTO = new EntityDialogTO();
          entityDialogTO.setServerKey(serverKey);
          entitiesList    = getListOfEntitiesForABranch(entityDialogTO, manager,selectedEntity);
          outPutList      = getSearchEntityListFreeStringQuery(entitiesList,entityNameSearchFor);
      } catch (Exception e) {
           LocalizedException localizedException = new LocalizedException(e,
                                    "valvalia.entity.dialog.match.up",entityName );
           log.error(localizedException);
           throw localizedException;
      }
      return outPutList;
    }


          /**
           * Returns a list of Entities containing this text <code>entityName</code> up the tree from this entity tree (not case sensitive).
           * @param serverKey
           * @param entityName  The entity name to be searched for
           * @param selectedEntityDownFrom The starting point from wich to look up the tree to return all the entity names
	 * containing this string.
           * @return The list of LabelValueTO's of the matching entity names.
           * @throws LocalizedException
           */
          public List searchAllEntitysNameForContaingTextExistsUpEntityTree(
             String serverKey, String entityName,String selectedEntityDownFrom
          ) throws LocalizedException {
             List outPutList   = null;
             try {
                 WmReportDefUtilityManager manager = getWmReportDefUtilityManager(serverKey);
                 outPutList = searchAllEntitysNameForContaingTextExistsUpEntityTree( serverKey,
                        entityName,selectedEntityDownFrom,manager);
            } catch (Exception e) {
                 LocalizedException localizedException = new LocalizedException(e,
                                      "valvalia.entity.dialog.match.up",entityName );
                 log.error(localizedException);
                 throw localizedException;
            }
            return outPutList;
          }
     /**
      * Returns a list of Entities containing this text <code>entityName</code> in the complete entity list (not case sensitive).
      * @param serverKey
      * @param entityName  The entity name to be searched for
      * @param manager The serivice call that gives up access back to old code.
      * @return The list of LabelValueTO's of the matching entity names.
      * @throws LocalizedException If working diectly with data objects fails
      */
     public List searchAllEntitysNameForContaingText(
         String serverKey,String entityName,WmReportDefUtilityManager manager
          ) throws LocalizedException {
            List    entitiesList = null;
            List    outPutList   = null;
            String  entityNameSearchFor;
            try {
               entityNameSearchFor = entityName.trim();
               entitiesList        = getListOfEntitiesAll(null, manager);
               outPutList =  getSearchEntityListFreeStringQuery(entitiesList,entityNameSearchFor);
           } catch (Exception e) {
               LocalizedException localizedException = new LocalizedException(e,
                                 "valvalia.entity.dialog.match.string",entityName );
               log.error(localizedException);
               throw localizedException;
           }
           return outPutList;
     }
     /**
      * Returns a list of Entities containing this text <code>entityName</code> in the complete entity list (not case sensitive).
      * @param serverKey
      * @param entityName  The entity name to be searched for
      * @return The list of LabelValueTO's of the matching entity names.
      * @throws LocalizedException If error getting service call.
      */
     public List searchAllEntitysNameForContaingText(
          String serverKey,String entityName
      ) throws LocalizedException {
          List outPutList  = null;
          try {
              WmReportDefUtilityManager manager = getWmReportDefUtilityManager(serverKey);
              outPutList = searchAllEntitysNameForContaingText( serverKey, entityName,manager);
         } catch (Exception e) {
              LocalizedException localizedException = new LocalizedException(e,
                                     "valvalia.entity.dialog.match.string",entityName );
              log.error(localizedException);
              throw localizedException;
         }
         return outPutList;
       }

       /**
        * <p>
        * Returns a list of Entities containing this text <code>getEntitySearchName</code> down this entity tree (not case sensitive) matching the Vendor,Technology,Qualifiers, and SubSystem filters.<br>
        * This is a Relative Tree mode the search is restricted to the entities below
        *
        * @param entityDialogTO The container of details about the user (filters),selected entity, and objects from wmb.
        * @return The list of LabelValueTO's of the matching entity names.
        * @throws LocalizedException
        */
        public List searchListOfEntitysNameForContaingTextDownEntityTree(
            EntityDialogTO entityDialogTO
           ) throws LocalizedException {
            List           entitiesList;
            List           outPutList       = null;
            try {
                WmReportDefUtilityManager manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
                entitiesList                      = getListOfEntitiesDownFromEntity(
                                                    entityDialogTO, manager,entityDialogTO.getSelectedEntityDownUpFrom());
                entitiesList                      = getFilteredEntityList(entitiesList,entityDialogTO,manager);
               outPutList = getSearchEntityListFreeStringQuery(entitiesList,entityDialogTO.getEntitySearchName());
            } catch (Exception e) {
                 LocalizedException localizedException = new LocalizedException(e,
                                "valvalia.entity.dialog.match.string.down",entityDialogTO.getEntitySearchName() );
                 log.error(localizedException);
                 throw localizedException;
            }
            return outPutList;
          }

          /**
           * <p>
           * Returns a list of Entities containing this text <code>entityName</code> up this entity tree (not case sensitive) matching the Vendor,Technology,Qualifiers, and SubSystem filters.<br>
           * This is a Relative Tree mode the search is restricted to the entities above or up the tree
           *
           * @param entityDialogTO The container of details about the user (filters),selected entity, and objects from wmb.
           * @return The list of LabelValueTO's of the matching entity names.
           * @throws LocalizedException
           */
            public List searchListOfEntitysNameForContaingTextUpEntityTree(
                EntityDialogTO entityDialogTO
               ) throws LocalizedException {
                List           entitiesList;
                List           outPutList       = null;
                try {
                    WmReportDefUtilityManager manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
                    entitiesList                      = getListOfEntitiesUpFromEntity(
                                                       entityDialogTO, manager,entityDialogTO.getSelectedEntityDownUpFrom());
                    entitiesList                      = getFilteredEntityList(entitiesList,entityDialogTO,manager);
                   outPutList = getSearchEntityListFreeStringQuery(entitiesList,entityDialogTO.getEntitySearchName());
                } catch (Exception e) {
                     LocalizedException localizedException = new LocalizedException(e,
                                    "valvalia.entity.dialog.match.string.up",entityDialogTO.getEntitySearchName() );
                     log.error(localizedException);
                     throw localizedException;
                }
                return outPutList;
           }

    public List searchListOfEntitysNameForContaingTextForABranch(
        EntityDialogTO entityDialogTO
       ) throws LocalizedException {
        List           entitiesList;
        List           outPutList       = null;
        try {
            WmReportDefUtilityManager manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
            entitiesList                      = getListOfEntitiesForABranch(
                                               entityDialogTO, manager,entityDialogTO.getSelectedEntityDownUpFrom());
           outPutList = getSearchEntityListFreeStringQuery(entitiesList,entityDialogTO.getEntitySearchName());
        } catch (Exception e) {
             LocalizedException localizedException = new LocalizedException(e,
                            "valvalia.entity.dialog.match.string.up",entityDialogTO.getEntitySearchName() );
             log.error(localizedException);
             throw localizedException;
        }
        return outPutList;
   }

          /**
           * <p>
           * Returns a list of Entities containing this text <code>entityName</code> in the whole entity tree (not case sensitive) matching the Vendor,Technology,Qualifiers, and SubSystem filters.<br>
           * This is a Global Tree mode the entire tree is searched.
           *
           * @param entityDialogTO The container of details about the user (filters),selected entity, and objects from wmb.
           * @return The list of LabelValueTO's of the matching entity names.
           * @throws LocalizedException
           */
           public List searchListOfEntitysNameForContaingText(
                EntityDialogTO entityDialogTO
               ) throws LocalizedException {
                List           entitiesList = null;
                List           outPutList   = null;
                try {
                    WmReportDefUtilityManager manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
                    entitiesList                      = getListOfEntitiesAll(entityDialogTO, manager);
                    entitiesList                      = getFilteredEntityList(entitiesList,entityDialogTO,manager);
                   outPutList = getSearchEntityListFreeStringQuery(entitiesList,entityDialogTO.getEntitySearchName());
                } catch (Exception e) {
                     LocalizedException localizedException = new LocalizedException(e,
                                    "valvalia.entity.dialog.filter " );
                     log.error(localizedException);
                     throw localizedException;
                }
                return outPutList;
           }
/* End Search Methods */

          /**
           * SEARCH_ENTITY:
           * Returns a list of Search Entities.
           *    ---Search modes---
           *    1. '*' (Search for All)
           *    2. *entity (search ending with)
           *    3. *entity* (search contains)
           *    0. entity or entity* (search beginning with)
           *
           * @param entitiesListFilitered   The entity list we are working with
           * @param strFreeString The search string
           * @return The list of LabelValueTO's of the matching entity names.
           * @throws LocalizedException
           */
            private List  getSearchEntityListFreeStringQuery(List  entitiesListFilitered, String strFreeString)
              throws LocalizedException {
                 List  outPutList                 = new ArrayList();
                 try {
                    // The search text is lower-cased and trimmed here, and every entity name is
                    // lower-cased and trimmed before it is compared, so matching ignores case and
                    // surrounding spaces.
                    String searchString        = strFreeString.toLowerCase().trim();
                    int    size                = 0;
                    int searchMode             =0;
                    if(searchString.equals(searchAllString)){
                        searchMode =  1;
                    }
                    else if((searchString.length()>1)  && searchString.startsWith(searchAllString)
                            && ( ! searchString.endsWith(searchAllString)) ){
                        // A leading '*' without a trailing one means "ends with". The length check
                        // keeps a lone "*" out of this branch. Example: "*core" becomes "core" in
                        // mode 2.
                        searchString = searchString.substring(1,searchString.length());
                        searchMode =  2;
                    }
                    else if((searchString.length()>2)  && searchString.startsWith(searchAllString)
                            && searchString.endsWith(searchAllString) ){
                        searchString = searchString.substring(0,searchString.length()-1);
                        searchString = searchString.substring(1,searchString.length());
                        searchMode =  3;
                    }
                    else if((searchString.length()>1)  && searchString.endsWith(searchAllString)){
                        searchString = searchString.substring(0,searchString.length()-1);
                        searchMode =  0;
                    }
                    else{
                        searchMode =  0;
                    }
                    WmCommonEntity       wmCommonEntity       = null;
                    // This map records which names are already in the output. A name that appears
                    // under several parents is returned only once, at its first position in the
                    // sorted input.
                    Map referenceEntityMap  = new Hashtable();
                    size                    = entitiesListFilitered.size();
                    if(searchMode ==  1){
                        for (int i = 0; i < size; i++) {
                               wmCommonEntity = (WmCommonEntity) entitiesListFilitered.get(i);
                               buildOutPut(referenceEntityMap,outPutList,wmCommonEntity);
                          }

                    }
                    else if(searchMode ==  2){
                        for (int i = 0; i < size; i++) {
                           wmCommonEntity = (WmCommonEntity) entitiesListFilitered.get(i);
                           if (wmCommonEntity.getEntityName().toLowerCase().trim().
                                   endsWith(searchString)) {
                              buildOutPut(referenceEntityMap,outPutList,wmCommonEntity);
                           }
                        }
                    }
                    else if(searchMode ==  3){
                        for (int i = 0; i < size; i++) {
                           wmCommonEntity = (WmCommonEntity) entitiesListFilitered.get(i);
                           if (wmCommonEntity.getEntityName().toLowerCase().trim().
                                   indexOf(searchString) != -1){
                              buildOutPut(referenceEntityMap,outPutList,wmCommonEntity);
                           }
                        }
                    }
                    else {
                         for (int i = 0; i < size; i++) {
                            wmCommonEntity = (WmCommonEntity) entitiesListFilitered.get(i);
                            if (wmCommonEntity.getEntityName().toLowerCase().trim().
                                    startsWith(searchString)) {
                                buildOutPut(referenceEntityMap,outPutList,wmCommonEntity);
                            }
                         }
                    }

                 } catch (Exception e) {
                    LocalizedException localizedException = new LocalizedException(e,
                                            "valvalia.entity.dialog.match.free.string",strFreeString );
                    log.error(localizedException);
                    throw localizedException;
                 }
                 return outPutList;
              }

          private void buildOutPut(
        		Map referenceEntityMap,List outPutList,WmCommonEntity wmCommonEntity
          ){
			  LabelValueTO listLabeValueTO = null;

			  // This drops any entity whose name has already been added. The label and the value
			  // are both the entity name, so callers get names, not IDs.
			  if(referenceEntityMap.get(wmCommonEntity.getEntityName())!=null ){
		    	  return;
			  }
			  listLabeValueTO = new LabelValueTO();
			  listLabeValueTO.setLabel(wmCommonEntity.getEntityName());
			  listLabeValueTO.setValue(wmCommonEntity.getEntityName());
			  referenceEntityMap.put(wmCommonEntity.getEntityName(), wmCommonEntity.getEntityName());
			  outPutList.add(listLabeValueTO);
              return;
          }

/* Begin tree creation methods */
          /**
           * Returns a Sorted tree for the branch of the selected entity.
           * @param entityDialogTO The container of zoom data
           * @return The container that this function puts back the orgial values
           * and the parsed filtered sorted tree
           * @throws LocalizedException
           */
         public EntityDialogTO getSortedFilteredEntityTreeForABranch(
          EntityDialogTO entityDialogTO
         )throws LocalizedException {
             List               entitiesList = null;
             TreeNode           treeNode            = null;
             try {
                 WmReportDefUtilityManager manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
                 entitiesList                      = getListOfEntitiesForABranch(
                                                       entityDialogTO, manager,entityDialogTO.getSelectedEntityDownUpFrom());
                 treeNode    = getTreeSorted(entitiesList, manager, entityDialogTO);
                 entityDialogTO.setTreeNode(treeNode);
            } catch (Exception e) {
                 LocalizedException localizedException = new LocalizedException(e,
                                 "valvalia.entity.dialog.tree.branch");
                 log.error(localizedException);
                 throw localizedException;
            }
            return entityDialogTO;
         }

         /**
          * Returns a Sorted tree Filtered by All the filters.
          * @param entityDialogTO The container of zoom data
          * @return The container that this function puts back the orgial values
          * and the parsed filtered sorted tree
          * @throws LocalizedException
          */
        public EntityDialogTO getSortedFilteredEntityTreeUpEntityTree(
         EntityDialogTO entityDialogTO
        )throws LocalizedException {
            List               entitiesList = null;
            TreeNode           treeNode            = null;
            try {
                WmReportDefUtilityManager manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
                entitiesList                      = getListOfEntitiesUpFromEntity(
                                                  entityDialogTO, manager,entityDialogTO.getSelectedEntityDownUpFrom());
                entitiesList    = getFilteredEntityList(entitiesList,entityDialogTO,manager);
                treeNode    = getTreeSorted(entitiesList, manager, entityDialogTO);
                entityDialogTO.setTreeNode(treeNode);
           } catch (Exception e) {
                LocalizedException localizedException = new LocalizedException(e,
                                "valvalia.entity.dialog.tree.up");
                log.error(localizedException);
                throw localizedException;
           }
           return entityDialogTO;
        }



        /**
         * Returns a Sorted tree Filtered by All the filters.
         * @param entityDialogTO The container of zoom data
         * @return The container that this function puts back the orgial values
         * and the parsed filtered sorted tree
         * @throws LocalizedException
         */
       public EntityDialogTO getSortedFilteredEntityTreeDownEntityTree(
        EntityDialogTO entityDialogTO
       )throws LocalizedException {
           List               entitiesList = null;
           TreeNode           treeNode            = null;
           try {
               WmReportDefUtilityManager manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
               entitiesList                      = getListOfEntitiesDownFromEntity(
                                              entityDialogTO, manager,entityDialogTO.getSelectedEntityDownUpFrom());
               entitiesList    = getFilteredEntityList(entitiesList,entityDialogTO,manager);
               treeNode    = getTreeSorted(entitiesList, manager, entityDialogTO);
               entityDialogTO.setTreeNode(treeNode);
          } catch (Exception e) {
               LocalizedException localizedException = new LocalizedException(e,
                               "valvalia.entity.dialog.tree.down");
               log.error(localizedException);
               throw localizedException;
          }
          return entityDialogTO;
       }

        /**
	 * Returns a Sorted tree Filtered by All the filters. The top to bottom tree
	 * @param entityDialogTO The container of zoom data
	 * @return The container that this function puts back the original values
	 * and the parsed filtered sorted tree
	 * @throws LocalizedException If there are errors handling the work load in the methods below
	 */
       public EntityDialogTO getSortedFilteredEntityTree(
        EntityDialogTO entityDialogTO
       )throws LocalizedException {
           List               entitiesList = null;
           TreeNode           treeNode    = null;
           try {
               WmReportDefUtilityManager manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());

               entitiesList = getListOfEntitiesAll(entityDialogTO, manager);
               entitiesList    = getFilteredEntityTreeBelow(entitiesList,entityDialogTO,manager,rootIconTree);
               treeNode    = getTreeSorted(entitiesList, manager, entityDialogTO);
               entityDialogTO.setTreeNode(treeNode);
          } catch (Exception e) {
               LocalizedException localizedException = new LocalizedException(e,
                               "valvalia.entity.dialog.tree " );
               log.error(localizedException);
               throw localizedException;
          }
          return entityDialogTO;
       }

      /**
       * Return's a list that is filtered by all the filters.
       * @param entitiesList  The list we were working on
       * @param entityDialogTO The search parameters
       * @param manager  The manager that handles the queries
       * @return  Filtered list of entities.
       * @throws LocalizedException  If the filtering fails.
       */
    private List getFilteredEntityList(
         List entitiesList,
         EntityDialogTO entityDialogTO,
         WmReportDefUtilityManager manager
    ) throws LocalizedException {
            WmCommonEntity wmCommonEntity  = null;
            List           outPutList      = new ArrayList();
            try {
                // The manager is not used in this method. Passing null only causes a session to be
                // opened.
                if( manager == null){
                          manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
                   	  }
                int size                    = entitiesList.size();
                EntityDiscriminator ed = null;
                for (int i = 0; i < size; i++) {
                    wmCommonEntity = (WmCommonEntity) entitiesList.get(i);
                    ed = wmCommonEntity.getEntityDiscriminator();
                    // An entity is kept only if all four discriminator IDs match their selections.
                    // How getAmatch treats an empty or null selection decides whether a missing
                    // filter keeps everything.
                    if(!(CommonUtils.getAmatch(ed.getVendorId(),entityDialogTO.getSelectedDiscriminatorVendor())))  {
                        continue;
                    }
                    if(!(CommonUtils.getAmatch(ed.getQualId(),entityDialogTO.getSelectedDiscriminatorQualifer())))  {
                        continue;
                    }
                    if(!(CommonUtils.getAmatch(ed.getTechId(),entityDialogTO.getSelectedDiscriminatorTecnology())))  {
                        continue;
                    }
                    if(!(CommonUtils.getAmatch(ed.getSubsysId(),entityDialogTO.getSelectedDiscriminatorSubSystem())))  {
                        continue;
                    }
                    outPutList.add(wmCommonEntity);
               }
           } catch (Exception e) {
                LocalizedException localizedException = new LocalizedException(e,
                       "valvalia.entity.dialog.filter");
                log.error(localizedException);
                throw localizedException;
           }

           return outPutList;
       }
    /**
     * Return's a list that is filtered by all the filters.(Selective Top Down)
     * @param entitiesList  The list we were working on
     * @param entityDialogTO The search parameters
     * @param manager  The manager that handles the queries
     * @param focalEntity The entity that is never filtered out
     * @return  Filtered list of entities.
     * @throws LocalizedException  If the filtering fails.
     */
 private List getFilteredEntityTreeBelow(List entitiesList, EntityDialogTO entityDialogTO,
			 WmReportDefUtilityManager manager, String focalEntity) throws LocalizedException {
    List           outPutList      = new ArrayList();
    try {
        if( manager == null){
      	   manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
        }
     if (log.isDebugEnabled()) {
     	log.debug("getFilteredEntityTreeBelow called for "+focalEntity+" list size "+entitiesList.size());
     }
     //Setup entity lists to track checked entities and final list
     boolean reCheckList = true;
     // This works on a copy, because the list from getListOfEntitiesAll is a fixed-size
     // Arrays.asList view and removeAll would fail on it.
     ArrayList entitiesArrayList = new ArrayList(entitiesList);
     List entitiesPassedFilter = new ArrayList();
     List entitiesToBeRemoved = new ArrayList();
     WmCommonEntity thisEntity = null;
     WmCommonEntity entity = null;

     //Repeatedly iterate through list of entities to find leafs
     //At each leaf filter for the selected criteria
     //If leaf passes filter, all ancestors also pass filter
     //If leaf fails, remove the leaf and re-check, so starved parents become leafs
     while (reCheckList) {
     	//Assume this is the last pass
     	reCheckList = false;
     	
         //Remove all previously checked failing entities from the list
         entitiesArrayList.removeAll(entitiesToBeRemoved);
         
     	for (int i=0; i < entitiesArrayList.size(); i++) {
     		
     		//Skip null entities and those we already checked
     		thisEntity = (WmCommonEntity) entitiesArrayList.get(i);
     		// Entities that already passed are skipped, so they are not tested again on later
     		// passes. List.contains relies on WmCommonEntity equality.
     		if (thisEntity == null || entitiesPassedFilter.contains(thisEntity))
     			continue;
     			
     		//Don't check for filtering on the focal entity
     		if (focalEntity.equals(thisEntity.getEntityName())) {
     			continue;
     		}
 
     		//Check if entity is a leaf - no remaining children
     		boolean leafEntity = true;
     		for (int j=0; j < entitiesArrayList.size() && leafEntity; j++) {
     			entity = (WmCommonEntity) entitiesArrayList.get(j);
     			//Check if the we're not a parent
     			if (entity != null) {
     				// Parenthood is decided by name only. An entity is not a leaf while any
     				// remaining entity names it as parent, even an entity in another branch with
     				// the same parent name.
     				if (thisEntity.getEntityName().equals(entity.getParentEntityName())) {
     					leafEntity = false;
     				}
     			}
     		}
     		
     		//Test a leaf against filter
     		if (leafEntity) {
     			
                EntityDiscriminator ed = thisEntity.getEntityDiscriminator();
           		if ( 
                CommonUtils.getAmatch(ed.getVendorId(),entityDialogTO.getSelectedDiscriminatorVendor()) &&
                CommonUtils.getAmatch(ed.getQualId(),entityDialogTO.getSelectedDiscriminatorQualifer()) &&
                CommonUtils.getAmatch(ed.getTechId(),entityDialogTO.getSelectedDiscriminatorTecnology()) &&
                CommonUtils.getAmatch(ed.getSubsysId(),entityDialogTO.getSelectedDiscriminatorSubSystem()) ) 
           		{
     				entitiesPassedFilter.add(thisEntity);
                }
                else
                {
     				entitiesToBeRemoved.add(thisEntity);
     				reCheckList = true;
     			}	
     		}	
     	}
     }
     // Nulls are dropped here. What remains is every entity that passed, every focal entity, and
     // every ancestor that kept a passing descendant.
     for(int i=0; i<entitiesArrayList.size(); i++) {
         entity =(WmCommonEntity) entitiesArrayList.get(i);
         if (entity != null) {
             outPutList.add(entity);
         }
     }
    } catch (Exception e) {
         LocalizedException localizedException = new LocalizedException(e,
                "valvalia.entity.dialog.filter");
         log.error(localizedException);
         throw localizedException;
    }
    return outPutList;
}
    
   /**
    * Return's a list that is filtered by all the filters.
    * @param entitiesList  The list we were working on
    * @param entityDialogTO The search parameters
    * @param manager  The manager that handles the queries
    * @return  Filtered list of entities.
    * @throws LocalizedException  If the filtering fails.
    */
private List getFilteredEntityListLegacy(List entitiesList, EntityDialogTO entityDialogTO,
		 WmReportDefUtilityManager manager
) throws LocalizedException {
	WmCommonEntity wmCommonEntity  = null;
	List           outPutList      = new ArrayList();
	try {
		if( manager == null){
	  		  manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
	   	  }
		int size                    = entitiesList.size();
		EntityDiscriminator ed = null;
		for (int i = 0; i < size; i++) {
			wmCommonEntity = (WmCommonEntity) entitiesList.get(i);
			ed = wmCommonEntity.getEntityDiscriminator();
			if(!(CommonUtils.getAmatch(ed.getVendorId(),entityDialogTO.getSelectedDiscriminatorVendor())))  {
				continue;
			}
			if(!(CommonUtils.getAmatch(ed.getQualId(),entityDialogTO.getSelectedDiscriminatorQualifer())))  {
				continue;
			}
			if(!(CommonUtils.getAmatch(ed.getTechId(),entityDialogTO.getSelectedDiscriminatorTecnology())))  {
				continue;
			}
			if(!(CommonUtils.getAmatch(ed.getSubsysId(),entityDialogTO.getSelectedDiscriminatorSubSystem())))  {
				continue;
			}
			outPutList.add(wmCommonEntity);
		  }
	} catch (Exception e) {
		 LocalizedException localizedException = new LocalizedException(e,
				  "valvalia.entity.dialog.filter");
		 log.error(localizedException);
		 throw localizedException;
	}
	return outPutList;
	}   
   /**
    * Return's a list of Entities.
    * @param entityDialogTO  The controller that contains all the user parametors that need to be honered.
    * @param manager
    * @return  A List of entities
    * @throws LocalizedException  If the entities cannot be read.
    */
  private List getListOfEntitiesAll(
       EntityDialogTO entityDialogTO,
       WmReportDefUtilityManager manager
  )throws LocalizedException {
      List outPut      = null;
      try {
          if( manager == null){
                manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
          }
          WmCommonEntity[] entitiesListOrg = null;
          entitiesListOrg      = manager.getEntities();
          // Arrays.asList returns a fixed-size list backed by the manager's array. The in-place
          // sort reorders that array, and callers must not add to or remove from this list.
          outPut               = Arrays.asList(entitiesListOrg);
          sortEntitList(outPut);
      } catch (Exception e) {
           LocalizedException localizedException = new LocalizedException(e,
                          "valvalia.entity.dialog.list.entity" );
           log.error(localizedException);
           throw localizedException;
      }
      return outPut;
    }
//  sort
  private List sortEntitList(List entityList) {
	  Comparator comparator;
      if (entityList != null) {
         if (entityList.size() > 0) {
            // Both comparators use the same entity name property, so the second never breaks a
            // tie. The sort is stable, so entities with equal names keep their input order.
            comparator = new CompositeComparator(new BeanPropertyComparator(memberVariableName, true),
                  new BeanPropertyComparator(memberVariableName, true));
            Collections.sort(entityList, comparator);
        }
      }
      return entityList;
   }

   /**
    * Return's an entityDialogTO class with all the discriminator data.
    * @param entityDialogTO The container of zoom data in
    * @return Get all of the full class to work with for discriminators we simply place in the entityDialogTO
    * @throws LocalizedException
    */
    public EntityDialogTO getPerspectives(
        EntityDialogTO entityDialogTO
    ) throws LocalizedException {
        try {
            entityDialogTO = getPerspectives(entityDialogTO,null);
            return entityDialogTO;
       } catch (Exception e) {
            LocalizedException localizedException = new LocalizedException(e,
                                  "valvalia.entity.dialog.perspectives");
            log.error(localizedException);
            throw localizedException;
       }
    }

    /**
     * Return's an entityDialogTO class with all the discriminator data.
     * @param entityDialogTO The container of zoom data in
     * @param manager Get all of the full class to work with for discriminators we simply place in the entityDialogTO
     * @return
     * @throws LocalizedException
     */
    private EntityDialogTO getPerspectives(
        EntityDialogTO entityDialogTO,
        WmReportDefUtilityManager manager
    ) throws LocalizedException {
        try {
            if( manager == null){
                  manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
            }
            HashMap         discriminatorVendorsList =  manager.getDiscriminatorVendors();
            entityDialogTO.setDiscriminatorVendorList(discriminatorVendorsList);

            HashMap         discriminatorQualifiersList =  manager.getDiscriminatorQualifiers();
            entityDialogTO.setDiscriminatorQualiferList(discriminatorQualifiersList);

            HashMap         discriminatorSubsystemsList =  manager.getDiscriminatorSubsystems();
            entityDialogTO.setDiscriminatorSubSystemList(discriminatorSubsystemsList);
            HashMap         discriminatorTechnologiesList =  manager.getDiscriminatorTechnologies();
            entityDialogTO.setDiscriminatorTecnologyList(discriminatorTechnologiesList);
            return entityDialogTO;
        } catch (Exception e) {
             LocalizedException localizedException = new LocalizedException(e,
                                   "valvalia.entity.dialog.perspectives");
             log.error(localizedException);
             throw localizedException;
        }
     }

    /**
     * Get the populated Tree Node
     * @param entitiesList
     * @param manager
     * @param entityDialogTO
     * @return  The tree node
     * @throws LocalizedException
     */
   private TreeNode getTreeSorted(List entitiesList,
			 WmReportDefUtilityManager manager, EntityDialogTO entityDialogTO) throws LocalizedException{
       TreeNode root = null;
        try {
            root = getTree(entitiesList, manager, entityDialogTO);
            // The tree is sorted only when the root has children. An empty tree is returned as the
            // bare root.
            if((root.getChildINode()!=null) && (root.getChildINode().size()>0)){
                root = new TreeUtil().sortTree(root,entityDialogTO.isTreeSortOrder());
            }
       } catch (Exception e) {
            LocalizedException localizedException = new LocalizedException(e,
                                  "valvalia.entity.dialog.tree.sort");
            log.error(localizedException);
            throw localizedException;
       }
       return root;
   }

 /**
  * Return's a list of entities
  * down from this entity name.(descendants of the selected entity)
  * @param entityDialogTO  The controller that contains all the
  * user parameter settings
  * @param manager The manager that will do the work
  * @param selectedEntity The entity to wark down from.
  * @return  A list of entities
  * @throws LocalizedException If the entities cannot be read.
  */
 private List getListOfEntitiesDownFromEntity(
      EntityDialogTO entityDialogTO,
      WmReportDefUtilityManager manager,
      String selectedEntity
 ) throws LocalizedException {
     List           outPutList       = new ArrayList();
     try {
         selectedEntity    = selectedEntity.trim();
         if( manager == null){
                   manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
         }
         List               entityList     = getListOfEntitiesAll(entityDialogTO,manager);
         TreeWraperTO       treeWraperTO =    buildTree( entityList, manager,entityDialogTO);

         Map entitiesListOrginaleReferenceMap = treeWraperTO.getEntitiesListOrginaleReferenceMap();//ID to WmCommonEntityWraper
         Map entitiesListParrentReferenceMap =  treeWraperTO.getEntitiesListParrentReferenceMap();//   ->.getEntityName  =value LabelValueTO -> ID
         Map entitiesListTreeReferenceMap = treeWraperTO.getEntitiesListTreeReferenceMap();// ID to  TreeNode
         Map entitiesListChildReferenceMap =  treeWraperTO.getEntitiesListChildReferenceMap();//- >.getEntityName  =value LabelValueTO -> ID
         List    childList             = null;
         Integer childID               = null;
         LabelValueTO childLabelValueTO =null;
         // If the name is a known parent, the first child's parent node is taken as the start.
         // Only that child's first parent node is followed, so with a duplicate name only one
         // occurrence's subtree is returned.
         childList=(List) entitiesListParrentReferenceMap.get(selectedEntity);
         if((childList!=null) && (childList.size()>0)){
        	 childLabelValueTO = (LabelValueTO) childList.get(0);
             if((childLabelValueTO!=null)&&(childLabelValueTO.getValue()!=null)){
			   childID = new Integer(childLabelValueTO.getValue());
			    TreeNode    treeNodeCurrent=null;
                List parrentList = null;
				parrentList= ((TreeNode) entitiesListTreeReferenceMap.get(childID)).getParrentNode();
				 if((parrentList!=null) && (parrentList.size()>0)){
					 treeNodeCurrent = (TreeNode) parrentList.get(0);
				 }
				 else{
					 treeNodeCurrent = null;
				 }
				 if(treeNodeCurrent != null){
					 outPutList = workDownATree(treeNodeCurrent,outPutList, entitiesListOrginaleReferenceMap);
				 }
			 }
        }
        else{
          // A name with no children is a leaf, and only that entity is returned. If the name is
          // unknown, parentList is null and the call fails with a wrapped LocalizedException.
          List    parentList            = null;
        	parentList=(List) entitiesListChildReferenceMap.get(selectedEntity);
        	 int size                              = parentList.size();
        	 TreeNode    treeNode                  = null;
        	 LabelValueTO parentLabelValueTO       = null;
        	 WmCommonEntityWraper wmCommonEntityWraper = null;
        	 for (int i=0; i<size;i++){
        		 parentLabelValueTO = (LabelValueTO) parentList.get(i);
        		 if((parentLabelValueTO!=null)&&(parentLabelValueTO.getValue()!=null)){
        			 treeNode = (TreeNode) entitiesListTreeReferenceMap.get(new Integer(parentLabelValueTO.getValue()));
        			 if(treeNode.getNodeName().equals(selectedEntity)){
        				 wmCommonEntityWraper = (WmCommonEntityWraper) entitiesListOrginaleReferenceMap.get(new Integer(treeNode.getId()));
        				 outPutList.add( wmCommonEntityWraper.getWmCommonEntity());
        				 break;
        			 }
        		 }
        	 }
        }
        // The result is sorted by entity name, so the order does not depend on how the tree walk
        // visited the nodes.
        sortEntitList(outPutList);//for sanity.
      } catch (Exception e) {
          LocalizedException localizedException = new LocalizedException(e, "valvalia.entity.dialog.list.entity.down",selectedEntity);
          log.error(localizedException);
          throw localizedException;
      }
     return outPutList;
   }

	/**
	 * This adds the node and, recursively, every descendant, in pre-order. A node reached through
	 * two parents is added once per path, so duplicates are possible.
	 */
	private List workDownATree(TreeNode item, List outPutList,
				Map entitiesListOrginaleReferenceMap) throws IOException {
		WmCommonEntityWraper wmCommonEntityWraper =(WmCommonEntityWraper) entitiesListOrginaleReferenceMap.get(new Integer(item.getId()));
		outPutList.add(wmCommonEntityWraper.getWmCommonEntity());
		List theChilderen = item.getChildINode();
		if(theChilderen !=null){
			int size = theChilderen.size();
			TreeNode itemTemp         = null;
			for(int i=0; i<size;i++){
				itemTemp = (TreeNode)theChilderen.get(i);
				// A child without children is added directly. This is the same result as recursing
				// into it.
				if((itemTemp.getChildINode()!= null) && (itemTemp.getChildINode().size() >0)){
					workDownATree(itemTemp, outPutList,entitiesListOrginaleReferenceMap);
				}
				else{ // leaf node
					wmCommonEntityWraper =(WmCommonEntityWraper) entitiesListOrginaleReferenceMap.get(new Integer(itemTemp.getId()));
					outPutList.add(wmCommonEntityWraper.getWmCommonEntity());
				}
			}
		}
	  return outPutList;
   }

   /**
    *  Return's a list of the entities up from the selected entity plus those down from it that pass the filter criteria
    * @param entityDialogTO The controler that has all the filtering information
    * @param manager  The typically holds all the information soucre
    * @param selectedEntity
    * @return
    * @throws LocalizedException
    */
   private List getListOfEntitiesForABranch(
      EntityDialogTO entityDialogTO,
      WmReportDefUtilityManager manager,
      String selectedEntity
 ) throws LocalizedException {
     List           outPutList       = null;
     try {
         selectedEntity  = selectedEntity.trim();
         if( manager == null){
               manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
         }

         outPutList                 = getListOfEntitiesUpFromEntity(entityDialogTO, manager,selectedEntity);
         List entityDownFromSelected = getListOfEntitiesDownFromEntity(
        		 entityDialogTO, manager,selectedEntity);
         if(outPutList ==null){
        	 outPutList =new ArrayList();
         }
         // The selected entity is removed from the ancestor list, because the descendant list
         // already starts with it. Only the first match is removed. The cast assumes every entity
         // here is a WmModuleVersionEntity.
         int size = outPutList.size();
         WmModuleVersionEntity wmModuleVersionEntity = null;
         for(int i=0;i<size;i++ ){
        	 wmModuleVersionEntity =  (WmModuleVersionEntity) outPutList.get(i);
        	 if((wmModuleVersionEntity.getEntityName() != null)
        			 && (wmModuleVersionEntity.getEntityName().
				   equalsIgnoreCase(selectedEntity.trim()))){
				outPutList.remove(i);
                 break;
        	 }
         }
         // The _attrFilter flag set by the five-argument overload turns off discriminator pruning
         // below the selected entity. The flag is cleared when that overload returns.
         if (!_attrFilter) {
         	entityDownFromSelected = getFilteredEntityTreeBelow(entityDownFromSelected, entityDialogTO, manager, selectedEntity);
         }
         outPutList.addAll(entityDownFromSelected);
       } catch (Exception e) {
           LocalizedException localizedException = new LocalizedException(e, "valvalia.entity.dialog.list.for.branch",selectedEntity);
           log.error(localizedException);
           throw localizedException;
       }
      return outPutList;
    }

/**
 * Return's a list of entities up from this entity name.(ancestors of the selected entity)
 * @param entityDialogTO  The controller that contains all the user parameter settings
 * @param manager The manager that will do the work
 * @param selectedEntity The entity to wark up from.
 * @return  A list of entities
 * @throws LocalizedException If the entities cannot be read.
 */
  private List getListOfEntitiesUpFromEntity(
       EntityDialogTO entityDialogTO,
       WmReportDefUtilityManager manager,
       String selectedEntity)
   throws LocalizedException {
         List           outPutList       = new ArrayList();
         try {
             selectedEntity    = selectedEntity.trim();
             if( manager == null){
                     manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
             }
             List           entityList   = getListOfEntitiesAll(entityDialogTO,manager);
             TreeWraperTO   treeWraperTO =  buildTree( entityList, manager,entityDialogTO);

             Map entitiesListOrginaleReferenceMap      = treeWraperTO.getEntitiesListOrginaleReferenceMap();

             Map entitiesListChildReferenceMap         = treeWraperTO.getEntitiesListChildReferenceMap();//- >.getEntityName  =value LabelValueTO -> ID
             Map entitiesListTreeReferenceMap          = treeWraperTO.getEntitiesListTreeReferenceMap();// ID to  TreeNode
             List    parentList            = null;
             LabelValueTO    parentLabelValueTO    = null;

             TreeNode    treeNodeCurrent       = null;
             Integer curentNodeID              = null;
             parentList=(List)
             entitiesListChildReferenceMap.get(selectedEntity);
             // Every occurrence of the name is walked upward, one per parent reference. An unknown
             // name gives an empty list rather than an error.
             if(parentList != null){
                 int     size                  = parentList.size();
                 for (int i=0; i<size;i++){
                     parentLabelValueTO =    (LabelValueTO) parentList.get(i);
                     if((parentLabelValueTO!=null) && (parentLabelValueTO.getValue() !=null)){
                         curentNodeID = new Integer(parentLabelValueTO.getValue());
                         treeNodeCurrent = (TreeNode) entitiesListTreeReferenceMap.get(curentNodeID);
                         if(treeNodeCurrent != null){
                             outPutList = workUpATree(treeNodeCurrent,outPutList, entitiesListOrginaleReferenceMap);
                         }
                     }
              }
            }
            sortEntitList(outPutList);
         } catch (Exception e) {
              LocalizedException localizedException = new LocalizedException(e, "valvalia.entity.dialog.list.entity.up",selectedEntity);
              log.error(localizedException);
              throw localizedException;
         }
         return outPutList;
  }

 private List workUpATree(TreeNode item,List outPutList,
 			Map entitiesListOrginaleReferenceMap) throws IOException {
 		WmCommonEntityWraper wmCommonEntityWraper =	(WmCommonEntityWraper) entitiesListOrginaleReferenceMap.get(new Integer(item.getId()));
 		outPutList.add(wmCommonEntityWraper.getWmCommonEntity());
 		if(item.getParrentNode() != null){
 			int size = item.getParrentNode().size();
 			TreeNode treeNodeTemp = null;

 			for(int i=0; i<size;i++){
 				treeNodeTemp  = (TreeNode)item.getParrentNode().get(i);
 				wmCommonEntityWraper =(WmCommonEntityWraper) entitiesListOrginaleReferenceMap.get(new Integer(treeNodeTemp.getId()));
 				// Parents already present are not added twice. The starting node itself is always
 				// added, even if it is already in the list.
 				if (!outPutList.contains(wmCommonEntityWraper
						.getWmCommonEntity())) {
					outPutList.add(wmCommonEntityWraper.getWmCommonEntity());
				}
 				if((treeNodeTemp.getParrentNode() != null) && (treeNodeTemp.getParrentNode().size()>0)){
 					// Only the first parent of each ancestor is followed upward from here.
 					workUpATree((TreeNode)treeNodeTemp.getParrentNode().get(0), outPutList, entitiesListOrginaleReferenceMap);
 				}
 			}
 		}
 	  return outPutList;
    }

   /**
    * Builds a tree from the given entity list.
    * @param entitiesListOrginale  The entity list
    * @param manager The manager that is responsible for getting information
    * @param entityDialogTO   The container modle.  Knows what the user wants
    * @return The tree it self.
    * @throws Exception  If the tree cannot be built.
    */
    private TreeNode getTree(List entitiesListOrginale,WmReportDefUtilityManager manager, EntityDialogTO entityDialogTO )
            throws Exception{
        TreeNode       outPut    = null;
        try {
            TreeWraperTO treeWraperTO =    buildTree( entitiesListOrginale, manager,entityDialogTO);
            outPut = treeWraperTO.getTreeNode();
         } catch (Exception e) {
              LocalizedException localizedException = new LocalizedException(e, "valvalia.entity.dialog.list.entity" );
              log.error(localizedException);
              throw localizedException;
         }
        return outPut;
    }


    /**
     * Builds the tree nodes for the entities, links children to their parents and
     * hangs the remaining top level nodes under a root node.
     */
    private TreeWraperTO buildTree(List entitiesListOrginale,
 			WmReportDefUtilityManager manager,EntityDialogTO entityDialogTO )
 					throws Exception {
 		// This builds the index maps: ID to wrapper, parent name to child references, entity name
 		// to parent references, and all IDs as top-level candidates. IDs come from the wrapper's
 		// hashCodeObject.
 		TreeWraperTO  treeWraperTO = getEntityIndexParentChild(entitiesListOrginale);
 		Map 		entitiesListOrginaleReferenceMap = treeWraperTO.getEntitiesListOrginaleReferenceMap();
 		Map 		entitiesListParrentReferenceMap  = treeWraperTO.getEntitiesListParrentReferenceMap();
 		Map 		topLeveLTreeNodes                = treeWraperTO.getTopLeveLTreeNodes();
 		Map 		usedEntityToolTips               = null;
 		Map 		entitiesListTreeReferenceMap     = null;
 		TreeNode    parentTreeNode                   = null;
 		TreeNode    childNode                        = null;
 		List listOfChildrenForCurrentEntity= null;
 		WmCommonEntityWraper wmCommonEntityWraper   = null;
 		EntityDiscriminator entityDiscriminator     = null;
 		Map     entityRepeateChildReferenceMap      = null;
 		Integer intHashKeyOfEntity                  = null;
 		TreeNode            childNodeOrginal        = null;
 		LabelValueTO labelValueTO                   = null;
 		Integer usedBefore                          = null;
 		WmCommonEntityWraper tempChild              = null;
 		int size                                    = 0;
 		TreeNode root                               = null;
        Iterator itTopLeveLTreeNodes                = null;
 		Integer itG                                 = null;
 		TreeNode tempTopLevelTreeNode               = null;
 		try {
             usedEntityToolTips           = new Hashtable();
             entitiesListTreeReferenceMap = new Hashtable();
              if( manager == null){
                      manager = getWmReportDefUtilityManager(entityDialogTO.getServerKey());
               	  }
 			// build out the tree nodes
 			Iterator it = entitiesListOrginaleReferenceMap.values().iterator();
 			// The iteration order follows the Hashtable, so the order of the children depends on
 			// hashing until getTreeSorted sorts the tree.
 			while (it.hasNext()) {
 				wmCommonEntityWraper = (WmCommonEntityWraper) it.next();
 				 parentTreeNode =(TreeNode) 
                 entitiesListTreeReferenceMap.get(wmCommonEntityWraper.hashCodeObject());
 				//create the tree nodes if they do not exist
 				if (parentTreeNode == null) {
 					//ID to wmCommonEntityWraper.hashCode(), WmCommonEntityWraper
 					parentTreeNode =  new TreeNode(wmCommonEntityWraper.hashCodeObject().toString(),"",
 					wmCommonEntityWraper.getWmCommonEntity().getEntityName(),null,null);
                     entityDiscriminator = wmCommonEntityWraper.getWmCommonEntity().getEntityDiscriminator();
 					// A node's tooltip starts from its own discriminator. Later children with the
 					// same name add their discriminators to it.
 					parentTreeNode = setEntityToolTip(entityDiscriminator,usedEntityToolTips,parentTreeNode);
 					entitiesListTreeReferenceMap.put(
 					wmCommonEntityWraper.hashCodeObject(), parentTreeNode);
 					parentTreeNode.setAnchorOnclick(getNodeClickJs(parentTreeNode.getNodeName(),parentTreeNode.getId()));
 					parentTreeNode.setNodeImage(getIcon(
 						wmCommonEntityWraper.getWmCommonEntity().getImageKey()
 					));
 					parentTreeNode.setNodeImageOpen(getIcon(
 							wmCommonEntityWraper.getWmCommonEntity().getImageKey()
 					));
 					parentTreeNode.setNodeImageClose(getIcon(
 							wmCommonEntityWraper.getWmCommonEntity().getImageKey()
 					));

 				}
 		//Merge in the children for the current entity node
 		//look for all the children of this entity
 		listOfChildrenForCurrentEntity = (List) entitiesListParrentReferenceMap
 					   .get(wmCommonEntityWraper.getWmCommonEntity().getEntityName());
 		if (listOfChildrenForCurrentEntity != null) {
             entityRepeateChildReferenceMap = new Hashtable();

             //cycle through the references of labels to there ID in the entities Reference map
 			size = listOfChildrenForCurrentEntity.size();
 			for (int u = 0; u < size; u++) {
 				 labelValueTO = (LabelValueTO) listOfChildrenForCurrentEntity.get(u);
 				 intHashKeyOfEntity = new Integer(labelValueTO.getValue());
 				 childNode = (TreeNode) entitiesListTreeReferenceMap.get(intHashKeyOfEntity);
 				 // Child references are grouped by entity name for each parent. A second child
 				 // with the same name under one parent gets no node of its own. Its discriminator
 				 // tooltip is merged into the first node, and it is still removed from the top
 				 // level.
 				 usedBefore = (Integer) entityRepeateChildReferenceMap.get(labelValueTO.getLabel());
 				if (usedBefore== null) {
                     entityRepeateChildReferenceMap.put(labelValueTO.getLabel(), intHashKeyOfEntity);
 					if (childNode == null) {
 						tempChild = (WmCommonEntityWraper)
 						entitiesListOrginaleReferenceMap.get(intHashKeyOfEntity);
 						childNode = new TreeNode(tempChild.hashCodeObject().toString(), "",
 						tempChild.getWmCommonEntity().getEntityName(),null, null); //entity name
 						childNode.setNodeImage(getIcon(
 							tempChild.getWmCommonEntity().getImageKey()
 						));
 						childNode.setNodeImageOpen(getIcon(
 							tempChild.getWmCommonEntity().getImageKey()
 						));
 						childNode.setNodeImageClose(getIcon(
 							tempChild.getWmCommonEntity().getImageKey()
 						));

                         entityDiscriminator = tempChild.getWmCommonEntity().getEntityDiscriminator();
 						childNode = setEntityToolTip(entityDiscriminator,usedEntityToolTips,childNode);
 						entitiesListTreeReferenceMap.put(intHashKeyOfEntity,childNode);
 					}
  					childNode.setAnchorOnclick(getNodeClickJs(
 							childNode.getNodeName(),childNode.getId()));
 					// Each child node records this parent, and it may gain more parents when the
 					// same ID is reached through another name.
 					childNode.setParrentNode(parentTreeNode);
 					if(parentTreeNode != null){
 						// Once an entity is linked as a child, it is no longer top level. Whatever
 						// remains in topLeveLTreeNodes is hung under the root.
 						topLeveLTreeNodes.remove(intHashKeyOfEntity);
 					}
 					parentTreeNode.setChildINode(childNode);
 				//if child was used before
 				} else {
 					childNodeOrginal = (TreeNode) entitiesListTreeReferenceMap.get(usedBefore);
 					 tempChild= (WmCommonEntityWraper)
 						entitiesListOrginaleReferenceMap.get(intHashKeyOfEntity);

                     entityDiscriminator = tempChild.getWmCommonEntity().getEntityDiscriminator();

 					childNodeOrginal =
 						setEntityToolTip(entityDiscriminator,usedEntityToolTips,childNodeOrginal);
 					//to control removeing top level nodes
 					if(parentTreeNode != null){
 						topLeveLTreeNodes.remove(tempChild.hashCodeObject());
 					}
 				}
 			 }
 		  }
 		}
           // The synthetic root always has ID "1". Clicking it runs the sort-toggle script instead
           // of selecting an entity.
           root = new TreeNode("1","","Root",null,null);
           root.setAnchorOnclick(stSortTreeJs);
           root.setNodeImage(getIcon(rootIconTree));
           root.setNodeImageOpen(getIcon(rootIconTree));
           root.setNodeImageClose(getIcon(rootIconTree));
           root.setToolTip("");
           itTopLeveLTreeNodes = topLeveLTreeNodes.values().iterator();
           while(itTopLeveLTreeNodes.hasNext()){
        	   itG = (Integer) itTopLeveLTreeNodes.next();
        	   tempTopLevelTreeNode =(TreeNode)entitiesListTreeReferenceMap.get(itG);
        	   tempTopLevelTreeNode.getId();
        	   root.setChildINode(tempTopLevelTreeNode);
            }
           treeWraperTO.setEntitiesListTreeReferenceMap(entitiesListTreeReferenceMap);
     	 } catch (Exception e) {
               LocalizedException localizedException = new LocalizedException(e, "valvalia.entity.dialog.tree.build");
               log.error(localizedException);
               throw localizedException;
     	 }
 		treeWraperTO.setTreeNode(root);
 	  return  treeWraperTO;
    }


  /**
   * Indexes the entities by ID, by parent name and by entity name.
   */
  private TreeWraperTO getEntityIndexParentChild(List entitiesListOrginale )
      throws Exception {
      WmCommonEntityWraper          wmCommonEntityWraper                = null;
      Map entitiesListOrginaleReferenceMap     = new Hashtable();
      Map entitiesListParrentReferenceMap      = new Hashtable();
      Map entitiesListChildReferenceMap        = new Hashtable();
      TreeWraperTO outPutTreeWraperTO          = null;
      Map topLeveLTreeNodes                    = new Hashtable();
      boolean onTop                            = false;
      List parrentList                         = null;
      String hashCodeStr                       = null;
      List    childList                        = null;
      LabelValueTO childLabelValueTO           = null;
      LabelValueTO  parentLabelValueTO         = null;
      int size                                 = 0;
      try {
    	  size                             = entitiesListOrginale.size();
    	  WmCommonEntity wmCommonEntity  = null;
          for (int i = 0; i < size; i++) {
              wmCommonEntity     = (WmCommonEntity) entitiesListOrginale.get(i);
              wmCommonEntityWraper = new WmCommonEntityWraper(wmCommonEntity);
              entitiesListOrginaleReferenceMap.put(wmCommonEntityWraper.hashCodeObject(), wmCommonEntityWraper);
              //We know when are on top if parent is null or empty
              onTop = (wmCommonEntityWraper.getWmCommonEntity().getParentEntityName() == null) ||
                      (wmCommonEntityWraper.getWmCommonEntity().getParentEntityName().length()<= 0);

              //Every entity starts as top level; children are removed when the tree is built
              topLeveLTreeNodes.put(wmCommonEntityWraper.hashCodeObject(),wmCommonEntityWraper.hashCodeObject());
              hashCodeStr   =  wmCommonEntityWraper.hashCodeObject().toString();

              // child referance to parrent
              childLabelValueTO = new LabelValueTO(wmCommonEntityWraper.getWmCommonEntity().getParentEntityName()
                      , hashCodeStr);
              childList = (List) entitiesListChildReferenceMap
                      .get(wmCommonEntityWraper.getWmCommonEntity().getEntityName());

              //each entity has one or many parent entity referances
              if (childList == null) {
                  childList = new ArrayList();
                  entitiesListChildReferenceMap.put(wmCommonEntityWraper.getWmCommonEntity().getEntityName(),
                          childList);
              }
              childList.add(childLabelValueTO);

              parentLabelValueTO = new LabelValueTO(wmCommonEntityWraper.getWmCommonEntity().getEntityName()
                      , hashCodeStr);
              if (!onTop) {
                  if (entitiesListParrentReferenceMap.get(wmCommonEntityWraper.getWmCommonEntity().
                          getParentEntityName()) == null) {
                      parrentList = new ArrayList();
                      parrentList.add(parentLabelValueTO);
                      entitiesListParrentReferenceMap.put(
                              wmCommonEntityWraper.getWmCommonEntity().getParentEntityName(),
                              parrentList);
                  } else {
                      parrentList = (List) entitiesListParrentReferenceMap.get(
                              wmCommonEntityWraper.getWmCommonEntity().getParentEntityName());
                      parrentList.add(parentLabelValueTO);
                  }
              }
          }
      } catch (Exception e) {
            LocalizedException localizedException = new LocalizedException(e, "valvalia.entity.dialog.tree.build.idexes");
            log.error(localizedException);
            throw localizedException;
      }

       outPutTreeWraperTO = new TreeWraperTO(null,
           entitiesListOrginaleReferenceMap,entitiesListParrentReferenceMap,
           entitiesListChildReferenceMap,
           null,topLeveLTreeNodes);
       return  outPutTreeWraperTO;
  }

  private TreeNode  setEntityToolTip(EntityDiscriminator entityDiscriminator,Map  usedEntityToolTips,TreeNode childNode ){
      // Tooltips are cached by the discriminator's hashCode, so two discriminators with the same
      // hash share one tooltip text.
      String entityToolTip = (String) usedEntityToolTips.get(new Integer(entityDiscriminator.hashCode()));
      if(entityToolTip == null){
            entityToolTip = getEntityToolTip(entityDiscriminator);
            usedEntityToolTips.put(new Integer(entityDiscriminator.hashCode()),entityToolTip);
         }
      if((childNode.getToolTip() !=null) && (childNode.getToolTip().trim().length()>0)){
    	  // A tooltip fragment is appended only if the node's tooltip does not already contain it,
    	  // so merging a duplicate child adds each distinct discriminator once.
    	  if (childNode.getToolTip().indexOf(entityToolTip) == -1){
  	    	StringBuffer sb = new StringBuffer(childNode.getToolTip());
  	    	sb.append(Html.INSTANCE.getListOpen());
  	    	sb.append(entityToolTip);
            sb.append(Html.INSTANCE.getListClose());
  	    	childNode.setToolTip(sb.toString());
    	  }
      }
      else{
    	  StringBuffer sb = new StringBuffer(Html.INSTANCE.getListOpen());
          sb.append(entityToolTip);
          sb.append(Html.INSTANCE.getListClose());
          childNode.setToolTip(sb.toString());
      }
      return       childNode;
  }


     private String getEntityToolTip(
          EntityDiscriminator entityDiscriminator
     ){
          StringBuffer sb = new StringBuffer();
        // The backslashes produce \" in the markup, which keeps the quotes escaped when the
        // tooltip is embedded in a quoted string later.
        sb.append("<span class=\\\"toolTipVendor\\\">Vendor : ");
        sb.append((entityDiscriminator.getVendor()==null?"Neutral"
                :entityDiscriminator.getVendor()));
        sb.append("</span> &nbsp;&nbsp;&nbsp;<span class=\\\"toolTipTech\\\">Tech : ");
        sb.append((entityDiscriminator.getTechnology()==null?"Generic"
                :entityDiscriminator.getTechnology()));
        sb.append("</span> &nbsp;&nbsp;&nbsp;<span class=\\\"toolTipSubSystem\\\">Subsystem : ");
        sb.append((entityDiscriminator.getSubsystem()==null?"n/a"
                :entityDiscriminator.getSubsystem()));
        sb.append("</span> &nbsp;&nbsp;&nbsp;<span class=\\\"toolTipQualifer\\\">Qualifier : ");
        sb.append((entityDiscriminator.getQualifier()
                ==null?"n/a":entityDiscriminator.getQualifier()));
        sb.append("</span>");
        return sb.toString();
     }

     /**
      * An empty or blank name gives an empty handler, so the node has no click action.
      */
     private String getNodeClickJs(String  name ,String  ID)
     {
 		String outPut = "";
 		if((name !=null) && (name.trim().length()>0)){
 			// escape the name so it stays inside the JavaScript string literal
 			String safeName = name.replace("\\", "\\\\").replace("'", "\\'");
 			outPut = "javascript:selectEntity('"+ safeName + "', '" + ID + "');";
 		}
 		return outPut;
 	}

     private String getIcon(String input)
     {
    	 StringBuffer sb = new StringBuffer();
    	 // A null or empty image key falls back to "unknown.gif". Example: the key "router"
    	 // becomes "router.gif".
    	 if((input !=null) && (input.length()>0)){
    		 sb.append(input);
    		 sb.append(".gif");
    	 }
    	 else{
    		 sb.append("unknown");
    		 sb.append(".gif");
    	 }
         return sb.toString();
     }
     /**
      * Each call opens a new report-definition session for the server key. Callers pass a manager
      * down through helper methods so that one request does not open several sessions.
      */
     private WmReportDefUtilityManager getWmReportDefUtilityManager(String serverKey) throws RemoteException{

            WmReportDefUtilityManager manager = null;
            try {
                  WmReportDefinitionSession s =
                      SessionHelper.createReportDefinitionSession();
                  WmDataSourcePk serverKeyObj = new WmDataSourcePk();
                  serverKeyObj.setName(serverKey);
                  manager = s.getReportDefUtilityManager(serverKeyObj);
            } catch (RuntimeException e) {
                  log.error(e);
                  throw e;
            }
         return manager;
     }
}
