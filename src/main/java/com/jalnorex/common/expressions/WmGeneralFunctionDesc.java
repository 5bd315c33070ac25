package com.jalnorex.common.expressions;

/**
 * Description of a General Function
 */
public class WmGeneralFunctionDesc
{

    String _name; // human readable function name
    String _procname; // DB procedure
    WmExpNodeType _rettype; // return type
    int _minargs; // min number of arguments
    int _optargs; // optional number of arguments
    boolean _deterministic; // is guaranteed to return the same results for same inputs?

    /**
     * Arguments beyond minargs, up to minargs + optargs, are optional.
     */
    public WmGeneralFunctionDesc(String name, String procname, WmExpNodeType rettype, int minargs, int optargs)
    {
        _name = name;
        _procname = procname;
        _rettype = rettype;
        _minargs = minargs;
        _optargs = optargs;
        _deterministic = true; //by default assume it's deterministic
    }

    public String getName()
    {
        return _name;
    }

    public String getProcName()
    {
        return _procname;
    }

    public int getMinArgs()
    {
        return _minargs;
    }

    public int getMaxArgs()
    {
        // Example: minargs 2 with optargs 1 allows 2 or 3 arguments.
        return _minargs + _optargs;
    }

    public int getOptArgs()
    {
        return _optargs;
    }

    public WmExpNodeType returnType()
    {
        return _rettype;
    }

    public boolean isDeterministic()
    {
        return _deterministic;
    }

    /**
     * True when count is within [min, max] inclusive; with the 2/1 example, 1 and 4 fail and 2 and
     * 3 pass.
     */
    public boolean check(int count)
    {
        boolean ret = true;

        if (count < getMinArgs() || count > getMaxArgs())
        {
            ret = false;
        }

        return ret;
    }
}
