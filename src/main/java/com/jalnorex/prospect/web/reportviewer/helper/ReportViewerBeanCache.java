/*
 * Keeps up to three ReportViewerBeans per HTTP session under string keys, in one cache object
 * created lazily in the session attribute "ReportViewerBeanCache".
 */
package com.jalnorex.prospect.web.reportviewer.helper;

import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.util.Map;
import java.util.WeakHashMap;

import javax.servlet.http.HttpServletRequest;

public class ReportViewerBeanCache {
  private Map    _cache;

  public ReportViewerBeanCache() {
    // Weak keys let an entry disappear once its key is no longer strongly referenced elsewhere.
    _cache = new WeakHashMap(3);
  }

  public static ReportViewerBeanCache getCache(HttpServletRequest request) {
    ReportViewerBeanCache sessionLevelCache = (ReportViewerBeanCache)request.getSession().getAttribute("ReportViewerBeanCache");
    if (sessionLevelCache == null) {
      sessionLevelCache = new ReportViewerBeanCache();
      request.getSession().setAttribute("ReportViewerBeanCache", sessionLevelCache);
    }
    return sessionLevelCache;
  }

  public void put(String key, ReportViewerBean rvBean) {
    // An existing key keeps its old bean, and the new one is not stored.
    if (!_cache.containsKey(key)) {

      // at most 3 beans are kept - remove one entry to make room for the new one
      if (_cache.size() == 3) {
        // The entry removed is whichever key the map's iteration returns first; WeakHashMap gives
        // no insertion or access order.
        _cache.remove(_cache.keySet().iterator().next());
      }


      _cache.put(key, rvBean);
    }
  }

  public ReportViewerBean get(String key) {
    return (ReportViewerBean)_cache.get(key);
  }

}
