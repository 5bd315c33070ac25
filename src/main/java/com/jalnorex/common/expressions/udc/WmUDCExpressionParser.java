package com.jalnorex.common.expressions.udc;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.dictionary.ParseOnlyDictionary;

/**
 * Parses the calculation of a user defined calculation without a database: every field name
 * is accepted.
 */
public final class WmUDCExpressionParser {

    private WmUDCExpressionParser() {
    }

    public static WmExpNode parseUDC(WmUDCField udc) throws WmDictionaryException {
        // ParseOnlyDictionary accepts any field name, so the tree is not checked against a
        // database. Each call builds its own factory and dictionary.
        return new WmExpFactory(new ParseOnlyDictionary()).parse(udc.entity(), udc.getSource(), true);
    }
}
