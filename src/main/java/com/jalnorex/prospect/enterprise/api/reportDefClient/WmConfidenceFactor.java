/*
 * Serializable bean that holds one boolean flag, read through getCFSelected and written through
 * setCFSelected.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

public class WmConfidenceFactor implements java.io.Serializable {

    private static final long serialVersionUID = -3256710077500006729L;
    /**
     * Java's default leaves this false, so a new instance reports false until setCFSelected is
     * called.
     */
    private boolean     _cfSelected;

    public WmConfidenceFactor() {
    }

    public boolean getCFSelected() {
        return _cfSelected;
    }

    public void setCFSelected(boolean isCFSelected) {
        _cfSelected = isCFSelected;
    }

}
