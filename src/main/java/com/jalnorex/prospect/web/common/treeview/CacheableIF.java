package com.jalnorex.prospect.web.common.treeview;

/**
 * A tree node that may cache its children.
 */
public interface CacheableIF {

    /**
     * The interface only names the operations; how each one treats cached children is left to the
     * implementing node.
     */
    public void flushCache();

    public void setDoCache(boolean doCache);

    public void updateCache();
}
