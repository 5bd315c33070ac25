/*
 * Serves the KPI browser tab by turning UI selections into filter objects for the enhanced
 * filtering EJB and passing back its answers, and by loading stored report results for charting.
 * Lookup methods each obtain a session through getenhancedFilteringEJB, build a
 * DimensionFieldValueFilter, KPIValueFilter or KPIFieldValueFilter from the caller's selections,
 * and map paged answers into ListResult objects whose length is the service's total count.
 * getKpiReportResultData loads results through getReportData, which converts a results file and
 * keeps the converted ReportData in a static JCS cache keyed by results URI, then hands it to
 * GraphingTool. Most methods log and rethrow a LocalizedException unchanged and wrap any other
 * exception in one keyed by general.error.message.
 */
package com.valvalia.networkassure.business.logic.kpi.browser.iface.impl;

import com.ibm.tivoli.tnpmw.filtering.ejb.EnhancedFilteringLocalSession;
import com.ibm.tivoli.tnpmw.filtering.service.to.DimensionFieldFilter;
import com.ibm.tivoli.tnpmw.filtering.service.to.DimensionFieldSet;
import com.ibm.tivoli.tnpmw.filtering.service.to.DimensionFieldValueFilter;
import com.ibm.tivoli.tnpmw.filtering.service.to.EntityFilter;
import com.ibm.tivoli.tnpmw.filtering.service.to.FieldType;
import com.ibm.tivoli.tnpmw.filtering.service.to.KPIAttributeFilter;
import com.ibm.tivoli.tnpmw.filtering.service.to.KPIField;
import com.ibm.tivoli.tnpmw.filtering.service.to.KPIFieldValueFilter;
import com.ibm.tivoli.tnpmw.filtering.service.to.KPIValueFilter;
import com.ibm.tivoli.tnpmw.filtering.service.to.NamedObject;
import com.ibm.tivoli.tnpmw.filtering.service.to.ValueFilter;
import com.ibm.tivoli.tnpmw.filtering.service.to.ValueSet;
import com.ibm.tivoli.tnpmw.simplereporting.impl.ResultsPersistence;
import com.ibm.tivoli.tnpmw.simplereporting.to.AttributeValue;
import com.ibm.tivoli.tnpmw.simplereporting.to.InvocationResult;
import com.ibm.tivoli.tnpmw.simplereporting.to.KPIFieldIdentifier;
import com.ibm.tivoli.tnpmw.simplereporting.to.SimpleReportResult;
import com.valvalia.networkassure.business.logic.kpi.browser.iface.KpiBrowserBlogicIface;
import com.valvalia.networkassure.business.logic.kpi.browser.iface.impl.graph.GraphingTool;
import com.valvalia.networkassure.business.logic.kpi.browser.iface.impl.to.EntityAttributesTO;
import com.valvalia.networkassure.business.logic.kpi.browser.iface.impl.to.KpiBrowseReportOptionTO;
import com.valvalia.networkassure.business.logic.kpi.browser.iface.impl.to.LiteFieldTO;
import com.valvalia.networkassure.business.logic.kpi.browser.iface.impl.to.PreferencesKpiBrowserTO;
import com.valvalia.networkassure.business.logic.kpi.browser.iface.impl.to.ReportMetaDataTO;
import com.valvalia.networkassure.dojo.data.ListResult;
import com.valvalia.networkassure.dojo.data.Request;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.impl.WmJCSCacheManager;
import com.jalnorex.prospect.enterpriseRP.api.ReportResult;
import com.jalnorex.prospect.enterpriseRP.storedreport.SerializableReportResultImpl;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.reportviewer.helper.ReportResultConverter;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;

/**
 * Implements the business logic related with KPI browser tab
 *
 */
public class KpiBrowserBlogicImpl implements KpiBrowserBlogicIface {

	/**
	 * internal Log for this class
	 */
	private static Log log = LogFactory.getLog(KpiBrowserBlogicImpl.class);

	/**
	 * Cache of converted report data, keyed by results URI
	 */
	private static JCS reportResultsCache = null;

	/**
	 * Name of the report results cache
	 */
	private static String cacheName = "reportCBResults";

	/**
	 * 
	 * Instantiate a new Kpi browser implementation.
	 *
	 */
	public KpiBrowserBlogicImpl() {
		// The cache field is static, so only an instance built while it is still null tries to
		// create it; because createResultsCache leaves the field null on failure, each later
		// construction retries, and every cache use below checks for null so the class still works
		// uncached.
		if (this.reportResultsCache == null)
			createResultsCache();
	}
	
	/**
	 * Return available vendors for selection. Each vendor is
	 * valued with NamedObject (vendorName, vendorID). (see
	 * com.ibm.tivoli.tnpmw.filtering.service.to.NamedObject)
	 * 
	 * @return
	 * @throws LocalizedException
	 */
	@Override
	public ValueSet<NamedObject> getVendors() throws LocalizedException {
		ValueSet<NamedObject> outPut = new ValueSet<NamedObject>();
		// Every exception is funnelled into a LocalizedException: one that already is localized is
		// logged and rethrown as is, and anything else, including a NullPointerException from a
		// missing value, is logged and wrapped with the general.error.message key.
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			outPut = enhancedFilteringEJB.getVendors();
		} catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * Return a set of available technologies.
	 * 
	 * @return
	 * @throws LocalizedException
	 */
	@Override
	public ValueSet<NamedObject> getTechnologies() throws LocalizedException {
		ValueSet<NamedObject> outPut = new ValueSet<NamedObject>();
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			outPut = enhancedFilteringEJB.getTechnologies();
		} catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * Return a set of available field intervals.
	 * 
	 * @return
	 * @throws LocalizedException
	 */
	@Override
	public ValueSet<NamedObject> getFieldIntervals() throws LocalizedException {
		ValueSet<NamedObject> outPut = new ValueSet<NamedObject>();
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			outPut = enhancedFilteringEJB.getFieldIntervals();
		} catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * This method fill Map with values : venderList, tecList, fieldIntervalList, preferencesKpiBrowserTO
	 * from HttpServletRequest request
	 * (see com.valvalia.networkassure.business.logic.kpi.browser.iface.impl.to.PreferencesKpiBrowserTO)
	 * @param request
	 * @return
	 * @throws LocalizedException
	 */
	/* (non-Javadoc)
	 * @see com.valvalia.networkassure.business.logic.kpi.browser.iface.KpiBrowserBlogicIface#getUiInitData(javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public Map<String, Object> getUiInitData(HttpServletRequest request) throws LocalizedException {
		// Collects the three selection lists plus the user's preferences under the keys the UI
		// reads at start-up; if any lookup fails, the whole map is abandoned and the exception
		// propagates.
		Map<String, Object> outPut = new HashMap<String, Object>();
		try {
			getenhancedFilteringEJB();
			ValueSet<NamedObject> valueSetVender = getVendors();
			// Only the list of values is stored, not the ValueSet, so any total or paging data
			// from the service is dropped here.
			outPut.put("venderList", valueSetVender.getVals());
			ValueSet<NamedObject> valueSetTec = getTechnologies();
			outPut.put("tecList", valueSetTec.getVals());
			ValueSet<NamedObject> valueSetFieldIntervals = getFieldIntervals();
			outPut.put("fieldIntervalList", valueSetFieldIntervals.getVals());
			PreferencesKpiBrowserTO preferencesKpiBrowserTO = getKpiBrowserPreferences(request);
			outPut.put("preferencesKpiBrowserTO", preferencesKpiBrowserTO);
		} catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * This method fill PreferencesKpiBrowserTO from HttpServletRequest request.
	 *
	 * @param request the request
	 * @return the kpi browser preferences
	 * @throws LocalizedException the localized exception
	 */
	@Override
	public PreferencesKpiBrowserTO getKpiBrowserPreferences(HttpServletRequest request) throws LocalizedException {
		try {
			// Unlike the other methods, a LocalizedException from the preferences reader is
			// rethrown without being logged here; only other exceptions are logged before
			// wrapping.
			PreferencesKpiBrowserTO preferencesKpiBrowserTO = new KpiBrowserPreferences().getKpiPreferences(request);
			return preferencesKpiBrowserTO;
		}  catch (LocalizedException le) {
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
	}
	
	/**
	 * Return a set of available entities for a query.
	 *
	 * @param valueFilter the value filter
	 * @return the entity list
	 * @throws LocalizedException the localized exception
	 */
	@Override
	public ValueSet<NamedObject> getEntityList(ValueFilter valueFilter) throws LocalizedException {
		ValueSet<NamedObject> entityList = null;
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			entityList = enhancedFilteringEJB.getEntities(valueFilter);
		} catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return entityList;
	}
	
	/**
	 * Return attribute names for entity
	 *
	 * @param entityName the entity name
	 * @return the entity attributes
	 * @throws LocalizedException the localized exception
	 */
	@Override
	public EntityAttributesTO getEntityAttributes(String entityName) throws LocalizedException {
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			// The entity name alone becomes the filter, and only the primary and name identifiers
			// from the answer are kept.
			DimensionFieldSet<String> dfs  = enhancedFilteringEJB.getEntityAttributeNames(new DimensionFieldFilter(entityName));
			log.info("Got fields:" + dfs.getPrimaryIdentifier() + ", " + dfs.getNameIdentifier());
			return new EntityAttributesTO(dfs.getPrimaryIdentifier(), dfs.getNameIdentifier());
		}  catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
	}
	
	/**
	 * Return a set of resources available for dimension filter.
	 *
	 * @param request the request
	 * @return the resource list
	 * @throws LocalizedException the localized exception
	 */
	@Override
	public ListResult<AttributeValue> getResourceList(Request request) throws LocalizedException {
		ListResult<AttributeValue> outPut = null;
		try {
			// The global filter must already be a ValueFilter in the query map under
			// globalFilterSelections; if it is absent, the dereference on the next lines throws
			// and the caller gets the general error.
			ValueFilter valueFilter = (ValueFilter) request.getQuery().get("globalFilterSelections");
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			DimensionFieldFilter dimensionFieldFilter = new DimensionFieldFilter();
			dimensionFieldFilter.setEntityFilter(valueFilter.getEntityFilter());
			// The attribute names are fetched only to learn which column to search on, chosen
			// below.
			DimensionFieldSet<String> dimensionFieldSet = enhancedFilteringEJB.getEntityAttributeNames(dimensionFieldFilter);
			Map queryOptionsMap = request.getQuery();
			String searchMode = queryOptionsMap.get("searchMode").toString();
			String filterAttr;
			
			// The searchMode flag arrives as text: exactly "true" searches the primary identifier,
			// and any other value, such as "false" or "TRUE", searches the name identifier.
			if (searchMode.equals("true")) {
				filterAttr = dimensionFieldSet.getPrimaryIdentifier();
			}
			else {
				filterAttr = dimensionFieldSet.getNameIdentifier();
			}
			
			DimensionFieldValueFilter dimensionFieldValueFilter = new DimensionFieldValueFilter(valueFilter
				.getEntityFilter().getEntity().getName(), filterAttr);
			// The text typed by the user arrives under the query key id and becomes the search
			// text.
			dimensionFieldValueFilter.setFilterText((queryOptionsMap.get("id").toString()));
			// Paging comes straight from the request: with count 25 and start 50 the service
			// returns at most 25 values beginning at offset 50.
			dimensionFieldValueFilter.setPageSize(request.getCount());
			dimensionFieldValueFilter.setStartOffset(request.getStart());
			// Vendor and technology restrictions are copied from the global filter so the resource
			// list matches the vendor and technology chosen elsewhere in the tab.
			dimensionFieldValueFilter.getDiscriminatorFilter().setVendors(valueFilter.getDiscriminatorFilter().getVendors());
			dimensionFieldValueFilter.getDiscriminatorFilter().setTechnologies(valueFilter.getDiscriminatorFilter().getTechnologies());
			ValueSet<String> resoursesValueSet = enhancedFilteringEJB.getEntityAttributeValues(dimensionFieldValueFilter);
			List<AttributeValue> values = new ArrayList<AttributeValue>();
			for (Object item : resoursesValueSet.getVals()) {
				values.add(new AttributeValue(((String) item).toString()));
			}
			outPut = new ListResult<AttributeValue>(values);
			// The length is the service's total of matches, not the size of this page, so the
			// client can page through all results.
			outPut.setLength(resoursesValueSet.getTotal());
		}  catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * Return a set of field Type for selected field interval 
	 *
	 * @param namedObject the named object
	 * @return the field type list
	 * @throws LocalizedException the localized exception
	 */
	@Override
	public ValueSet<FieldType> getFieldTypeList(NamedObject namedObject) throws LocalizedException {
		ValueSet<FieldType> outPut = null;
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			// The selected interval is passed unchanged; the service decides which field types
			// belong to it.
			outPut = enhancedFilteringEJB.getFieldTypesForInterval(namedObject);
		}  catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * Return a set of stored busy hour type for selected entity 
	 *
	 * @param entityFilter the entity filter
	 * @return the stored bessy hour list
	 * @throws LocalizedException the localized exception
	 */
	@Override
	public ValueSet<NamedObject> getStoredBessyHourList(EntityFilter entityFilter) throws LocalizedException {
		ValueSet<NamedObject> outPut = null;
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			// Only the entity inside the filter is sent, so any other settings on the EntityFilter
			// play no part in this lookup.
			outPut = enhancedFilteringEJB.getSBHDefinitionsForEntity(entityFilter.getEntity());
		}  catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * Return a set of KPI group for selected value filter 
	 *
	 * @param kpiBrowseReportOptionTO the kpi browse report option to
	 * @return the kpi group list
	 * @throws LocalizedException the localized exception
	 */
	@Override
	public ValueSet<NamedObject> getKpiGroupList(KpiBrowseReportOptionTO kpiBrowseReportOptionTO) throws LocalizedException {
		ValueSet<NamedObject> outPut = null;
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			KPIValueFilter kpiFilter = new KPIValueFilter();
			// Entity and discriminator (vendor and technology) restrictions come from the value
			// filter carried inside the report options.
			kpiFilter.setEntityFilter(kpiBrowseReportOptionTO.getValueFilter().getEntityFilter());
			kpiFilter.setDiscriminatorFilter(kpiBrowseReportOptionTO.getValueFilter().getDiscriminatorFilter());
			KPIAttributeFilter kpiAttributeFilter= new KPIAttributeFilter();
			List<NamedObject> fieldTypes = new ArrayList<NamedObject>();
			FieldType fieldType = kpiBrowseReportOptionTO.getFieldType();
			// The single selected field type is copied into a NamedObject with the same name and
			// id, since the attribute filter takes a list of named objects.
			fieldTypes.add(new NamedObject(fieldType.getName(), fieldType.getId()));
			kpiAttributeFilter.setFieldTypes(fieldTypes);
			NamedObject sbhDefinition = kpiBrowseReportOptionTO.getSbhDefinition();
			// A stored busy hour definition is optional; when none was chosen the attribute filter
			// keeps its default.
			if (null != sbhDefinition) {
				kpiAttributeFilter.setSbhDefinition(sbhDefinition);
			}
			kpiFilter.setAttributeFilter(kpiAttributeFilter);
			String userDefined = kpiBrowseReportOptionTO.getUserDefined();
			// Only the exact string modeStandard selects the standard perspective; any other
			// non-null value selects user-defined KPIs, and a null value throws and becomes the
			// general error.
			if (userDefined.equals("modeStandard")) {
				kpiFilter.setFilterPerspective(KPIValueFilter.Perspective.STANDARD);
			}
			else {
				kpiFilter.setFilterPerspective(KPIValueFilter.Perspective.USERDEFINED);
			}
			// The finished filter carries entity, discriminator, field type, optional busy hour
			// and perspective; the service returns the matching groups.
			outPut = enhancedFilteringEJB.getKPIGroups(kpiFilter);
		}  catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * Return KPI description 
	 *
	 * @param entityFilter the entity filter
	 * @param fieldName the field name
	 * @return the kPI field desc
	 * @throws LocalizedException the localized exception
	 */
	@Override
	public String getKPIFieldDesc(EntityFilter entityFilter, String fieldName) throws LocalizedException {
		String outPut = null;
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			outPut = enhancedFilteringEJB.getKPIFieldDesc(entityFilter, fieldName);
		}  catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * Return KPI alias name 
	 *
	 * @param entityFilter the entity filter
	 * @param fieldName the field name
	 * @return the kPI field alias
	 * @throws LocalizedException the localized exception
	 */
	public String getKPIFieldAlias(EntityFilter entityFilter, String fieldName) throws LocalizedException {
		String outPut = null;
		try {
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			outPut = enhancedFilteringEJB.getKPIFieldAlias(entityFilter, fieldName);
		}  catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}
	
	/**
	 * This method fill ListResult<LiteFieldTO> with LiteFieldTO items , 
	 *
	 * @param request the request
	 * @return the kpi list
	 * @throws LocalizedException the localized exception
	 */
	/* (non-Javadoc)
	 * @see com.valvalia.networkassure.business.logic.kpi.browser.iface.KpiBrowserBlogicIface#getKpiList(com.valvalia.networkassure.dojo.data.Request)
	 */
	@Override
	public ListResult<LiteFieldTO> getKpiList(Request request) throws LocalizedException {
		ListResult<LiteFieldTO> outPut = null;
		try {
			// The KPI selections must be in the query map under kpiSelections; the filter built
			// from them repeats the steps of getKpiGroupList and adds groups, search text and
			// paging.
			KpiBrowseReportOptionTO kpiBrowseReportOptionTO = (KpiBrowseReportOptionTO)request.getQuery().get("kpiSelections");
			EnhancedFilteringLocalSession enhancedFilteringEJB = getenhancedFilteringEJB();
			KPIFieldValueFilter kpiFilter = new KPIFieldValueFilter();
			kpiFilter.setEntityFilter(kpiBrowseReportOptionTO.getValueFilter().getEntityFilter());
			kpiFilter.setDiscriminatorFilter(kpiBrowseReportOptionTO.getValueFilter().getDiscriminatorFilter());
			KPIAttributeFilter kpiAttributeFilter= new KPIAttributeFilter();
			List<NamedObject> fieldTypes = new ArrayList<NamedObject>();
			FieldType fieldType = kpiBrowseReportOptionTO.getFieldType();
			fieldTypes.add(new NamedObject(fieldType.getName(), fieldType.getId()));
			kpiAttributeFilter.setFieldTypes(fieldTypes);
			NamedObject sbhDefinition = kpiBrowseReportOptionTO.getSbhDefinition();
			if (null != sbhDefinition) {
				kpiAttributeFilter.setSbhDefinition(sbhDefinition);
			}
			kpiFilter.setAttributeFilter(kpiAttributeFilter);
			Map queryOptionsMap = request.getQuery();
			String userDefined = kpiBrowseReportOptionTO.getUserDefined();
			// The search text depends on the perspective: standard mode filters on the shortName
			// query entry, user-defined mode on the alias entry; a missing entry throws and is
			// reported as the general error.
			if (userDefined.equals("modeStandard")) {
				kpiFilter.setFilterPerspective(KPIValueFilter.Perspective.STANDARD);
				kpiFilter.setFilterText(queryOptionsMap.get("shortName").toString());
			}
			else {
				kpiFilter.setFilterPerspective(KPIValueFilter.Perspective.USERDEFINED);
				kpiFilter.setFilterText(queryOptionsMap.get("alias").toString());
			}
			List<NamedObject> kpiGroups = kpiBrowseReportOptionTO.getKpiGroups();
			// The KPI groups chosen earlier narrow the field search to those groups.
			kpiFilter.setKpiGroups(kpiGroups);
			// Paging follows the request's count and start, as in getResourceList.
			kpiFilter.setPageSize(request.getCount());
			kpiFilter.setStartOffset(request.getStart());
			
			ValueSet<KPIField> kpiFieldSet = enhancedFilteringEJB.getKPIFields(kpiFilter);
			List<LiteFieldTO> values = new ArrayList<LiteFieldTO>();
			for (Object item : kpiFieldSet.getVals()) {
				KPIField kPIField = (KPIField)item;
				LiteFieldTO liteFieldTO = new LiteFieldTO();
				// Properties with matching names are copied from the KPI field onto the transfer
				// object first, and the fields below are then set explicitly on top of that copy.
				BeanUtils.copyProperties(liteFieldTO, kPIField);
				liteFieldTO.setLongName(kPIField.getLongName());
				// The identifier pairs the field's long name with its entity name so the KPI can
				// be referenced again later.
				KPIFieldIdentifier kpiFieldIdentifier = new KPIFieldIdentifier();
				kpiFieldIdentifier.setFieldName(kPIField.getLongName());
				kpiFieldIdentifier.setEntityName(kPIField.getEntityName());
				liteFieldTO.setKpiFieldIdentifier(kpiFieldIdentifier);
				// Only the name of the type within the combined field type is kept, as plain text.
				liteFieldTO.setFieldType(kPIField.getCombinedFieldType().getType().getName());
				// An alias counts only if it has text after trimming; for example an alias of two
				// spaces is treated as missing, so the long name becomes the alias and the flag
				// records that it was substituted.
				if(kPIField.getAlias()!=null && kPIField.getAlias().trim().length()>0){
					liteFieldTO.setTrueAlisName(true);
				}else{
					liteFieldTO.setAlias(liteFieldTO.getLongName());
					liteFieldTO.setTrueAlisName(false);
				}
				
				values.add(liteFieldTO);
			}
			outPut = new ListResult<LiteFieldTO>(values);
			
			// As with resources, the length is the service's total count rather than the number of
			// items on this page.
			outPut.setLength(kpiFieldSet.getTotal());
		}  catch (LocalizedException le) {
			log.error(le);
			throw le;
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return outPut;
	}

	/**   
	 * (non-Javadoc)
	 * @see com.valvalia.networkassure.business.logic.kpi.browser.iface.KpiBrowserBlogicIface#getKpiReportResultData(javax.servlet.http.HttpSession, com.ibm.tivoli.tnpmw.simplereporting.to.InvocationResult, com.valvalia.networkassure.business.logic.kpi.browser.iface.impl.to.ReportMetaDataTO)
	 * @param session
	 * @param invocationResult
	 * @param reportMetaDataTO (see com.valvalia.networkassure.business.logic.kpi.browser.iface.impl.to.ReportMetaDataTO)
	 * @return Map built by the graphing tool from the report data
	 * @throws LocalizedException
	 */
	@Override
	public Map getKpiReportResultData(HttpSession session, InvocationResult invocationResult, ReportMetaDataTO reportMetaDataTO) throws LocalizedException {
		Map mapOutPut = null;
		try {
			ReportData rd = getReportData(invocationResult);
			// The alias display mode is copied from the metadata onto the report data before
			// charting, so the charts are built with that mode already set.
			rd.setAliasMode(reportMetaDataTO.isAlliasMode());
						
			// GraphingTool receives the session as well as the data and metadata and builds the
			// map returned to the caller.
			mapOutPut = new GraphingTool().buildCharts(rd, reportMetaDataTO, session);
		} catch (LocalizedException e) {
			log.error(e);
			throw (e);
		} catch (Exception e) {
			log.error(e);
			LocalizedException exp = new LocalizedException(e, "general.error.message");
			throw exp;
		}
		return mapOutPut;
	}

	/**
	 * Gets the enhanced filtering ejb.
	 *
	 * @return the enhanced filtering ejb
	 */
	protected EnhancedFilteringLocalSession getenhancedFilteringEJB() {
		// Every method here gets its session through this single protected method, so a subclass
		// can supply a different session by overriding it.
		return SessionHelper.createEnhancedFilteringLocalSession();
	}
	
	/**
	 * Creates the results cache.
	 */
	private void createResultsCache() {
		try {
			// The cache is created through the shared cache manager under the name
			// reportCBResults; any failure is logged and leaves the cache disabled.
			WmJCSCacheManager mgr = WmJCSCacheManager.getInstance();
			this.reportResultsCache = mgr.createCache(this.cacheName);
		} catch (Exception e) {
			log.error(e);
			this.reportResultsCache = null;
		}
	}
	
	/**
	 * Gets the report data.
	 *
	 * @param invocationResult the invocation result
	 * @return the report data
	 * @throws LocalizedException the localized exception
	 */
	private ReportData getReportData(InvocationResult invocationResult) throws LocalizedException {
		ReportData returnData = null;
		// The results URI is used both as a file path and as the cache key.
		SimpleReportResult simpleResult = invocationResult.getResult();
		String uri = simpleResult.getResultsURI();
		File f = new File(uri);
		// The file's existence is checked before the cache, so a cached entry is never served once
		// its file is gone; the stale entry is removed and the missing path is reported.
		if (!f.exists()) {
			if (this.reportResultsCache != null) {
				try {
					// A failed removal is only logged, so the missing-file error below is still
					// thrown.
					this.reportResultsCache.remove(uri);
				} catch (CacheException e) {
					log.error(e);
				}
			}
			throw new LocalizedException("kpibrowser.reportfile.nonexist", uri);
		}
		
		if (this.reportResultsCache != null) {
			// A cache hit returns at once, skipping the read, the conversion and the alias lookups
			// that follow.
			returnData = (ReportData) this.reportResultsCache.get(uri);
			if (returnData != null) {
				return returnData;
			}
		}
		
		// need to convert results OR read from cache and return
		ResultsPersistence persistence = ResultsPersistence.getInstance();
		// Conversion uses the server's default locale, not one taken from the user's request.
		Locale locale = Locale.getDefault();
		ReportResultConverter converter = new ReportResultConverter(locale);
		ReportResult result = null;
		// The stored object is read back from the results URI and must be a
		// SerializableReportResultImpl for the converter cast on the next line to succeed.
		result = (ReportResult) persistence.read(uri);
		// convert
		ReportData rd = converter.convert((SerializableReportResultImpl)result);
		// store.
		if (this.reportResultsCache != null) {
			try {
				// The converted data is put in the cache before its column aliases are resolved
				// below; a failed put is printed and otherwise ignored, and the data is still
				// returned.
				this.reportResultsCache.put(uri, rd);
			} catch (CacheException e) {
				e.printStackTrace();
			}
		}

		// resolve aliases for columns named "entity.field"
		for (ColumnName cn : rd.getColumnNames()) {
			// Only column names containing a dot get an alias lookup; plain names are left as
			// converted.
			if(cn.getName().contains(".")){
				// For a column named CELL.traffic the entity is CELL; if its field name is
				// CELL.traffic.rate, removing the first segment and its dot leaves traffic.rate as
				// the field to look up.
				String entityName = cn.getName().split("\\.")[0];
				String fieldName = cn.getFieldName().replace(cn.getFieldName().split("\\.")[0]+".", "");
				
				EntityFilter ef = new EntityFilter(entityName);
		        // Each dotted column costs one service call, and a failure throws a
		        // LocalizedException out of this method after the data has already been cached.
		        String alias = getKPIFieldAlias(ef, fieldName);
		        
		        cn.setAlias(alias);
			}
		   }
		// The returned data carries the aliases resolved above, and getKpiReportResultData sets
		// its alias mode before charting.
		return rd;
	}	
}
