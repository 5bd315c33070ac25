package com.jalnorex.prospect.web.monitor.cache.repository;

/**
 * A job or report type a monitor row can be filtered on; id 0 stands for "all types".
 */
public interface IType extends Cloneable {

    public int getId();

    public String getName();

    public void setId(int id);

    /**
     * TypeBase implements this as a shallow field copy through Object.clone.
     */
    public Object clone();
}
