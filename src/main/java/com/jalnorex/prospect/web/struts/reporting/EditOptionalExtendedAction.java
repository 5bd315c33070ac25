/*
 * Loads and saves the optional pane of the report editor: the busy hour, group by, order by,
 * ranking and filtered N-High sections. initialize (and load, which calls it) copies what the
 * ExtendedFunctionsBean and the report definition value already hold into the section forms and
 * selectors on the ReportingForm. execute reads the requested extended op, commits another section
 * still in edit mode by turning its op into that section's "_set", and then runs the exec method
 * of the requested section. Each exec method enters edit mode, writes form values back to the
 * beans, clears them, or handles clicks inside the section. The form's extendedOp and
 * currentExtendedOp are the shared state, and the first character of each picks the section.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilteredNHigh;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.web.reporting.BadFieldsException;
import com.jalnorex.prospect.web.reporting.ExtendedFunctionsBean;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;
import com.jalnorex.prospect.web.struts.common.EntitySelect;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.util.FieldSelect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Controller for the sections of the optional pane: busy hour, group by, order by,
 * ranking and filtered N-High.
 * <p/>
 * Each section is driven by an extended op whose first character names the section
 * ('b', 'g', 'o', 'r', 'f') and whose suffix names the operation (edit, set, unset, edit_internal).
 * The "extendedOp" is the requested operation, while the "currentExtendedOp" tracks
 * the section that is currently being edited.
 */

public class EditOptionalExtendedAction extends EditReportSubAction {
    private static final Log log = LogFactory.getLog(EditOptionalExtendedAction.class);

    /**
     * Called when first entering optional page (not from error-post-back from page).
     */
    public ActionErrors initialize(ReportingForm rf, HttpServletRequest request) {
        // Marks the OPTIONAL step done on the state bean before any section is loaded, so the step
        // counts as visited even when one of the loaders below adds errors.
        rf.getState().setStateDone(ReportingStateBean.OPTIONAL);
        rf.setIsOptionsSelected(true);        // tell engine that we were here, so no default will be needed

        ActionErrors actionErrors = new ActionErrors();

        /* if the user has already made some selections, we should show the existing the selected values*/
        actionErrors.add(initBusyHour(rf));
        // Each loader returns its own ActionErrors, or null for sections that have nothing to
        // report, and all of them are merged into one result.
        actionErrors.add(initGroupBy(rf));
        actionErrors.add(initOrderBy());
        actionErrors.add(initRanking(rf));
        actionErrors.add(initNHigh(rf));
        // Must run after initBusyHour, because it reads the busy hour type option that
        // initBusyHour has just chosen.
        configureUIForStoredSummaryOrBH(rf);
        return actionErrors;
    }

    /**
     * Called when re-entering not via post, but while already having bean & form set.
     */
    public ActionErrors initialize(ReportingForm rf) {
        // The request argument is not read by initialize(rf, request), so passing null gives the
        // same result as the full call.
        return initialize(rf, null);
    }

    /**
     * Rebuilds the ranking field and dimension selectors, then copies the ranking held by the
     * ExtendedFunctionsBean onto the RankingForm, or resets the form when no ranking exists. It
     * always returns null, so it never blocks the caller.
     */
    private ActionErrors initRanking(ReportingForm rf) {

        RankingForm rankForm = rf.getRanking();

        WmApiEntity focalEntity = rf.getReportDefinition().getFocalEntityBean().getSelectedEntity();

        FieldSelector fieldSelector = new FieldSelector();
        fieldSelector.setWriteFullyQualifiedNames(true); // w/e user selects next must have FQ names

        WmCommonField[] fields = rf.getReportDefinition().getFieldSelectionBean().getSelectedFields();
	    // A null selection becomes an empty array, so setAllFields gets a usable list and the
	    // field selector simply has no options.
	    if (fields == null) {
		    fields = new WmCommonField[0];
		    log.warn("It seems that the user didn't select any fields yet, so therefore the ranking won't be " +
				    "configurable later on.");
	    }
        // The options are the fields chosen in the field selection step, not every field of the
        // focal entity.
        fieldSelector.setAllFields(fields);
        rankForm.setField(fieldSelector);

        // Dimension options come from the focal entity only; the NOTHING option is added by
        // buildDimensionFieldSelect.
        WmCommonField[] dimensionFields = getExtendedFunctionsBean(rf).getDimensionFields(focalEntity);
        buildDimensionFieldSelect(dimensionFields, rankForm);

        /* show the ranking that is already set on the backing bean */
        WmRanking ranking = getExtendedFunctionsBean(rf).getRanking();
        // Option "2" stands for ascending and "1" for descending; the r_set branch of execRanking
        // reads "2" back as ascending, so both places must use the same mapping.
        if (ranking != null) {
            rankForm.setSet(true);
            if (getExtendedFunctionsBean(rf).isRankingAsc())
                rankForm.getOrder().setSelectedOption("2");
            else
                rankForm.getOrder().setSelectedOption("1");

            Integer rankingFromLimit = getExtendedFunctionsBean(rf).getRankingFromLimit();
            if (rankingFromLimit != null) {
                // A null limit is shown as an empty text box. The r_set branch later turns these
                // strings back into numbers with Integer.parseInt.
                rankForm.setFromLimit("" + rankingFromLimit);
            } else {
                rankForm.setFromLimit("");
            }

            Integer rankingToLimit = getExtendedFunctionsBean(rf).getRankingToLimit();
            if (rankingToLimit != null) {
                rankForm.setToLimit("" + rankingToLimit);
            } else {
                rankForm.setToLimit("");
            }

            // The frequency id stored on the bean is used directly as the option value of the
            // frequency select.
            rankForm.getFrequency().getSelect().setSelectedOptionValue(getExtendedFunctionsBean(rf).getRankingFrequencyId());


            WmApiField rankingField = ranking.getRank();
            if (rankingField != null) {
                String fieldName = rankingField.getFieldName();
                String entityName = rankingField.getEntityName();

                // Options are keyed by fully qualified names, so entity A with field x selects
                // option "A.x", matching the FQ names the selector writes.
                rankForm.getField().setSelectedOption(entityName + "." + fieldName);
	            // A null label after selection means no option has that key, for example when the
	            // field was later removed from the field selection; the selection is then cleared.
	            if (rankForm.getField().getSelectedLabel() == null) {
		            // if the ranking field doesnt exist in the list of options, then remove the selection
		            log.warn("Tried to set " + rankingField.getFieldName() + " to selector, eventhought this option " +
				            "does not exist");
		            rankForm.getField().setSelectedOption(null);
	            }
            }

            WmApiField rankingDimension = ranking.getDimension();
            if (rankingDimension != null) {
                // With no dimension on the ranking, the special NOTHING option is selected, which
                // buildDimensionFieldSelect always adds to the select.
                rankForm.getDimension().setSelectedOptionValue(FieldSelect.getValue(rankingDimension));
            } else {
                rankForm.getDimension().setSelectedOptionValue(FieldSelect.NOTHING.getValue());
            }
        } else {
            // No ranking on the bean, so the form goes back to its default values.
            rankForm.reset();
        }
        return null;
    }

    /**
     * Rebuilds the entity and field selectors of the filtered N-High section for the focal entity,
     * then copies the WmFilteredNHigh stored on the report definition value onto the form. A
     * LocalizedException while filling the selectors becomes one global message.
     */
    private ActionErrors initNHigh(ReportingForm rf) {

        ActionErrors actionErrors = new ActionErrors();

        FilteredNHigh filteredNHigh = rf.getFilteredNHigh();

        WmReportDefValue reportDefValue = rf.getReportDefinition().getReportDefValue();
        WmReportDefUtilityManager reportDefUtilityManager = rf.getReportDefinition().fetchReportDefUtilityManager();
        WmApiEntity focalEntity = rf.getReportDefinition().getFocalEntityBean().getSelectedEntity();


        log.debug("================================= ini N-High get report def info =========================================");
        try {
            // A fresh EntitySelect replaces any earlier one, so options from a previous focal
            // entity are not kept.
            filteredNHigh.setEntitySelect(new EntitySelect(reportDefUtilityManager));
            filteredNHigh.populateEntitySelectAndFieldSelect(focalEntity, reportDefUtilityManager);

            WmFilteredNHigh wfnh = reportDefValue.getFilteredNHigh();
            if (wfnh != null) {
                log.debug("================================= N-High value from reportDef =========================================");
                printFilteredNHighValues(wfnh);
                filteredNHigh.setSet(true);

                // Numbers become strings for the form's text inputs; populateFilteredNHighValues
                // parses them back. If any step throws a RuntimeException, the remaining steps are
                // skipped and the section stays marked set with only the values copied so far.
                try {
                    filteredNHigh.setMaximum(Integer.toString(wfnh.getMaximum()));
                    filteredNHigh.setFilterCount(Integer.toString(wfnh.getFilterCount()));
                    filteredNHigh.setFactor(Float.toString(wfnh.getFactor()));
                    filteredNHigh.getFrequency().getSelect().setSelectedOptionValue(Integer.toString(wfnh.getFrequencyId()));
                    // The entity is selected first and the field options are rebuilt for it, so
                    // the field name can then be found among the options.
                    filteredNHigh.getEntitySelect().setSelectedOptionValue(wfnh.getField().getEntityName());
                    filteredNHigh.populateFieldSelect(reportDefUtilityManager);
                    filteredNHigh.getFieldSelect().setSelectedOptionValue(wfnh.getField().getFieldName());
                } catch (RuntimeException e) {
                }

            } else {
                // No N-High on the report definition, so the form is reset.
                filteredNHigh.reset();
            }
        } catch (LocalizedException e) {
            actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
        }

        return actionErrors;
    }

    /**
     * The NOTHING option is offered beside the dimension fields, and the list is sorted before it
     * replaces the ranking form's dimension select.
     */
    private void buildDimensionFieldSelect(WmCommonField[] dimensionFields, RankingForm rankForm) {
        FieldSelect dimensionSelect = new FieldSelect(dimensionFields, new FieldSelect.SpecialFieldOption[]{FieldSelect.NOTHING});
        dimensionSelect.sort();
        rankForm.setDimension(dimensionSelect);
    }

    private ActionErrors initOrderBy() {
        // XXX: we currently show nothing in the order by section.
        return null;
    }

    /**
     * Refreshes the group by values on the form from the ones saved on the backing bean.
     */
    protected ActionErrors initGroupBy(ReportingForm rf) {
        // The returned value is not used; the lines below read the group-by time again through
        // getCurrentGroupByTime.
        getExtendedFunctionsBean(rf).getGroupByTimeSelectedValues();
        // The lower limit comes from the report definition and is both stored on the form and
        // passed to setGroupByTime with the report type.
        int groupByTimeLowerLimit = getRepDefBean(rf).getGroupByTimeLowerLimit();
        log.debug("group by time lower limit appears to be = " + groupByTimeLowerLimit);
        rf.setGroupByTimeLowerLimit(groupByTimeLowerLimit);

        String reportType = rf.getReportTypeSelectedValue();
        // The g_set branch of execGroupBy throws IllegalStateException when the form's group-by
        // time is not the same object as the bean's current one.
        rf.setGroupByTime(getExtendedFunctionsBean(rf).getCurrentGroupByTime(), reportType, groupByTimeLowerLimit);
        // The list of chosen group-by fields is refilled from the bean, dropping any unsaved
        // changes on the form.
        rf.getGroupBySelectedFieldSelector().setAllFields(getExtendedFunctionsBean(rf).getCurrentGroupByFields());
        log.debug("The Action just udpated the form group time values");

        return null; // we have nothing to check in here
    }

    /**
     * Initializes the busy hours area from the values saved on the backing bean.
     */
    protected ActionErrors initBusyHour(ReportingForm rf) {

        // Loads the three busy hour kinds in a fixed order: stored BH (type option "2"),
        // non-stored BH (type "1", only when it names a field) and stored summary (type "3"). The
        // type starts at "1", and each kind found on the bean overwrites it, so when several are
        // present the stored summary wins. Determiner selectors are built for every kind, whether
        // or not it is in use.
        ActionErrors actionErrors = new ActionErrors();

        ExtendedFunctionsBean extBean = getExtendedFunctionsBean(rf);
        // A report counts as remote when the report definition type bean has a selected system;
        // that flag is passed to initBusyHoursArea.
        boolean reportIsRemote = getRepDefBean(rf).getReportDefTypeBean().getSelectedSystem() != null;
        getBusyHourForm(rf).initBusyHoursArea(reportIsRemote);   // correctly sets ui for the radio buttons.

        // by default we have this radio button set - if nothing on the back end, this stays:
        getBusyHourForm(rf).getBusyHourTypeSelector().setSelectedOption("1");

        // SBH Code --------------------------------------------------------------------------------------------------
        WmRemoteStoredBH sbh = extBean.getSBH();
        if (sbh != null) {                              // if backing bean has SBH, then
            getBusyHourForm(rf).getBusyHourTypeSelector().setSelectedOption("2");  // display that
            // The determiner list is built for the SBH's own cluster entity, so the saved SBH can
            // be found among its options.
            setSbhDeterminersForEntityOnForm(rf, sbh.getClusterEntity().getEntityName());       // must be done before SBH is set
            String busyHourStringId = String.valueOf(sbh.getBHId());         // get id of saved fav. one from backing bean
            Select busyHourSelector = rf.getBusyHour().getBusyHourStoredBHSelector();
            // The saved id is compared as text with the option values, so BH id 42 must appear as
            // option "42". If it is no longer offered, a global error naming the busy hour is
            // added and the selection is left as it was.
            if (busyHourSelector.getOptionValues().contains(busyHourStringId)) {
                busyHourSelector.setSelectedOptionValue(busyHourStringId);   // set it to be fav. one on form
            } else {
                actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("reporting.error.busyHour.no.longer.valid", sbh.getBusyHourName()));
            }
        } else {                                                // no SBH on backing bean, then
            // Without a saved SBH, the determiner list is built for the focal entity.
            setSbhDeterminersForEntityOnForm(rf, getCurrentFocalEntity(rf));
        }
        // NSBH Code -------------------------------------------------------------------------------------------------
        // The cluster selector is always created, no matter what kind of BH we're dealing with.
        createClusterSelector(rf);

        WmApiEntity nsbhClusterEntity = extBean.getNSBHClusterEntity();
        // The cluster selection must be set before recreateEntitySelectorForBH, which reads the
        // cluster selector to pick the entity tree.
        if (nsbhClusterEntity != null) {
            String entityName = nsbhClusterEntity.getEntityName();
            rf.getBusyHour().getBusyHourClusterEntitySelector().setSelectedOption(entityName);
        }

        // The entity selector is rebuilt from the subtree under the selected cluster entity and
        // preselects the focal entity.
        recreateEntitySelectorForBH(rf);

        WmNonStoredBH nsbh = extBean.getNSBH();
        if (nsbh != null) {                             // if backing bean has NSBH, then
            WmCommonField nsbhField = nsbh.getField();

            // Only configure the entity and field selection if the busy hour contains an entity/field reference.
            if (nsbhField != null) {
                // loadFieldsForNSBH lists fields for whatever the entity selector holds, so the
                // entity is selected first; the field is then picked by its FQ name, such as
                // "A.x", which is also copied into the text entry box.
                String entityName = nsbhField.getEntityName();                           // must be done before set field
                rf.getBusyHour().getBusyHourEntitySelector().setSelectedOption(entityName);
                loadFieldsForNSBH(rf);
                String fieldName = nsbhField.getFieldName();
                String FQFieldName = entityName + "." + fieldName;
                rf.getBusyHour().getBusyHourFieldSelector().setSelectedOption(FQFieldName);
                rf.getBusyHour().setBusyHourFieldOnlineEntry(FQFieldName);
                getBusyHourForm(rf).getBusyHourTypeSelector().setSelectedOption("1");
            } else {
                // No field reference, so the fields for the focal entity selected by
                // recreateEntitySelectorForBH are listed.
                loadFieldsForNSBH(rf);
            }
        } else {
            loadFieldsForNSBH(rf);
        }
        WmStoredSummary storedSummary = extBean.getStoredSummary();
        if (storedSummary != null) {
            getBusyHourForm(rf).getBusyHourTypeSelector().setSelectedOption("3");

            // the stored summary determiners depend on the selected frequency,
            // so the frequency is set first and then the determiners
            Select frequencySelector = rf.getBusyHour().getFrequency().getSelect();
            frequencySelector.setSelectedOptionValue(Integer.toString(storedSummary.getFrequencyId()));
            setStoredSummaryDeterminersForEntityOnForm(rf, storedSummary.getClusterEntity().getEntityName());       // must be done before stored summary is set

            String storedSummaryStringId = String.valueOf(storedSummary.getBHId());         // get id of saved fav. one from backing bean
            Select storedSummarySelector = rf.getBusyHour().getBusyHourStoredSummarySelector();
            // we need to check if the stored summary is still valid
            WmStoredSummary[] allStoredSummaries = extBean.getStoredSummariesFromBackend();
            boolean isValidStoredSummary = false;
            for (int i = 0; i < allStoredSummaries.length; i++) {
                String id = Integer.toString(allStoredSummaries[i].getBHId());
                if (id.equals(storedSummaryStringId)) {
                    isValidStoredSummary = true;
                    break;
                }
            }
            if (isValidStoredSummary) {
                storedSummarySelector.setSelectedOptionValue(storedSummaryStringId);
            } else {
                // the stored summary is no longer valid - so lets unset it from the beans & BH section
                actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("reporting.error.storedSummary.no.longer.valid", storedSummary.getBusyHourName()));
                // The handler may still be null here on a first load, because
                // initBusyHourFilterHandlerIfNeeded only runs further down.
                extBean.unSelectBH();                       // remove saved one from backing bean
                BusyHourFieldFilterHandler busyHourFilterHandler = rf.getBusyHourFilterHandler();
                if (busyHourFilterHandler != null) {
                    busyHourFilterHandler.deleteAllFilterExpRowsFromExp();
                }
            }
        } else {                      // no stored summary on backing bean, then
            // No stored summary on the bean, so determiners are listed for the focal entity and
            // the currently selected frequency.
            setStoredSummaryDeterminersForEntityOnForm(rf, getCurrentFocalEntity(rf));
        }

        // ---------------------------------------------------------------------------------------------------------
        WmBusyHour bh = extBean.getBusyHour();
        if (bh != null) {
            try {
                // The bean's busy hour frequency id is selected as text, for example id 5 selects
                // option value "5".
                rf.getBusyHour().getFrequency().getSelect().setSelectedOptionValue(Integer.toString(bh.getFrequencyId()));
            } catch (RuntimeException e) {
                // the frequency is left as it is
            }
        }


        /* the busy hour filter handler is only created if needed, an existing one is reused */
        try {
            rf.initBusyHourFilterHandlerIfNeeded(rf.getReportDefinition().getReportDefValue());
        } catch (LocalizedException e) {
            // Errors from earlier in this method stay in the result; this message is added to
            // them.
            actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
        }

        return actionErrors;
    }

    private BusyHourForm getBusyHourForm(ReportingForm rf) {
        // Short accessor so the busy hour form is always read fresh from the ReportingForm.
        return rf.getBusyHour();
    }

    public void setSbhDeterminersForEntityOnForm(ReportingForm rf, String entityName) {
        // Go get a collection here
        ExtendedFunctionsBean extBean = getExtendedFunctionsBean(rf);
        // The list may be null or empty; both produce a select with one placeholder option.
        ArrayList storedBhs = extBean.getSbhDeterminers(entityName);
        Select bhSelect = new Select();

        if (storedBhs == null || storedBhs.isEmpty()) {
            log.debug("No Stored BH fields found!!!");
            // The placeholder has value "0" and a String object. The b_set branch of
            // executeBusyHour treats a null or String option object as "nothing selected", which
            // is how this entry is told apart from real determiners.
            bhSelect.addOption("No Stored Busy Hour Available", "0", "");
        } else {
            log.debug("Creating selector for Stored BH fields");
            int size = storedBhs.size();
            WmRemoteStoredBH sbh = null;

            // setup the base option for the selector
            bhSelect.addOption("Select Determiner...", "0", "");

            // set up the remaining options
            for (int i = 0; i < size; i++) {
                sbh = (WmRemoteStoredBH) storedBhs.get(i);
                // Each real option carries its WmRemoteStoredBH as the option object, keyed by the
                // BH id as text, so b_set can take the object straight from the selection.
                bhSelect.addOption(sbh.getBusyHourName(), String.valueOf(sbh.getBHId()), sbh);
            }
        }
        // The new select replaces the old one on each call, so any previous selection is lost and
        // the caller must select again afterwards.
        rf.getBusyHour().setBusyHourStoredBHSelector(bhSelect);
    }

    public void setStoredSummaryDeterminersForEntityOnForm(ReportingForm rf, String entityName) {
        // Go get a collection here
        ExtendedFunctionsBean extBean = getExtendedFunctionsBean(rf);
        // The frequency is passed as the selected option's label, not its value, so the frequency
        // select must already hold a selection before this runs.
        String frequency = rf.getBusyHour().getFrequency().getSelect().getSelectedOptionLabel();
        ArrayList storedSummaries = extBean.getStoredSummaryDeterminers(entityName, frequency);

        Select storedSummarySelect = new Select();

        if (storedSummaries == null || storedSummaries.isEmpty()) {
            log.debug("No Stored Stored Summary fields found!!!");
            // Same placeholder rule as for stored BHs: value "0" with a String object, rejected by
            // b_set for type "3".
            storedSummarySelect.addOption("No Stored Summary Available", "0", "");
        } else {
            log.debug("Creating selector for Stored Summary fields");
            int size = storedSummaries.size();
            WmStoredSummary storedSummary = null;

            // setup the base option for the selector
            storedSummarySelect.addOption("Select Determiner...", "0", "");

            // set up the remaining options
            for (int i = 0; i < size; i++) {
                storedSummary = (WmStoredSummary) storedSummaries.get(i);
                // Each option carries its WmStoredSummary object, keyed by the BH id as text.
                storedSummarySelect.addOption(storedSummary.getBusyHourName(), String.valueOf(storedSummary.getBHId()), storedSummary);
            }
        }
        rf.getBusyHour().setBusyHourStoredSummarySelector(storedSummarySelect);
    }

    private void recreateEntitySelectorForBH(ReportingForm rf) {
        // getHiearchyEntityOptionsForBH throws IllegalStateException unless the cluster selector
        // already names a known entity, so createClusterSelector must run before this.
        EntitySelector busyHourEntityselector = new EntitySelector(getHiearchyEntityOptionsForBH(rf));

        busyHourEntityselector.setSelectedOption(getCurrentFocalEntity(rf));
        // The previous selection is reset so that the preselected focal entity starts as the
        // baseline for isChangedSelectedOption.
        busyHourEntityselector.resetPrevSelectedOption();  // good when the entity selected always changes on backend only
        getBusyHourForm(rf).setBusyHourEntitySelector(busyHourEntityselector); // replace existing one w/ this possibly new one
    }

    private String getCurrentFocalEntity(ReportingForm rf) {
        return rf.getReportDefinition().getFocalEntityBean().getSelectedEntity().getEntityName();
    }

    private void createClusterSelector(ReportingForm rf) {
        EntitySelector clusterEntitySelector = new EntitySelector();
        // Options are the NSBH cluster entities from the bean with no "select one" entry, so a
        // value is always selected, by default the focal entity.
        WmCommonEntity[] entityListToTop = getExtendedFunctionsBean(rf).getNSBHClusterEntities();
        clusterEntitySelector.setAllBusinessObjectsNoSelectOne(entityListToTop);
        clusterEntitySelector.setSelectedOption(getCurrentFocalEntity(rf));  // default is focal entity
        clusterEntitySelector.resetPrevSelectedOption();
        getBusyHourForm(rf).setBusyHourClusterEntitySelector(clusterEntitySelector); // replace existing one w/ created one
    }

    /**
     * Throws IllegalStateException when there is no focal entity name, when the cluster entity
     * name cannot be resolved, or when no subtree is found for it. The options are the hierarchy
     * of the subtree rooted at the cluster entity, taken from the tree built for that entity.
     */
    private List getHiearchyEntityOptionsForBH(ReportingForm rf) {
        String selectedFocalEntity = getCurrentFocalEntity(rf);
        if (selectedFocalEntity == null) {
            throw new IllegalStateException("Selected focal entity must exist, cant load entity hiearchy yet");
        }
        //
        // The entity options come from the entity tree below the selected cluster entity
        //
        String clusterEntityName = rf.getBusyHour().getBusyHourClusterEntitySelector().getSelectedOption();
        WmCommonEntity clusterEntity = rf.getReportDefinition().getFocalEntityBean().getEntityByName(clusterEntityName);
        if (clusterEntity == null) {
            throw new IllegalStateException("Cluster entity not set, cant load entity hiearchy yet...");
        }
        EntityTree bigEntityTree = rf.getReportDefinition().getFocalEntityBean().getEntityTree(clusterEntity);
        EntityTree currentEntityTree = bigEntityTree.getChildIncludingRoot(clusterEntityName);
        if (currentEntityTree == null) {
            throw new IllegalStateException("Error could not obtain entity tree for " + clusterEntity.getEntityName());
        }
        return currentEntityTree.getEntityHierarchyOptions();
    }

    private void loadFieldsForNSBH(ReportingForm rf) {
        // Returns early when no entity is selected, leaving the field selector's existing options
        // untouched.
        String currentEntityName = getBusyHourForm(rf).getBusyHourEntitySelector().getSelectedOption();
        if (currentEntityName == null || currentEntityName.length() == 0) {
            // the fields are only loaded once an entity is selected
            log.debug("don't need to load any fields because the entity selector");
            return;
        }
        WmCommonEntity currentEntityObject = rf.getReportDefinition().getFocalEntityBean().getEntityByName(currentEntityName);

        WmCommonField[] fields;
        if (currentEntityName == null) {
            fields = new WmCommonField[0];
            log.debug("When loading determiner fields for busy hour selection, no particular entity or type was selected, returning empty list of fields");
        } else {
            // The fields offered for a busy hour come from the bean for the resolved entity
            // object.
            fields = getExtendedFunctionsBean(rf).getBHFields(currentEntityObject);
            log.debug("When loading determiner fields for busy hour selection, entity " + currentEntityObject.getEntityName() + " was selected, returning " + fields.length + " fields");
        }
        FieldSelector fs = getBusyHourForm(rf).getBusyHourFieldSelector();
        fs.setAllFields(fields);
    }

    private ReportDefinitionBean getRepDefBean(ReportingForm rf) {
        return rf.getReportDefinition();
    }

    private ExtendedFunctionsBean getExtendedFunctionsBean(ReportingForm rf) {
        return getRepDefBean(rf).getExtFunctionsBean();
    }

    /*
     Processes the requested extended op of the optional pane and stores the
     settings on the backend (the reportDefinitionBean).
     */
    public ActionErrors execute(ActionMapping mapping, ReportingForm rf, HttpServletRequest request, HttpServletResponse response) {
        // Precondition: both extendedOp and currentExtendedOp are non-empty, since the first
        // character of each is read.
        ActionErrors actionErrors = new ActionErrors();

        //  Initialize new extended op only if we really moved onto a different operation.
        if (rf.getExtendedOp().charAt(0) != rf.getCurrentExtendedOp().charAt(0)) {
            rf.setCurrentExtendedOp("noOp");
        }

        log.debug("Requested state " + rf.getState().getReqState());
        log.debug("Requested extended op " + rf.getExtendedOp());
        log.debug("Current extended op " + rf.getCurrentExtendedOp());
        // Saved because the validate methods overwrite extendedOp with a "_set" op.
        String actualExtendedOp = rf.getExtendedOp();

        // if a section is still in edit mode while a different section has been requested,
        // then set that section first to run its validation
        if (isCurrentlyEditingBH(rf) && !isEditBHRequested(rf)) {
            actionErrors.add(validateBusyHour(rf));
        }
        if (isCurrentlyEditingGB(rf) && !isEditGBRequested(rf)) {
            actionErrors.add(validateGroupBy(rf));
        }
        if (isCurrentlyEditingRanking(rf) && !isEditRankingRequested(rf)) {
            actionErrors.add(validateRanking(rf));
        }
        if (isCurrentlyEditingNHigh(rf) && !isEditNHighRequested(rf)) {
            actionErrors.add(validateNHigh(rf));
        }

        // if there is any error, then return immediately to display error.
        if (!actionErrors.isEmpty()) {
            // On errors, extendedOp keeps the "_set" value written by the validation, and the
            // requested op is not run.
            return actionErrors;
        }

        // the exit validation above changes the extendedOp, so restore the requested one
        rf.setExtendedOp(actualExtendedOp);

        log.debug("Between 'exit'-validation and execute requested extended op " + rf.getExtendedOp());
        log.debug("Between 'exit'-validation and execute current extended op " + rf.getCurrentExtendedOp());

        // do normal op processing
        if (isEditBHRequested(rf)) {
            actionErrors.add(executeBusyHour(rf));
        }
        if (isEditGBRequested(rf)) {
            actionErrors.add(execGroupBy(rf));
        }
        if (isEditOBRequested(rf)) {
            actionErrors.add(execOrderBy(rf));
        }
        if (isEditRankingRequested(rf)) {
            actionErrors.add(execRanking(rf));
        }
        if (isEditNHighRequested(rf)) {
            actionErrors.add(execNHigh(rf));
        }

        log.debug("Outgoing requested extended op " + rf.getExtendedOp());
        log.debug("Outgoing current extended op " + rf.getCurrentExtendedOp());
        return actionErrors;
    }

    public void configureUIForStoredSummaryOrBH(ReportingForm rf) {
        // Year is included in the frequency choices only for type "1" or "2". Type "3" excludes
        // it, and so does a null selection, since neither equals check can match null.
        BusyHourForm bhForm = getBusyHourForm(rf);
        String selectedBusyHourType = bhForm.getBusyHourTypeSelector().getSelectedOption();
        boolean isStoredSummaryTypeSelected = !"2".equals(selectedBusyHourType) && !"1".equals(selectedBusyHourType);
        boolean isYearIncluded = !isStoredSummaryTypeSelected;
        rf.getBusyHour().getFrequency().includeYear(isYearIncluded);
    }

    private boolean isCurrentlyEditingRanking(ReportingForm rf) {
        // These tests look only at the first character, so "r_edit" and "r_set" both count as the
        // ranking section.
        return rf.getCurrentExtendedOp().charAt(0) == 'r';
    }

    private boolean isCurrentlyEditingNHigh(ReportingForm rf) {
        return rf.getCurrentExtendedOp().charAt(0) == 'f';
    }

    private boolean isCurrentlyEditingOrderBy(ReportingForm rf) {
        return rf.getCurrentExtendedOp().charAt(0) == 'o';
    }

    private boolean isCurrentlyEditingGB(ReportingForm rf) {
        return rf.getCurrentExtendedOp().charAt(0) == 'g';
    }

    private boolean isCurrentlyEditingBH(ReportingForm rf) {
        return rf.getCurrentExtendedOp().charAt(0) == 'b';
    }

    private boolean isEditRankingRequested(ReportingForm rf) {
        // Requested-section tests use the same first-character rule on the requested op.
        return rf.getExtendedOp().charAt(0) == 'r';
    }

    private boolean isEditNHighRequested(ReportingForm rf) {
        return rf.getExtendedOp().charAt(0) == 'f';
    }

    private boolean isEditOBRequested(ReportingForm rf) {
        return rf.getExtendedOp().charAt(0) == 'o';
    }

    protected boolean isEditGBRequested(ReportingForm rf) {
        return rf.getExtendedOp().charAt(0) == 'g';
    }

    protected boolean isEditBHRequested(ReportingForm rf) {
        return rf.getExtendedOp().charAt(0) == 'b';
    }

    private ActionErrors execRanking(ReportingForm rf) {
        // "r_edit" enters edit mode. "r_unset" clears the form, the bean and the report definition
        // value, then reloads the selectors. "r_set" saves the form to the bean. Any other op
        // beginning with 'r' marks the ranking unset on the form and leaves edit mode.
        if ("r_edit".equals(rf.getExtendedOp())) {
            rf.setCurrentExtendedOp("r_edit");
        } else if ("r_unset".equals(rf.getExtendedOp())) {
            rf.getRanking().reset();
            getExtendedFunctionsBean(rf).resetRanking();
            getRepDefBean(rf).getReportDefValue().setRanking(null);
            // Reloading after the reset rebuilds the field and dimension selectors, which reset
            // may have left empty.
            initRanking(rf);
            rf.setCurrentExtendedOp("noOp");
        } else if ("r_set".equals(rf.getExtendedOp())) {
            // Always enable ranking when the ranking form is set.
            RankingForm rankform = rf.getRanking();
            rankform.setSet(true);

            // The bean's ranking is created before the setters below, which store their values on
            // it.
            getExtendedFunctionsBean(rf).createRanking();

            // "2" means ascending, the same mapping initRanking uses when showing the order.
            boolean isRankingAsc = "2".equals(rankform.getOrder().getSelectedOption());
            getExtendedFunctionsBean(rf).setRankingOrder(isRankingAsc);
            // Integer.parseInt throws NumberFormatException for empty or non-numeric limits;
            // nothing here catches it, so it leaves execute.
            getExtendedFunctionsBean(rf).setRankingFromLimit(Integer.parseInt(rankform.getFromLimit()));
            getExtendedFunctionsBean(rf).setRankingToLimit(Integer.parseInt(rankform.getToLimit()));
            // The selected option is an FQ name such as "A.x", because initRanking built the
            // selector with fully qualified names.
            getExtendedFunctionsBean(rf).setRankingField(rankform.getField().getSelectedOption());

            getExtendedFunctionsBean(rf).setRankingDimensionObject(rankform.getDimension().getSelectedField());
            // The frequency id is the selected option value parsed as an integer, so "5" stores 5.
            getExtendedFunctionsBean(rf).setRankingFrequencyId(Integer.parseInt(rankform.getFrequency().getSelect().getSelectedOptionValue()));

            rf.setCurrentExtendedOp("noOp");
        } else {
            rf.getRanking().setSet(false);
            rf.setCurrentExtendedOp("noOp");
        }
        return null;
    }

    private ActionErrors execNHigh(ReportingForm rf) {
        // "f_edit" enters edit mode, "f_unset" clears and reloads, and "f_set" saves the form.
        // Edit-internal requests, or a changed entity choice, refresh the field list while staying
        // in edit mode. Anything else marks the section unset.
        if ("f_edit".equals(rf.getExtendedOp())) {
            rf.setCurrentExtendedOp("f_edit");
        } else if ("f_unset".equals(rf.getExtendedOp())) {
            FilteredNHigh filteredNHigh = rf.getFilteredNHigh();

            filteredNHigh.reset();
            // The entity select is dropped before initNHigh, which builds a fresh one.
            filteredNHigh.setEntitySelect(null);
            rf.getReportDefinition().getReportDefValue().setFilteredNHigh(null);
            initNHigh(rf);
            rf.setCurrentExtendedOp("noOp");
        } else if ("f_set".equals(rf.getExtendedOp())) {
            FilteredNHigh filteredNHigh = rf.getFilteredNHigh();
            filteredNHigh.setSet(true);
            // Any number the user typed that cannot be parsed makes populateFilteredNHighValues
            // throw, and the current op then stays unchanged.
            populateFilteredNHighValues(rf, filteredNHigh);
            rf.setCurrentExtendedOp("noOp");
        } else if ("f_edit_internal".equals(rf.getExtendedOp()) || rf.getFilteredNHigh().didEntitySelectionChange()) {
            // Re-populate the field selector so that it stays in sync with the entity selector.
            rf.getFilteredNHigh().populateFieldSelect(rf.getReportDefinition().fetchReportDefUtilityManager());
        } else {
            rf.getFilteredNHigh().setSet(false);
            rf.setCurrentExtendedOp("noOp");
        }

        return null;
    }

    private void populateFilteredNHighValues(ReportingForm rf, FilteredNHigh filteredNHigh) {
        /*
         * Call this function only if the user sets the N-high field,
         * so that the values shown on the form are not saved before the user sets them.
         */

        WmFilteredNHigh fnh = new WmFilteredNHigh();
        // The field reference is built from the selected entity value and the selected field name.
        fnh.setField(new WmApiField(filteredNHigh.getEntitySelect().getSelectedOptionValue(), filteredNHigh.getFieldSelect().getSelectedOptionValue()));
        // Each text value is parsed in turn; the first bad value throws before anything is stored
        // on the report definition.
        fnh.setMaximum(Integer.parseInt(filteredNHigh.getMaximum()));
        fnh.setFilterCount(Integer.parseInt(filteredNHigh.getFilterCount()));
        fnh.setFactor(Float.parseFloat(filteredNHigh.getFactor()));
        fnh.setFrequencyId(Integer.parseInt(filteredNHigh.getFrequency().getSelect().getSelectedOptionValue()));
        // Replaces any earlier N-High on the report definition value.
        rf.getReportDefinition().getReportDefValue().setFilteredNHigh(fnh);

        log.debug("================================= set filtered N-High values =========================================");
        // Read back from the report definition value to log what was actually stored.
        printFilteredNHighValues(rf.getReportDefinition().getReportDefValue().getFilteredNHigh());
    }

    private void printFilteredNHighValues(WmFilteredNHigh fnh) {
        // Does nothing when fnh is null; otherwise it reads the field, so fnh must carry one.
        if (fnh != null) {
            log.debug("entity=" + fnh.getField().getEntityName() + "  field=" + fnh.getField().getFieldName() +
                    " MaximumN=" + fnh.getMaximum() + "  filterCount=" + fnh.getFilterCount() + " frequencyId=" + fnh.getFrequencyId() +
                    " factor=" + fnh.getFactor());
        }
    }

    private ActionErrors execOrderBy(ReportingForm rf) {
        // XXX We do nothing at the moment in here.
        if ("o_edit".equals(rf.getExtendedOp())) {
            // Order by only tracks whether the section is in edit mode; no values are stored.
            rf.setCurrentExtendedOp("o_edit");
        } else {
            rf.setCurrentExtendedOp("noOp");
        }
        return null;
    }

    private ActionErrors execGroupBy(ReportingForm rf) {
        ActionErrors actionErrors = new ActionErrors();

        String reportType = rf.getReportTypeSelectedValue();

        // "g_edit" refreshes the form and enters edit mode. "g_set" saves to the bean and marks
        // the step done. "g_unset" clears the bean and the form. "g_edit_internal" handles add,
        // delete and move requests while staying in edit mode.
        if ("g_edit".equals(rf.getExtendedOp())) {
            int groupByTimeLowerLimit = getRepDefBean(rf).getGroupByTimeLowerLimit();
            rf.setGroupByTime(getExtendedFunctionsBean(rf).getCurrentGroupByTime(), reportType, groupByTimeLowerLimit);
            // We need to do this every time we  enter the form
            loadGroupByFieldSelectorWithDimensionFields(rf);
            rf.setCurrentExtendedOp("g_edit");
            rf.setGroupByToBeSaved(true);
        } else if ("g_set".equals(rf.getExtendedOp())) {
            // Every option in the chosen-fields list is saved, not only the highlighted ones.
            Collection allfields = rf.getGroupBySelectedFieldSelector().getIdentifiersOfAllOptions();

            getExtendedFunctionsBean(rf).setGroupByTime(rf.getGroupByTime());
            // A false result adds a warning unless the report type is "Histogram", but saving goes
            // on; the warning still reaches the caller through the returned errors.
            if (!getExtendedFunctionsBean(rf).setGroupByFields(allfields)) {
                if(!"Histogram".equals(reportType)) {
                    ActionErrors msgs = new ActionErrors();
                    ActionMessage msg = new ActionMessage("reporting.warning.group_by_no_fields");
                    msgs.add(ActionMessages.GLOBAL_MESSAGE, msg);
                    actionErrors.add(msgs);
                }
            }

            // Combination option "1" puts time before the attribute fields.
            boolean time_and_attribute = "1".equals(rf.getGroupByCombination().getSelectedOption());

            // check time input.
            LocalizedMessage time_error = rf.getGroupByTime().validate();
            if (time_error != null) {
                actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("reporting.warning.group_by_no_time"));
                // Returns before the step is marked done, but the fields and time set above are
                // already on the bean.
                return actionErrors;
            }

            rf.getGroupByTime().setTimeFirst(time_and_attribute);

            // The form and the bean must share one group-by time object; otherwise the time
            // settings just made on the form would not be the ones the bean holds.
            if (rf.getGroupByTime() != getExtendedFunctionsBean(rf).getCurrentGroupByTime())
                throw new IllegalStateException("GBTime in form should be same as GBTime in state bean");

            // Reloads the form from the bean so it shows what was actually saved.
            initGroupBy(rf);
            rf.setCurrentExtendedOp("noOp");

            rf.getState().setCurrentStateDone();
            rf.setGroupByToBeSaved(false);
        } else if ("g_unset".equals(rf.getExtendedOp())) {
            getExtendedFunctionsBean(rf).unSelectGB();
            // The group-by area is reset on the form before initGroupBy refills it from the now
            // cleared bean.
            rf.initGroupByArea();
            initGroupBy(rf);
            rf.setCurrentExtendedOp("noOp");
            rf.getState().setCurrentStateDone();
            rf.setGroupByToBeSaved(false);
        } else if ("g_edit_internal".equals(rf.getExtendedOp())) {
            rf.setCurrentExtendedOp("g_edit");
            actionErrors.add(dealWithGroupByFields(rf));
        }
        return actionErrors;
    }

    /**
     * Fills the group by field selector with the dimension fields of the focal entity.
     */
    private void loadGroupByFieldSelectorWithDimensionFields(ReportingForm rf) {
        // The selector writes FQ names, so values picked here can be passed straight to
        // addMoreFieldsByFQName in dealWithGroupByFields.
        WmApiEntity focalEntity = getRepDefBean(rf).getFocalEntityBean().getSelectedEntity();
        WmCommonField[] dimFields = getExtendedFunctionsBean(rf).getDimensionFields(focalEntity);
        FieldSelector recreatedFieldSelector = new SortedFieldSelector();
        recreatedFieldSelector.setWriteFullyQualifiedNames(true);
        recreatedFieldSelector.setAllFields(dimFields);
        rf.setGroupByFieldSelector(recreatedFieldSelector);
        log.debug("Using quick query we just added " + dimFields.length + " dimensional fields");
    }

    private ActionErrors dealWithGroupByFields(ReportingForm rf) {
        // deal with add, delete and move requests here
        ActionErrors errors = new ActionErrors();
        log.debug("in dealWithGroupByFields processing");
        if ("add".equals(rf.getGroupByOp())) {
            String[] selectedFields = rf.getGroupByFieldSelector().getSelectedOptions();
            // An empty or null selection gives an error instead of a call with nothing to add.
            if (selectedFields != null && selectedFields.length != 0) {
                log.debug("About to add " + selectedFields.length + " field(s) for group by...");
                try {
                    rf.getGroupBySelectedFieldSelector().addMoreFieldsByFQName(selectedFields);
                } catch (BadFieldsException be){
                    errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", be.getMessage()));
                    return errors;
                }
            } else {
                errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("reporting.error.no_fields_selected_for_add"));
                return errors;
            }
        } else if ("del".equals(rf.getGroupByOp())) {
            String[] selectedFields = rf.getGroupBySelectedFieldSelector().getSelectedOptions();
            if (selectedFields != null && selectedFields.length != 0) {
                log.debug("deleting " + selectedFields.length + " fields...");
                try {
                    rf.getGroupBySelectedFieldSelector().removeFields(selectedFields);
                } catch (BadFieldsException be){
                    errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", be.getMessage()));
                    return errors;
                }
            } else {
                errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("reporting.error.no_fields_selected_for_delete"));
                return errors;
            }
        } else if ("down".equals(rf.getGroupByOp())) {
            String[] selectedFields = rf.getGroupBySelectedFieldSelector().getSelectedOptions();
            // Moving needs exactly one highlighted field; with none or two selected, the movement
            // error is returned.
            if (selectedFields == null || selectedFields.length != 1) {
                errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("reporting.error.group_by_movement_constraint"));
                return errors;
            }
            log.debug("moving down " + selectedFields.length + " field...");
            // "down" is handled by moveForward and "up" by moveBackward.
            rf.getGroupBySelectedFieldSelector().moveForward(selectedFields[0]);
        } else if ("up".equals(rf.getGroupByOp())) {
            String[] selectedFields = rf.getGroupBySelectedFieldSelector().getSelectedOptions();
            if (selectedFields == null || selectedFields.length != 1) {
                errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("reporting.error.group_by_movement_constraint"));
                return errors;
            }
            log.debug("moving up " + selectedFields.length + " field...");
            rf.getGroupBySelectedFieldSelector().moveBackward(selectedFields[0]);
        }
        return errors;
    }

    private ActionErrors executeBusyHour(ReportingForm rf) {
        ActionErrors actionErrors = new ActionErrors();
        BusyHourForm bhForm = getBusyHourForm(rf);
        ExtendedFunctionsBean extBean = getExtendedFunctionsBean(rf);

        String selectedBusyHourType = bhForm.getBusyHourTypeSelector().getSelectedOption();
        // Year inclusion follows the type option as submitted, before any branch below runs.
        configureUIForStoredSummaryOrBH(rf);

        if ("b_edit".equals(rf.getExtendedOp())) {
            // Entering edit mode reloads every busy hour selector from the beans, so unsaved form
            // changes are replaced by the saved values.
            actionErrors.add(initBusyHour(rf));
            rf.setCurrentExtendedOp("b_edit");
            rf.setBusyHourToBeSaved(true);
        } else if ("b_set".equals(rf.getExtendedOp())) {
            if ("2".equals(selectedBusyHourType)) {
                // The busy hour filter is cleared before the stored BH is chosen.
                extBean.clearBusyHourFilter();
                Object sbhObj = bhForm.getBusyHourStoredBHSelector().getSelectedOptionObject();
                // A null or String option object is the placeholder entry built by
                // setSbhDeterminersForEntityOnForm, so no real determiner was chosen.
                if (sbhObj == null || sbhObj instanceof String) {
                    actionErrors.add("busyHourStoredBHSelector", new ActionMessage("reporting.error.busy_hour_no_SBH_selected"));
                    return actionErrors;
                }
                extBean.setSelectedSBH((WmRemoteStoredBH) sbhObj);
                rf.setCurrentExtendedOp("noOp");
            } else if ("1".equals(selectedBusyHourType)) {
                // Text entry
                if ("1".equals(bhForm.getBusyHourNSBHEntryType().getSelectedOption())) {
                    // The text must split into exactly two dot-separated tokens. "A.x" is
                    // accepted, while "A" and "A.x.y" are rejected. StringTokenizer skips empty
                    // tokens, so "A..x" also yields two.
                    StringTokenizer st = new StringTokenizer(bhForm.getBusyHourFieldOnlineEntry(), ".");
                    if (st.countTokens() != 2) {
                        actionErrors.add("busyHourOnlineFieldEntry", new ActionMessage("reporting.error.busy_hour_text_entry_bad_format", bhForm.getBusyHourFieldOnlineEntry()));
                        return actionErrors;
                    }
                    String selectedEntityName = st.nextToken();
                    String selectedFieldName = st.nextToken();

                    // Now update the form
                    rf.getBusyHour().getBusyHourNSBHEntryType().setSelectedOption("1");
                    rf.getBusyHour().setSelectedBhField(selectedFieldName);
                    String fqname = selectedEntityName + "." + selectedFieldName;
                    String selectedClusterEntityName = bhForm.getBusyHourClusterEntitySelector().getSelectedOption();
                    // A false result means the FQ name could not be resolved under the selected
                    // cluster entity; the text entry error is returned.
                    if (!extBean.setSelectedNSBH(selectedClusterEntityName, fqname)) {
                        actionErrors.add("busyHourOnlineFieldEntry", new ActionMessage("reporting.error.busy_hour_text_entry_field_reference_not_found", bhForm.getBusyHourFieldOnlineEntry()));
                        return actionErrors;
                    }
                } else if ("2".equals(bhForm.getBusyHourNSBHEntryType().getSelectedOption())) {
                    // Selection
                    // validate the form
                    String selectedFieldName = bhForm.getBusyHourFieldSelectorFilter().getSelectedOption();
                    if (selectedFieldName == null) {
                        actionErrors.add("busyHourFieldSelectorFilter", new ActionMessage("reporting.error.busy_hour_no_NSBH_field_selected"));
                        return actionErrors;
                    }
                    String selectedClusterEntityName = bhForm.getBusyHourClusterEntitySelector().getSelectedOption();
                    if (!extBean.setSelectedNSBH(selectedClusterEntityName, selectedFieldName)) {
                        String unFilteredFieldName = bhForm.getBusyHourFieldSelector().getSelectedOption();
                        String currentFilter = bhForm.getBusyHourFieldFilterString();
                        // The message names both the unfiltered field selection and the current
                        // filter text, so the user can see which filter hid the field.
                        actionErrors.add("busyHourOnlineFieldEntry", new ActionMessage("reporting.error.busy_hour_selection_entry_filtered_out", unFilteredFieldName, currentFilter));
                        return actionErrors;
                    }
                }
                // The step is marked done only on the non-stored busy hour path.
                rf.getState().setCurrentStateDone();
            } else if ("3".equals(selectedBusyHourType)) {
                extBean.clearBusyHourFilter();
                Object storedSummaryObj = bhForm.getBusyHourStoredSummarySelector().getSelectedOptionObject();
                if (storedSummaryObj == null || storedSummaryObj instanceof String) {
                    actionErrors.add("busyHourStoredBHSelector", new ActionMessage("reporting.error.busy_hour_no_SBH_selected"));
                    return actionErrors;
                }
                extBean.setSelectedStoredSummary((WmStoredSummary) storedSummaryObj);
                rf.setCurrentExtendedOp("noOp");
            }

            // store the selected frequency on the busy hour object
            if (extBean.getBusyHour() != null) {
                // The selected frequency is copied onto whatever busy hour the bean now holds, for
                // all three types.
                extBean.getBusyHour().setFrequencyId(Integer.parseInt(rf.getBusyHour().getFrequency().getSelect().getSelectedOptionValue()));
            }

            rf.setBusyHourToBeSaved(false);
            rf.setCurrentExtendedOp("noOp");
        } else if ("b_unset".equals(rf.getExtendedOp())) {
            // Clears the section on the form, reloads it from the beans, removes all filter rows
            // and selects frequency option "8". The current op is not changed in this branch.
            rf.unsetBusyHourSection();
            initBusyHour(rf);
            rf.getBusyHourFilterHandler().deleteAllFilterExpRowsFromExp();
            rf.getBusyHour().getFrequency().getSelect().setSelectedOptionValue("8");
            rf.setBusyHourToBeSaved(false);
        } else if ("b_edit_internal".equals(rf.getExtendedOp())) {
            log.debug("We are inside busy hour editing phase (extended op = " + rf.getExtendedOp());
            // Stays in edit mode; each type only refreshes the parts of the section that depend on
            // the user's latest choice.
            rf.setCurrentExtendedOp("b_edit");
            if ("2".equals(selectedBusyHourType)) {
                String entityName = rf.getBusyHour().getBusyHourClusterEntitySelector().getSelectedOption();
                // Stored BH determiners follow the selected cluster entity.
                setSbhDeterminersForEntityOnForm(rf, entityName);
            } else if ("1".equals(selectedBusyHourType)) {
                if ("1".equals(bhForm.getBusyHourNSBHEntryType().getSelectedOption())) {
                    actionErrors = executeBusyHourFilter(rf);
                } else if ("2".equals(bhForm.getBusyHourNSBHEntryType().getSelectedOption())) {
                    // A changed cluster is checked before a changed entity, because a new cluster
                    // rebuilds the entity selector itself; in both cases the filter handler
                    // switches to the selected entity and resets its filter.
                    if (rf.getBusyHour().getBusyHourClusterEntitySelector().isChangedSelectedOption()) {
                        //---------------------------------------------------------------------------------
                        log.debug("Detected a new cluster entity choice = " + rf.getBusyHour().getBusyHourClusterEntitySelector().getSelectedOption());
                        recreateEntitySelectorForBH(rf);
                        loadFieldsForNSBH(rf);
                        // we must obtain our fields from dropdown since loadField dp's not automatically select first option
                        String entityName = rf.getBusyHour().getBusyHourEntitySelector().getSelectedOption();
                        WmCommonEntity entity = rf.getReportDefinition().getFocalEntityBean().getEntityByName(entityName);
                        rf.getBusyHourFilterHandler().useNewEntityAndResetFilter(entity);
                    } else if (rf.getBusyHour().getBusyHourEntitySelector().isChangedSelectedOption()) {
                        //---------------------------------------------------------------------------------
                        log.debug("Detected a new entity choice = " + rf.getBusyHour().getBusyHourEntitySelector().getSelectedOption());
                        loadFieldsForNSBH(rf);

                        // we must obtain our fields from dropdown since loadField dp's not automatically select first option
                        String entityName = rf.getBusyHour().getBusyHourEntitySelector().getSelectedOption();
                        WmCommonEntity entity = rf.getReportDefinition().getFocalEntityBean().getEntityByName(entityName);
                        rf.getBusyHourFilterHandler().useNewEntityAndResetFilter(entity);
                    } else {
                        // With no field options loaded yet, fields are fetched first; otherwise
                        // the click is passed to the filter handler.
                        if (rf.getBusyHour().getBusyHourFieldSelector().getOptions().isEmpty()) {
                            loadFieldsForNSBH(rf); // no fields loaded yet, lets go get some
                        } else {
                            actionErrors = executeBusyHourFilter(rf);  // when filter is more or less, or when needing to populate dim values
                        }
                    }
                }
            } else if ("3".equals(selectedBusyHourType)) {

                String entityName = rf.getBusyHour().getBusyHourClusterEntitySelector().getSelectedOption();
                // Stored summary determiners follow the selected cluster entity and the selected
                // frequency label.
                setStoredSummaryDeterminersForEntityOnForm(rf, entityName);
            }
        }
        return actionErrors;
    }

    public ActionErrors executeBusyHourFilter(ReportingForm rf) {
        log.debug("executeBusyHourFilter() starting");
        BusyHourFieldFilterHandler busyHourFilterHandler = rf.getBusyHourFilterHandler();

        // A changed entity also refreshes the field list; either change refreshes the dimension
        // values and resets the filter text to the default. A LocalizedException here ends the
        // method with one global message.
        boolean didEntityChange = busyHourFilterHandler.didEntitySelectionChange();
        boolean didFieldChange = busyHourFilterHandler.didFieldSelectionChange();
        if (didEntityChange || didFieldChange) {
            try {
                if (didEntityChange) {
                    busyHourFilterHandler.populateFieldSelect();
                }
                busyHourFilterHandler.populateDimensionValues();
                busyHourFilterHandler.populateAddedDimensionValuesIfPossible();
                busyHourFilterHandler.setFilterText(FieldFilterHandler.DEFAULT_FILTER_TEXT);
            } catch (LocalizedException e) {
                ActionErrors errors = new ActionErrors();
                errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
                return errors;
            }
        }

        // Only the first clicked button in this fixed order is handled, and its result is returned
        // directly.
        if (busyHourFilterHandler.wasMoreOrLessButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to More or Less button click");
            try {
                return busyHourFilterHandler.performMoreOrLess();
            } catch (LocalizedException e) {
                ActionErrors errors = new ActionErrors();
                errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
                return errors;
            }
        } else if (busyHourFilterHandler.wasApplyButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to filter Apply button click");
            return busyHourFilterHandler.performApply();
        } else if (busyHourFilterHandler.wasDimensionValuesAddButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to dimension value Add button click");
            return busyHourFilterHandler.performDimensionValueAdd();
        } else if (busyHourFilterHandler.wasDimensionValuesDeleteButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to dimension value Delete button click");
            return busyHourFilterHandler.performDimensionValueDelete();
        } else if (busyHourFilterHandler.wasAddButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to Add button click");
            return busyHourFilterHandler.performAdd();
        } else if (busyHourFilterHandler.wasDeleteButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to Delete button click");
            return busyHourFilterHandler.performDelete();
        } else if (busyHourFilterHandler.wasNegateButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to Negate button click");
            return busyHourFilterHandler.performNegate();
        } else if (busyHourFilterHandler.wasMoveUpButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to Move Up button click");
            return busyHourFilterHandler.performMoveUp();
        } else if (busyHourFilterHandler.wasMoveDownButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to Move Down button click");
            return busyHourFilterHandler.performMoveDown();
        } else if (busyHourFilterHandler.wasNextButtonClicked()) {
            log.debug("executeBusyHourFilter() exiting due to Next button click");
            // stay on the optional step
            rf.getState().setReqState("optional");
            return busyHourFilterHandler.performNext();
        } else {
            // this is where we are when user hits "edit" button of BusyHour area.
            log.debug("executeBusyHourFilter() returning");
        }

        // Reached when no button was clicked, for example when the busy hour Edit button opened
        // the section.
        return null; // no validation errors happened if we got here
    }

    public ActionErrors validate(ActionMapping mapping, ReportingForm rf, HttpServletRequest request, HttpServletResponse response) {
        // Commits the busy hour and group by sections if either is still in edit mode; ranking and
        // N-High are not committed here. Returns their errors, or null after marking the step done
        // and running the filter handler's Next step.
        ActionErrors actionErrors = new ActionErrors();

        actionErrors.add(validateBusyHour(rf));
        actionErrors.add(validateGroupBy(rf));

        if (!actionErrors.isEmpty()) {
            return actionErrors;
        }

        // leave the optional pane with no section in edit mode
        rf.setExtendedOp("noOp");
        rf.setCurrentExtendedOp("noOp");

        // remember to do this - otherwise we don't know that we stopped in the middle
        // of the function pane and we don't realize that we have done the Group by function pane successfully.
        rf.getState().setCurrentStateDone();
        rf.getBusyHourFilterHandler().performNext();
        return null;  // continue running validation logic
    }

    private ActionMessages validateRanking(ReportingForm rf) {
        // Acts only when ranking is the section in edit mode: the op is rewritten to "r_set" and
        // saved through execRanking; otherwise null.
        if (isCurrentlyEditingRanking(rf)) {
            rf.setExtendedOp("r_set");
            return execRanking(rf);
        }
        return null;
    }

    private ActionMessages validateNHigh(ReportingForm rf) {
        // Acts only when N-High is in edit mode, saving through the "f_set" branch of execNHigh.
        if (isCurrentlyEditingNHigh(rf)) {
            rf.setExtendedOp("f_set");
            return execNHigh(rf);
        }
        return null;
    }

    private ActionMessages validateGroupBy(ReportingForm rf) {
        // Acts only when group by is in edit mode, saving through the "g_set" branch, which may
        // return a missing-fields warning or a time error.
        if (isCurrentlyEditingGB(rf)) {
            rf.setExtendedOp("g_set");
            return execGroupBy(rf);
        }
        return null;
    }

    private ActionErrors validateBusyHour(ReportingForm rf) {
        // Acts only when the busy hour section is in edit mode, saving through the "b_set" branch
        // of executeBusyHour.
        if (isCurrentlyEditingBH(rf)) {
            rf.setExtendedOp("b_set");
            return executeBusyHour(rf);
        }
        return null;
    }

    public ActionErrors load(ReportingForm rf, HttpServletRequest request) {
        // Runs the full initialize and returns its errors, empty or not.
        ActionErrors errors = initialize(rf, request);
        if (errors != null && !errors.isEmpty()) {
            return errors;
        }
        return errors;
    }
}
