package com.jalnorex.prospect.web.struts.common;

/**
 * An action of a tab with subtabs; BaseAction selects the subtab it names when the request names
 * none (or one the tab does not have).
 */
public interface SubtabAction {

    /**
     * The name of the subtab to show by default, from the user's preferences.
     */
    public String getDefaultSubtab(PreferencesBean ppBean);
}
