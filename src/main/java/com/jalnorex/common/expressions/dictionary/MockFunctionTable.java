/*
 * Lets any function name resolve: when the base table returns null for a name, a general function
 * node of unknown type is built that carries the requested name and the given arguments.
 */
package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmGeneralFunctionDesc;
import com.jalnorex.common.expressions.WmGeneralFunctionNode;

import java.util.Vector;

class MockFunctionTable extends WmBaseFunctionTable {

    public MockFunctionTable() {
        super();
    }

    /**
     * The name is passed as both the first and the second descriptor argument.
     */
    public WmExpFunctionNode makeMock(String funcName, Vector args) {
        WmGeneralFunctionDesc fd = new WmGeneralFunctionDesc(funcName, funcName, 
                WmExpNodeType.UNKNOWN, 0, 100);
        return new WmGeneralFunctionNode(fd, args);
    }

    public WmExpNode makeFunction(String name, Vector vsargs, 
            boolean addUnits) {
        WmExpNode func = super.makeFunction(name, vsargs, addUnits);
        if (func == null)
            func = makeMock(name, vsargs);
        return func;
    }

}
