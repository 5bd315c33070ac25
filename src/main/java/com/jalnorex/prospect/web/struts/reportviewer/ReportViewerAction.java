/*
 * Handles each report viewer request for one Struts form and keeps the viewer's state in a
 * ReportViewerBean that later requests find again by its key. dispatch first serves the two
 * save-as view settings states and then checks read permission on the requested report result. On
 * a request with no bean attached, it builds the bean from the report source: XLS output is
 * streamed straight to the response, and other output gets paging, view settings or chart defaults
 * and goes into ReportViewerBeanCache. The pressed submit button then decides which update runs on
 * the bean's PageService, HTML sorting, rollup, chart settings or stored view settings. Page
 * numbers are mirrored into the form, and session attributes supply preferences, privileges and
 * the save-as form.
 */
package com.jalnorex.prospect.web.struts.reportviewer;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsSession;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.HttpSessionHelper;
import com.jalnorex.prospect.web.browse.PublicTree;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.common.permissions.StandinPermissionsException;
import com.jalnorex.prospect.web.common.treeview.Tree;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.reportviewer.chart.OverlaidInfo;
import com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender;
import com.jalnorex.prospect.web.reportviewer.data.AbsSource;
import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.helper.ReportOutputType;
import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerBeanCache;
import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerConst;
import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerDataCache;
import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerFormsCache;
import com.jalnorex.prospect.web.reportviewer.helper.SubmitButton;
import com.jalnorex.prospect.web.reportviewer.html.FilterInfo;
import com.jalnorex.prospect.web.reportviewer.html.PageService;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.reportviewer.viewSettings.ViewSettings;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reporting.SaveReportForm;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.util.LabelValueBean;

/**
 *
 * This class is to take the ReportViewer specific action and parameters from HTTP and process them.
 * Based on the ReportViewerBean.
 *
 */

public class ReportViewerAction extends ReportViewerBaseAction {

	/**
	 * Runs each request in one fixed order: the reqState shortcuts, the permission check, the
	 * first-time bean setup, and then one submit-button branch. Every path that does not return
	 * early ends by attaching the bean to the form and forwarding to "reportViewer". An XLS first
	 * request returns null because the response has already been written. The save-as paths return
	 * the save-as page or an error forward instead.
	 */
	public ActionForward dispatch(ActionMapping mapping,
                                  ActionForm    form,
                                  HttpServletRequest request,
                                  HttpServletResponse response)
    {
		ReportViewerForm rvForm = (ReportViewerForm) form;
		// A null bean means no viewer state is attached to this form yet, and that starts the full
		// setup inside the try below.
		ReportViewerBean rvBean = rvForm.getRvBean();
		// Both save-as view settings states are handled before the read check. They work on the
		// form stored in the "reportViewerForm" request attribute, not on the form argument.
		if ( "cancelSaveAsViewSettings".equals( rvForm.getReqState() ) ) {
			return forwardCancelViewSettings(mapping, request, rvForm);
		}
		else if ( "saveAsViewSettings".equals( rvForm.getReqState() ) ) {
			return forwardSaveAsViewSettings(mapping, request, rvForm);
		}
		// check read permission on the requested report result
		try {
			// This check runs on every request that reaches this point, button posts included. A
			// request with no usable reportResultId passes without a check.
			verifyReadPermission(request);
		}
		catch (StandinPermissionsException spx) {
			ActionMessage error = new ActionMessage("reportViewer.error.no_read_permission", spx.getNodeName() );
			createAndSaveActionError( error, request );
			return mapping.findForward("reportViewer");
		}


		// The button is decoded before the try. The branches below compare against it, and at most
		// one of them runs per request.
		SubmitButton submitBtn = SubmitButton.getType(rvForm.getReportSubmitBtn());
		try {
			if ( rvBean == null)
			{
				rvBean = initializeBean(request);
				// The XLS export writes the whole report to the response and returns at once, so
				// its bean is never cached or attached to the form.
				if (ReportViewerConst.REPORT_XLS.equals(rvBean.getReportType()))
					return formatExcelStreamBackToUser(mapping, request, response, rvBean);
				else
				{
					// The report type is set first because the paging, view settings and chart
					// defaults below all read isChartReport.
					setReportInfo(rvBean, request);
					initializeReportPaging( true // initialize
										   ,rvForm, rvBean, request );
					// Only enterprise reports look for stored view settings. Other reports just
					// get default chart entities, fields and legend and hint settings when they
					// are charts.
					if (rvBean.getReportData().getReportInfo().isEnterprise()) {
						initializeOnViewSettings(rvForm, rvBean, request);
					}
					else {
						initializeChartSetting(rvBean);
					}
					ReportViewerBeanCache.getCache(request).put(rvBean.getRvBeanKey(), rvBean);
				}
			}
			rvForm.setRvBeanKey(rvBean.getRvBeanKey());
			// Apply refreshes from the posted selections: chart reports regenerate their chart
			// files and HTML reports rebuild paging.
			if ( submitBtn == SubmitButton.Apply ) {
				handleApplyAction(rvForm, rvBean, request);
			} else if ( submitBtn == SubmitButton.Rollup ) {
				// Rollup first applies the posted rollup level and resets the dependent
				// selections. It then refreshes exactly as Apply does.
				handleRollupAction(rvBean, request);
				handleApplyAction(rvForm, rvBean, request);
			} else if ( submitBtn == SubmitButton.ReportType ) {
				// Switching the report type resets the chart defaults. For HTML it also reloads
				// the current PageService with the bean's filtered data. The chart files for a
				// chart type are produced later by Apply.
				setReportType(rvBean, rvBean.getReportTypeSelect().getSelectedOptionValue());
				updatePageNumber(rvForm, rvBean.getPageService());
				setDefaultEntityAndFields4Chart(rvBean);
				setDefaultChartSettings(rvBean);
				if (!rvBean.isChartReport())
					updatePagingList(rvBean.getPageService(), rvForm, rvBean);
			} else if ( submitBtn == SubmitButton.Less || submitBtn == SubmitButton.More) {
				handleMoreOrLess(rvForm, rvBean, (submitBtn == SubmitButton.More));
			} else if ( submitBtn == SubmitButton.SaveAsNewDocument) {
				return forwardToSaveAsWindow(mapping, request, rvForm);
			} else if ( submitBtn == SubmitButton.ApplySettingsToReport) {
				// Both apply-settings buttons go to saveViewSettings, which picks the target by
				// which id is present (section, then report result, then task). The button that
				// was pressed does not choose the target.
				saveViewSettings(request,rvBean);
			} else if ( submitBtn == SubmitButton.ApplySettingsToSection) {
				saveViewSettings(request,rvBean);
			} else if ( submitBtn == SubmitButton.Sorting) {
				handleSortingAction(rvForm, rvBean, request.getParameter("SortingField"), request.getSession());
			} else if ( submitBtn == SubmitButton.TopLeft) {
				// The page number typed in the form is parsed before the move. Text that is not a
				// number throws NumberFormatException, which the catch-all Exception handler at
				// the end absorbs, and the page stays where it was.
				rvBean.getPageService().setCurrentPageNumber(Integer.parseInt(rvForm.getCurrentPageNumTop()));
				handlePagingDec(rvForm, rvBean);
			} else if ( submitBtn == SubmitButton.TopRight) {
				rvBean.getPageService().setCurrentPageNumber(Integer.parseInt(rvForm.getCurrentPageNumTop()));
				handlePagingInc(rvForm, rvBean);
			} else if ( submitBtn == SubmitButton.TopGo) {
				rvBean.getPageService().setCurrentPageNumber(Integer.parseInt(rvForm.getCurrentPageNumTop()));
				handlePagingGo(rvForm, rvBean);
			} else if ( submitBtn == SubmitButton.DownLeft) {
				rvBean.getPageService().setCurrentPageNumber(Integer.parseInt(rvForm.getCurrentPageNumDown()));
				handlePagingDec(rvForm, rvBean);
			} else if ( submitBtn == SubmitButton.DownRight) {
				rvBean.getPageService().setCurrentPageNumber(Integer.parseInt(rvForm.getCurrentPageNumDown()));
				handlePagingInc(rvForm, rvBean);
			} else if ( submitBtn == SubmitButton.DownGo) {
				rvBean.getPageService().setCurrentPageNumber(Integer.parseInt(rvForm.getCurrentPageNumDown()));
				handlePagingGo(rvForm, rvBean);
			} else if ( submitBtn == SubmitButton.UDC) {
				// The UDC button only logs the posted field and changes no state.
				log.debug("============== view UDC ---> " + rvForm.getUdcField());
			} else if ( submitBtn == SubmitButton.ShowAllColumns) {
				// The column list is rebuilt before handleHTMLReport so that the new paging runs
				// over the current column set.
				rvBean.getReportHTML().setShowAllColumns(request.getParameter("rvBean.reportHTML.showAllColumnsStr"));
				rvBean.updateColumnList( rvBean.getRollupSelect().getSelectedOptionValue()
						                                                 ,rvBean.getReportHTML().isShowAllColumns());
				handleHTMLReport(rvForm, rvBean, request);
			} else if ( submitBtn == SubmitButton.StyleSheets) {
				handleHTMLReport(rvForm, rvBean, request);
			} else if ( submitBtn == SubmitButton.ViewType) {
				// ViewType re-reads the chart settings but clears the per-entity plot and axis
				// types. ChartType instead reads them from the posted plotTypeN and axisTypeN
				// parameters.
				handleChartReportSettings(rvForm, rvBean, request);
				resetChartReportOverlaidInfo(rvBean, request);
			} else if ( submitBtn == SubmitButton.ChartType) {
				handleChartReportSettings(rvForm, rvBean, request);
				handleChartReportOverlaidInfo(rvBean, request);
			} else if ( submitBtn == SubmitButton.Clone) {
				rvBean = (ReportViewerBean) rvBean.clone();
				rvBean.setRvBeanKey(getRandomNumber() + rvBean.getRvBeanKey());
				HttpSession session = request.getSession();
				rvBean.setCloneWindowName(getRandomNumber() + session.getCreationTime());
				session.setAttribute(rvBean.getRvBeanKey(), rvBean);
			} else if ( submitBtn == SubmitButton.ChartFields) {
				// Field changes only need a refresh when the chart is overlaid, because the
				// overlaid info is built from the selected fields.
				if (rvBean.getReportChart().isOverlaidReport()) {
					// reset overlaid info
					handleChartReportSettings(rvForm, rvBean, request);
					handleChartReportOverlaidInfo(rvBean, request);
				}
			} else if ( submitBtn == SubmitButton.up) {
				// rollup up
				int i = rvBean.getRollupSelect().getSelectedOptionIndex();
				// "up" moves to the previous rollup option. At index 0 nothing happens, so no
				// refresh runs.
				if (i > 0) {
					rvBean.getRollupSelect().setSelectedOptionIndex(i-1);
					rvBean.updateRollup(rvBean.getRollupSelect().getSelectedOptionValue());

					// reset for current status
					updateByRollupChange(rvBean, request);
					// fresh data
					handleApplyAction(rvForm, rvBean, request);
				}
			} else if ( submitBtn == SubmitButton.down) {
				// rollup down
				int i = rvBean.getRollupSelect().getSelectedOptionIndex();
				// "down" moves to the next option only while one exists. With three options, index
				// 2 is the last and the press is ignored.
				if ( (i+1) < rvBean.getRollupSelect().getOptions().size() ) {
					rvBean.getRollupSelect().setSelectedOptionIndex(i+1);
					rvBean.updateRollup(rvBean.getRollupSelect().getSelectedOptionValue());

					// reset for current status
					updateByRollupChange(rvBean, request);
					// fresh data
					handleApplyAction(rvForm, rvBean, request);
				}
			} // end else
		} catch (LocalizedException e)
		{
			// A localized failure is reported to the page through a saved action error, and the
			// request still forwards to the viewer.
			System.out.println("---------------------LocalizedException---------------------------------" + e.getMessage());
			rvForm.setRvBean(new ReportViewerBean());
			createAndSaveActionError(e, request);
		} catch (ForwardRuntimeException e){
			createAndSaveActionError(e.getMessage(), e.getParameterList(), request);
		} catch (OutOfMemoryError ex) {
			// Running out of memory is reported with its own message key, and garbage collection
			// is requested before the forward.
			createAndSaveActionError("reportViewer.error.outOfMemory", request);
			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			// Any other exception is only printed. The forward still happens with whatever bean
			// state the failed branch had reached.
			e.printStackTrace();
		}

		// always put rvBean to rvForm if we come here
		rvForm.setRvBean(rvBean);
		// rvBean is still null here when initializeBean threw on a first request, so the URL is
		// copied only when a bean exists.
		if (rvBean != null) rvForm.setUrl(rvBean.getUrl());
		return mapping.findForward("reportViewer");
	}

	/**
	 * Throws StandinPermissionsException when the report result named by the "reportResultId"
	 * parameter cannot be found or the current user cannot read its document. The exception
	 * carries the id string or the document name.
	 */
	private void verifyReadPermission(HttpServletRequest request) throws StandinPermissionsException {
		String reportResultIdString = request.getParameter("reportResultId");
		int reportResultId = -1;
		try {
			reportResultId = Integer.parseInt(reportResultIdString);
		}
		catch (NumberFormatException nfx) {
			// Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
			// parameter, so such requests skip the check entirely.
			return;
		}

		// -1 is treated the same as no id and also skips the check.
		if (reportResultId == -1) {
			return;
		}

		WmReportResultsPk reportResultsPk = new WmReportResultsPk(reportResultId);

		WmDocument document = null;
		try {
			document = WmFolderManagerImpl.getInstance().getDocumentByForeignKey( reportResultsPk );
		}
		catch (LocalizedException lx) {
			try {
				// When the first lookup fails, hackLoadCache is run and the lookup is tried once
				// more. Any failure in that second attempt becomes a permission failure.
				hackLoadCache(request);
				document = WmFolderManagerImpl.getInstance().getDocumentByForeignKey( reportResultsPk );
			}
			catch (Exception x) {
				throw new StandinPermissionsException(reportResultIdString);
			}
		}

		if (document == null) {
			throw new StandinPermissionsException(reportResultIdString);
		}

		// Read access is checked for a user key built from the authenticated principal's name.
		String userName = request.getUserPrincipal().getName();
		WmUserKey userKey = new WmUserKey(userName);

		if (!NodeHelper.isReadable(document, userKey)) {
			throw new StandinPermissionsException(document.getName());
		}
	}

	/**
	 * Returns at once when a "publicTree" session attribute exists, and throws a bare Exception
	 * when no "corePrivileges" bean is in the session. Otherwise it builds a PublicTree for the
	 * current user and calls loadRoot on it with those privileges. The loaded tree is not put into
	 * the session here, so the next call repeats the load unless something else stores
	 * "publicTree".
	 */
	private void hackLoadCache(HttpServletRequest request) throws Exception {
		HttpSession httpSession = request.getSession();
		Tree activeTree = (Tree)httpSession.getAttribute("publicTree");
		if (activeTree != null) {
			return;
		}

		PrivilegesBean pvBean = (PrivilegesBean) httpSession.getAttribute("corePrivileges");
		if ( pvBean == null ) {
			throw new Exception();
		}

		activeTree = new PublicTree(request.getUserPrincipal().getName());
        ((PublicTree)activeTree).loadRoot(pvBean, true);
	}

	/**
	 * Decides whether stored view settings should be applied for the bean's task, report result or
	 * section id. The chart-or-HTML kind of the stored settings must match the report type. Any id
	 * that is present must be numeric, because each test parses it.
	 */
	private boolean needLoadViewSettings(ReportViewerBean rvBean) {
		if (rvBean.isReportTypeUnknown()) {
			// For an unknown report type the first three tests look for chart settings and the
			// last three look for the opposite. As long as a lookup answers the same way both
			// times, any present id makes this branch return true.
			if (rvBean.getTaskId() != null
						&& ! "".equals(rvBean.getTaskId())
						&& ViewSettings.isChartViewSettingsForTaskId(rvBean, Integer.parseInt(rvBean.getTaskId()))
							) {
				return true; // load chart view settings based on taskId
			}
			else if ( rvBean.getReportResultId() != null && ! "".equals(rvBean.getReportResultId())
						&& ViewSettings.isChartViewSettingsForReportResults(rvBean, Integer.parseInt(rvBean.getReportResultId()))
							) {
				return true;
			} else if (rvBean.getSectionId() != null		// load chart settings based on sectionId
							&&  ! "".equals(rvBean.getSectionId())
							&&  ViewSettings.isChartViewSettingsForSection(rvBean, Integer.parseInt(rvBean.getSectionId()))
								) {
					return true;
			} else if ( rvBean.getTaskId() != null
					&& ! "".equals(rvBean.getTaskId())
					&& ! ViewSettings.isChartViewSettingsForTaskId(rvBean, Integer.parseInt(rvBean.getTaskId()))
						) {
				return true; // load HTML settings based on taskId
			}
			else if ( rvBean.getReportResultId() != null && ! "".equals(rvBean.getReportResultId())
					&& ! ViewSettings.isChartViewSettingsForReportResults(rvBean, Integer.parseInt(rvBean.getReportResultId()))
						) {
				return true;
			} else if (rvBean.getSectionId() != null		// load HTML settings based on sectionId
							&&  ! "".equals(rvBean.getSectionId())
							&& ! ViewSettings.isChartViewSettingsForSection(rvBean, Integer.parseInt(rvBean.getSectionId()))
									) {
					return true;
			} else {
				return false;
			}
		} else if (rvBean.isChartReport()) {
			// A chart report loads settings only when a present id has chart settings, tested by
			// task, then report result, then section.
			if (rvBean.getTaskId() != null
					&& ! "".equals(rvBean.getTaskId())
					&& ViewSettings.isChartViewSettingsForTaskId(rvBean, Integer.parseInt(rvBean.getTaskId()))
						) {
				return true; // load chart view settings based on taskId
			} else if ( rvBean.getReportResultId() != null && ! "".equals(rvBean.getReportResultId())
					&& ViewSettings.isChartViewSettingsForReportResults(rvBean, Integer.parseInt(rvBean.getReportResultId()))
						) {
				return true;
			} else if (rvBean.getSectionId() != null		// load chart settings based on sectionId
					&&  ! "".equals(rvBean.getSectionId())
					&&  ViewSettings.isChartViewSettingsForSection(rvBean, Integer.parseInt(rvBean.getSectionId()))
						) {
				return true;
			} else {
				return false;
			}
		} else {
			// An HTML report loads settings only when a present id has settings that are not chart
			// settings, in the same task, report result, section order.
			if (rvBean.getTaskId() != null
						&&  ! "".equals(rvBean.getTaskId())
						&& ! ViewSettings.isChartViewSettingsForTaskId(rvBean, Integer.parseInt(rvBean.getTaskId()))
							) {
				return true; // load HTML settings based on taskId
			} else if ( rvBean.getReportResultId() != null && ! "".equals(rvBean.getReportResultId())
					&& ! ViewSettings.isChartViewSettingsForReportResults(rvBean, Integer.parseInt(rvBean.getReportResultId()))
						) {
				return true;
			}
			else if (rvBean.getSectionId() != null		// load HTML settings based on sectionId
						&&  ! "".equals(rvBean.getSectionId())
						&& ! ViewSettings.isChartViewSettingsForSection(rvBean, Integer.parseInt(rvBean.getSectionId()))
					) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Loads with the opposite precedence to the tests above: the section id wins, then the report
	 * result id, then the task id.
	 */
	private void loadViewSettings(ReportViewerBean rvBean) {
		if (rvBean.getSectionId() != null && !"".equals(rvBean.getSectionId())) {
			ViewSettings.loadViewSettingsForSection(rvBean, Integer.parseInt(rvBean.getSectionId()));
		} else if ( rvBean.getReportResultId() != null && !"".equals(rvBean.getReportResultId()) ) {
			ViewSettings.loadViewSettingsForReportResults(rvBean,Integer.parseInt(rvBean.getReportResultId()));
		} else if (! "".equals(rvBean.getTaskId())) {
			ViewSettings.loadViewSettingsForTaskId(rvBean,Integer.parseInt(rvBean.getTaskId()));
		}
	}

	/**
	 * Saves to the first id present: section, then report result, then task. Finding none of them
	 * leaves success false, which is reported the same way as a failed save.
	 */
	private void saveViewSettings(HttpServletRequest request, ReportViewerBean rvBean ) {
		boolean success = false;
		if (rvBean.getSectionId() != null && !"".equals(rvBean.getSectionId())) {
			success = ViewSettings.saveViewSettingsToSection(rvBean,Integer.parseInt(rvBean.getSectionId()));
		} else if (rvBean.getReportResultId() != null && ! "".equals(rvBean.getReportResultId())) {
			success = ViewSettings.saveViewSettingsToReportResults(rvBean,Integer.parseInt(rvBean.getReportResultId()));
		} else if (rvBean.getTaskId() != null && ! "".equals(rvBean.getTaskId())) {
			success = ViewSettings.saveViewSettingsToTaskId(rvBean,Integer.parseInt(rvBean.getTaskId()));
		}
		if (! success) {
			createAndSaveActionError( "reportViewer.saveViewSettings.error", request );
		}
	}

	/**
	 * Reads the target folder and name from the "SaveReportResultForm" session attribute and saves
	 * the bean's current view settings into a cloned report result owned by the current user. On
	 * success the bean is repointed at the clone. Failures are saved as action errors and rethrown
	 * carrying the "displaySaveAsReportResult" forward.
	 */
	private void saveAsViewSettings(HttpServletRequest request, ReportViewerBean rvBean, ActionMapping mapping ) throws ForwardLocalizedException, ForwardRuntimeException {
		SaveReportForm viewSettingsSaveAsForm = null;
		try {
			// get view settings from bean
			viewSettingsSaveAsForm = (SaveReportForm) request.getSession().getAttribute("SaveReportResultForm");
			WmFolder cloneFolder = viewSettingsSaveAsForm.getSelectedFolder();
			String clonedReportName = viewSettingsSaveAsForm.getReportName();
			ViewSettingsBase viewSettings = ViewSettings.extractViewSettingsFromForm(rvBean);

			// clone report results
			WmViewSettingsSession viewSettingsSession = SessionHelper.createViewSettingsSession();
			WmReportResultsPk clonedReportResultsPk = viewSettingsSession.saveViewSettingsToClonedReportResults(viewSettings, cloneFolder, clonedReportName, request.getUserPrincipal().getName());

			// register document in folder manager
			rvBean.setReportResultId(clonedReportResultsPk.getId()+"");
			WmKey key = new WmDocumentKey(clonedReportResultsPk.getId());
			// The clone is registered with the folder manager under its new id so that document
			// lookups such as the read check in verifyReadPermission can find it.
			WmFolderManagerImpl.getInstance().createDocument(key, "Report Result");

			// The request attribute holds exactly two entries, the new report name followed by the
			// absolute folder path, and it tells the page that saving has finished.
			List saveInfoArray = new ArrayList(2);
			saveInfoArray.add(clonedReportName);
			saveInfoArray.add(viewSettingsSaveAsForm.getAbsoluteFolderPath());
			request.setAttribute("IS_FINISHED_SAVING_REPORT", saveInfoArray);


		} catch (LocalizedException e) {
			// A localized error is saved for display before it is wrapped. That wrapped exception
			// is the only kind forwardSaveAsViewSettings catches.
			createAndSaveActionError( e, request );
			ForwardLocalizedException forwardLocalizedException = new ForwardLocalizedException(e.getMessage(), e);
	        forwardLocalizedException.setActionForward(mapping.findForward("displaySaveAsReportResult"));
	        throw forwardLocalizedException;
		} catch (Exception e) {
			// Any other failure is logged and shown with the general save-as message. It is
			// wrapped as ForwardRuntimeException, which forwardSaveAsViewSettings does not catch,
			// so it leaves dispatch through the early save-as return.
			log.error(e.getMessage(), e);
			createAndSaveActionError( "reportViewer.saveAs_general.error", request );
	        ForwardRuntimeException forwardRuntimeException = new ForwardRuntimeException(e);
	        forwardRuntimeException.setActionForward(mapping.findForward("displaySaveAsReportResult"));
	        throw forwardRuntimeException;
		}
	}

	/**
	 * Returns the viewer to its state before the save-as dialog. The form comes from the
	 * "reportViewerForm" request attribute and the bean from the session attribute named by the
	 * form's key, and reqState is cleared so the next post is not taken for a cancel again.
	 */
	private ActionForward forwardCancelViewSettings(ActionMapping mapping, HttpServletRequest request, ReportViewerForm rvForm) {
		rvForm = (ReportViewerForm) request. getAttribute("reportViewerForm");
		ReportViewerBean rvBean = (ReportViewerBean)request.getSession().getAttribute(rvForm.getRvBeanKey());
		rvForm.setRvBean(rvBean);
		rvForm.setReqState("");
		return mapping.findForward("reportViewer");
	}

	/**
	 * The privilege checks come before any form or bean lookup, so a refused save leaves the
	 * viewer state untouched and returns to the save-as page with the error.
	 */
	private ActionForward forwardSaveAsViewSettings(ActionMapping mapping, HttpServletRequest request, ReportViewerForm rvForm) {
		SaveReportForm viewSettingsSaveAsForm = null;
		viewSettingsSaveAsForm = (SaveReportForm) request.getSession().getAttribute("SaveReportResultForm");
		PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");
		// Saving to a public folder needs vault edit rights, and saving to a private folder needs
		// the right to own personal documents.
		if ( ! pvBean.isCanEditVaultDocuments() && viewSettingsSaveAsForm.isPublic() ) {
			createAndSaveActionError( "reportViewer.error.noVaultEditPrivilege", request );
			return mapping.findForward("displaySaveAsReportResult");
		}
		if ( ! pvBean.isCanOwnPersonalDocuments() && viewSettingsSaveAsForm.isPrivate() ) {
			createAndSaveActionError( "reportViewer.error.noPersonalDocsPrivilege", request );
			return mapping.findForward("displaySaveAsReportResult");
		}
		// As in the cancel path, the form and bean are taken from the request attribute and the
		// session rather than from the argument, and reqState is cleared before the save.
		rvForm = (ReportViewerForm) request. getAttribute("reportViewerForm");
		ReportViewerBean rvBean = (ReportViewerBean)request.getSession().getAttribute(rvForm.getRvBeanKey());
		rvForm.setRvBean(rvBean);
		rvForm.setReqState("");

		try {
			// A localized save failure returns the save-as page forward set in saveAsViewSettings.
			// On success the viewer page is shown with the bean now pointing at the clone.
			saveAsViewSettings(request,rvBean,mapping);
		} catch (ForwardLocalizedException e) {
			return e.getActionForward();
		}

		return mapping.findForward("reportViewer");
	}


	/**
	 * Opens the save-as dialog. The current viewer form is stored in the session forms cache, and
	 * its key is passed through the shared SaveReportForm so that the dialog can later find this
	 * form again.
	 */
	private ActionForward forwardToSaveAsWindow(ActionMapping mapping, HttpServletRequest request, ReportViewerForm rvForm){

        //Keyed access to the ReportViewerForm
        ReportViewerFormsCache reportViewerBeansCache = HttpSessionHelper.getReportViewerFormsCache(request);
        String viewReportFormsKey = reportViewerBeansCache.addForm(rvForm);

        ActionForward actionForward = mapping.findForward("displaySaveAsReportResult");

		// The session's SaveReportForm is reused for every save-as. It gets the new form key, and
		// its report name is reset to empty.
		SaveReportForm saveReportForm = (SaveReportForm) request.getSession().getAttribute("SaveReportResultForm");

		//Save forwarder info
		saveReportForm.setViewReportFormKey(viewReportFormsKey);
		saveReportForm.setReportName("");

  		try {
			// A failure to set up the document handler becomes a RuntimeException. Since this runs
			// inside dispatch's try, the catch-all handler prints it and the viewer page is shown
			// instead of the dialog.
			saveReportForm.initializeDocumentHandler(request);
  		} catch( LocalizedException e ) {
  			String errorMessage = "Could not initialize schedule save form";
  			log.error(errorMessage, e);
  			throw new RuntimeException( errorMessage, e );
  		}

		return actionForward;
	}

	/**
	 * When the post came from pressing Enter in a page-number field, enterGoBtn names that field.
	 * The page jump is done instead of the show-more toggle.
	 */
	private void handleMoreOrLess(ReportViewerForm rvForm, ReportViewerBean rvBean, boolean showMore) {
		if ("TopGo".equals(rvForm.getEnterGoBtn()) || "DownGo".equals(rvForm.getEnterGoBtn())) {
			if ("TopGo".equals(rvForm.getEnterGoBtn())) {
				rvBean.getPageService().setCurrentPageNumber(Integer.parseInt(rvForm.getCurrentPageNumTop()));
				handlePagingGo(rvForm, rvBean);
			} else if ("DownGo".equals(rvForm.getEnterGoBtn())) {
				rvBean.getPageService().setCurrentPageNumber(Integer.parseInt(rvForm.getCurrentPageNumDown()));
				handlePagingGo(rvForm, rvBean);
			}
		} else {
			// Otherwise More sets the show-more flag to true and Less sets it to false.
			if (showMore) {
				rvBean.setShowMore(true);
			} else {
				rvBean.setShowMore(false);
			}
		}
	}

	/**
	 * Refreshes according to the current report type: chart reports regenerate their chart files
	 * and HTML reports rebuild paging from the posted options.
	 */
	private void handleApplyAction(ReportViewerForm rvForm, ReportViewerBean rvBean, HttpServletRequest request) {
		if (rvBean.isChartReport())
				handleChartReport(rvForm, rvBean, request);
			else
				handleHTMLReport(rvForm, rvBean, request);
	}

	/**
	 * Only chart reports get defaults. The first entity is selected when none is selected and at
	 * least one option exists, and every field option is selected each time, replacing any earlier
	 * field choice.
	 */
	private void setDefaultEntityAndFields4Chart(ReportViewerBean rvBean) {
		if (rvBean.isChartReport()) {
			// getFirstEntity returns a one-element array holding null when there are no options,
			// so the null test at [0] skips the assignment for an empty list.
			if ( rvBean.getSelectedEntitiesSelect().getSelectedOptionValues() == null
					&& getFirstEntity(rvBean.getSelectedEntitiesSelect())[0] != null ) {
				rvBean.getSelectedEntitiesSelect().setSelectedOptionValues(getFirstEntity(rvBean.getSelectedEntitiesSelect()));
			}
			rvBean.getReportChart().getSelectedFieldsSelect().setSelectedOptionValues(getAllFields(rvBean.getReportChart().getSelectedFieldsSelect()));
		}
	}

	/**
	 * Chart reports default to legend and hints both "on".
	 */
	private void setDefaultChartSettings(ReportViewerBean rvBean) {
		if (rvBean.isChartReport()) {
			rvBean.getReportChart().getSettings().setLegend("on");
			rvBean.getReportChart().getSettings().setHints("on");
		}
	}


	/**
	 * The rollup level comes from the posted select value, and the selections that depend on it
	 * are rebuilt afterwards.
	 */
	private void handleRollupAction(ReportViewerBean rvBean, HttpServletRequest request) {
		rvBean.updateRollup(request.getParameter("rvBean.rollupSelect.selectedOptionValue"));
		updateByRollupChange(rvBean, request);
	}

	/**
	 * Once the rollup level changes, the data selection is refreshed first. Then the posted HTML
	 * and chart selections are reapplied, and finally the chart defaults fill any empty entity
	 * choice and reselect all fields.
	 */
	private void updateByRollupChange(ReportViewerBean rvBean, HttpServletRequest request) {
		rvBean.updateDataSelection();
		updateChanges4HTML(rvBean, request);
		updateChanges4Chart(rvBean, request);
		setDefaultEntityAndFields4Chart(rvBean);
	}

	/**
	 * Applies the posted entity selection and sub-selection flag, turning sub-selection "off" when
	 * no entity options exist or the posted values are rejected.
	 */
	private void updateChanges4HTML(ReportViewerBean rvBean, HttpServletRequest request) {
		String[] selectedEntities = request.getParameterValues("rvBean.selectedEntitiesSelect.selectedOptionValues");
			if (rvBean.getSelectedEntitiesSelect().getOptions().size() > 0) {
				try {
					// setSelectedOptionValues throws IllegalArgumentException for values it does
					// not accept. In that case only the sub-selection flag is turned off.
					rvBean.getSelectedEntitiesSelect().setSelectedOptionValues(selectedEntities);
					rvBean.getReportHTML().setSubSelectedEntities(request.getParameter("rvBean.reportHTML.subSelectedEntitiesStr"));
				} catch (IllegalArgumentException e) {
					rvBean.getReportHTML().setSubSelectedEntities("off");
				}
			} else {
				rvBean.getReportHTML().setSubSelectedEntities("off");
			}

			// getParameterValues returns null when the parameter is absent, so multiple sort is
			// turned off only for an explicitly empty array, not for a missing one.
			if (selectedEntities != null && selectedEntities.length == 0) {
				rvBean.getReportHTML().setMultipleSort("off");
			}
	}

	/**
	 * The posted field selection replaces the chart's current one, including with null when
	 * nothing was posted.
	 */
	private void updateChanges4Chart(ReportViewerBean rvBean, HttpServletRequest request) {
		rvBean.getReportChart().getSelectedFieldsSelect().setSelectedOptionValues(request.getParameterValues("rvBean.reportChart.selectedFieldsSelect.selectedOptionValues"));
	}

	/**
	 * Reads the posted HTML options (entities, stylesheet, show-all-columns, multiple sort) and
	 * then builds a fresh PageService without the first-time sort reset.
	 */
	private void handleHTMLReport(ReportViewerForm rvForm, ReportViewerBean rvBean, HttpServletRequest request) {
		updateChanges4HTML(rvBean, request);
		rvBean.getReportHTML().getStyleSheetsSelect().setSelectedOptionValue( request.getParameter("rvBean.reportHTML.styleSheetsSelect.selectedOptionValue"));
		rvBean.getReportHTML().setShowAllColumns(request.getParameter("rvBean.reportHTML.showAllColumnsStr"));
		rvBean.getReportHTML().setMultipleSort(request.getParameter("rvBean.reportHTML.multipleSortStr"));
		initializeReportPaging( false // initialize
							   ,rvForm, rvBean, request );
	}

	/**
	 * Moves one page back. From page 3 of 5 it goes to 2. On page 1, or past the end (for example
	 * 9 of 5), it only clamps, giving 1 or 5.
	 */
	private void handlePagingDec(ReportViewerForm rvForm, ReportViewerBean rvBean) {
		PageService ps = rvBean.getPageService();
		if (validDecNavPageNumber(ps)) {
			ps.setCurrentPageNumber(getCorrectPageNumber(ps)-1);
		} else {
			ps.setCurrentPageNumber(getCorrectPageNumber(ps));
		}
		syncCurrentPage(rvForm, ps);
	}

	/**
	 * Moves one page forward. From page 3 of 5 it goes to 4. On page 5 of 5 it stays at 5, and a
	 * number below 1 clamps to 1.
	 */
	private void handlePagingInc(ReportViewerForm rvForm, ReportViewerBean rvBean) {
		PageService ps = rvBean.getPageService();
		if (validIncNavPageNumber(ps)) {
			ps.setCurrentPageNumber(getCorrectPageNumber(ps)+1);
		} else {
			ps.setCurrentPageNumber(getCorrectPageNumber(ps));
		}
		syncCurrentPage(rvForm, ps);
	}

	/**
	 * Jumps to the typed page, clamped into range. For example 0 becomes 1, and 12 of 5 becomes 5.
	 */
	private void handlePagingGo(ReportViewerForm rvForm, ReportViewerBean rvBean) {
		PageService ps = rvBean.getPageService();
		ps.setCurrentPageNumber(getCorrectPageNumber(ps));
		syncCurrentPage(rvForm, ps);
	}

	/**
	 * Clamps first to at least 1 and then to at most the page count. With zero pages the second
	 * step wins and the result is 0.
	 */
	private int getCorrectPageNumber(PageService ps) {
		int pageNum = ps.getCurrentPageNumber();
		if (pageNum < 1) pageNum = 1;
		if (pageNum > ps.getNumberOfPages()) pageNum = ps.getNumberOfPages();
		return pageNum;
	}

	private boolean validDecNavPageNumber(PageService ps) {
		return ps.getCurrentPageNumber() > 1 && ps.getCurrentPageNumber() <= ps.getNumberOfPages();
	}

	private boolean validIncNavPageNumber(PageService ps) {
		return ps.getCurrentPageNumber() >= 1 && ps.getCurrentPageNumber() < ps.getNumberOfPages();
	}

	/**
	 * Both page-number fields on the form show the same current page, so the top and bottom
	 * controls stay in step.
	 */
	private void syncCurrentPage(ReportViewerForm rvForm, PageService ps) {
		rvForm.setCurrentPageNumTop(Integer.toString(ps.getCurrentPageNumber()));
		rvForm.setCurrentPageNumDown(Integer.toString(ps.getCurrentPageNumber()));
	}

	private void initializeReportPaging(boolean initialize, ReportViewerForm rvForm, ReportViewerBean rvBean, HttpServletRequest request) {
		log.debug("initializeReportPaging...");
		// Each call builds a new PageService over the bean's filtered data. The filter info
		// carries the sort and the page size from the user's preferences.
		PageService ps = new PageService(getFilterInfo(initialize, request, rvBean));  // not filtered, but need sorted
		updatePagingList(ps, rvForm, rvBean);
	}

	/**
	 * The data list is set before ordering is applied. The service is stored on the bean before
	 * the form's page fields are synced from it.
	 */
	private void updatePagingList(PageService ps, ReportViewerForm rvForm, ReportViewerBean rvBean) {
		ps.setList(rvBean.getFilteredOutData());
		ps.setFilteredOrderedList();
		rvBean.setPageService(ps);
		syncCurrentPage(rvForm, ps);
	}

	/**
	 * The chart file list is cleared first, so a chart type that resolves to null leaves no stale
	 * images.
	 */
	private void initializeChart(ReportViewerBean rvBean, HttpServletRequest request) {
		rvBean.getReportChart().setChartFileNames(new ArrayList());
		getChartInfo(rvBean, request);
	}

	/**
	 * Runs once on a new enterprise report. When settings apply, they are loaded and then used for
	 * the chart files or the paging. When they do not apply, only the chart defaults are set.
	 */
	private void initializeOnViewSettings(ReportViewerForm rvForm, ReportViewerBean rvBean, HttpServletRequest request) {
		if (needLoadViewSettings(rvBean)) {
			// load the view settings
			loadViewSettings(rvBean);
			// The loaded flag must be set before paging is built, because getFilterInfo skips its
			// first-time sort reset when view settings are loaded.
			rvBean.setViewSettingsLoaded(true);

			// do what we do in handleApplyAction(..)
			if (rvBean.isChartReport())
				initializeChart(rvBean, request);
			else
				initializeReportPaging(true, rvForm, rvBean, request);
		}
		else {
			initializeChartSetting(rvBean);
		}
	} // end initializeOnViewSettings(...)

	/**
	 * Non-chart reports need no defaults here, because HTML paging was already set up by the
	 * caller.
	 */
	private void initializeChartSetting(ReportViewerBean rvBean){
	    if (rvBean.isChartReport()) {
	        // selectedEntities
	        setDefaultEntityAndFields4Chart(rvBean);

	        // settings
	        setDefaultChartSettings(rvBean);
	    }
	}

	/**
	 * The chart settings and the overlaid info must be read from the request before getChartInfo
	 * renders, because the renderer reads both from the bean.
	 */
	private void handleChartReport(ReportViewerForm rvForm, ReportViewerBean rvBean, HttpServletRequest request) {
		handleChartReportSettings(rvForm, rvBean, request);
		handleChartReportOverlaidInfo(rvBean, request);
		getChartInfo(rvBean, request);
	}

		/**
		 * Reuses the bean's existing PageService, replaces its filter with the chart filter, and
		 * reorders the filtered data before the chart files are produced.
		 */
		private void getChartInfo(ReportViewerBean rvBean, HttpServletRequest request) {
			PageService ps = rvBean.getPageService();
			ps.setFilterInfo(DataHandler.getFilterInfo4Chart(rvBean));
			ps.setList(rvBean.getFilteredOutData());
			ps.setFilteredOrderedList();

			// The posted chart type takes priority, and the bean's selected type is the fallback.
			// When both are null, no files are generated.
			String chartType = request.getParameter("rvBean.reportChart.chartTypesSelect.selectedOptionValue");
			if (chartType == null)
				chartType = rvBean.getReportChart().getChartTypesSelect().getSelectedOptionValue();
			if (chartType != null) {
				List list = AbsChartRender.create(Integer.parseInt(chartType), request.getSession()).getChartFileNames(rvBean);
				setChartFileNames(rvBean,list);
			}

		} // end getChartInfo(rvBean)

			/**
			 * Converts each generated file path into a path the page can serve. Only the file name
			 * is kept, and it is placed under "outputcache" or "pngFiles".
			 */
			private void setChartFileNames(ReportViewerBean rvBean, List list) {
				String defaultPath = (rvBean.isInMyProspect())? "outputcache" : "pngFiles";
				List viewableFiles = new ArrayList(list.size());
				for (Iterator it = list.iterator(); it.hasNext(); ) {
				    String fileName = (String) it.next();
					String unixFileName = fileName.replace('\\','/'); // use unix way pattern
					// For example "C:\tmp\charts\a1.png" becomes "C:/tmp/charts/a1.png" and then
					// "pngFiles/a1.png", or "outputcache/a1.png" when the report is shown in
					// MyProspect.
					String viewablePath = new StringBuffer().append(defaultPath).append("/").append(unixFileName.substring(unixFileName.lastIndexOf('/')+1)).toString();
					viewableFiles.add(viewablePath);
				}
				rvBean.getReportChart().setChartFileNames(viewableFiles);
			}

	/**
	 * Clears the old chart files, clamps the size, copies the posted legend, hints, view type,
	 * chart type and field selection into the bean, and mirrors the chosen chart type into the
	 * form.
	 */
	private void handleChartReportSettings(ReportViewerForm rvForm, ReportViewerBean rvBean, HttpServletRequest request) {
		rvBean.getReportChart().setChartFileNames(new ArrayList());

		setChartSize(rvForm, rvBean);
		rvBean.getReportChart().getSettings().setLegend(request.getParameter("rvBean.reportChart.settings.legendStr"));
		rvBean.getReportChart().getSettings().setHints(request.getParameter("rvBean.reportChart.settings.hintsStr"));
		rvBean.getReportChart().getViewTypesSelect().setSelectedOptionValue(request.getParameter("rvBean.reportChart.viewTypesSelect.selectedOptionValue"));
		rvBean.getReportChart().getChartTypesSelect().setSelectedOptionValue(request.getParameter("rvBean.reportChart.chartTypesSelect.selectedOptionValue"));

		// The posted entities are applied only when entity options exist. A rejected selection
		// keeps the previous one.
		if (rvBean.getSelectedEntitiesSelect().getOptionValues().size() > 0) {
			try {
				rvBean.getSelectedEntitiesSelect().setSelectedOptionValues(request.getParameterValues("rvBean.selectedEntitiesSelect.selectedOptionValues"));
			} catch (IllegalArgumentException e) {
				// invalid entity selection is ignored
			}
		}
		rvBean.getReportChart().getSelectedFieldsSelect().setSelectedOptionValues(request.getParameterValues("rvBean.reportChart.selectedFieldsSelect.selectedOptionValues"));
		rvForm.setChartType(rvBean.getReportChart().getChartTypesSelect().getSelectedOptionValue());
	}

		/**
		 * Clamps both dimensions into 300..2000 before storing them on the chart settings. For
		 * example, a width of 150 becomes 300, 2500 becomes 2000, and 800 stays 800. A value that
		 * is not a number throws NumberFormatException.
		 */
		private void setChartSize(ReportViewerForm rvForm, ReportViewerBean rvBean) {
			if (Integer.parseInt("300") >= Integer.parseInt(rvForm.getChartWidth())) {
				rvForm.setChartWidth("300");
			} else if (Integer.parseInt("2000") <= Integer.parseInt(rvForm.getChartWidth())) {
				rvForm.setChartWidth("2000");
			}
			if (Integer.parseInt("300") >= Integer.parseInt(rvForm.getChartHeight())) {
				rvForm.setChartHeight("300");
			} else if (Integer.parseInt("2000") <= Integer.parseInt(rvForm.getChartHeight())) {
				rvForm.setChartHeight("2000");
			}
			rvBean.getReportChart().getSettings().setWidth(rvForm.getChartWidth());
			rvBean.getReportChart().getSettings().setHeight(rvForm.getChartHeight());
		}

	/**
	 * Rebuilds the overlaid info from the posted view type, entities and fields. It then replaces
	 * the plot and axis arrays with arrays of nulls, one slot per overlaid entity.
	 */
	private void resetChartReportOverlaidInfo(ReportViewerBean rvBean, HttpServletRequest request) {
		rvBean.getReportChart().getSettings().getOverlaidInfo().setOverlaidInfo(request.getParameter("rvBean.reportChart.viewTypesSelect.selectedOptionValue")
    			                   ,request.getParameterValues("rvBean.selectedEntitiesSelect.selectedOptionValues")
    			                   ,request.getParameterValues("rvBean.reportChart.selectedFieldsSelect.selectedOptionValues")
    			                   ,rvBean.getColumnList());
    	OverlaidInfo oii = rvBean.getReportChart().getSettings().getOverlaidInfo();
    	// With no overlaid entities there are no slots to size, and the arrays are left as they
    	// were.
    	if (oii == null || oii.getOverlaidEntity() == null) return;
    	int length = oii.getOverlaidEntity().length;
 		// clear the per-entity plot and axis types
 		oii.setPlotTypeAry(new String[length]);
 		oii.setAxisTypeAry(new String[length]);
	}

	/**
	 * Rebuilds the overlaid info the same way as the reset above, but fills each entity's plot and
	 * axis type from the request instead of clearing them.
	 */
	private void handleChartReportOverlaidInfo(ReportViewerBean rvBean, HttpServletRequest request) {
		// set overlaid info
		rvBean.getReportChart().getSettings().getOverlaidInfo().setOverlaidInfo(request.getParameter("rvBean.reportChart.viewTypesSelect.selectedOptionValue")
        			                   ,request.getParameterValues("rvBean.selectedEntitiesSelect.selectedOptionValues")
        			                   ,request.getParameterValues("rvBean.reportChart.selectedFieldsSelect.selectedOptionValues")
        			                   ,rvBean.getColumnList());

		// set plot types and axis types
		String[] ovEntity = rvBean.getReportChart().getSettings().getOverlaidInfo().getOverlaidEntity();
		if (ovEntity == null) return;
		int length = ovEntity.length;
		int i = 0;
		String[] plotTypeAry = new String[length];
		String[] axisTypeAry = new String[length];
		// The posted parameters are indexed from 0, so with three overlaid entities the loop reads
		// plotType0..plotType2 and axisType0..axisType2, storing null for any that are missing.
		for (int n = length; i < n; i++) {
			plotTypeAry[i] = request.getParameter("plotType"+ Integer.toString(i));
			axisTypeAry[i] = request.getParameter("axisType"+ Integer.toString(i));
		}
		rvBean.getReportChart().getSettings().getOverlaidInfo().setPlotTypeAry(plotTypeAry);
		rvBean.getReportChart().getSettings().getOverlaidInfo().setAxisTypeAry(axisTypeAry);

	}

   /**
    * Returns a one-element array holding the value of the first option. For an empty select it
    * returns a one-element array holding null.
    */
   private String[] getFirstEntity(Select select) {
		String[] firstEntity = new String[1];
		if (select.getOptions().size() == 0) return firstEntity;
		firstEntity[0] = ((LabelValueBean)select.getOptions().get(0)).getValue();
		return firstEntity;
	}

	/**
	 * Returns every option value in option order. An empty select gives an empty array.
	 */
	private String[] getAllFields(Select select) {
		String[] selectedFields = new String[select.getOptions().size()];
		if (selectedFields.length == 0) return selectedFields;
		for (int i = 0, n = selectedFields.length; i < n; i++) {
			selectedFields[i] = ((LabelValueBean)select.getOptions().get(i)).getValue();
		}
		return selectedFields;
	}

	/**
	 * Handles a click on a column heading. The sort order comes from the posted "SortingField",
	 * the filter info is rebuilt, and the existing list is reordered in place without reloading
	 * data.
	 */
	private void handleSortingAction(ReportViewerForm rvForm, ReportViewerBean rvBean, String SortingOrder, HttpSession session) {
		// getFilterInfo sets the same sort order again and compares it with the previous one to
		// decide the direction toggle.
		rvBean.getReportHTML().setSortOrder(SortingOrder);
		PageService ps = rvBean.getPageService();
		ps.setFilterInfo(getFilterInfo( false  // non-initialize
									   ,rvBean, SortingOrder, session));
		ps.setFilteredOrderedList();
		updatePageNumber(rvForm, rvBean.getPageService());
	}

	/**
	 * Copies the page number into both form fields, in the same way as syncCurrentPage.
	 */
	private void updatePageNumber(ReportViewerForm rvForm, PageService ps) {
		rvForm.setCurrentPageNumTop(Integer.toString(ps.getCurrentPageNumber()));
		rvForm.setCurrentPageNumDown(Integer.toString(ps.getCurrentPageNumber()));
	}

	/**
	 * Creates the bean and loads its report data. Rollup starts at the top level only when the
	 * user's "preferencesBean" default rollup level is "Top". Without that preference the bean
	 * keeps its own default.
	 */
	private ReportViewerBean initializeBean(HttpServletRequest request) throws RemoteException, ForwardRuntimeException, LocalizedException  {
		ReportViewerBean rvBean = new ReportViewerBean();
		// initial rollup level from the user's preferences
		PreferencesBean ppBean = (PreferencesBean)request.getSession().getAttribute("preferencesBean");
		if (ppBean != null && ppBean.getDefaultRollupLevel() != null)
			rvBean.setInitializeRollupOnTop("Top".equals(ppBean.getDefaultRollupLevel()));
		ReportData reportData = getReportData(rvBean, request);
		// A null result leaves the bean without report data.
		if (reportData != null)
			rvBean.setReportData(reportData);
		return rvBean;
	} // end initializeBean


	private void setReportInfo(ReportViewerBean rvBean, HttpServletRequest request) {
		setReportType(rvBean, AbsSource.create(rvBean, request).getReportOutputType().toString() );
	}

	/**
	 * Opens the report source, checks its row count, records the file name and the
	 * "reportResultName" parameter on the bean, and takes the parsed data from the cache keyed by
	 * that file name.
	 */
	private ReportData getReportData(ReportViewerBean rvBean, HttpServletRequest request) throws RemoteException, ForwardRuntimeException, LocalizedException, OutOfMemoryError {
		AbsSource source = AbsSource.create(rvBean, request);
		// The row count check runs before any data is fetched, and any exception it throws ends
		// the setup.
		source.checkRowCount();
		String fileName = source.getFileName();
		// A source without a file name stops the setup with a ForwardRuntimeException carrying the
		// invalid-file-name message key.
		if (fileName == null)
			throw new ForwardRuntimeException("reportViewer.error.InvalidFileName");
		rvBean.setFileName(fileName);
		String reportName = request.getParameter("reportResultName");
		rvBean.setReportResultName(reportName);
		ReportViewerDataCache cache = ReportViewerDataCache.getCache(request);
		return cache.get(fileName).getReportData();
	} // end getReportData

    /**
     * Applies a report output type to the bean's type select and chart flag.
     */
    private void setReportType(ReportViewerBean rvBean, String selectedValue)
    {
    	// UDR reports cannot be charts, so a chart request is turned into HTML.
    	if (rvBean.isUdrReport() && ReportViewerConst.REPORT_CHART.equals(selectedValue)) {
    		rvBean.getReportTypeSelect().setSelectedOptionValue(ReportViewerConst.REPORT_HTML);
    		rvBean.setChartReport(false);
    		return;
    	}

        ReportOutputType rt = ReportOutputType.getType(selectedValue);
        // An unknown type only sets the unknown flag and returns. The select and the chart flag
        // keep their values, and needLoadViewSettings then tests both kinds of stored settings.
        if (rt == ReportOutputType.UnKnown) {
        	rvBean.setReportTypeUnknown(true);
        	return;
        }
        rvBean.getReportTypeSelect().setSelectedOptionValue(selectedValue);
        if (rt == ReportOutputType.CHART) {
        	rvBean.setChartReport(true);
        }
        else {
        	rvBean.setChartReport(false);
        }
    }

	/**
	 * Builds the filter info (sort columns and directions, page size) for the HTML report,
	 * either for single-column or multiple-column sorting.
	 */
	private FilterInfo getFilterInfo(boolean initialize,
			                          HttpServletRequest request,
			                          ReportViewerBean rvBean) {
		// For Non-MultipleSort
		if ( ! rvBean.getReportHTML().isMultipleSort() ) {
			// With single-column sort on first load, the sort column resets to "0" unless view
			// settings supplied one.
			if (initialize) {
				// maybe bookmarked, or view settings loaded
				if ( ! rvBean.isViewSettingsLoaded() ) {
					rvBean.getReportHTML().setSortOrder("0");
				}
				return getFilterInfo( initialize // initialize
									 ,rvBean
									 ,rvBean.getReportHTML().getSortOrder()
									 ,request.getSession());
			} else {
				// On later requests the existing filter info is reused with only the page size
				// refreshed.
				return getFilterInfo(rvBean, request.getSession());
			}
		}

		// For MultipleSort
        // three sort field selects
		final int noOfSortFields = 3;
		// Multiple sort reads three sort-field and direction pairs. Each posted value falls back
		// to the bean's select when that parameter is absent.
		String   sortColumnOrder, sortAscending;

		// reset sortOrder to 0, and sortAsc to false
		List listColNames = rvBean.getColumnList();
		// All column marks are cleared first, so columns no longer chosen lose their sort position
		// and direction.
		resetColumnNames(listColNames);

		// set up default values to be returned
		List listSortColumns          = new ArrayList();
		List listSortColumnsDirection = new ArrayList();
		// Multiple sort starts from a new FilterInfo, so no earlier single-column sort carries
		// over.
		FilterInfo fi = new FilterInfo();
		setMaxNumberPerPage(fi, request.getSession());
		// set sortOrder for columns
		for (int i = 0; i < noOfSortFields; i++) {
            sortColumnOrder = request.getParameter("rvBean.reportHTML.sortField"+ Integer.toString(i+1) +"Select.selectedOptionValue");
            if (sortColumnOrder == null && i == 0) sortColumnOrder = rvBean.getReportHTML().getSortField1Select().getSelectedOptionValue();
            if (sortColumnOrder == null && i == 1) sortColumnOrder = rvBean.getReportHTML().getSortField2Select().getSelectedOptionValue();
            if (sortColumnOrder == null && i == 2) sortColumnOrder = rvBean.getReportHTML().getSortField3Select().getSelectedOptionValue();
            sortAscending   = request.getParameter("rvBean.reportHTML.sortOrder"+ Integer.toString(i+1) +"Select.selectedOptionValue");
            if (sortAscending == null && i == 0) sortAscending = rvBean.getReportHTML().getSortOrder1Select().getSelectedOptionValue();
            if (sortAscending == null && i == 1) sortAscending = rvBean.getReportHTML().getSortOrder2Select().getSelectedOptionValue();
            if (sortAscending == null && i == 2) sortAscending = rvBean.getReportHTML().getSortOrder3Select().getSelectedOptionValue();

            // reset selectedIndex accordingly
        	try {
	            // Updating the selects keeps them showing the chosen values. A value the select
	            // rejects leaves it unchanged but is still used for sorting below.
	            updateFieldSelect(i, rvBean, sortColumnOrder);
	            updateOrderSelect(i, rvBean, sortAscending);
        	} catch (IllegalArgumentException e) {
        		// ignore it
        	}

            // "-none-" skips that slot. A column chosen twice counts only once, at its first
            // position.
            if (! "-none-".equals(sortColumnOrder)) {
                for (java.util.Iterator itr = listColNames.iterator(); itr.hasNext(); ) {
                	ColumnName colName = (ColumnName) itr.next();
                	if (colName.getOrder().equals(sortColumnOrder)) {
                		if (! listSortColumns.contains(sortColumnOrder)) {
                			listSortColumns.add(sortColumnOrder);
                			listSortColumnsDirection.add(sortAscending);
	                        // set column object's sort order and asc for facilitating xsl transformation
	                        colName.setSortOrder(listSortColumns.size());
	                        colName.setSortAsc("Asc".equals(sortAscending));
                		}
                	}
                }
            }
        }

		// update filterinfo
		fi.setSortOrders(DataHandler.getSortOrders(listSortColumns));
		fi.setSortAscending(DataHandler.getSortAscending(listSortColumnsDirection));
		return fi;
	}

	/**
	 * Works out the single-column sort direction. A repeated click on the same column flips the
	 * direction, and a new column starts ascending.
	 */
	private FilterInfo getFilterInfo( boolean initialize  // for bookmarked and view-setting loaded
									 ,ReportViewerBean rvBean
			                         ,String SortingOrder
			                         ,HttpSession session) {
		FilterInfo fi = getFilterInfo(rvBean, session);
		// With no sort column, or when multiple sort is on, the filter info comes back with only
		// its page size updated.
		if ( SortingOrder == null || rvBean.getReportHTML().isMultipleSort() ) {
			return fi;
		}

		// On first load the bean's own sort order is used. The direction is ascending unless
		// stored view settings chose it.
		if (initialize) {
			// maybe bookmarked, or view settings loaded
			if ( ! rvBean.isViewSettingsLoaded() ) {
				rvBean.getReportHTML().setSortAscending(true); // first time sorting
			}
			updateFilterInfo(rvBean,fi) ;
			return fi;
		}

		rvBean.getReportHTML().setSortOrder(SortingOrder);
		// For example, after sorting by "2" the previous order is "2". Clicking "2" again sorts
		// descending, and clicking "4" sorts ascending by column 4.
		if (SortingOrder.equals(fi.getPreviousSortOrder())) {
			rvBean.getReportHTML().setSortAscending(!rvBean.getReportHTML().isSortAscending()); // toggle
		} else {
			rvBean.getReportHTML().setSortAscending(true); // first time sorting
		}
		// update filterinfo
		updateFilterInfo(rvBean,fi) ;
    	return fi;
	}

		/**
		 * Puts the single sort column and its direction into one-element arrays and records the
		 * column as the previous sort order for the next toggle test. The sort order must be a
		 * numeric string.
		 */
		private void updateFilterInfo(ReportViewerBean rvBean, FilterInfo fi) {
			fi.setSortOrders(new int[] { Integer.parseInt(rvBean.getReportHTML().getSortOrder()) });
			fi.setSortAscending(new boolean[] { rvBean.getReportHTML().isSortAscending() });
			fi.setPreviousSortOrder(rvBean.getReportHTML().getSortOrder());
		}

	/**
	 * Takes the current PageService's filter info when one exists, or a new one otherwise, and
	 * refreshes the page size.
	 */
	private FilterInfo getFilterInfo(ReportViewerBean rvBean, HttpSession session) {
		FilterInfo fi = null;
		if (rvBean.getPageService() != null) {
			fi = rvBean.getPageService().getFilterInfo();
		} else {
			fi = new FilterInfo();
		}
		// set offset, maxNumberOfData
		setMaxNumberPerPage(fi, session);
		return fi;
	}

		/**
		 * The page size comes from the user's "preferencesBean" as a number string. Without that
		 * preference the FilterInfo keeps its current size.
		 */
		private void setMaxNumberPerPage(FilterInfo fi, HttpSession session) {
			PreferencesBean ppBean = (PreferencesBean)session.getAttribute("preferencesBean");
			if (ppBean != null && ppBean.getMaxNumPerPage4RV() != null)
				fi.setMaxNumberPerPage(Integer.parseInt(ppBean.getMaxNumPerPage4RV()));
		}

	/**
	 * Sets every column's sort position to 0 and its direction to descending before multiple sort
	 * marks the chosen columns again.
	 */
	private void resetColumnNames(List listColNames) {
		for (java.util.Iterator itr = listColNames.iterator(); itr.hasNext(); ) {
			ColumnName colName = (ColumnName) itr.next();
			 colName.setSortOrder(0);
             colName.setSortAsc(false);
		}
	}

	/**
	 * Maps slot 0..2 to the matching sort-field select. Any other index is ignored.
	 */
	private void updateFieldSelect(int i, ReportViewerBean rvBean, String value) throws IllegalArgumentException {
		if      (i == 0) rvBean.getReportHTML().getSortField1Select().setSelectedOptionValue(value);
		else if (i == 1) rvBean.getReportHTML().getSortField2Select().setSelectedOptionValue(value);
		else if (i == 2) rvBean.getReportHTML().getSortField3Select().setSelectedOptionValue(value);
	}

	/**
	 * Maps slot 0..2 to the matching sort-direction select, in the same way as updateFieldSelect.
	 */
	private void updateOrderSelect(int i, ReportViewerBean rvBean, String value) throws IllegalArgumentException {
		if      (i == 0) rvBean.getReportHTML().getSortOrder1Select().setSelectedOptionValue(value);
		else if (i == 1) rvBean.getReportHTML().getSortOrder2Select().setSelectedOptionValue(value);
		else if (i == 2) rvBean.getReportHTML().getSortOrder3Select().setSelectedOptionValue(value);
	}

    /**
     * Builds a prefix such as "A_42_" from a random number from 0 to 99. The leading letter keeps
     * keys and window names from starting with a digit.
     */
    private String getRandomNumber(){
    	Random r = new Random();
    	int randInt = Math.abs(r.nextInt())%100;
    	return "A"+ "_" + Integer.toString(randInt) + "_";  // start with A
    }

	/**
	 * Streams the report to the browser as an Excel attachment and returns null so that no page is
	 * forwarded after the response is written. An IOException is recorded as an error and returns
	 * the input forward instead.
	 */
	private ActionForward formatExcelStreamBackToUser(ActionMapping mapping,
			HttpServletRequest request,  HttpServletResponse response, ReportViewerBean rvBean) {
		log.debug("formatExcelStreamBackToUser");
		// check if rollup report is requested
		boolean rollupRpt = false;
		// The rollup option is on whenever a "withRollup" parameter is present, whatever its
		// value.
		if (request.getParameter("withRollup") != null) {
			rollupRpt = true;
		}

		String excelReportName = getStreamReportName(rvBean, rollupRpt);

		// Set up response's header
		response.reset();
		// The reset on the line before discards any buffered output and headers, so the
		// spreadsheet is the only response body.
		response.setContentType("application/vnd.ms-excel");
		// For example, the name "Sales" with rollup gives the header
		// "attachment;filename=Sales_Rollup.xls;".
		response.setHeader("Content-Disposition", new StringBuffer().append( "attachment;filename=").append(excelReportName).append( ";").toString() );

		ServletOutputStream stream = null;
		try {
			stream = response.getOutputStream();
			String withRollupString = request.getParameter("withRollup");
			boolean withRollup = withRollupString != null;
			// The converter writes the report data straight to the response stream, with or
			// without rollup rows.
			ReportViewerConverter.convertToXlsHtml(rvBean.getReportData(), stream, withRollup );

			return null;
		} catch (IOException e1) {
			String errorMessage = "Error occurred while converting to Excel HTML";
			log.error(new StringBuffer().append("while converting to Excel HTML: ").append(e1).toString());
			createAndSaveActionError(errorMessage, request);
			return mapping.getInputForward();
		} finally {
			// The output stream is closed through WmIoUtil in every outcome, including a
			// conversion failure.
			WmIoUtil.close(stream);
		}
	} // end formatExcelStreamBackToUser


	// determine new stream report name for .xls, .csv cases
	private String getStreamReportName(ReportViewerBean rvBean, boolean withRollup) {
		// Builds the download file name from the report result name, adding "_Rollup" when
		// requested and then the ".xls" or ".csv" extension. Other types keep the bare name. An
		// empty name falls back to the stored file name, which ignores the rollup suffix.
		String streamReportName = rvBean.getReportResultName();
		if (streamReportName == null || streamReportName.length() == 0)
			return getFileName(rvBean);

		if (ReportViewerConst.REPORT_XLS.equals(rvBean.getReportType())) {
			if (withRollup) {
				streamReportName = streamReportName + "_Rollup";
			}
			streamReportName = streamReportName + ".xls";
		} else if (ReportViewerConst.REPORT_CSV.equals(rvBean.getReportType())) {
			if (withRollup) {
				streamReportName = streamReportName + "_Rollup";
			}
			streamReportName = streamReportName + ".csv";
		}
		return streamReportName;
	}

	/**
	 * Keeps only the last path segment of the bean's file name and adds the type's extension. For
	 * example "C:\out\r123" becomes "r123.xls" for XLS, "r123.csv" for CSV, and "r123" otherwise.
	 */
	private String getFileName(ReportViewerBean rvBean) {
		String fileName = rvBean.getFileName();

		String unixFileName = fileName.replace('\\', '/'); // use unix way pattern
		String stripFileName = unixFileName.substring(unixFileName.lastIndexOf('/') + 1);

		if (ReportViewerConst.REPORT_XLS.equals(rvBean.getReportType()))
			return stripFileName + ".xls";
		else if (ReportViewerConst.REPORT_CSV.equals(rvBean.getReportType()))
			return stripFileName + ".csv";
		else
			return stripFileName;
	}

	/**
	 * The report viewer supplies no tab name.
	 */
	protected  String getTabName() {
		return null;
	}

}
