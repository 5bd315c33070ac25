package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;
import com.jalnorex.prospect.web.common.util.ServerListHelper;
import com.jalnorex.prospect.web.reporting.BadFieldsException;
import com.jalnorex.prospect.web.reporting.FieldSelectionBean;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;
import com.jalnorex.prospect.web.struts.common.Select;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Edit the type of the report, where type is DataSource and report type (UDP, Citrix, etc).
 * 
 */
public class EditTypeAction extends EditReportSubAction {

	protected Log log = LogFactory.getLog(this.getClass());

	public static final String ENTERPRISE_VALUE = "Enterprise";
	/** Used to specify that no remote system has been selected in choosing system */
	public static final String UNSELECTED = "Unselected";

	/**
	 * Called every time we enter into this page. Initializes the report definition bean with
	 * remote server information
	 * 
	 * @return StrutsError if a datasource fetched from server list no longer exists, null
	 *         otherwise
	 */
	public final ActionErrors initialize(ReportingForm form, HttpServletRequest request) {
		ReportDefinitionBean repDefBean = form.getReportDefinition();
				// if the select is not initialized initialize it with servers
		Select dsSelect = form.getDataSourceSelect();
		ActionErrors actionErrors = null;
		if (dsSelect == null) {
			ServerListHelper listHelper = new ServerListHelper();
			dsSelect = listHelper.updateReportDefRemoteServers(request,
					repDefBean);
			// Returns null here, so callers cannot tell this case from success; load continues as
			// normal.
			if (dsSelect == null) {
				// no enterprise server, so some message must have
				// been sent via information bean
				return actionErrors;
			}
			form.setDataSourceSelect(dsSelect);
		}

		// update the view field of the select
		WmReportDefValue repDefVal = repDefBean.getReportDefValue();
		if (repDefVal != null) {
			if (repDefVal.getDataSourcePk() != null) {
				// set report results drop-down to previous value if exists
				log.debug("Setting selected DS value: "
						+ repDefVal.getDataSourcePk().getName());
				String dsName = repDefVal.getDataSourcePk().getName();
				// A data source saved in the definition but absent from the server list yields an
				// error and leaves the selection unchanged.
				if (!form.getDataSourceSelect().getOptionValues().contains(
						dsName)) {
					// remote system has been deleted by the user must restart
					// the whole process
					ActionErrors errors = new ActionErrors();
					errors.add(
							ActionErrors.GLOBAL_MESSAGE,
							new ActionMessage("reporting.error.datasourceDeleted",
									dsName));
					return errors;
				}
				form.getDataSourceSelect().setSelectedOptionValue(dsName);
			} else {
				// set report results drop-down to 'enterprise'
				log.debug("Setting selected DS value: " + ENTERPRISE_VALUE);
				form.getDataSourceSelect().setSelectedOptionValue(
						ENTERPRISE_VALUE);
			}
		}
		return null;
	}

	/**
	 * Applies the DataSource and report type selected in the form
	 * 
	 * @return ActionErrors or null
	 */
	public final ActionErrors execute(ActionMapping mapping, ReportingForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors actionErrors = null;
		WmReportDefValue oldReportDefValue = null;
		log.debug("Starting execute...");

		form.setEdited();
	form.setIsDataSourceSelected(true);
		// set the report type in the report def bean if we are on the edit type screen
		ReportDefinitionBean	repDefBean = form.getReportDefinition();
		WmReportDefValue	reportDefValue = repDefBean.getReportDefValue();
		// check whether the user changed or not the report type
		if (reportDefValue != null) {
			String reportType =form.getReportTypeSelect().getSelectedOptionValue();
			WmReportSpec reportSpec = reportDefValue.getReportSpec();
			String previousReportType = reportSpec.getReportType();
			// The new report type is written into the spec before the comparison, so a second
			// submit with the same type falls through to the data source step.
			reportSpec.setReportType(reportType);
			boolean userChangedReportType = !reportType
					.equals(previousReportType);
			// if the user changed the report type we are not done and have to reset the filter area
			if(userChangedReportType){
				form.initFilterArea();
				return actionErrors;
			}
		}
		
			Select dsSelect = form.getDataSourceSelect();
			String option = dsSelect.getSelectedOptionValue();

			// only set report type value if it was properly selected
			if (option != null && !UNSELECTED.equals(option)) {
			WmReportableDataSource defaultSystem = null;
			// extract enterprise from rep def bean
			if (ENTERPRISE_VALUE.equals(option)) {
				log.debug("selected Enterprise DataSource");
			} else {
				defaultSystem = (WmReportableDataSource) dsSelect
						.getSelectedOptionObject();
				if (defaultSystem != null
						&& defaultSystem.getDataSourcePk() != null) {
					log.debug("selected DataSource:"
							+ defaultSystem.getDataSourcePk().getName());

				}
			}

			// The old value must be captured before setSelectedSystem replaces the type bean's
			// definition, since initializeReport compares the two.
			oldReportDefValue = repDefBean.getReportDefTypeBean()
					.getRepDefValue();
			// extract the selected report type

			String reportType = form.getReportTypeSelect()
					.getSelectedOptionValue();

			repDefBean.getReportDefTypeBean().setSelectedSystem(defaultSystem,
					reportType);
			// request the focal entity step next
			form.getState().setReqState("focalenttype");
			// Runs after setSelectedSystem so the busy hour choice reads the data source value
			// just applied.
			resetDependentFormElements(form);

			// Copies settings from the old definition only when it is compatible; otherwise the
			// dependent areas are reset and an error is returned.
			actionErrors = initializeReport(form, oldReportDefValue);
			}
		log.debug("Finished execute()");
		return actionErrors;
	}

	/**
	 * Resets areas that depend on the selected of the report type (e.g. focal entity area, field area, etc.).
	 */
	private void resetDependentFormElements(ReportingForm form){
		// reset the rest of the elements in the form to make sure we don't
		// have any leftovers are not valid
		form.setFocalEntitySelector(null);

		// choose busy hour area if the user did not select an enterprise report type
		boolean isEnterpriseReport = ENTERPRISE_VALUE.equals( form.getDataSourceValue());
		// if enterprise report do not add busy hour stuff
	
		form.initBusyHour(!isEnterpriseReport);
		form.initGroupByArea();
		form.initOrderByArea();
		// reset all the filtering areas
		form.setIsFilteringSelected(false);
		form.setIsOptionsSelected(false);
		log.debug("Finished reseting dependent form areas.");
		form.initRanking();
		form.initFilteredNHigh();
	}
	

	/**
	 * Splits on commas and trims each token; returns null for null or blank input. Empty tokens
	 * are dropped, so "a,,b" gives two entries.
	 */
	private String[] convertToArray(String fieldsStr) {
		String[] selectedFields = null;
		if (fieldsStr != null && fieldsStr.trim().length() > 0) {
			StringTokenizer st = new StringTokenizer(fieldsStr, ",");
			selectedFields = new String[st.countTokens()];

			int i = 0;
			while (st.hasMoreTokens()) {
				selectedFields[i] = st.nextToken().trim();
				i++;
			}
		}
		return selectedFields;
	}

	/**
	 * Initializes the rest of the form elements of the report in case the user selected the same report type and
	 * DataSource.
	 * @param form the form to initialize
	 * @param oldReport the old report definition value
	 * @return ActionErrors or null
	 */
	private ActionErrors initializeReport(ReportingForm form,
			WmReportDefValue oldReport) {
		ActionErrors actionErrors = null;
		ReportDefinitionBean repDefBean = form.getReportDefinition();
		WmReportDefValue repDefValue = repDefBean.getReportDefValue();
		if (oldReport != null) {
			try {
				// check for different versions of base classes
				boolean mvsAreTheSame = false;
				if (oldReport.getDataSourcePk() != null
						&& repDefValue.getDataSourcePk() != null) {
					WmReportDefUtilityManager reportDefUtilityManager = repDefBean
							.fetchReportDefUtilityManager();
					WmApiEntity oldFocalEntity = oldReport.getReportSpec()
							.getFocalEntity();
					if (oldFocalEntity == null) {
						// document does not contain a focal entity why go deep
						// into the rabbit hole
						mvsAreTheSame = true;
					} else {

						WmCommonField[] fields = reportDefUtilityManager
								.getFields(oldFocalEntity);
						// if the new mv is the same as the old one then result
						// array should not be 0 length
						mvsAreTheSame = fields.length != 0;
					}

				} else {
					// both of them must be null, or check is invalid
					mvsAreTheSame = (oldReport.getDataSourcePk() == null && repDefValue
							.getDataSourcePk() == null);
				}
				// pull stuff from old report into current one
				if (mvsAreTheSame) {
					FieldSelectionBean fieldBean = repDefBean
							.getFieldSelectionBean();
					if (oldReport.getReportSpec().getFocalEntity() != null) {
						log.debug("Setting old report focal entity value");
						repDefValue.getReportSpec().setFocalEntity(
								oldReport.getReportSpec().getFocalEntity());

						String entityName = oldReport.getReportSpec()
								.getFocalEntity().getEntityName();
						form.setSelectedFocalEntityName(entityName);
						EntitySelector entitySelector = form
								.getFocalEntitySelector();
						// The lookup and fallback below run only when no selector exists; execute
						// always clears it first, so on that path they always run.
						if (entitySelector == null) {
							entitySelector = new EntitySelector(form
									.getReportDefinition().getFocalEntityBean()
									.getEntityTree()
									.getEntityHierarchyOptions());
							form.setFocalEntitySelector(entitySelector);

							entitySelector.setSelectedOption(entityName);

							// check if the entity no longer exists and if that
							// is the case pick the first available entity
							if (!entityName.equals(form
									.getFocalEntitySelector()
									.getSelectedOption())) {
								// Falls back to the tree's root entity and drops every field
								// chosen for the old entity.
								entityName = form.getReportDefinition()
										.getFocalEntityBean().getEntityTree()
										.getEntity().getEntityName();
								form
										.getFocalEntitySelector()
										.setSelectedOption(entityName);
								form
										.getReportDefinition()
										.getFocalEntityBean()
										.setSelectedEntityByName(entityName);

								// clear the fields that may have been selected
								// for
								// this entity
								fieldBean.clearSelectedFields();
								// clear old report def value fields
								form.getReportDefinition().getReportDefValue()
										.setReportFields(
												new WmReportFieldList());
							}
						}
						form.getState().setStateDone(ReportingStateBean.FOCALENTTYPE);

					}
					if (fieldBean != null) {
						WmReportField[] wmrfa = fieldBean.getSelectedFields();
						WmReportFieldList wmfrl = new WmReportFieldList();
						wmfrl.add(wmrfa);
						repDefValue.setReportFields(wmfrl);
						form.setOneLineEntryForFields(wmrfa);
						// The bean is reset after its fields are copied into the definition and
						// the one-line text, and is later queried by name from that text.
						fieldBean.reset();
						String[] selectedFields = convertToArray(form
								.getOneLineEntryForFields());

						// A null array from convertToArray means no fields were entered, so this
						// is false.
						form.setIsFieldSelected(selectedFields != null ? selectedFields.length > 0
								: false);
						form.getState().setStateDone(ReportingStateBean.FIELDSELECT);

						try {
							// make sure fields in field bean can be found in the
							// database to ensure they still exist
							if (form.isFieldSelected()) {
								fieldBean.getFieldsByName(selectedFields);
							}
						} catch (BadFieldsException be) {
							// we got a field that does not exist, override the text
							// selected field and lead user back to field screen,
							// the user will have to re-look up the fields

							actionErrors = convertBadFieldsException(be);
							// return user to field selection screen
							form.getState().setReqState(
									"fieldselect");

						}
					}
					if (oldReport.getDateTimeScope() != null) {
						log.debug("Setting old report date time scope value");
						// set everything
						repDefValue.setDateTimeScope(oldReport
								.getDateTimeScope());
						form.getState().setStateDone(ReportingStateBean.DATETIME);

					}
					repDefValue.setBusyHour(oldReport.getBusyHour());

					repDefValue.setFilterExp(oldReport.getFilterExp());
					repDefValue
							.setTrafficFilterExp(oldReport
									.getTrafficFilterExp());
					repDefValue.setBusyHourFilterExp(oldReport
							.getBusyHourFilterExp());

					repDefValue.setGroupBy(oldReport.getGroupBy());
					repDefValue.setRanking(oldReport.getRanking());

					repDefValue.setFilteredNHigh(oldReport.getFilteredNHigh());
					// if any options were set on the old report, mark the options step as done
					if (oldReport.getBusyHour() != null
							|| oldReport.getGroupBy() != null
							|| oldReport.getRanking() != null
							|| oldReport.getFilteredNHigh() != null) {
						form.getState().setStateDone(
								ReportingStateBean.OPTIONAL);
						form.setIsOptionsSelected(true);

						EditOptionalExtendedAction editOptionalExtendedAction = new EditOptionalExtendedAction();
						editOptionalExtendedAction.initialize(form);

					}
					form.getReportDefinition().setReportDefValue(
							repDefValue);
				} else {
					actionErrors = reinitializeReportFormDueToIncompatibleModuleVersionsEncountered(form);
				}
			} catch (LocalizedException e) {
				// Any LocalizedException during the comparison is treated like a version mismatch.
				actionErrors = reinitializeReportFormDueToIncompatibleModuleVersionsEncountered(form);
			}

		}
		return actionErrors;
	}

	/**
	 * Whenever we encounter two different versions of the same common module we will
	 * re-initialize all of the elements in the form except for the element dealing with
	 * the report type (Enterprise, UDP, etc.) since that part was generated for the latest 
	 * module version.
	 * 
	 * @param form the form to re-initialize
	 * @return an action error
	 */
	private ActionErrors reinitializeReportFormDueToIncompatibleModuleVersionsEncountered(
			ReportingForm form) {
		// reset all the areas that depend on the report type
		form.initFocalEntityArea();
		form.initFieldsArea();
		form.initDateTimesArea();
		form.initFilterArea();
		ActionErrors actionErrors = new ActionErrors();
		actionErrors.add(
				ActionErrors.GLOBAL_MESSAGE,
				new ActionMessage(
						"reporting.error.differentModuleVersionNames"));
		return actionErrors;
	}

	/**
	 * Checks that a DataSource was selected.
	 */
	public ActionErrors validate(ActionMapping mapping, ReportingForm form,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("Validating Report Type");
		ActionErrors actionErrors = null;

		// validate report results drop down
		log.debug("Checking to make sure a system was selected");
		String option = form.getDataSourceSelect().getSelectedOptionValue();
		// throw error if combo was not selected
		if (option == null || option.equals(UNSELECTED)) {
			actionErrors = new ActionErrors();
			actionErrors.add("reportType", new ActionMessage("reporting.error.no_datasource_selected"));
			log.debug("User did not select a DataSource....");
		} else {
			form.getState().setStateDone(ReportingStateBean.DS_SELECT);
		}
		return actionErrors;
	}

	

	/**
	 * Initialize edit report type form
	 * @param form the form to initialize
	 */
	public ActionErrors load(ReportingForm form, HttpServletRequest request) {
		ActionErrors errors = initialize(form, request);
		if(errors != null){
			return errors;
		}
		ReportDefinitionBean repDefBean = form.getReportDefinition();
				form.setIsDataSourceSelected(true);
		WmReportDefValue repDefVal = repDefBean.getReportDefValue();
		if(repDefVal == null){
			log.error("For some reason report def val is null. This should never happen!");
			errors = new ActionErrors();
			
			errors.add("reportType", new ActionMessage("reporting.error.internal"));
			return errors;
			
		}
		if (repDefVal.getDataSourcePk() != null) {
			String dataSourceName = repDefVal.getDataSourcePk().getName();
			// This check uses the type bean rather than the drop-down options checked in
			// initialize.
			boolean remoteSystemExist=repDefBean.getReportDefTypeBean().isDataSourceValid(dataSourceName);
			if(!remoteSystemExist){
				errors = new ActionErrors();
				errors.add("reportType", new ActionMessage("reporting.error.datasourceDeleted", dataSourceName));
				form.getState().setState("reptype");
				return errors;
			}
			form.setDataSourceValue(repDefVal.getDataSourcePk().getName());		
		} else{
			form.setDataSourceValue(ENTERPRISE_VALUE);
		}
		form.setIsDataSourceSelected(true);
		form.setReportTypeSelectedValue(repDefVal.getReportSpec().getReportType());
	
		return errors;
	}

	

	/**
	 * Converts a BadFieldsException into a global strut error
	 * @param be the exception to convert
	 * @return struts errors
	 */
	private ActionErrors convertBadFieldsException(BadFieldsException be) {
		log.warn(be.getMessage());
		ActionErrors errors = new ActionErrors();
		ArrayList beErrors = be.getErrors();
		for (int i = 0; i < beErrors.size(); i++) {
			// One global message per error held by the exception; an empty list gives an empty
			// ActionErrors, which is not null.
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(  "general.localizedexception", beErrors.get(i)));
		}
		return errors;
	}
}
