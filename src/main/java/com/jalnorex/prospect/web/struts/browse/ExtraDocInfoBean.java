/*
 * Holds one document's extra-info map for a Struts page and lets it be shown one entry at a time.
 * The page takes the filtered key list, sets each key as current, then reads the display name and
 * value for that key. setDocumentExtraInfo must come before the key list or value getters, which
 * otherwise throw NullPointerException.
 */
package com.jalnorex.prospect.web.struts.browse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;

public class ExtraDocInfoBean extends ActionForm {
    Log log = LogFactory.getLog(this.getClass());
    
    /**
     * Insertion-ordered, so rows keep the order the map was built in.
     */
    private LinkedHashMap _documentExtraInfo;
    private String _currentExtraInfoKey;
    
    /** Maps the extra info keys that are shown to their display names */
    HashMap _columnMap;
    
    /** Creates a new instance of ExtraDocInfoBean */
    public ExtraDocInfoBean()
    {
        // Only these keys are ever listed. A key missing here gives a null display name.
        _columnMap = new HashMap();
        _columnMap.put("NAME","Name");
        _columnMap.put("DESCRIPTION","Description");
        _columnMap.put("CHANGED","Changed");
        _columnMap.put("CATEGORY","Category");
        _columnMap.put("TYPE","Type");
        _columnMap.put("CHANNELNUMBER","Channel Number");
        _columnMap.put("MAPRADIUSSCALE","Map Radius Scale");
        _columnMap.put("TESTCHANNELS","Test Channels");
        _columnMap.put("EQUIPPEDONLY","Equipped Only");
        _columnMap.put("IS_TIME_SERIES","Time Series");
    }
    
    public void setDocumentExtraInfo(LinkedHashMap deI) {
        log.debug("Setting documentExtraInfo :\n" + deI);
        _documentExtraInfo = deI;
        
        // A null map fails here, after it has already been stored.
        log.debug("the keySet :\n" + deI.keySet());
    }
    
    public LinkedHashMap getDocumentExtraInfo() {
        return _documentExtraInfo;
    }
    
    public String getExtraInfoDisplayForCurrentKey() {
        return (String)_columnMap.get(_currentExtraInfoKey);    
    }

    public String getExtraInfoValueForCurrentKey() {
        // A value that is not a String throws ClassCastException.
        return (String)_documentExtraInfo.get(_currentExtraInfoKey);  

    }
    
    public void setCurrentExtraInfoKey(String theKey) {
        log.debug("Setting currentExtraInfoKey : " + theKey);
        _currentExtraInfoKey = theKey;
    }
    
    public ArrayList getDocumentExtraInfoKeyList() {
        ArrayList keyList = new ArrayList();
            
        // Keeps the map's order and drops unmapped keys. For example, NAME, OWNER, TYPE gives
        // [NAME, TYPE].
        Iterator keyIt = _documentExtraInfo.keySet().iterator();
        
        //loop through the list of keys in this object
        //and determine if we are showing this key
        Set mapKeySet = _columnMap.keySet();
        
        while (keyIt.hasNext()) {
            String nextKey = (String)keyIt.next();
            
            if (mapKeySet.contains(nextKey)) {
                keyList.add(nextKey);   
            }
        }
        
        return keyList;   
    }
}
