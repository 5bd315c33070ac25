/*
 * Holds one lazily created option labelled "personal documents". Option.setValue turns its null
 * value into that label, and its bare Object makes it unequal to any option holding a different
 * object.
 */
package com.jalnorex.prospect.web.struts.common;

@SuppressWarnings({"serial"})
class PrivateOption extends Option
{
    private static PrivateOption instance;

    private PrivateOption()
    {
        super("personal documents", null, new Object());
    }

    static String getFolderDomainName()
    {
        return "personal documents";
    }

    static PrivateOption getInstance()
    {
        if (instance == null)
        {
            instance = new PrivateOption();
        }
        return instance;
    }

    public static String getString() {
    	return getFolderDomainName();
    }
}
