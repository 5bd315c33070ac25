/*
 * Holds what a Struts page needs to show one MyProspect page: the Page, its sections, the section
 * being drawn, the backing document, the user name and three image buttons. A renderer sets the
 * current section and its file name, then reads getSectionUrl, getSectionFileName and isShowChart;
 * getSectionUrl resolves the report result through the folder manager via getResultId. isWritable
 * needs the document and user name set first and caches its answer until resetFields clears it.
 * Struts calls reset before each population, and reset clears only the buttons, so page data stays
 * until resetFields runs.
 */
package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Page;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerForm;

import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class OpenMyProspectForm extends ValidatorForm {
  Log log = LogFactory.getLog(this.getClass());
  private Page _page; 
  /**
   * Starts as an empty TreeMap, so its keys iterate in sorted order until setSections replaces it.
   */
  private TreeMap _sections;
  /**
   * Starts empty, so isShowChart is false and getSectionFileName returns an empty string until a
   * file is set.
   */
  private String _file = "";
  private WmDocument _doc;
  private String _userName;
  /**
   * Cached result of isWritable; null means it has not been worked out yet.
   */
  private Boolean _isWritable;
  private Section _currentSection;  
  private String _selectedSection;
  private ImageButtonBean _collapseButton = new ImageButtonBean();
  private ImageButtonBean _refreshPageButton = new ImageButtonBean();
  private ImageButtonBean _editPageButton = new ImageButtonBean();
  
    public OpenMyProspectForm() {
        super();
        resetFields();
    }
    
    /**
     * Clears the page data and the writability cache but leaves the buttons, user name, document
     * and file name as they were.
     */
    public void resetFields(){
      _page = null;
      _sections = new TreeMap();
      _isWritable = null;
      _currentSection = null;
      _selectedSection = "";
    }

    public void resetButtons(){
      _collapseButton.reset();
      _refreshPageButton.reset();
      _editPageButton.reset();
    }
    
    /**
     * Reset bean properties to their default state, as needed.
     *
     * @param mapping The mapping used to select this instance
     * @param request The servlet request we are processing
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        log.info("*** OpenMyProspectForm.Reset called");     
        resetButtons();
    }

    public Page getMyPage(){
      return _page;
    }
  
    public void setMyPage(Page p){
      _page = p;
    }  
    
    
    public TreeMap getSections(){
      return _sections;
    }
  
    public void setSections(TreeMap s){
      _sections = s;
    }    

    public void setCollapseButton(ImageButtonBean cb){
      _collapseButton = cb;
    }    
    
    public ImageButtonBean getCollapseButton(){
      return _collapseButton;
    }

    public boolean wasCollapseButtonClicked(){
      return _collapseButton.isSelected();
    }
    
   
    public void setRefreshPageButton(ImageButtonBean rpb){
      _refreshPageButton = rpb;
    }    
    
    public ImageButtonBean getRefreshPageButton(){
      return _refreshPageButton;
    }

    public boolean wasRefreshPageButtonClicked(){
      return _refreshPageButton.isSelected();
    }

    
    public void setEditPageButton(ImageButtonBean epb){
      _editPageButton = epb;
    }    
    
    public ImageButtonBean getEditPageButton(){
      return _editPageButton;
    }

    public boolean wasEditPageButtonClicked(){
      return _editPageButton.isSelected();
    }
    
    
    /**
     * Builds the anchor attributes for the current section; _currentSection must be set first.
     * Only the override branch passes sectionId; the section name is appended URL encoded.
     */
    public String getSectionUrl(){
      if (_currentSection.getOverrideViewSettings()) {
        StringBuffer sb = new StringBuffer("target='new' href=\"/pweb/ReportViewer.do?Source=MyProspect&ReportType=UnKnown&reportResultId=");
        // A missing or deleted document makes getResultId return 0, so the link then carries
        // reportResultId=0.
        sb.append(getResultId(_currentSection.getResultId()));
        sb.append("&sectionId=");
        sb.append(_currentSection.getSectionPk().getId());
        sb.append("&sectionName=");
        sb.append(ReportViewerForm.encodeQueryValue(_currentSection.getName()));
        sb.append("&overrideViewSettings=true");
        sb.append("\"");
        return sb.toString();
      }
      else {
        StringBuffer sb = new StringBuffer("target='new' href=\"/pweb/ReportViewer.do?Source=MyProspect&ReportType=UnKnown&reportResultId=");
        sb.append(getResultId(_currentSection.getResultId()));
        sb.append("&sectionName=");
        sb.append(ReportViewerForm.encodeQueryValue(_currentSection.getName()));
        sb.append("&overrideViewSettings=false");
        sb.append("\"");
        return sb.toString();
      }
    }
    
    /**
     * Looks up the key for docId, loads that document and returns the id of its foreign key; a
     * LocalizedException from either lookup is logged and turned into 0 instead of failing the
     * page.
     */
    public int getResultId(int docId){
        WmKey key;
        WmDocument doc = null;

        try{
            key = WmFolderManagerImpl.getInstance().getDocumentKey(docId);

            doc = WmFolderManagerImpl.getInstance().getDocumentByKey(key);
        }
        catch (LocalizedException e){
            log.error("The report results for this section no longer exists.  It may have been deleted.");
            return 0;
        }
        
        return doc.getForeignKey().getId();
    }
    
    /**
     * For a .png, a path with outputcache after position 0 is cut to start there, so
     * C:\data\outputcache\c1.png becomes outputcache/c1.png; otherwise only the last segment is
     * kept under pngFiles/. For other files, /opt/pweb.war/rep/a.html becomes /rep/a.html, and a
     * path without pweb.war/ past position 0 comes back unchanged.
     */
    public String getSectionFileName(){
      if (isShowChart()){
        String unixFileName = _file.replace('\\', '/');
        String viewablePath;
        
        // The index comes from _file but is applied to unixFileName, which works because swapping
        // one char for another keeps every index the same.
        int pos = _file.lastIndexOf("outputcache"); //outputcache is in the paths for dynamic charts
        if (pos > 0) 
          viewablePath = unixFileName.substring(pos);
        else
          viewablePath = new StringBuffer("pngFiles/").append(unixFileName.substring(unixFileName.lastIndexOf('/') + 1)).toString();
        
        return viewablePath;
      }
      else{
        //use relative path
      int pos = _file.lastIndexOf("pweb.war/"); 
      // Cuts after pweb.war rather than pweb.war/, so the result keeps its leading slash.
      if (pos > 0)
        return _file.substring( pos + "pweb.war".length() );
      }

      return _file;
    }
    
    public void setSectionFileName(String file){
      _file = file;
    }    

    
    public WmDocument getWmDocument(){
      return _doc;
    }
  
    public void setWmDocument(WmDocument doc){
      _doc = doc;
    } 
    
    public String getUserName(){
      return _userName;
    }
    
    public void setUserName(String userName){
      _userName = userName;
    }    
    
    /**
     * Works out writability once from _doc and a key built from _userName, so both must be set
     * first; later changes to either are ignored until resetFields clears the cache.
     */
    public boolean isWritable(){
      if (_isWritable == null){
        WmUserKey userKey = new WmUserKey(_userName);
        _isWritable = new Boolean(NodeHelper.isWritable(_doc, userKey));
      }
      
      return _isWritable.booleanValue();
    }
    
    public Section getCurrentSection(){
      return _currentSection;
    }
    public void setCurrentSection(Section section){
      _currentSection = section;
    }
    
    
    public String getSelectedSection(){
      return _selectedSection;
    }
    
    public void setSelectedSection(String selectedSection){
      _selectedSection = selectedSection;
    }
    
    
    //tells the section whether to show a request dynamic chart or the cached file
    public boolean isShowChart(){
      // The match is case-sensitive, so a file ending in .PNG is not treated as a chart.
      return _file.endsWith(".png");
    }
    
    public String getRefreshString(){

      // An interval of 0 gives an empty string, so the page shows no refresh text.
      if (_page.getRefreshInterval() == 0){
        return "";
      }
      
      StringBuffer sb = new StringBuffer("Refresh every ");
      // Treats the interval as seconds and divides with integers, so 300 gives Refresh every 5
      // min. and 90 gives Refresh every 1 min.
      sb.append(_page.getRefreshInterval()/60).append(" min.");
      return sb.toString();
    }
}
