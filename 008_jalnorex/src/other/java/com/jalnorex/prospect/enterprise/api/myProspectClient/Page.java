/*
 * Holds one page of the client: a document keyed by a WmPagePk, with a folder id, a description, a
 * change date, a refresh interval and a collection of Section objects. addSection stamps each
 * section with this page's key before storing it. setSections and addAllSections replace the
 * contents without doing that. The description can be rendered as HTML, where each line is
 * entity-escaped, spaces become &nbsp; and lines end in <br>.
 */
package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.api.document.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.StringTokenizer;

public class Page extends Document
{
	private static final long serialVersionUID = 8814508826947151160L;
	private int _folderid;
    private String _description;
    private Date _changed;
    private int _refreshInterval;
    /**
     * Starts as an empty ArrayList, but addAllSections can swap in the caller's own collection,
     * and every method below then works on that one.
     */
    private Collection _sections = new ArrayList();
    
	static private final String NULL_STRING_DISPLAY = "NULL";
	
	/**
	 * The page key is copied onto the section at add time, so set the key first. A key set later
	 * is not pushed to sections already held.
	 */
	public void addSection(final Section section) {
		section.setPagePk(getPagePk());
		_sections.add(section);
	}

    /**
     * The cast throws ClassCastException if the key inherited from Document is not a WmPagePk.
     */
    public WmPagePk getPagePk() 
    {
		return (WmPagePk) key;
	}
		
	public void setPagePk(final WmPagePk key) 
	{
		super.setKey(key);
	}
	
    public int getFolderId() 
    {
        return _folderid;
    }

    public void setFolderId(final int folderid) 
    {
        _folderid = folderid;
    }

    public String getDescription() 
    {
        return _description;
    }

    //Returns the description formatted as html
    public String getFormattedDescription() 
    {
      // A null description makes the StringTokenizer constructor throw NullPointerException.
      return handleEscapeChars(_description);
    }
       
    //Replaces spaces with &nbsp; and line breaks with <br>
    public String handleEscapeChars(String description)
    { 
      String token = null;
      StringBuffer sb = new StringBuffer();
      StringTokenizer st1 = new StringTokenizer(description, "\n");
      while (st1.hasMoreTokens()){
        // Escaping runs before the &nbsp; and <br> substitutions so that the markup they add is
        // not escaped again.
        token = escapeHtml(st1.nextToken());
        if( token.indexOf(" ") != -1 ){
          token = token.replaceAll(" ", "&nbsp;");
        }
        if( token.indexOf("\n") != -1 ){
          token = token.replaceAll("\\n", "<br>");
        }
        // A \r survives the \n split, so CRLF line ends produce two breaks: "x\r\ny" gives
        // "x<br><br>y<br>".
        if( token.indexOf("\r") != -1 ){
          token = token.replaceAll("\r", "<br>");
        }
        sb.append(token);
        sb.append("<br>");       
      }
      return sb.toString();
    }

    /**
     * Replaces the five characters that carry meaning in HTML text and attributes, so <a href='x'>
     * becomes &lt;a href=&#39;x&#39;&gt;. All other characters pass through unchanged.
     */
    private static String escapeHtml(final String text)
    {
      final StringBuffer sb = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++) {
        final char c = text.charAt(i);
        switch (c) {
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
    }

    public void setDescription(final String description) 
    {
        _description = description;
    }

	public Date getChanged() 
	{
		return _changed;
	}
	
	public void setChanged(final Date changed) 
	{
		_changed = changed;
	}

	public int getRefreshInterval() 
	{
		return _refreshInterval;
	}

	public void setRefreshInterval(final int refreshInterval) 
	{
		_refreshInterval = refreshInterval;
	}

    public Collection retrieveSections()
    {
        return _sections;
    }
	
	/**
	 * Keeps the given collection itself rather than a copy, so later addSection or setSections
	 * calls change the caller's collection. Sections added this way do not get the page key.
	 */
	public void addAllSections(final Collection sections) 
	{
		_sections = sections;
	}

	/**
	 * Returns a fresh array, so changing it leaves the page alone. A non-Section element adopted
	 * through addAllSections makes toArray throw ArrayStoreException.
	 */
	public Section[] getSections() {
		final Section[] results = new Section[_sections.size()];
		_sections.toArray(results);
		return results;
	}

	/**
	 * Clears first, so a null array empties the page before the NullPointerException. Unlike
	 * addSection, it does not set each section's page key.
	 */
	public void setSections(final Section[] sections) {
		_sections.clear();
		for (int i = 0; i < sections.length; ++i) {
			_sections.add(sections[i]);
		}
	}
	
    /**
     * Compares user name, folder id, name, description, refresh interval and sections. The key and
     * change date are ignored, so pages with different keys can be equal.
     */
    public boolean equals(final Object other) 
    {
		if(other == null)
			return false;

		if(this == other)
			return true;

        if (!(other instanceof Page))
            return false;
    
        
        final Page otherPage = (Page) other;
    
        return  
			   		   		   
           Utilities.isEqual(super.getUserName(), otherPage.getUserName()) &&
			_folderid == otherPage._folderid && 
           		   		   		   
           Utilities.isEqual(super.getName(), otherPage.name) && 
           		   		   		   
           		   		   		   
           Utilities.isEqual(_description, otherPage._description) && 
           		   		   		   
			_refreshInterval == otherPage._refreshInterval &&
		   		   		   		   
		   Utilities.isEqual(_sections, otherPage._sections);
    }

    /**
     * Appends each field in angle brackets after the inherited toString, printing NULL for any
     * unset reference.
     */
    public String toString() 
    {
        return
            super.toString() + " -- " + "\n" +
			"_key =<" + (key == null ? NULL_STRING_DISPLAY : key.toString()) + ">" + 
			"_userName=<" + (super.getUserName() == null ? NULL_STRING_DISPLAY : super.getUserName().toString()) + ">" + 
			"_folderid=<" + _folderid + ">" + 
			"_name=<" + (super.getName() == null ? NULL_STRING_DISPLAY : super.getName().toString()) + ">" + 
			"_description=<" + (_description == null ? NULL_STRING_DISPLAY : _description.toString()) + ">" + 
			"_changed=<" + (_changed == null ? NULL_STRING_DISPLAY : _changed.toString()) + ">" + 
			"_refreshInterval=<" + _refreshInterval + ">" + 
			"_sections=<" + (_sections == null ? NULL_STRING_DISPLAY : _sections.toString()) + ">" + 
		   "\n";
	}

}
