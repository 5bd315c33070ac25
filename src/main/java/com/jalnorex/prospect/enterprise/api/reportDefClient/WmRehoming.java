/*
 * Holds one serializable on/off flag for rehoming, read and written through a getter and setter
 * pair.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.io.Serializable;

public class WmRehoming implements Serializable {

    private static final long serialVersionUID = -1403510484200463484L;
    /**
     * Starts true, so a new instance reports rehoming enabled until the setter is called with
     * false.
     */
    private boolean useRehoming = true;

    /**
     * @param useRehoming The useRehoming to set.
     */
    public void setUseRehoming(boolean useRehoming) {
        this.useRehoming = useRehoming;
    }
    
    /**
     * @return Returns the useRehoming.
     */
    public boolean getUseRehoming() {
        return useRehoming;
    }

}
