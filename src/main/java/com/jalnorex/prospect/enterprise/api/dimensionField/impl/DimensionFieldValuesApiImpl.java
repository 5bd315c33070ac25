/*
 * Answers dimension field questions for an entity: which fields describe it, and which values a
 * field takes under vendor, technology, text and paging filters. Attribute lookups resolve the
 * entity and its identifying fields in the expression dictionary. They then split the
 * report-definition manager's dimension fields into primary, name and other attributes. Value
 * lookups go through the shared DimensionFieldValueCache, and a miss loads the complete list from
 * the manager and caches it. Vendor and technology names are then turned into ids and applied,
 * together with text and paging, through ValueFilter. The dictionary and manager are shared state,
 * set either by the connection-based constructor or passed in directly.
 */
package com.jalnorex.prospect.enterprise.api.dimensionField.impl;

import com.jalnorex.common.ejb.EJBHomeFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.dimensionField.DimensionFieldFilter;
import com.jalnorex.prospect.enterprise.api.dimensionField.DimensionFieldSet;
import com.jalnorex.prospect.enterprise.api.dimensionField.DimensionFieldValueFilter;
import com.jalnorex.prospect.enterprise.api.dimensionField.EntityDimensionFieldValuesApi;
import com.jalnorex.prospect.enterprise.api.dimensionField.EntityDimensionFieldValuesException;
import com.jalnorex.prospect.enterprise.api.dimensionField.ValueSet;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSessionHome;
import com.jalnorex.prospect.enterprise.api.impl.DimensionFieldValues;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class DimensionFieldValuesApiImpl implements EntityDimensionFieldValuesApi {
	
	private static final Logger LOGGER = LogHelper.getLogger(DimensionFieldValuesApiImpl.class);
	
	WmExpDictionary dictionary;
	WmReportDefUtilityManager mgr;
	WmDataSourcePk dsKey;
	
	public DimensionFieldValuesApiImpl(Connection conn) throws LocalizedException
	{
	    this.dictionary = null;
		WmDataSourceApi dsApi = new WmDataSourceApi();
        // Works on a connection obtained from WmDataSourceUtil rather than on the argument.
        conn = WmDataSourceUtil.getConnection();
     	WmDataSourceValue[] dsvs = dsApi.getAllDataSourcesLocal(conn);
     	// use the first non-local data source
     	for(WmDataSourceValue dsv : dsvs)
     	{
     		// dsKey is taken from the first data source that is not local. If all of them are
     		// local it stays null and is passed as null to the report definition session.
     		if(!dsv.isLocal())
     		{
     			dsKey = dsv.getDataSourcePk();
     			break;
     		}
     	}
     	this.dictionary = new WmProspectDictionary(conn);
	    // Must run after dsKey is set, because the session's manager is requested for that data
	    // source.
	    this.mgr = createReportDefinitionSession();			
	}
	
	/**
	 * Uses the given dictionary and manager as they are; dsKey is not set by this constructor.
	 */
	public DimensionFieldValuesApiImpl(WmExpDictionary dict, WmReportDefUtilityManager mgr)  throws LocalizedException
	{
		this.dictionary = dict;
		this.mgr = mgr;
	}
	
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.dimensionField.EntityDimensionFieldValuesApi#reset(java.lang.String)
	 */
	public void reset(String userName) throws LocalizedException
	{
		// Only the manager is updated; the dictionary and the value cache keep their state.
		this.mgr.setUserName(userName);
	}

	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.dimensionField.EntityDimensionFieldValuesApi#getAttributes(com.jalnorex.prospect.enterprise.api.dimensionField.DimensionFieldFilter)
	 */
	public DimensionFieldSet getAttributes(DimensionFieldFilter filter) throws LocalizedException
	{
	   Connection conn = null;
	   DimensionFieldSet dfs = null;
	   
       // The connection is opened per call and closed in finally, even when resolution throws.
       try {
           conn = WmDataSourceUtil.getConnection();
           dfs=this.getAttributes(conn, filter);
       }
       finally {
            WmSqlUtil.closeConnection(conn);
        }
	   return dfs;	   
	}
	
	
	public DimensionFieldSet getAttributes(Connection conn, DimensionFieldFilter filter) throws LocalizedException
	{		
		// The shared dictionary is rebound to this call's connection before any lookup.
		this.dictionary.clearConnection();
		this.dictionary.setConnection(conn);
		WmEntity focalEntity = this.dictionary.findEntity(filter.getEntityName());
		
		// The entity's fdnAttr names its primary identifier. The name attribute may be absent, in
		// which case nameField stays null below.
		WmField primaryIdentifier = this.dictionary.findField(focalEntity, focalEntity.getFdnAttr());
		WmField nameIdentifier = this.dictionary.findEntityNameAttributeField(focalEntity);
		if ( nameIdentifier == null && LOGGER.isDebugEnabled() )
			LOGGER.debug("Name identifier not resolved for entity " + focalEntity.entityName());
		WmApiEntity aEnt = new WmApiEntity( focalEntity.entityName() );

	
		WmCommonField primaryField = null;
		WmCommonField nameField = null;
		List<WmCommonField> attrs = new ArrayList<WmCommonField>();
		WmCommonField[] fields = this.mgr.getDimensionFields(aEnt, filter.getTrafficFields());
		// Field names are compared ignoring case, and the primary identifier is tested first, so a
		// field matching both identifiers goes only to primaryField. Every other field goes to
		// attrs in the manager's order. If no field matches an identifier, that slot stays null in
		// the set.
		for(WmCommonField field : fields)
		{
			if ( field.getFieldName().equalsIgnoreCase( primaryIdentifier.fieldName() ) )
				primaryField = field;
			else if ( nameIdentifier != null && field.getFieldName().equalsIgnoreCase( nameIdentifier.fieldName() ) )
				nameField = field;
			else
				attrs.add(field);
		}
		DimensionFieldSet attrSet = new DimensionFieldSet(focalEntity.entityName(),
														  primaryField,
														  nameField,
														  attrs);
		return attrSet;		
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.dimensionField.EntityDimensionFieldValuesApi#getValues(com.jalnorex.prospect.enterprise.api.dimensionField.DimensionFieldValueFilter)
	 */
	public ValueSet getValues(DimensionFieldValueFilter filter) throws LocalizedException, EntityDimensionFieldValuesException
	{
        // The values depend on the traffic fields too, so their names are part of the key
        String cacheField = filter.getAttr().getFieldName();
        // Each traffic field appends "|entity.field" to the key. For example, attribute "region"
        // with traffic field Cell.vendor gives "region|Cell.vendor", which the cache then
        // upper-cases and prefixes with the entity name.
        if (filter.getTrafficFields() != null) {
            for (WmReportField trafficField : filter.getTrafficFields().getFields())
                cacheField += "|" + trafficField.getEntityName() + "." + trafficField.getFieldName();
        }
        // look for this entity/field in the value cache
		ValueFilter vf = DimensionFieldValueCache.getInstance().getCacheDimensionFieldValues(filter.getEntityName(), cacheField);
                
        // On a miss the full, unfiltered value list is loaded and cached. Vendor, technology, text
        // and paging filters are applied only afterwards, so the cached entry serves every one of
        // them for the same traffic fields.
        if(vf == null){  //-- step 1: get all initial values for the dimension field form DB
            DimensionFieldValues dfv = this.mgr.getDimensionFieldValuesWithDiscriminators(filter.getAttr(), filter.getTrafficFields());
            vf = new ValueFilter(dfv);
            DimensionFieldValueCache.getInstance().setCacheDimensionFieldValues(filter.getEntityName(), cacheField, vf);
        }
        
        //----------------------- step 2: resolve vendor ids; no vendors means vendor neutral results
        int vendorIds[] = null;
        boolean vendorNeutral = true;  // set to false when at least one, valid vendorId is coded
        // A null or empty vendor list leaves vendorIds null, which the Index reads as no vendor
        // restriction.
        if (filter.getVendors() != null && filter.getVendors().size() > 0) {
        	List<Integer> vendorIdList = new ArrayList<Integer>();
        	for (int i = 0; i < filter.getVendors().size(); i++) {
        		String vendorName = (String)filter.getVendors().get(i);
        		// A blank or unknown name rejects the whole request. A dictionary lookup error is
        		// reported as an unknown vendor as well.
        		if (vendorName == null || vendorName.length() == 0) throw new EntityDimensionFieldValuesException("no vendor name");
        		try {
                    Integer vendorId = this.dictionary.findVendorId(vendorName);
                    if (vendorId == null) throw new EntityDimensionFieldValuesException("unknown vendor name");
                    vendorIdList.add(vendorId);
                    vendorNeutral = false;
        		} catch (WmDictionaryException wdex) {
        			throw new EntityDimensionFieldValuesException("unknown vendor name");
        		}
        	}
        	// if you get here, then all vendor names were recognized
        	if (!vendorNeutral) {
        		vendorIds = new int[vendorIdList.size()];
        		for (int i = 0; i < vendorIdList.size(); i++) {
        			vendorIds[i] = vendorIdList.get(i).intValue();
        		}
        	}
        }
        
        //----------------------- step 3: resolve technology ids; no technologies means technology neutral results
        int techIds[] = null;
        boolean techNeutral = true;  // set to false when at least one, valid technologyId is coded
        if (filter.getTechnologies() != null && filter.getTechnologies().size() > 0) {
        	List<Integer> techIdList = new ArrayList<Integer>();
        	for (int i = 0; i < filter.getTechnologies().size(); i++) {
        		String techName = (String)filter.getTechnologies().get(i);
        		if (techName == null || techName.length() == 0) throw new EntityDimensionFieldValuesException("no technology name");
                // Technology names are looked up as exact keys in the manager's discriminator
                // technology map, not through the dictionary as vendors are.
                Integer techId = (Integer)this.mgr.getDiscriminatorTechnologyNames().get(techName);
                if (techId == null) throw new EntityDimensionFieldValuesException("unknown technology name");
                techIdList.add(techId);
                techNeutral = false;
        	}
        	// if you get here, then all technology names were recognized
        	if (!techNeutral) {
        		techIds = new int[techIdList.size()];
        		for (int i = 0; i < techIdList.size(); i++) {
        			techIds[i] = techIdList.get(i).intValue();
        		}
        	}
        }
        
        // Null arrays mean neutral, so an empty vendor or technology list places no restriction on
        // that dimension.
        ValueFilter.Index idx = new ValueFilter.Index(vendorNeutral?null:vendorIds, techNeutral?null:techIds);
        // Text matching, the limit and the start offset are all handled by applyFilter on the full
        // cached list.
        return vf.applyFilter(idx, filter.getFilterText(), filter.getLimit(), filter.getStartOffset());
	}
	
	
	
	 private WmReportDefUtilityManager createReportDefinitionSession() throws LocalizedException
	 {
		 String jndiName = "WmReportDefinitionHome";
		 java.lang.Class<com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSessionHome> homeClass = com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSessionHome.class;	    	 
		 
		 try {
			 // Looks up the session home under the JNDI name, creates a session and asks it for
			 // the utility manager of dsKey.
			 WmReportDefinitionSessionHome home = (WmReportDefinitionSessionHome)EJBHomeFactory.getInstance().lookup(jndiName, homeClass);
			 WmReportDefinitionSession session = home.create();
			 return session.getReportDefUtilityManager(dsKey);
		}
		  catch (NamingException ne)
		  {
			  // Naming errors map to the JNDI naming message, while remote and create errors share
			  // one invocation message; the original exception is not attached.
			  throw new LocalizedException("runtime.jndinaming.error", jndiName);
		  }
		  catch (RemoteException re)
		  {
			  throw new LocalizedException("runtime.invocationtarget.error", "getReportDefUtilityManager()", "WmReportDefinitionSessionHome", jndiName);
		  }
		  catch (CreateException ce)
		  {
			  throw new LocalizedException("runtime.invocationtarget.error", "getReportDefUtilityManager()", "WmReportDefinitionSessionHome", jndiName);
		  }
	 }
	
}
