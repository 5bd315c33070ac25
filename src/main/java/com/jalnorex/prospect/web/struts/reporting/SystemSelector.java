package com.jalnorex.prospect.web.struts.reporting;

public class SystemSelector extends Selector
{

    /**
     * Starts with an empty TreeSet, so options stay sorted by label, then by value, and options
     * sharing a label are all kept.
     */
    public SystemSelector ()
    {
        makeSorted ();
    }

    protected boolean isIndexed()
    {
        return true;
    }

    protected void businessObjectSelected()
    {
        log.debug("SystemSelector object changed");
    }

    /**
     * All identifiers are empty, so only the indexed ids make options distinct.
     */
    String getIdentifier (Object businessObject)
    {
        return "";
    }

    String getDisplayName (Object businessObject)
    {
        StringBuffer buff = new StringBuffer ();
        return buff.toString();
    }
}
