/*
 * Moves a report viewer's display choices between the ReportViewerBean form state and stored view
 * settings records, reached through the view settings session from SessionHelper. A record is
 * keyed by a task, a report result or a personal page section, and is either a chart or an HTML
 * variant. Load methods fetch a record, branch on its runtime type and copy it into the bean
 * through loadChartSettings or loadHtmlSettings. Save methods fetch or build a record matching the
 * bean's current mode, fill it through formatChartSettings or formatHtmlSettings, then create or
 * update it. The load, type check and save methods catch the two checked session exceptions, log
 * them and report failure as false.
 */
package com.jalnorex.prospect.web.reportviewer.viewSettings;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageSession;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsChart;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsHtml;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSelectedEntity;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSelectedField;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSortCriteria;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmTaskPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsSession;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerConst;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.rmi.RemoteException;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * General purpose class to handle saving and loading user's view settings.
 */
public class ViewSettings {

    /**
     * Caught session errors are reported here; for RemoteException only a fixed message is logged,
     * without the exception or its message.
     */
    protected static Log log = LogFactory.getLog(ViewSettings.class);


    /**
     * Every member is static, so the class is used without creating instances.
     */
    private ViewSettings() {
    }

    /**
     * set up default view settings for a chart.
     */
    public static void loadDefaultViewSettingsForChart(ReportViewerBean rvBean) {
        // Switches the bean to chart mode, turns hints, legend and URLs on with the literal 'on',
        // and sets chart type 1 and view type '1'; no stored record is read or written.
        rvBean.setChartReport(true);
        rvBean.getReportChart().getSettings().setHints("on");
        rvBean.getReportChart().getSettings().setLegend("on");
        rvBean.getReportChart().getSettings().setUrls("on");
        rvBean.getReportChart().getSettings().setChartType(1);
        rvBean.getReportChart().getSettings().setViewType("1");
    }

    /**
     * set up default view settings for html.
     */
    public static void loadDefaultViewSettingsForHtml(ReportViewerBean rvBean) {
        // Switches the bean to HTML mode and writes 'off', the same string loadHtmlSettings uses
        // when a stored record has show all columns cleared; no other HTML state is reset.
        rvBean.setChartReport(false);
        rvBean.getReportHTML().setShowAllColumns("off");
    }

    /**
     * load the saved view settings with the given taskId into the report ViewerBean.
     *
     * @return boolean true if there a setting saved
     *         false if there is not setting saved.
     */
    public static boolean loadViewSettingsForTaskId(ReportViewerBean rvBean, int taskId) {
        log.info("loadViewSettingsForTaskId");
        boolean bSettingLoaded = false;

        try {
            // load setting
            WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
            // Task lookups pass a task key together with the report's enterprise flag, unlike the
            // report result and section lookups, which pass only a key.
            WmTaskPk taskPk = viewSessionBean.createTaskPk(taskId);
            ViewSettingsBase viewSettings = viewSessionBean.getViewSettings(taskPk, rvBean.getReportData().getReportInfo().isEnterprise());

            // With no stored record the bean is left untouched and false is returned.
            if (viewSettings == null) {
                return false;
            }

            // The record's runtime type picks the loader, and that loader also switches the bean
            // between chart and HTML mode.
            if (viewSettings instanceof ViewSettingsChart) {
                loadChartSettings(rvBean, viewSettings);
            } else if (viewSettings instanceof ViewSettingsHtml) {
                loadHtmlSettings(rvBean, viewSettings);
            } else {
                // A record of any other subclass is not applied and counts as not loaded.
                log.info("loadViewSettingsForTaskId error");
                return false;
            }
            log.info("loadViewSettingsForTaskId end");
            // Reached only when a loader ran without throwing.
            bSettingLoaded = true;
        } catch (LocalizedException le) {
            log.error("Error: " + le.getMessage());
        } catch (RemoteException re) {
            log.error("Error: RemoteException");
        }

        return bSettingLoaded;
    }


    /**
     * determines whether the view settings for the selected report were HTML or chart
     *
     * @param rvBean  report viewer bean
     * @param taskId task id
     * @return true if the selected report has chart view settings and false otherwise
     */
    public static boolean isChartViewSettingsForTaskId(ReportViewerBean rvBean, int taskId) {
        log.info("isChartViewSettingsForTaskId");
        // Never changed below: every path that does not throw returns directly, so this false is
        // what a caught failure yields.
        boolean bSettingLoaded = false;

        try {
            // load setting
            WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
            WmTaskPk taskPk = viewSessionBean.createTaskPk(taskId);
            ViewSettingsBase viewSettings = viewSessionBean.getViewSettings(taskPk, rvBean.getReportData().getReportInfo().isEnterprise());

            // A missing record reads as not a chart, so false does not tell HTML settings apart
            // from no settings or a failed lookup.
            if (viewSettings == null) {
                return false;
            }

            if (viewSettings instanceof ViewSettingsChart) {
                return true;
            } else if (viewSettings instanceof ViewSettingsHtml) {
                return false;
            } else {
                log.info("loadViewSettingsForTaskId error");
                return false;
            }
        } catch (LocalizedException le) {
            log.error("Error: " + le.getMessage());
        } catch (RemoteException re) {
            log.error("Error: RemoteException");
        }

        return bSettingLoaded;
    }

    /**
     * @param reportResultId
     * @return boolean
     */
    public static boolean loadViewSettingsForReportResults(ReportViewerBean rvBean, int reportResultId) {
        boolean bSettingLoaded = false;

        try {
            // load setting
            WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
            WmReportResultsPk reportResultsPk = viewSessionBean.createReportResultsPk(reportResultId);
            // Report result records are fetched by key alone, with no enterprise flag.
            ViewSettingsBase viewSettings = viewSessionBean.getViewSettings(reportResultsPk);

            if (viewSettings == null) {
                return false;
            }

            // Unlike the task variant, a record of an unknown subclass falls through without a log
            // entry, leaving bSettingLoaded false.
            if (viewSettings instanceof ViewSettingsChart) {
                loadChartSettings(rvBean, viewSettings);
                bSettingLoaded = true;
            } else if (viewSettings instanceof ViewSettingsHtml) {
                loadHtmlSettings(rvBean, viewSettings);
                bSettingLoaded = true;
            }

        } catch (LocalizedException le) {
            log.error("Error: " + le.getMessage());
        } catch (RemoteException re) {
            log.error("Error: RemoteException");
        }

        return bSettingLoaded;
    }

    /**
     * determines whether the view settings for the selected report were HTML or chart
     *
     * @param rvBean  report viewer bean
     * @param reportResultId report result id
     * @return true if the selected report has chart view settings and false otherwise
     */
    public static boolean isChartViewSettingsForReportResults(ReportViewerBean rvBean, int reportResultId) {
        boolean bSettingLoaded = false;

        try {
            // load setting
            WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
            WmReportResultsPk reportResultsPk = viewSessionBean.createReportResultsPk(reportResultId);
            // Same lookup as loadViewSettingsForReportResults, but only the record's type is
            // inspected and the bean is not changed.
            ViewSettingsBase viewSettings = viewSessionBean.getViewSettings(reportResultsPk);

            if (viewSettings == null) {
                return false;
            }

            if (viewSettings instanceof ViewSettingsChart) {
                return true;
            } else if (viewSettings instanceof ViewSettingsHtml) {
                return false;
            } else {
                return false;
            }

        } catch (LocalizedException le) {
            log.error("Error: " + le.getMessage());
        } catch (RemoteException re) {
            log.error("Error: RemoteException");
        }

        return bSettingLoaded;
    }

    /**
     * @param sectionId
     * @return boolean
     */
    public static boolean loadViewSettingsForSection(ReportViewerBean rvBean, int sectionId) {
        log.debug("load ViewSettings For Section");
        boolean bSettingLoaded = false;

        try {
            // load setting
            WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
            // Section keys are built by the personal page session, not the view settings session,
            // so both sessions are created even though only the settings session reads the record.
            WmMyProspectPageSession section = SessionHelper.createMyProspectPageSession();
            WmSectionPk sectionPk = section.createSectionPk(sectionId);
            ViewSettingsBase viewSettings = viewSessionBean.getViewSettings(sectionPk);

            if (viewSettings == null) {
                return false;
            }

            if (viewSettings instanceof ViewSettingsChart) {
                loadChartSettings(rvBean, viewSettings);
                bSettingLoaded = true;
            } else if (viewSettings instanceof ViewSettingsHtml) {
                loadHtmlSettings(rvBean, viewSettings);
                bSettingLoaded = true;
            }

        } catch (LocalizedException le) {
            log.error("Error: " + le.getMessage());
        } catch (RemoteException re) {
            log.error("Error: RemoteException");
        }

        return bSettingLoaded;
    }

    /**
     * determines whether the view settings for the selected report on the user's personal page were HTML or chart
     *
     * @param rvBean  report viewer bean
     * @param sectionId report section id
     * @return true if the selected report has chart view settings and false otherwise
     */
    public static boolean isChartViewSettingsForSection(ReportViewerBean rvBean, int sectionId) {
        log.debug("load ViewSettings For Section");

        try {
            // load setting
            WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
            WmMyProspectPageSession section = SessionHelper.createMyProspectPageSession();
            WmSectionPk sectionPk = section.createSectionPk(sectionId);
            ViewSettingsBase viewSettings = viewSessionBean.getViewSettings(sectionPk);

            if (viewSettings == null) {
                return false;
            }

            if (viewSettings instanceof ViewSettingsChart) {
                return true;
            } else if (viewSettings instanceof ViewSettingsHtml) {
                return false;
            } else {
                return false;
            }

        } catch (LocalizedException le) {
            log.error("Error: " + le.getMessage());
        } catch (RemoteException re) {
            log.error("Error: RemoteException");
        }

        // Reached only after a caught failure, since every other path returns inside the try.
        return false;
    }

    /**
     * @param rvBean
     * @param taskId
     * @return boolean
     */
    public static boolean saveViewSettingsToTaskId(ReportViewerBean rvBean, int taskId) {
        log.info("saveViewSettingsToTaskId");
        boolean bSettingSaved = false;

        try {
            boolean bNew = false;

            WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
            // The task id is translated into a report results key, so the record written here is
            // keyed by a report result; loadViewSettingsForTaskId reads through a task key
            // instead.
            WmReportResultsPk reportResultsPk = viewSessionBean.translateTaskIdToReportResultsPk(taskId, rvBean.getReportData().getReportInfo().isEnterprise());

            ViewSettingsBase viewSettings = null;
            // The bean's current mode decides which record type is written, whatever type is
            // stored.
            if (rvBean.isChartReport()) {
                viewSettings = viewSessionBean.getViewSettings(reportResultsPk);
                if (viewSettings == null) {
                    // No stored record: a new chart record keyed by the report result is built and
                    // marked for create rather than update.
                    viewSettings = new ViewSettingsChart(reportResultsPk);
                    bNew = true;
                } else if (viewSettings instanceof ViewSettingsHtml) {
                    // A stored HTML record is replaced by a chart record built from it; bNew stays
                    // false, so the switch is written with update rather than create.
                    viewSettings = new ViewSettingsChart(viewSettings);
                }
                // The cast inside formatChartSettings succeeds because each branch above leaves a
                // ViewSettingsChart in viewSettings.
                formatChartSettings(rvBean, viewSettings);
            } else {
                viewSettings = viewSessionBean.getViewSettings(reportResultsPk);
                if (viewSettings == null) {
                    viewSettings = new ViewSettingsHtml(reportResultsPk);
                    bNew = true;
                } else if (viewSettings instanceof ViewSettingsChart) {
                    viewSettings = new ViewSettingsHtml(viewSettings);
                }
                formatHtmlSettings(rvBean, viewSettings);
            }

            log.info("saveViewSettingsToTaskId end");
            // bNew is true only when the lookup found nothing, so a stored record of either type
            // is updated.
            if (bNew) {
                viewSessionBean.createViewSettings(viewSettings);
            } else {
                viewSessionBean.updateViewSettings(viewSettings);
            }

            // Set only when the write returned without throwing; an unchecked exception, such as
            // NumberFormatException from a non-numeric chart height, is not caught here and leaves
            // the method.
            bSettingSaved = true;
        } catch (LocalizedException le) {
            log.error("Error: " + le.getMessage());
        } catch (RemoteException re) {
            log.error("Error: RemoteException");
        }

        return bSettingSaved;
    }

    /**
     * @param rvBean
     * @param reportResultId
     * @return boolean
     */
    public static boolean saveViewSettingsToReportResults(ReportViewerBean rvBean, int reportResultId) {
        boolean bSettingSaved = false;

        try {
            WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
            boolean bNew = false;
            // Same flow as saveViewSettingsToTaskId, except the key is built directly from the
            // report result id with no enterprise flag.
            WmReportResultsPk reportResultsPk = viewSessionBean.createReportResultsPk(reportResultId);

            ViewSettingsBase viewSettings = null;
            if (rvBean.isChartReport()) {
                viewSettings = viewSessionBean.getViewSettings(reportResultsPk);
                if (viewSettings == null) {
                    viewSettings = new ViewSettingsChart(reportResultsPk);
                    bNew = true;
                } else if (viewSettings instanceof ViewSettingsHtml) {
                    viewSettings = new ViewSettingsChart(viewSettings);
                }
                formatChartSettings(rvBean, viewSettings);
            } else {
                viewSettings = viewSessionBean.getViewSettings(reportResultsPk);
                if (viewSettings == null) {
                    viewSettings = new ViewSettingsHtml(reportResultsPk);
                    bNew = true;
                } else if (viewSettings instanceof ViewSettingsChart) {
                    viewSettings = new ViewSettingsHtml(viewSettings);
                }
                formatHtmlSettings(rvBean, viewSettings);
            }

            if (bNew) {
                viewSessionBean.createViewSettings(viewSettings);
            } else {
                viewSessionBean.updateViewSettings(viewSettings);
            }

            bSettingSaved = true;
        } catch (LocalizedException le) {
            log.error("Error: " + le.getMessage());
        } catch (RemoteException re) {
            log.error("Error: RemoteException");
        }

        return bSettingSaved;
    }

    /**
     * @param rvBean report viewer bean object
     * @return the view settings object built from the form
     */
    public static ViewSettingsBase extractViewSettingsFromForm(ReportViewerBean rvBean) {
        WmReportResultsPk reportResultsPk;
        try {
            // Key resolution throws an unchecked RuntimeException when both ids are empty; only
            // the two checked exceptions below are wrapped, so that one propagates as is.
            reportResultsPk = extractReportResultPk(rvBean);

            // A fresh record is always built and the store is neither read nor written, so the
            // result reflects only the form and nothing is persisted here.
            ViewSettingsBase viewSettings = null;
            if (rvBean.isChartReport()) {
                viewSettings = new ViewSettingsChart(reportResultsPk);
                formatChartSettings(rvBean, viewSettings);
            } else {
                viewSettings = new ViewSettingsHtml(reportResultsPk);
                formatHtmlSettings(rvBean, viewSettings);
            }
            return viewSettings;
        } catch (RemoteException e) {
            // Checked session failures become ForwardRuntimeException, so callers never get a null
            // result on failure.
            log.error("error occurred extracting viewSettings:", e);
            throw new ForwardRuntimeException(e);
        } catch (LocalizedException e) {
            log.error("error occurred extracting viewSettings:", e);
            throw new ForwardRuntimeException(e);
        }
    }

    /**
     * Chooses the report results key for the form: a non-empty reportResultId wins, otherwise a
     * non-empty taskId is translated using the enterprise flag. For example, reportResultId '' and
     * taskId '42' yield the translated key of task 42, while '17' and '42' yield the key of result
     * 17 and ignore the task. Both empty throws RuntimeException. A non-numeric id, or a null one
     * since null is not equal to '', makes Integer.parseInt throw NumberFormatException.
     */
    private static WmReportResultsPk extractReportResultPk(ReportViewerBean rvBean) throws LocalizedException, RemoteException {

        WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
        WmReportResultsPk reportResultsPk;
        String reportResultIdString = rvBean.getReportResultId();
        String taskIdString = rvBean.getTaskId();
        int reportResultId = 0, taskId = 0;
        if (!"".equals(reportResultIdString)) {
            reportResultId = Integer.parseInt(reportResultIdString);
            reportResultsPk = viewSessionBean.createReportResultsPk(reportResultId);
        } else if (!"".equals(taskIdString)) {
            taskId = Integer.parseInt(taskIdString);
            viewSessionBean = SessionHelper.createViewSettingsSession();
            reportResultsPk = viewSessionBean.translateTaskIdToReportResultsPk(taskId, rvBean.getReportData().getReportInfo().isEnterprise());
        } else {
            String errorMessage = "Both TaskId and ReportResultId are empty.  Cannot perform saveAs ViewSettings.";
            throw new RuntimeException(errorMessage);
        }
        return reportResultsPk;
    }

    /**
     * @param rvBean
     * @param sectionId
     * @return true if the settings were saved
     */
    public static boolean saveViewSettingsToSection(ReportViewerBean rvBean, int sectionId) {
        boolean bSettingSaved = false;

        try {
            WmViewSettingsSession viewSessionBean = SessionHelper.createViewSettingsSession();
            WmMyProspectPageSession section = SessionHelper.createMyProspectPageSession();
            boolean bNew = false;
            // Otherwise the create-or-update and type-switch rules match
            // saveViewSettingsToReportResults.
            WmSectionPk sectionPk = section.createSectionPk(sectionId);

            ViewSettingsBase viewSettings = null;
            if (rvBean.isChartReport()) {
                viewSettings = viewSessionBean.getViewSettings(sectionPk);
                if (viewSettings == null) {
                    // A new record here is keyed by the section key rather than by a report
                    // results key.
                    viewSettings = new ViewSettingsChart(sectionPk);
                    bNew = true;
                } else if (viewSettings instanceof ViewSettingsHtml) {
                    viewSettings = new ViewSettingsChart(viewSettings);
                }
                formatChartSettings(rvBean, viewSettings);
            } else {
                viewSettings = viewSessionBean.getViewSettings(sectionPk);

                if (viewSettings == null) {
                    viewSettings = new ViewSettingsHtml(sectionPk);
                    bNew = true;
                } else if (viewSettings instanceof ViewSettingsChart) {
                    viewSettings = new ViewSettingsHtml(viewSettings);
                }

                formatHtmlSettings(rvBean, viewSettings);
            }

            if (bNew) {
                viewSessionBean.createViewSettings(viewSettings);
            } else {
                viewSessionBean.updateViewSettings(viewSettings);
            }

            bSettingSaved = true;
        } catch (LocalizedException le) {
            log.error("Error: " + le.getMessage());
        } catch (RemoteException re) {
            log.error("Error: RemoteException");
        }

        return bSettingSaved;
    }

    /**
     * populate chart type view settings
     *
     * @param viewSettingsBase
     */
    private static void formatChartSettings(ReportViewerBean rvBean, ViewSettingsBase viewSettingsBase) {
        log.info("Save Chart Settings");
        // Callers build or convert a ViewSettingsChart before calling, so the cast holds; any
        // other type would throw ClassCastException.
        ViewSettingsChart viewSettings = (ViewSettingsChart) viewSettingsBase;
        viewSettings.setExpandedState(rvBean.isShowMore());
        viewSettings.setRollupLevel(rvBean.getRollupSelect().getSelectedOptionValue());
        viewSettings.setChartType(rvBean.getReportChart().getChartTypesSelect().getSelectedOptionValue());
        viewSettings.setViewType(rvBean.getReportChart().getViewTypesSelect().getSelectedOptionValue());
        // The bean holds height and width as strings and they are parsed here; an empty or
        // non-numeric value throws NumberFormatException, which none of the callers catch.
        viewSettings.setChartHeight(Integer.parseInt(rvBean.getReportChart().getSettings().getHeight()));
        viewSettings.setChartWidth(Integer.parseInt(rvBean.getReportChart().getSettings().getWidth()));
        viewSettings.setShowHints(rvBean.getReportChart().getSettings().isHints());
        viewSettings.setShowLegend(rvBean.getReportChart().getSettings().isLegend());

        //selected entity bean
        viewSettings.clearSelectedEntities();
        // Entities come from the shared select that formatHtmlSettings also reads, while fields
        // below come from the chart's own select; a null array leaves the list as cleared.
        String temp[] = rvBean.getSelectedEntitiesSelect().getSelectedOptionValues();
        if (temp != null) {
            for (String s : temp) {
                WmSelectedEntity se = new WmSelectedEntity();
                se.setName(s);
                viewSettings.addSelectedEntity(se);
            }
        }

        //selected field bean
        viewSettings.clearSelectedFields();
        temp = rvBean.getReportChart().getSelectedFieldsSelect().getSelectedOptionValues();
        if (temp != null) {
            for (String s : temp) {
                WmSelectedField se = new WmSelectedField();
                se.setName(s);
                viewSettings.addSelectedField(se);
            }
        }
    }

    /**
     * populate html type view settings
     *
     * @param viewSettingsBase
     */
    private static void formatHtmlSettings(ReportViewerBean rvBean, ViewSettingsBase viewSettingsBase) {
        log.debug("format Html Settings");
        // The cast holds because each caller builds or converts a ViewSettingsHtml first.
        ViewSettingsHtml viewSettings = (ViewSettingsHtml) viewSettingsBase;
        viewSettings.setExpandedState(rvBean.isShowMore());
        viewSettings.setRollupLevel(rvBean.getRollupSelect().getSelectedOptionValue());
        viewSettings.setShowAllColumns(rvBean.getReportHTML().isShowAllColumns());
        viewSettings.setSubSelectedEntities(rvBean.getReportHTML().isSubSelectedEntities());
        viewSettings.setViewStyle(rvBean.getReportHTML().getStyleSheetsSelect().getSelectedOptionValue());

        //selected entity bean
        viewSettings.clearSelectedEntities();
        String temp[] = rvBean.getSelectedEntitiesSelect().getSelectedOptionValues();
        if (temp != null) {
            for (String s : temp) {
                WmSelectedEntity se = new WmSelectedEntity();
                se.setName(s);
                viewSettings.addSelectedEntity(se);
            }
        }

        viewSettings.setSortByMultiple(rvBean.getReportHTML().isMultipleSort());
        // Both sort lists are cleared first, so on every save the click-column criterion and any
        // multi-column criteria are rebuilt from the form.
        viewSettings.clearClickColumnSortCrieria();
        viewSettings.clearFieldMultiColumnSortCriteria();

        // The click-column criterion is stored even when multiple sort is off, using the bean's
        // sort order string as its field name.
        WmSortCriteria sc = new WmSortCriteria();
        sc.setFieldName(rvBean.getReportHTML().getSortOrder());
        if (rvBean.getReportHTML().isSortAscending())
        {
            sc.setAscending();
        } else {
            sc.setDescending();
        }
        viewSettings.setClickColumnSortCrieria(sc);

        // Multi-column criteria are added only in multiple sort mode. Each of the three slots is
        // skipped when its field is '-none-', and ordinal counts only the slots kept. For example,
        // slot 1 '-none-', slot 2 'Region' Asc and slot 3 'Amount' Desc store Region with ordinal
        // 1 and Amount with ordinal 2.
        if (rvBean.getReportHTML().isMultipleSort()) {
            int ordinal = 1;
            String field1 = rvBean.getReportHTML().getSortField1Select().getSelectedOptionValue();
            String order1 = rvBean.getReportHTML().getSortOrder1Select().getSelectedOptionValue();
            if (!"-none-".equals(field1)) {
                sc = new WmSortCriteria();
                sc.setFieldName(field1);
                // Any order value other than exactly 'Asc', including null, is stored as
                // descending; the same rule holds for slots 2 and 3.
                if ("Asc".equals(order1)) {
                    sc.setAscending();
                } else {
                    sc.setDescending();
                }
                sc.setOrdinal(ordinal);
                viewSettings.addSortCriteria(sc);
                ordinal++;
            }

            String field2 = rvBean.getReportHTML().getSortField2Select().getSelectedOptionValue();
            String order2 = rvBean.getReportHTML().getSortOrder2Select().getSelectedOptionValue();
            if (!"-none-".equals(field2)) {
                sc = new WmSortCriteria();
                sc.setFieldName(field2);
                if ("Asc".equals(order2)) {
                    sc.setAscending();
                } else {
                    sc.setDescending();
                }
                sc.setOrdinal(ordinal);
                viewSettings.addSortCriteria(sc);
                ordinal++;
            }

            String field3 = rvBean.getReportHTML().getSortField3Select().getSelectedOptionValue();
            String order3 = rvBean.getReportHTML().getSortOrder3Select().getSelectedOptionValue();
            if (!"-none-".equals(field3)) {
                sc = new WmSortCriteria();
                sc.setFieldName(field3);
                if ("Asc".equals(order3)) {
                    sc.setAscending();
                } else {
                    sc.setDescending();
                }
                sc.setOrdinal(ordinal);
                viewSettings.addSortCriteria(sc);
                ordinal++;
            }
        }
    }

    /**
     * Copies a stored HTML record into the bean, turning its booleans back into the 'on' and 'off'
     * strings the bean holds. The cast relies on the instanceof checks that callers make before
     * calling.
     */
    private static void loadHtmlSettings(ReportViewerBean rvBean, ViewSettingsBase viewSettingsBase) {
        log.debug("load HTML Settings");
        ViewSettingsHtml viewSettings = (ViewSettingsHtml) viewSettingsBase;

        // Mode, expanded state, rollup level and report type are set before updateDataSelection
        // runs; the HTML options, entity selection and sort state are applied after it.
        rvBean.setChartReport(false);
        rvBean.setShowMore(viewSettings.isExpandedState());
        rvBean.getRollupSelect().setSelectedOptionValue(viewSettings.getRollupLevel());
        rvBean.getReportTypeSelect().setSelectedOptionValue(ReportViewerConst.REPORT_HTML);
        log.debug("rollup level = " + rvBean.getRollupSelect().getSelectedOptionValue());
        rvBean.updateDataSelection();
        rvBean.getReportHTML().setShowAllColumns(viewSettings.isShowAllColumns() ? "on" : "off");
        rvBean.getReportHTML().setSubSelectedEntities(viewSettings.isSubSelectedEntities() ? "on" : "off");
        rvBean.getReportHTML().getStyleSheetsSelect().setSelectedOptionValue(viewSettings.getViewStyle());
        rvBean.getSelectedEntitiesSelect().setSelectedOptionValues(viewSettings.toArraySelectedEntities());
        // The flag is copied onto the bean before the criteria are read, because the multi-column
        // branch below tests the bean's flag, not the record's.
        rvBean.getReportHTML().setMultipleSort(viewSettings.isSortByMultiple() ? "on" : "off");

        // A record with no click-column criterion leaves the bean's sort order and direction as
        // they were.
        WmSortCriteria sc = viewSettings.getClickColumnSortCrieria();
        if (sc != null) {
            try {
                // The parsed value is discarded; parseInt only tests whether the stored name is
                // numeric. For example '3' is kept as is, while 'Region' ends up as '0'.
                Integer.parseInt(sc.getFieldName());
                rvBean.getReportHTML().setSortOrder(sc.getFieldName());
            } catch (NumberFormatException e) // non-numeric sort column falls back to the first column
            {
                rvBean.getReportHTML().setSortOrder("0");
            }

            rvBean.getReportHTML().setSortAscending(sc.isAscending());
        }

        if (rvBean.getReportHTML().isMultipleSort()) {
            // Criteria are placed into the three sort selects by ordinal, not by iteration order.
            // Ordinals outside 1 to 3 are ignored, and a select whose ordinal is absent keeps its
            // previous value. Because formatHtmlSettings numbers only kept slots, a criterion
            // saved from slot 2 while slot 1 was '-none-' comes back in slot 1.
            Iterator i = viewSettings.getFieldMultiColumnSortCriterias();

            while (i.hasNext()) {
                sc = (WmSortCriteria) i.next();
                if (sc.getOrdinal() == 1) {
                    log.debug("fieldName ---> " + sc.getFieldName() + "    isAscending ---> " + sc.isAscending());
                    // trim strips surrounding whitespace from the stored name before it is set as
                    // the selected value; a null field name would throw NullPointerException here.
                    rvBean.getReportHTML().getSortField1Select().setSelectedOptionValue(sc.getFieldName().trim());
                    rvBean.getReportHTML().getSortOrder1Select().setSelectedOptionValue(sc.isAscending() ? "Asc" : "Desc");
                } else if (sc.getOrdinal() == 2) {
                    log.debug("fieldName ---> " + sc.getFieldName() + "    isAscending ---> " + sc.isAscending());
                    rvBean.getReportHTML().getSortField2Select().setSelectedOptionValue(sc.getFieldName().trim());
                    rvBean.getReportHTML().getSortOrder2Select().setSelectedOptionValue(sc.isAscending() ? "Asc" : "Desc");
                } else if (sc.getOrdinal() == 3) {
                    log.debug("fieldName ---> " + sc.getFieldName() + "    isAscending ---> " + sc.isAscending());
                    rvBean.getReportHTML().getSortField3Select().setSelectedOptionValue(sc.getFieldName().trim());
                    rvBean.getReportHTML().getSortOrder3Select().setSelectedOptionValue(sc.isAscending() ? "Asc" : "Desc");
                }
            }
        }
    }

    /**
     * load chart type view settings into the ReportViewerBean.
     */
    private static void loadChartSettings(ReportViewerBean rvBean, ViewSettingsBase viewSettingsBase) {
        log.debug("load Chart Settings");
        // The cast relies on the instanceof check that each caller makes before calling.
        ViewSettingsChart viewSettings = (ViewSettingsChart) viewSettingsBase;

        rvBean.setChartReport(true);
        rvBean.setShowMore(viewSettings.isExpandedState());
        rvBean.getRollupSelect().setSelectedOptionValue(viewSettings.getRollupLevel());
        // As in the HTML loader, mode, expanded state, rollup and report type are set before
        // updateDataSelection, and the chart options and selections follow it.
        rvBean.getReportTypeSelect().setSelectedOptionValue(ReportViewerConst.REPORT_CHART);
        rvBean.updateDataSelection();

        rvBean.getReportChart().getChartTypesSelect().setSelectedOptionValue(viewSettings.getChartType());
        rvBean.getReportChart().getViewTypesSelect().setSelectedOptionValue(viewSettings.getViewType());
        // Stored ints are turned back into the strings that formatChartSettings parses, so 400
        // becomes '400'.
        rvBean.getReportChart().getSettings().setHeight("" + viewSettings.getChartHeight());
        rvBean.getReportChart().getSettings().setWidth("" + viewSettings.getChartWidth());
        // Hints and legend become 'on' or 'off'; the URL setting written by the chart defaults is
        // not restored from a record.
        rvBean.getReportChart().getSettings().setHints(viewSettings.isShowHints() ? "on" : "off");
        rvBean.getReportChart().getSettings().setLegend(viewSettings.isShowLegend() ? "on" : "off");
        rvBean.getSelectedEntitiesSelect().setSelectedOptionValues(viewSettings.toArraySelectedEntities());
        rvBean.getReportChart().getSelectedFieldsSelect().setSelectedOptionValues(viewSettings.toArraySelectedFields());
    }
}
