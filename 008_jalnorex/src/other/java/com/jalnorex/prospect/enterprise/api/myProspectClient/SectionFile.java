/*
 * Describes one file attached to a section. It holds its own key, the owning section's key, a file
 * name and a change date. It also holds the file type and entity name that Section filters on, and
 * an image map. Identity for equals and hashCode rests only on the section key and file name.
 */
package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.util.WmHashUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class SectionFile implements Serializable{
	private static final long serialVersionUID = 3940744845513481790L;
	
	private WmSectionFilePk _sectionFilePk;
    private WmSectionPk _sectionPk;
    private String _fileName;
    private Date _changed;
    /**
     * Type and entity start as empty strings, not null, so Section's filters can call equals on
     * them unless a setter stores null.
     */
    private String fileType = "";
    private String entityName = "";
    private String imageMap;    
    static private final String NULL_STRING_DISPLAY = "NULL";
	

    public WmSectionFilePk getSectionFilePk() 
    {
		return _sectionFilePk;
	}
		
	public void setSectionFilePk(final WmSectionFilePk sectionFilePk) 
	{
		_sectionFilePk = sectionFilePk;
	}
	
    public WmSectionPk getSectionPk() 
    {
        return _sectionPk;
    }

    public void setSectionPk(final WmSectionPk sectionPk) 
    {
        _sectionPk = sectionPk;
    }

	public String getFileName() 
	{
		return _fileName;
	}
	
	public void setFileName(final String fileName) 
	{
		_fileName = fileName;
	}
	public Date getChanged() 
	{
		return _changed;
	}
	
	public void setChanged(final Date changed) 
	{
		_changed = changed;
	}

    /**
     * Two files are equal when they share section key and file name, whatever their own key, type,
     * entity or date. A hash set therefore keeps only one of two like-named files in the same
     * section.
     */
    public boolean equals(final Object other) 
    {
		if(other == null)
			return false;
            
        if(this == other)
            return true;        
        
		if (!(other instanceof SectionFile))
            return false;
    
        
        final SectionFile otherSectionFile = (SectionFile) other;
    
        return  
			   		   		   
        	Utilities.isEqual(_sectionPk, otherSectionFile._sectionPk) &&
         		   		   		   
			Utilities.isEqual(_fileName, otherSectionFile._fileName);
    }

    /**
     * Built from the same two fields as equals, so equal files hash alike. Any field added to one
     * must be added to the other.
     */
    public int hashCode() 
    {
        return WmHashUtil.makeHashCode(_sectionPk, _fileName);
    }

    /**
     * Leaves out file type, entity name and image map. The date prints in the default locale's
     * long form.
     */
    public String toString() 
    {
        DateFormat dateFormatter = DateFormat.getDateTimeInstance(DateFormat.LONG,
                DateFormat.LONG);
		            
		return super.toString() + " -- " + "\n" +
			"_sectionFilePk =" + "<" + (_sectionFilePk == null ? NULL_STRING_DISPLAY : _sectionFilePk.toString()) + ">" + 
			"_sectionPk=" + "<" + (_sectionPk == null ? NULL_STRING_DISPLAY : _sectionPk.toString()) + ">" + 
			"_fileName=" + "<" + (_fileName == null ? NULL_STRING_DISPLAY : _fileName.toString()) + ">" + 
			"_changed=" + "<" + (_changed == null ? NULL_STRING_DISPLAY : dateFormatter.format(getChanged())) + ">" + 
		   "\n" + 
		   "";
    }
    
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getEntityName() {
		return entityName;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public String getImageMap() {
		return imageMap;
	}
	public void setImageMap(String imageMap) {
		this.imageMap = imageMap;
	}
}
