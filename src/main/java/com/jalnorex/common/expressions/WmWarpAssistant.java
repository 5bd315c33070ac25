/*
 * Static helper that joins two identifier chains, leaving the original chain unchanged.
 */
package com.jalnorex.common.expressions;

public abstract class WmWarpAssistant
{
    private WmWarpAssistant()
    {
         //never instantiated
    }

    static public WmExpIdentifier append(WmExpIdentifier original, WmExpIdentifier append)
    {
        WmExpIdentifier output;
        // With no original, a clone of append is returned; otherwise the original is cloned and
        // append attached to the copy.
        if (original == null)
        {
            output = (WmExpIdentifier) append.clone();
        }
        else
        {
            output = (WmExpIdentifier) original.clone();
            output.append(append);
        }

        return output;
    }

}
