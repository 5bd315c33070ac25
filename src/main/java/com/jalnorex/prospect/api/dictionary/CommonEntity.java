/*
 * Extends Entity with a parent entity name, an image key and a reportable flag that starts as
 * true.
 */
package com.jalnorex.prospect.api.dictionary;

public class CommonEntity extends Entity{
	
    private String		_parentEntityName;
    private String		_imageKey;
    private boolean   	_reportable = true;

    public String getImageKey() { return _imageKey; }
    public void setImageKey(String imageKey) { _imageKey = imageKey; }

    public String getParentEntityName() { return _parentEntityName; }
    public void setParentEntityName(String parentName) { _parentEntityName = parentName; }

    public boolean isReportable() { return _reportable; }
    public void setReportable(boolean reportable) { _reportable = reportable; }
    
    public String toString()
    {
        // Wraps Entity's braced text in a second pair of braces, so a new instance prints as
        // "{{<Object text>, entityName=null}, _parentEntityName=null, _imageKey=null,
        // _reportable=true}", with null strings written as the word null.
        StringBuffer value = new StringBuffer("{");
        value.append(super.toString());
        value.append(", _parentEntityName=");
        value.append( _parentEntityName == null ? "null" : _parentEntityName);
        value.append(", _imageKey=");
        value.append( _imageKey == null ? "null" : _imageKey);
        value.append(", _reportable=");
        value.append(_reportable);
        value.append("}");
        return value.toString();
    }

}
