/*
 * Maps function names to prototype nodes without regard to case, by storing and looking up
 * upper-cased keys; get hands back the stored node's cloneFunction result, or null for an unknown
 * name.
 */
package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.WmExpFunctionNode;

import java.util.HashMap;

public class FunctionTable {
    private HashMap _funcs;

    public FunctionTable() {
        _funcs = new HashMap();
    }

    protected final void add(WmExpFunctionNode fd_in) {
        String funcName = fd_in.getName();
        add(funcName, fd_in);
    }

    /**
     * A later add under the same name, in any case, replaces the earlier entry.
     */
    protected final void add(String funcName, WmExpFunctionNode fd_in) {
        String fd = funcName.toUpperCase();
        _funcs.put(fd, fd_in);
    }

    public WmExpFunctionNode get(String funcName) {
        WmExpFunctionNode fd = (WmExpFunctionNode) _funcs.get(funcName.toUpperCase());
        if (fd != null) {
            fd = fd.cloneFunction();
        }
        return fd;
    }

}
