/*
 * Resolves the DocId request parameter to a folder document, checks that the requesting user may
 * read it, and turns its type into a forward URL for the page that opens that kind of document.
 * Lookup and permission failures are saved as action errors and sent to the error forward. A
 * missing DocId, a document the manager returns as null, or a type not listed here yields a null
 * forward.
 */
package com.jalnorex.prospect.web.struts.common.util;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderImpl;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Handles a request to open a document. The document type determines where the request is forwarded, for instance a
 * prospect page goes to OpenMyProspect and a report goes to OpenReport.
 */
public class OpenDocumentAction extends BaseAction {

  public ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    String docId = request.getParameter("DocId");
    if (docId != null) {
      log.info("Request to open received for id: " + docId);

      WmDocument doc = null;
      try {
        // DocId must be a decimal integer for parseInt. The key lookup and the document fetch both
        // go through the folder manager singleton.
        WmKey key = WmFolderManagerImpl.getInstance().getDocumentKey(Integer.parseInt(docId));
        doc = WmFolderManagerImpl.getInstance().getDocumentByKey(key);

      } catch (LocalizedException e) {
        createAndSaveActionError(e, request);
        return mapping.findForward("error");
      }
      if (doc != null) {
        try {
          // This needs an authenticated request, since the user key is built from the principal's
          // name.
          if (!doc.isReadable(new WmUserKey(request.getUserPrincipal().getName()))) {
            createAndSaveActionError(new ActionMessage("general.no_read_permission"), request);
            return mapping.findForward("error");
          }
        } catch (LocalizedException e) {
          createAndSaveActionError(e, request);
          return mapping.findForward("error");
        }
        // Prospect pages and schedules are addressed by the document's own key id, while reports
        // and report results use the id of the foreign key they point to.
        if (doc.getType().equals("Prospect Page")) {
          return new ActionForward("/OpenMyProspect.do?OpenPageId=" + doc.getKey().getId());
        } else if (doc.getType().equals("Report")) {
          return new ActionForward("/OpenReport.do?openRepDefId=" + doc.getForeignKey().fetchIdAsString());
        } else if (doc.getType().equals("Schedule")) {
          return new ActionForward("/OpenDeleteSchedule.do?OpenScheduleDef=" + doc.getKey().getId());
        } else if (doc.getType().equals("Report Result")) {
          // Only this target is sent with the redirect flag set, so the browser issues a new
          // request; the others are server-side forwards.
          return new ActionForward("/ReportViewer.do?Source=Browse&ReportType=UnKnown&reportResultId="
              + doc.getForeignKey().fetchIdAsString(), true);
        } else if (doc.getType().equals("External Document")) {
          return new ActionForward("/DownloadFile.do?" + getDownloadQueryString(doc));
        }
      }
    } else {
      log.warn("DocId parameter missing from request object");
    }
    return null;
  }

  private String getDownloadQueryString(WmDocument doc) {
    String docName = doc.getName();
    String mimeType = doc.getProperties().getProperty("MIME");
    // The parent must be a WmFolderImpl, because the folder path comes from that class. The MIME
    // property supplies the file's content type for the download.
    WmFolderImpl parent = (WmFolderImpl) doc.getParent();
    String path = parent.getFolderPath();
    log.debug("Path: " + path);
    log.debug("Mimetype:" + mimeType);
    // Values are URL encoded, so names or paths holding '&' or '=' stay within their own parameter.
    return "documentName=" + ReportViewerForm.encodeQueryValue(docName) + "&documentPath="
        + ReportViewerForm.encodeQueryValue(path) + "&mimeType=" + ReportViewerForm.encodeQueryValue(mimeType);
  }

  protected String getTabName() {
    return null;
  }
}
