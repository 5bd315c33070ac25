/*
 * Serves the reporting screen's remote calls. Each method fetches the ReportingForm stored under
 * the session attribute "ReportingForm" of the current request, which it gets from the
 * flashgateway Gateway. The metadata methods create a fresh metadata session bean and query it for
 * the data source of the form's report definition. The field methods read or update the form's
 * field selection and its one-line summary. The form must already be in the session: getAttribute
 * yields null otherwise, and every method that dereferences it then throws NullPointerException.
 */
package com.jalnorex.prospect.web.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.web.common.ejb.ConfigurationHelper;
import com.jalnorex.prospect.web.struts.reporting.EntityTree;
import com.jalnorex.prospect.web.struts.reporting.FieldSelector;
import com.jalnorex.prospect.web.struts.reporting.ReportingForm;

import flashgateway.Gateway;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.CreateException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportingHelper {
	private static final Log log = LogFactory.getLog( ReportingHelper.class );

	public ReportingHelper() {
		log.debug( "initializing ReportingHelper!!" );
		
	}

	/**
	 * Creates a new metadata session bean through its home on every call and returns its data type
	 * names; no session state is read.
	 */
	public String[] getDataTypes() throws RemoteException, LocalizedException, CreateException {
		return ConfigurationHelper.getMetaDataSessionHome().create().getDataTypeMetaData();
	}
	
	/**
	 * Technology types are looked up for the data source of the report definition held by the
	 * session form.
	 */
	public FieldTechnology[] getRFTechnologyTypes() throws RemoteException, LocalizedException, CreateException {
		ReportingForm rf = getReportingFormFromHttpSession();
		WmDataSourcePk serverKey = rf.getReportDefinition().getReportDefValue().getDataSourcePk();
		return ConfigurationHelper.getMetaDataSessionHome().create().getFieldTechnology(serverKey);
	}

	/**
	 * Returns null when no form is stored under that attribute; callers dereference the result
	 * without a check.
	 */
	private ReportingForm getReportingFormFromHttpSession() {
		ReportingForm reportingForm = (ReportingForm) Gateway.getHttpRequest().getSession().getAttribute("ReportingForm");
		return reportingForm;
	}
	
	/**
	 * Additional field attribute names come from the metadata bean for the current report
	 * definition's data source.
	 */
	public String[] getRFAdditionalFieldNames() throws RemoteException, LocalizedException, CreateException {
		ReportingForm rf = getReportingFormFromHttpSession();
		WmDataSourcePk serverKey = rf.getReportDefinition().getReportDefValue().getDataSourcePk();
		return ConfigurationHelper.getMetaDataSessionHome().create().getFieldAttributeNames(serverKey);
	}
	
	public String[] getRFFieldGroups() throws RemoteException, LocalizedException, CreateException {
		ReportingForm rf = getReportingFormFromHttpSession();
		WmDataSourcePk serverKey = rf.getReportDefinition().getReportDefValue().getDataSourcePk();
		// Histogram reports get a fixed single group without contacting the server, so the data
		// source key read above is unused in that case; the selected report type must be non-null
		// or equals throws.
		if (rf.getReportTypeSelectedValue().equals("Histogram")) {
			String[] histogramFieldTypes = { "Peg Count" };
			return histogramFieldTypes;
		}
		return ConfigurationHelper.getMetaDataSessionHome().create().getFieldGroups(serverKey);
	}

	public String getRFFocalEntity() {
		ReportingForm rf = getReportingFormFromHttpSession();
		return rf.getSelectedFocalEntityName();
	}

	public List getRFFocalEntityList() throws LocalizedException {
		ReportingForm rf = getReportingFormFromHttpSession();
		String entityName = rf.getSelectedFocalEntityName();
		// A histogram uses only the focal entity itself, wrapped in a one-element list. Other
		// report types ask the definition's utility manager for the entities related to the focal
		// entity and return the flattened list built by EntityTree.
		if (rf.getReportTypeSelectedValue().equals("Histogram")) {
			WmCommonEntity focalEntity = new WmCommonEntity(entityName);
			List focalEntityReturnWrapper = new ArrayList();
			focalEntityReturnWrapper.add(focalEntity);
			return focalEntityReturnWrapper;
		}
		WmReportDefUtilityManager manager = rf.getReportDefinition().fetchReportDefUtilityManager();
		WmApiEntity focalEntity = new WmApiEntity(entityName);
		WmCommonEntity[] entities = manager.getEntities(focalEntity);

		EntityTree tree = EntityTree.createTree(entities);
		return tree.getEntityList();

	}
	
	/**
	 * Fields of the named entity, taken from the utility manager of the report definition in the
	 * session.
	 */
	public WmCommonField[] getRFFieldList(String entityName) throws LocalizedException {
		ReportingForm rf = getReportingFormFromHttpSession();
		WmReportDefUtilityManager manager = rf.getReportDefinition().fetchReportDefUtilityManager();
		WmApiEntity entity = new WmApiEntity(entityName);
		WmCommonField[] fields = manager.getFields(entity);
		return fields;
	}
	
	/**
	 * Maps each stored selection to the full field object in the bean's cache, keyed by entity
	 * name joined directly to field name: entity "B1" and field "sendt" give the key "B1sendt". A
	 * selection missing from the cache leaves a null slot in the returned array.
	 */
	public WmCommonField[] getRFSelectedFields() {
		ReportingForm rf = getReportingFormFromHttpSession();
		WmReportField[] selectedFields = rf.getReportDefinition().getFieldSelectionBean().getSelectedFields();
		// The flag is set before the lengths are read below; a null selection records false and
		// is then treated as an empty one.
		rf.setIsFieldSelected((selectedFields == null ? false : selectedFields.length > 0));
		if (selectedFields == null) {
			selectedFields = new WmReportField[0];
		}
		WmCommonField[] actualSelectedFields = new WmCommonField[selectedFields.length];
		HashMap allFields = rf.getReportDefinition().getFieldSelectionBean().getFieldArrayCache();
		for (int i = 0; i < selectedFields.length; i++) {
			actualSelectedFields[i] = (WmCommonField) allFields.get(selectedFields[i].getEntityName() + selectedFields[i].getFieldName());
		}
		
		if (selectedFields.length > 0) {
			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < selectedFields.length; i++) {
				buff.append(((WmCommonField)selectedFields[i]).getEntityName());
				buff.append(".");
				buff.append(((WmCommonField)selectedFields[i]).getFieldName());
				buff.append(", ");
			}
			// Each entry ends in ", ", so the last two characters are cut: fields A.x and B.y
			// build "A.x, B.y, " and store "A.x, B.y".
			rf.setOneLineEntryForFields( buff.toString().substring(0, buff.length() - 2)  );
		} else {
			rf.setOneLineEntryForFields("");
		}
		
		return actualSelectedFields;
	}
	
	/**
	 * Keeps the string copy on the form and the boolean on its state object in step.
	 */
	public void setFieldsExpanded(boolean expanded) {
		ReportingForm rf = getReportingFormFromHttpSession();
		rf.setFieldsExpanded(Boolean.toString(expanded) );
		rf.getState().setFieldsExpanded(expanded);
	}
	
	/**
	 * Stores the selection in the field selection bean and rebuilds the summary text. It then
	 * makes the selected-fields selector hold exactly this list and records whether anything is
	 * selected. Each element must be a WmCommonField, or the cast throws.
	 */
	public void setSelectedFields(ArrayList selectedFields) throws LocalizedException {
		ReportingForm rf = getReportingFormFromHttpSession();

		FieldSelectionBean fieldBean =  rf.getReportDefinition().getFieldSelectionBean();
		fieldBean.selectFields(selectedFields );
		
		if (selectedFields.size() > 0) {
			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < selectedFields.size(); i++) {
				WmCommonField fld = (WmCommonField)selectedFields.get(i);
				buff.append(fld.getEntityName());
				buff.append(".");
				buff.append(fld.getFieldName());
				buff.append(", ");
				// Only the first technology type is examined, and only when it is a
				// FieldTechnology.
				if( fld.getTechnologyTypes() != null  && fld.getTechnologyTypes().length > 0 && fld.getTechnologyTypes()[0] instanceof FieldTechnology) {
					// drop the technology types when the first one carries the marker value
					FieldTechnology ft = (FieldTechnology) fld.getTechnologyTypes()[0];
					String techchar = ft.getTechnologyChar();
					if("XXOU812XX".equals(techchar)) {
						fld.setTechnologyTypes(null);
					}
				}
			}
			// Trailing ", " is removed the same way as in getRFSelectedFields: a single field C.z
			// stores "C.z".
			rf.setOneLineEntryForFields( buff.toString().substring(0, buff.length() - 2)  );
		} else {
			rf.setOneLineEntryForFields("");
		}

		FieldSelector fs = rf.getSelectedFieldsSelector();
		// The selector is emptied before the new fields are added, so it ends up holding only this
		// selection rather than adding to an earlier one.
		fs.setAllFields(new WmCommonField[] {});
		fs.addMoreFields(selectedFields);
		rf.setIsFieldSelected(selectedFields.size() > 0);
	}

}
