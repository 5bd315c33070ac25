/*
 * Holds report viewer forms in a WeakHashMap under keys 0, 1, 2 and so on, taken from a
 * per-instance counter. addForm returns the key for later getForm or removeForm, and an entry can
 * be cleared once nothing else still references the key string it returned.
 */
package com.jalnorex.prospect.web.reportviewer.helper;

import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerForm;

import java.util.Map;
import java.util.WeakHashMap;

/**
 *  Caches report viewer forms under generated keys.
 */
public class ReportViewerFormsCache {

    private Map _rvForms;
    private int _beanCount;


    public ReportViewerFormsCache()
    {
        _rvForms = new WeakHashMap();
    }

    private String getNewFormKey()
    {
        return new String(_beanCount++ + "");
    }

    public String addForm(ReportViewerForm rvForm)
    {
        String key = getNewFormKey();
        _rvForms.put(key, rvForm);
        return key;
    }

    public ReportViewerForm removeForm(String key)
    {
        return (ReportViewerForm)_rvForms.remove(key);
    }

    public ReportViewerForm getForm(String key)
    {
        return (ReportViewerForm)_rvForms.get(key);
    }

}
