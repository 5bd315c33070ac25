/*
 * Abstract base for reporting beans that keeps a shared GlobalReportingCache, obtains
 * enterprise-mapping and report-definition sessions through SessionHelper, and lets subclasses
 * notify registered SelectionChangeListener objects when a selection changes.
 */
package com.jalnorex.prospect.web.reporting;

import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseReportingBean {

    protected Log _log = LogFactory.getLog(getClass());
    GlobalReportingCache _gloRepCache;
    ArrayList _changeListener;

    protected BaseReportingBean(GlobalReportingCache glo) {
        _gloRepCache = glo;
    }

    public abstract void reset();

    protected WmEnterpriseMappingSession getMappingSession() {
        return SessionHelper.createEnterpriseMappingSession();
    }

    protected WmReportDefinitionSession getReportDefinitionSession() {
        return SessionHelper.createReportDefinitionSession();
    }

    /**
     * The listener list is created only on first registration, and duplicates are kept, so a
     * listener added twice is called twice.
     */
    public void registerSelectionChangeListener( SelectionChangeListener l ) {
        if ( _changeListener == null ) {
            _changeListener = new ArrayList();
        }
        _changeListener.add(l);
    }

    /**
     * Does nothing when no listener was ever registered; otherwise calls each listener in
     * registration order with the given source.
     */
    protected void fireSelectionChangedEvent( Object src ) {
        _log.debug("fireSelectionChangedEvent");
        if ( _changeListener != null ) {
            Iterator iter = _changeListener.iterator();
            while( iter.hasNext() ) {
                ((SelectionChangeListener)iter.next()).handleSelectionChanged(src);
            }
        }
    }

}
