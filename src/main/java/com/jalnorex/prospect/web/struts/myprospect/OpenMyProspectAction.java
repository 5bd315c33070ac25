/*
 * Opens a saved MyProspect page named by the OpenPageId request parameter, loads its sections into
 * OpenMyProspectForm, and turns each section's report result into HTML or chart files in a cache
 * directory under the web application root. The form also reports collapse, edit and refresh
 * button clicks, and dispatch handles at most one of them per request. Loading and refreshing
 * share one path: sections are resolved to result documents, optionally switched to the latest
 * result, their files regenerated when stale or missing, and the page saved back through the page
 * session. The saved page is then reloaded into the form without a second save.
 */
package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Page;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.api.myProspectClient.SectionFile;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageSession;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmPagePk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmDocumentImpl;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.persistence.ConnectionException;
import com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender;
import com.jalnorex.prospect.web.reportviewer.helper.CacheFile;
import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerDataCache;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.reportviewer.viewSettings.ViewSettings;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;
import com.jalnorex.prospect.web.struts.common.TabItem;
import com.jalnorex.prospect.web.struts.common.TabsBean;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class OpenMyProspectAction extends BaseAction {

  /**
   * Folder name, under the servlet context's real root path, where generated section HTML files
   * are written.
   */
  public static final String CACHEDIRECTORY = "outputcache";

  /**
   * The same sub-tab stays on "favorite" across later requests until some other sub-tab is
   * selected elsewhere, because only a non-favorite selection is reset to "open page".
   */
  public ActionForward dispatch(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response) {
    log.debug("in open myprospect action ");
    OpenMyProspectForm openForm = (OpenMyProspectForm) form;
    final TabsBean tbBean = getTabsBean(request);

    if (request.getParameter("Favorite") != null) {
      tbBean.getSelectedTab().setTabItemSelected("favorite");
    } else {
      TabItem selectedSubTab = tbBean.getSelectedTab().getSelectedTabItem();
      if (!selectedSubTab.getTabItemName().equals("favorite")) {
        tbBean.getSelectedTab().setTabItemSelected("open page");
      }
    }

    String openPageId = request.getParameter("OpenPageId");
    if (openPageId != null) {
      log.info("Request to open received for id: " + openPageId);
      WmDocument doc = null;
      try {
        // The request id is a folder document id; the page itself is later loaded by that
        // document's foreign key id.
        WmKey key = WmFolderManagerImpl.getInstance().getDocumentKey(Integer.parseInt(openPageId));
        doc = WmFolderManagerImpl.getInstance().getDocumentByKey(key);
      } catch (LocalizedException e) {
        String errorMessage = e.getMessage();
        createAndSaveActionError(errorMessage, request);
      }
      if (doc != null) {
        openForm.setWmDocument(doc);
        openPage(
          openForm,
          request,
          doc.getForeignKey().getId());
        openForm.setUserName(request.getUserPrincipal().getName());
        EditMyProspectForm editForm =
          (EditMyProspectForm) request.getSession().getAttribute(
            "EditMyProspectForm");
        // When the edit form in the session was saved for this same page, its sections may have
        // changed, so all section output is regenerated; the edit form is dropped from the session
        // either way.
        if (editForm != null
          && editForm.isSaved()
          && editForm.getSelectedDocument() != null) {
          String editPageKey =
            editForm.getSelectedDocument().getKey().fetchIdAsString();
          if (openPageId.equals(editPageKey)) {
            refreshPage(openForm, request);
          }
        }
        request.getSession().removeAttribute("EditMyProspectForm");
      } else {
        log.info("No document found");
        createAndSaveActionError(
          "myprospect.error.could_not_open",
          request);
      }
    }

    if (openForm.wasCollapseButtonClicked()) {
      openForm.resetButtons();
      toggleExpandedState(openForm);
      return mapping.findForward("openMyProspect");
    } else if (openForm.wasEditPageButtonClicked()) {
      openForm.resetButtons();
      if (!NodeHelper.isWritable(openForm.getWmDocument(), request)) {
        ActionMessage error =
          new ActionMessage(
            "myprospect.error.no_write_permission",
            openForm.getWmDocument().getName());
        createAndSaveActionError(error, request);
        return mapping.findForward("openMyProspect");
      }
      EditMyProspectForm myForm = new EditMyProspectForm();
      request.getSession().setAttribute("EditMyProspectForm", myForm);
      myForm.resetFields();
      myForm.setNewPage(false);

      try {
      	populateEditForm(request, myForm, openForm);
      } catch (PrivatePublicException ppx) {
      	return handlePrivatePublicException(ppx, request, mapping);
      }
      return mapping.findForward("editMyProspect");
    } else if (openForm.wasRefreshPageButtonClicked()) {
      // With no page loaded, the browser is redirected to the favorite view and the action returns
      // without a forward.
      if (openForm.getMyPage() == null) {
        ActionForward myFavorite = mapping.findForward("favoriteMyProspect");
        try {
          response.sendRedirect(request.getContextPath() + myFavorite.getPath());
        } catch (IOException e) {
          e.printStackTrace();
        }
        openForm.resetButtons();
        // The redirect has been sent on the response, so no forward is returned.
        return null;
      }      
      openForm.resetButtons();
      // Section result ids are reloaded from the stored page first, so the refresh starts from
      // what is saved rather than from the form's copy.
      retrieveUpdatedSectionKeys(openForm, request);
      refreshPage(openForm, request);
      return mapping.findForward("openMyProspect");
    } else {
      log.debug("No buttons clicked, refresh form");
      return mapping.findForward("openMyProspect");
    }
  }

  /**
   * Fetches the stored copy of the form's page and copies each stored section's result id onto the
   * matching form section; failures are recorded as action errors and leave the form's sections as
   * they were.
   */
  private void retrieveUpdatedSectionKeys(
    OpenMyProspectForm openForm,
    HttpServletRequest request) {
    WmMyProspectPageSession pageSession = SessionHelper.createMyProspectPageSession();
    Page myPage = null;

    try {
      myPage = pageSession.getPage(openForm.getMyPage().getPagePk());
      Collection formSections = openForm.getMyPage().retrieveSections();
      Collection updatedSections = myPage.retrieveSections();
      Iterator formSectionIt = formSections.iterator();

      while (formSectionIt.hasNext()) {
        Section section = (Section) formSectionIt.next();
        updateSectionPk(updatedSections, section);
      }

    } catch (LocalizedException e) {
      log.error(e.getMessage());
      createAndSaveActionError(e, request);
    } catch (RemoteException e) {
      createAndSaveActionError(
        "myprospect.error.could_not_open",
        request);
    }

  }

  /**
   * Matches by section primary key id and copies the result id from the first match; a section
   * with no match keeps its own result id.
   */
  private void updateSectionPk(Collection sections, Section section) {
    Iterator it = sections.iterator();
    while (it.hasNext()) {
      Section s = (Section) it.next();
      if (section.getSectionPk().getId() == s.getSectionPk().getId()) {
        section.setResultId(s.getResultId());
        break;
      }
    }
  }

  /**
   * Copies name, description, sections, key and refresh interval from the open form; the interval
   * is stored as its string option value, so 300 selects option "300".
   */
  private void populateEditForm(
    HttpServletRequest request,
    EditMyProspectForm myForm,
    OpenMyProspectForm openForm) throws PrivatePublicException{

    myForm.setPageName(openForm.getMyPage().getName());
    myForm.setPageDesc(openForm.getMyPage().getDescription());
    myForm.setSections(openForm.getSections());
    myForm.setWmPagePk(openForm.getMyPage().getPagePk());
    myForm.getRefreshSelect().setSelectedOptionValue(
      "" + openForm.getMyPage().getRefreshInterval());

    // A failed handler initialization is recorded as an action error but does not stop the rest of
    // the copy.
    if (!myForm.isDocumentHandlerInitialized()) {
      try { 
      	myForm.initializeDocumentHandler(request);
      } catch (LocalizedException e) {
        String errorMessage = e.getMessage();
        log.error(errorMessage);
        createAndSaveActionError(e, request);
      }
    }
    // A document without a parent gets no folder or document selection in the edit form.
    if (openForm.getWmDocument().getParent() == null) {
      log.debug("parent is null");
      return;
    }
    WmDocumentImpl pageDoc = null;
    try {
      // The document is read again by key so its parent comes from the folder manager's copy
      // rather than from the form's.
      pageDoc =
      		(WmDocumentImpl) WmFolderManagerImpl.getInstance().getDocumentByKey(
        openForm.getWmDocument().getKey());
    } catch (LocalizedException e) {
      String errorMessage = e.getMessage();
      log.error(errorMessage);
      createAndSaveActionError(e, request);
      return;
    }

    myForm.selectFolderAdaptDomain(pageDoc.getParent());
    myForm.selectDocument(openForm.getWmDocument());

  }

  /**
   * Builds the action error from the exception's message key, passing the folder name as the
   * message argument when one is set, and returns to the open page.
   */
  private ActionForward handlePrivatePublicException(
    PrivatePublicException ppx,
    HttpServletRequest request,
    ActionMapping mapping) {
    ActionMessage error = null;
    if (ppx.getFolderName() != null) {
      error = new ActionMessage(ppx.getMessage(), ppx.getFolderName());
    } else {
      error = new ActionMessage(ppx.getMessage());
    }
    createAndSaveActionError(error, request);
    return (mapping.findForward("openMyProspect"));
  }

  /**
   * Writes the output files for one section and adds them to its file list; callers clear that
   * list first. Any skip leaves a reason in the section message, except when no report path is
   * returned, which is only logged.
   */
  private void generateFiles(
    OpenMyProspectForm openForm,
    HttpServletRequest request,
    Section s) {
  	
    if (!isSectionViewable(s)) {
      return;
    }

    // The section stores a folder document id; its foreign key id is the report result id that
    // report paths and view settings use. A missing document gives 0.
    int reportResultId = getResultId(s.getResultId());
    String fileName = getReportPath(reportResultId);
    if (fileName == null || fileName.equals("")) {
      log.error("results file could not be found");
      return;
    }

    // Backslashes become forward slashes, so "a\b\r.dat" is opened as "a/b/r.dat".
    fileName = fileName.replace('\\', '/');
    File resultFile = new File(fileName);
    if (!resultFile.exists()) {
      log.error("Results file does not exist: " + fileName);
      s.setSectionMessage("The Results file for this section could not be found.");
      return;
    }
    ReportViewerBean rvBean = new ReportViewerBean();
    rvBean.setFileName(fileName);
    rvBean.setSource("MyProspect");
    rvBean.setReportResultId("" + reportResultId);

    // A null result means parsing failed and the section message already says why.
    ReportData reportData = getReportData(request, s, fileName);
    if (reportData == null) {
      return; 
    }
    
    rvBean.setReportData(reportData);

    rvBean.setOverrideViewSettings(s.getOverrideViewSettings());
    String path =
      request.getSession().getServletContext().getRealPath("/")
        + File.separator
        + CACHEDIRECTORY;

    createCacheDir(path);

    boolean success = false;

    // View settings are taken, in order, from the section when it overrides them, else from the
    // report result, else from the HTML defaults.
    if (s.getOverrideViewSettings() && s.getSectionPk() != null) {
      success =
      	ViewSettings.loadViewSettingsForSection(
          rvBean,
          s.getSectionPk().getId());
    }

    if (!success) {
      success =
      		ViewSettings.loadViewSettingsForReportResults(
          rvBean,
          getResultId(s.getResultId()));
    }

    if (!success) {
      ViewSettings.loadDefaultViewSettingsForHtml(rvBean);
    }

    if (!rvBean.isChartReport()) {
      try {
        // File name is section result id, a dash, and current milliseconds; result id 42 at 123456
        // ms gives "42-123456.html", so each regeneration writes a new file rather than
        // overwriting.
        String file =
          path
          + File.separator
          + s.getResultId()
          + "-"
          + (new Date()).getTime()
          + ".html";
        FileWriter fout = new FileWriter(file);
        fout.write(
          "<link rel='stylesheet' href='"
            + rvBean.getReportHTML().getCurrentStyleSheet()
            + "' type='text/css'/>\n");
        fout.write(rvBean.getHtmlSortedReport());
        fout.close();
        SectionFile sf = new SectionFile();
        sf.setFileName(file);
        s.addSectionFile(sf);
      } catch (IOException e) {
        log.error("Error creating html file.");
        s.setSectionMessage("An error occurred while creating the html output.");
      }
    } else {
      // The selected chart type option value is parsed as an int to pick the renderer, which
      // returns the chart file names it produced for this bean.
      List fileNames =
      	AbsChartRender
          .create(
            Integer
              .parseInt(
                rvBean
                  .getReportChart()
                  .getChartTypesSelect()
                  .getSelectedOptionValue()),
            request.getSession())
          .getChartFileNames(
            rvBean);
      for (int i = 0; i < fileNames.size(); i++) {
        String file = (String) fileNames.get(i);
        SectionFile sf = new SectionFile();
        sf.setFileName(file);
        s.addSectionFile(sf);
      }
    }
    // Marks the section changed after either output branch, including when writing the HTML file
    // failed.
    s.setChanged(new Date());
  }

  /**
   * Reads parsed report data through the per-request report cache keyed by file name. Parse errors
   * and running out of memory are turned into a section message and a null result.
   */
  private ReportData getReportData(
    HttpServletRequest request,
    Section s,
    String fileName) {
    CacheFile cacheFile = null;
    try {
      cacheFile = ReportViewerDataCache.getCache(request).get(fileName);
      return cacheFile.getReportData();
    } catch (ForwardRuntimeException e) {
      // The exception carries a resource key and parameters, resolved here into the localized text
      // shown on the section.
      String msg =
        getResources(request).getMessage(e.getLogMessage(), e.getParameterList());
      log.error("while parsing " + fileName + ": " + msg);
      s.setSectionMessage(msg);
    } catch (OutOfMemoryError e) {
      log.error("while parsing " + fileName + ": " + e);
      s.setSectionMessage("report file too big for the available memory");
    }
    return null; 

  }
  
  /**
   * Asks the report file session for the result's file path; a null path returns null, and both
   * checked failures are rethrown as ConnectionException with the original as cause.
   */
  private String doGetReportPath(ReportFileAccessSession fbean, int id) throws ConnectionException {
    File path = null;
    try {
      path =  fbean.getReportPathForResultId(id);
      if (path == null) {
        return null;
      }
      log.info("<<<<<<<<<<< report file path: " + path.getPath());
      return path.getPath();
    } catch (LocalizedException e) {
      log.error("exception=" + e.getMessage());
      throw new ConnectionException(e.getMessage(), e);
    } catch (RemoteException e) {
      log.error("exception=" + e.getMessage());
      throw new ConnectionException(e.getMessage(), e);
    }
  }
  
  // Retries once when the failure message refers to the requested id.
  private String getReportPath(int id) throws ConnectionException {
    ReportFileAccessSession fbean = SessionHelper.createReportFileAccessSession();
    String path = null;
    try {
      path = doGetReportPath(fbean, id);
    } catch (ConnectionException e) {
			log.info("Exception message: " + e.getMessage());			
      // A null root cause message is treated as empty, which never contains the id, so the
      // exception is rethrown. For id 17, a message mentioning "17" triggers the retry; the match
      // is by substring, so "117" does too. A second failure propagates.
      String msg = StringUtils.defaultString(e.getRootCause().getMessage(), ""); 
      if (msg.indexOf(Integer.toString(id)) == -1) {
      	log.error("exception=" + e.getMessage());
        throw e;
      }
      log.warn(
        "################################################ Report path was not found.  Retrying again...");
      path = doGetReportPath(fbean, id);
    }
    return path;
  }
  
  /**
   * mkdir creates only the last path level and its result is not checked; if the directory is
   * still missing, the HTML write in generateFiles fails with an IOException, which sets the
   * section message.
   */
  private void createCacheDir(String path) {
    File f = new File(path);
    if (!f.isDirectory()) {
      f.mkdir();
    }
  }

  /**
   * Saves the form's page through the page session and loads the returned page back into the form.
   * The false flag stops loadPage from calling updatePage again, which would recurse.
   */
  private boolean updatePage(
    OpenMyProspectForm openForm,
    HttpServletRequest request) {
    WmMyProspectPageSession pageSession = SessionHelper.createMyProspectPageSession();
    boolean success = false;

    try {
      Page page = pageSession.updatePage(openForm.getMyPage());
      loadPage(page, openForm, request, false);
      success = (page != null);
    } catch (LocalizedException e) {
      log.error("Error: " + e.getMessage());
      createAndSaveActionError(e, request);
    } catch (RemoteException e) {
      createAndSaveActionError(
        "myprospect.error.could_not_open",
        request);
    }
    return success;
  }

  /**
   * Requires the form's document and read permission on it; each failure records an action error
   * and leaves the form unchanged. pageDocId is the document's foreign key id, turned into the
   * page key here.
   */
  private void openPage(
    OpenMyProspectForm openForm,
    HttpServletRequest request,
    int pageDocId) {
    WmDocument document = openForm.getWmDocument();
    if (document == null) {
      log.error(
        "In OpenMyProspectAction.openPage, WmDocument property of form is null.");
      ActionMessage error = new ActionMessage("general.error.internal");
      createAndSaveActionError(error, request);
      return;
    }
    
    if (!NodeHelper.isReadable(document, request)) {
      ActionMessage error = new ActionMessage("myprospect.error.no_read_permission", document.getName());
      createAndSaveActionError(error, request);
      return;
    }

    WmMyProspectPageSession pageSession = SessionHelper.createMyProspectPageSession();
    Page myPage = null;
    try {
      WmPagePk pagePk = pageSession.createPagePk(pageDocId);
      myPage = pageSession.getPage(pagePk);
    } catch (LocalizedException e) {
      log.error(e.getMessage());
      createAndSaveActionError(e, request);
      return;
    } catch (RemoteException e) {
      createAndSaveActionError(
        "myprospect.error.could_not_open",
        request);
      return;
    }

    // The true flag lets loadPage save the page when any section regenerated its files.
    loadPage(myPage, openForm, request, true);
  }

  /**
   * Regenerates every section, then saves and reloads the page. A kept-updated section whose
   * refresh returns -1 is skipped and keeps its old files; results 0 and 1 both regenerate.
   */
  private void refreshPage(
    OpenMyProspectForm openForm,
    HttpServletRequest request) {

    Iterator itr = openForm.getMyPage().retrieveSections().iterator();
    while (itr.hasNext()) {
      Section s = (Section) itr.next();
      if (s.getKeepUpdated()) {
        if (refreshSection(s) == -1) {
          continue;
        }
      }
      s.retrieveSectionFiles().clear();
      generateFiles(openForm, request, s);
    }

    updatePage(openForm, request);
  }

  /**
   * The selected section id is parsed as an integer and looked up among the form's sections, which
   * loadSection keys by ordinal.
   */
  private void toggleExpandedState(OpenMyProspectForm openForm) {

    String sectionId = openForm.getSelectedSection();
    Section section =
      (Section) openForm.getSections().get(new Integer(sectionId));

    section.setCollapsed(!section.isCollapsed());
  }

  /**
   * Publishes a refresh meta tag in the session when the page has a non-zero interval; 300 gives
   * content='300;URL=...'. The URL carries refreshPageButton.x and .y, the parameters an image
   * submit button of that name sends, so the reload is handled as a refresh click.
   */
  protected void setMetaTag(ActionForm form, HttpServletRequest request) {
    OpenMyProspectForm openForm = (OpenMyProspectForm) form;
    if (openForm.getMyPage() != null) {
      int interval = openForm.getMyPage().getRefreshInterval();
      if (interval != 0) {
        request.getSession().setAttribute(
          "metatag",
          "<META HTTP-EQUIV='refresh' content='"
            + interval
            + ";URL=./OpenMyProspect.do?refreshPageButton.x=1&refreshPageButton.y=1'>");
      }
    }
  }

  /**
   * Clears the form, installs the page and loads each section in order. A save follows only when a
   * section regenerated output and the caller allows it.
   */
  private void loadPage(
    Page myPage,
    OpenMyProspectForm openForm,
    HttpServletRequest request,
    boolean shouldCallUpdate) {

    openForm.resetFields();
    openForm.setMyPage(myPage);
    boolean needUpdate = false;
    
    Iterator it = myPage.retrieveSections().iterator();
    while (it.hasNext()) {
    	if (loadSection((Section) it.next(), openForm, request)) {
    		needUpdate = true;
        }
    }

    // The non-short-circuit & gives the same result as && here, since both operands are plain
    // booleans.
    if (needUpdate & shouldCallUpdate) {
      updatePage(openForm, request);
    }

  }

  /**
   * Registers the section in the form by ordinal, so a later section with the same ordinal
   * replaces an earlier one. Returns true only when files were generated, meaning the page needs
   * saving.
   */
  private boolean loadSection(
  	Section s,
    OpenMyProspectForm openForm,
    HttpServletRequest request) {

	boolean needUpdate = false;  

    openForm.getSections().put(new Integer(s.getOrdinal()), s);
    WmDocument doc = null;
    // A missing result document or missing read permission leaves a section message and returns
    // before any files are generated.
    try {
      WmKey key = WmFolderManagerImpl.getInstance().getDocumentKey(s.getResultId());
      doc = WmFolderManagerImpl.getInstance().getDocumentByKey(key);
    } catch (LocalizedException e) {
      s.setSectionMessage(
        "The report results for this section no longer exists.  "
          + "It may have been deleted.");
      return needUpdate;
    }
    try {
      if (!doc
        .isReadable(new WmUserKey(request.getUserPrincipal().getName()))) {
        s.setSectionMessage(
          "You do not have permission to view the data for this section.");
        return needUpdate;
      }
    } catch (LocalizedException e) {
      s.setSectionMessage(e.getMessage());
      return needUpdate;
    }

    s.setResultName(doc.getName());
    if (s.getKeepUpdated()) {
      // A refresh result of 0 means the section may now point to a newer result, so its files are
      // rebuilt; 1 keeps the existing files.
      if (refreshSection(s) == 0) {
        s.retrieveSectionFiles().clear();
        generateFiles(openForm, request, s);
        needUpdate = true;
      }
    }

    if (s.retrieveSectionFiles().size() != 0) {
      // Regenerate if the cached files are not found.
      List sectionFiles = (List)s.retrieveSectionFiles();
      for (int i = 0; i < sectionFiles.size(); i++) {
        SectionFile sf = (SectionFile) sectionFiles.get(i);
        File cacheFile = new File(sf.getFileName());
        if (!cacheFile.exists()) {
          log.info("Cached files not found, regenerating");
          s.retrieveSectionFiles().clear();
          generateFiles(openForm, request, s);
          needUpdate = true;
          // One missing file is enough to rebuild the whole list.
          break;
        }
      }
    } else {
      log.info("Generating file(s)...");
      generateFiles(openForm, request, s);
      needUpdate = true;
    }
	
    setMetaTag(openForm, request);
    return needUpdate;
  }

  /**
   * Maps a folder document id to its foreign key id, the report result id. It returns 0 when the
   * document cannot be read.
   */
  public int getResultId(int docId) {
    WmDocument doc = getResultDoc(docId);
    
    return ((doc == null) ? 0  : doc.getForeignKey().getId());
	}

  /**
   * Any LocalizedException from the key or document lookup yields null instead of propagating.
   */
  private WmDocument getResultDoc(int docId) {
    WmDocument doc = null;
    try {
      WmKey key = WmFolderManagerImpl.getInstance().getDocumentKey(docId);
      doc = WmFolderManagerImpl.getInstance().getDocumentByKey(key);
    } catch (LocalizedException e) {
      log.error("The report results for this section no longer exists.  It may have been deleted.");
      return null;
    }
    return doc;
  }
  
  /**
   * A section is viewable when its result document exists and its row count does not exceed the
   * system maximum. 5000 rows against a maximum of 5000 passes; 5001 sets the too-large message.
   */
  private boolean isSectionViewable(Section s) {
    WmDocument doc = getResultDoc(s.getResultId());
    
    if (doc != null) {
      try{
        int reportResultId = doc.getForeignKey().getId();
        ReportFileAccessSession fbean = SessionHelper.createReportFileAccessSession();
        long rowCount = fbean.getReportSizeByReportId(reportResultId);
        long maxRowCount = fbean.getMaxReportSize();
        if (rowCount > maxRowCount) {
          s.setSectionMessage(
            "The report "
              + doc.getName()
              + " is too large. It has " + rowCount + " rows, while the system only allows " 
              + maxRowCount + " rows.");
          return false;       
        } else {
          return true;
        }
      } catch (LocalizedException e) {
        log.error("exception=" + e.getMessage());
        // ConnectionException is thrown here without a throws clause, so it is unchecked and
        // passes up through generateFiles to its callers.
        throw new ConnectionException(e.getMessage(), e);
      } catch (RemoteException e) {
        log.error("exception=" + e.getMessage());
        throw new ConnectionException(e.getMessage(), e);
      }
    } else {
      s.setSectionMessage(
        "The report results for this section no longer exist. " +
          "They may have been deleted");

      return false;
    }
  }
  
  /**
   * Points the section at the latest result for its report. Returns -1 after setting a section
   * message on any failure, 1 when the latest id equals the current one, and 0 otherwise,
   * including when no latest id (0) was returned or when the found document is not switched to.
   */
  public int refreshSection(Section s) {
    ReportFileAccessSession fileSession = SessionHelper.createReportFileAccessSession();
    int docId = 0;
    WmDocument resultDoc = null;
    
    try {
      WmKey key = WmFolderManagerImpl.getInstance().getDocumentKey(s.getResultId());
      resultDoc = WmFolderManagerImpl.getInstance().getDocumentByKey(key);
    } catch (LocalizedException e) {
      s.setSectionMessage(
        "The report results for this section no longer exists.  "
          + "It may have been deleted.");
      return -1;
    }

    // The current result is identified by its document key id, which is what getLatestReport takes
    // and returns.
    int resultId = resultDoc.getKey().getId();
    
    try {
      docId = ((Integer)fileSession.getLatestReport(resultId)).intValue();
      log.info("Latest docId: " + docId);
    } catch (LocalizedException e) {
      log.error(e.getMessage(), e);
      s.setSectionMessage("Could not get latest info for this report");
      return -1;
    } catch (RemoteException e) {
      log.error(e.getMessage(), e);
      s.setSectionMessage("Could not get latest info for this report");
      return -1;      
    }
    
    if (docId !=0 && docId != resultId) {
      WmDocument doc = null;
      try {
        WmKey key = WmFolderManagerImpl.getInstance().getDocumentKey(docId);
        doc = WmFolderManagerImpl.getInstance().getDocumentByKey(key);
      } catch (LocalizedException e) {
        s.setSectionMessage(
          "The report results for this section no longer exists.  "
            + "It may have been deleted.");
        return -1;
      }
      
      String resultDocCreatedString = resultDoc.getProperties().getProperty("created");
      String foundDocCreatedString = doc.getProperties().getProperty("created");
     
      // Both documents' "created" properties must parse with this pattern; either failing ends the
      // refresh with -1.
      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date resultDocCreatedDate = null;
      Date foundDocCreatedDate = null;
      try {
        resultDocCreatedDate = dateFormat.parse(resultDocCreatedString);
        foundDocCreatedDate = dateFormat.parse(foundDocCreatedString);
      } catch (ParseException px) {
        s.setSectionMessage("Unable to refresh report results. The creation time could not be established.");
        px.printStackTrace(System.out);
        return -1;
      }
      
      // Go with the latest document we have seen so far.
      if (resultDocCreatedDate.compareTo(foundDocCreatedDate) <= 0) {
        s.setResultId(doc.getKey().getId());
        s.setResultName(doc.getName());
      }
    }
    
    return docId == resultId ? 1 : 0;
  }

  /**
   * Supplies the tab name that this action reports to its base class.
   */
  protected String getTabName() {
    return "MyProspect";
  }
}
