/*
 * Pairs one entity with one instance item. A null for either is rejected with an unchecked
 * InvalidParameterException before any field is set. Each construction is logged at debug level
 * with the entity name and the item's full key.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;

import java.security.InvalidParameterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class PathElement {
    WmCommonEntity _entity;
    WmInstanceItem _instanceItem;
    /**
     * Obtained per instance from the runtime class, so a subclass logs under its own name.
     */
    final Log _log = LogFactory.getLog(this.getClass());

    PathElement(WmCommonEntity entity, WmInstanceItem instanceItem) {
        if (entity == null) {
            throw new InvalidParameterException("entity cannot be null");
        }
        if (instanceItem == null) {
            throw new InvalidParameterException("instanceItem cannot be null");
        }
        _log.debug("Constructed a PathElement with entity=" + entity.getEntityName() + ", instanceItem=" +
                EntityInstanceChooser.constructInstanceItemFullKey(instanceItem));
        _entity = entity;
        _instanceItem = instanceItem;
    }

    WmCommonEntity getEntity() {
        return _entity;
    }

    WmInstanceItem getInstanceItem() {
        return _instanceItem;
    }
}
