package com.jalnorex.common.expressions.function.forecasting;

import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.function.WmExpTrendingFunctionNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The parsed forecasting function of each forecasting calculation of a report, by entity and
 * field name.
 */
public class WmForecastingFunctionMap {

    private Map _functions = new HashMap();

    public synchronized WmExpTrendingFunctionNode getParsedForecastingUDC(WmField field) {
        return (WmExpTrendingFunctionNode) _functions.get(key(field));
    }

    public synchronized void putParsedForecastingUDC(WmField field, WmExpTrendingFunctionNode function) {
        // A second put for the same field replaces the earlier function.
        _functions.put(key(field), function);
    }

    /**
     * The key is "entity.field", so fields of the same name on different entities get separate
     * entries.
     */
    private static String key(WmField field) {
        return field.entityName() + "." + field.fieldName();
    }
}
