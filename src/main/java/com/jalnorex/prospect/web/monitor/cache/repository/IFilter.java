package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.Date;

/**
 * A monitor row (report or report group status) as the monitor's filter sees it.
 */
public interface IFilter {

    public String getName();

    /**
     * Filter rejects rows whose type, owner or status is null.
     */
    public IType getType();

    public User getOwner();

    public Status getStatus();

    public Date getSchedule();
}
