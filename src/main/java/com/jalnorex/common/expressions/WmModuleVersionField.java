/*
 * Immutable holder pairing a module version id with a numerator and a denominator stored field,
 * all set once in the constructor.
 */
package com.jalnorex.common.expressions;

/**
 *
 * Information about a field on a module version.
 */
public class WmModuleVersionField
{
    private int _moduleVersionId;
    private WmStoredField _numerator;
    private WmStoredField _denominator;

    public WmModuleVersionField(int moduleVersionId, WmStoredField numerator, WmStoredField denominator)
    {
        _moduleVersionId = moduleVersionId;
        _numerator = numerator;
        _denominator = denominator;
    }

    public int getModuleVersionId()
    {
        return _moduleVersionId;
    }

    public WmStoredField getNumerator()
    {
        return _numerator;
    }

    public WmStoredField getDenominator()
    {
        return _denominator;
    }
}
