package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.FolderSelect;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reporting.OpenReportForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Struts action for the report picker on the schedule page; the folder selector lives in
 * ScheduleForm, so it survives between requests.
 */
public class OpenReportScheduleAction extends BaseAction {
	public ActionForward executeAction(ActionMapping mapping, ActionForm aform, HttpServletRequest request, HttpServletResponse response) {
		ScheduleForm nsForm = (ScheduleForm) aform;

		// Runs first on every request so the folder selector exists before any button branch reads
		// it.
		initOpenReport(nsForm, request);

		OpenReportForm form = nsForm.getOpenReportForm();
		FolderSelect select = form.getFolderSelect();

		// This action handles the "noshow", "show", "use" and "delete" button requests.
		// "noshow" fills the list of reports in the selected folder; "use" forwards to the
		// schedule editor.

		// get button status
		String status = nsForm.getOperation();
		// The operation is also echoed to standard output, in addition to the log.
		System.out.println("BUTTON STATUS: " + status);
		if ("noshow".equals(status)) {
			// this code executes when the user selects a folder and clicks NEITHER show NOR use button

			// the folder to select from the reports list
			WmFolder folder = (WmFolder) select.getSelectedOptionObject();

			// A null folder leaves the form's previous document list in place.
			if (folder != null) {
				log.debug("SELECTED FOLDER NAME: " + folder.getName());

				// get list of documents from this folder
				List docs = null;
				try {
					// only allow display of reports; not just "documents"
					docs = folder.getDocuments("Report");
				} catch (LocalizedException e) {
					String msg = e.getMessage();
					createAndSaveActionError(msg, request);
				}

				// A missing list counts as zero reports; the select is still replaced, clearing
				// any earlier list.
				int size = docs == null ? 0 : docs.size();

				Select docSelect = new Select();
				WmDocument doc = null;

				log.debug("num docs=" + size);
				for (int i=0; i<size; i++) {
					doc = (WmDocument)docs.get(i);

					log.debug("adding doc" + doc.getName());
					docSelect.addOption(doc.getName(), doc.getKey().fetchIdAsString(), doc);
					// The first report becomes the default selection, so "use" has a document even
					// if the user picks none.
					if (i == 0) {
						docSelect.setSelectedOptionValue(doc.getKey().fetchIdAsString());
					}
				}
				form.setDocs(docSelect);
			}
		} else if ("show".equals(status)) {
			// No null check here; "show" expects a prior "noshow" to have filled the document list
			// with a selection.
			WmDocument doc = (WmDocument) form.getDocs().getSelectedOptionObject();
			log.debug("showing:" + doc.getName());
			log.debug("  pk:" + doc.getKey().fetchIdAsString());
			log.debug("  fk:" + doc.getForeignKey().fetchIdAsString());
			// TODO: implement "show" button.
			throw new IllegalStateException("Showing reports in open report for scheduling is not yet implemented");
		} else if ("use".equals(status)) {
			log.debug("user clicked use button");
			return mapping.findForward("editSchedule");
		} else if ("delete".equals(status)) {
			// TODO: implement "delete" button.
		}

		// forward back to the schedule page:
		return mapping.findForward("openReportSchedule");
	}

	/**
	 * The selector is built only once per form, rooted at the user's private folder; later calls
	 * keep the user's current selection.
	 */
	private ActionErrors initOpenReport(ScheduleForm nsForm, HttpServletRequest request) {
		nsForm.initOpenReport();
		FolderSelect select = nsForm.getOpenReportFolderSelect();

		// Built only while no selector exists; a failed build leaves it null, so the next request
		// tries again.
		if (select == null) {
			// Initialize this for the first time
			ActionErrors actionErrors = null;

			try {
				// folders only:
				WmUserKey userKey = new WmUserKey(request.getUserPrincipal().getName());
				WmFolder privateRoot = WmFolderManagerImpl.getInstance().getPrivateRoot(userKey);

				PrivilegesBean pvBean =
					(PrivilegesBean) request.getSession().getAttribute("corePrivileges");

				select = new FolderSelect(privateRoot, null, pvBean);
				// The private root starts selected so the first "noshow" has a folder to list.
				select.setSelectedOptionValue(privateRoot.getKey().fetchIdAsString());
				nsForm.setOpenReportFolderSelect(select);
				log.debug("Initialized open form and its folder selector");
			} catch (LocalizedException e) {
				String msg = e.getMessage();
				createAndSaveActionError(msg, request);
			} catch (Exception e) {
				log.error("Could not get list of folders for user " + request.getUserPrincipal().getName(), e);
				actionErrors = new ActionErrors();
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception"));
				// Only this branch returns errors; the caller ignores the result, so only the log
				// entry remains.
				return actionErrors;
			}
		}

		return null;
	}

	protected String getTabName() {
		return "Reporting";
	}
}
