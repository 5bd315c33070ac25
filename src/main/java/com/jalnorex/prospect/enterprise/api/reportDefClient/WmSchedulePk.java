/*
 * Key type for schedule documents: a WmDocumentForeignKey whose document type both constructors
 * fix to "Schedule", with the no-argument form using id 0.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.prospect.api.document.DocumentTypes;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

public class WmSchedulePk extends WmDocumentForeignKey {
    
    private static final long serialVersionUID = 5991274954026319911L;

    public WmSchedulePk() {
    	super(0, "Schedule");
    }
    
    public WmSchedulePk(int id) {
        super(id, "Schedule");
    }
    
    /** 
     * @see com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey#setDocumentType(java.lang.String)
     */
    public void setDocumentType(String type) {
        // A later type change must pass DocumentTypes.isScheduleType; otherwise an
        // IllegalArgumentException without a message is thrown and the superclass setter is never
        // reached.
        if (DocumentTypes.isScheduleType(type)) {
            super.setDocumentType(type);
        } else {
            throw new IllegalArgumentException();
        }
    }
    
}
