/*
 * Adds enabled and defined flags, a retention period and a data frequency to WmCommonEntity.
 * Validation extends the parent's rules with entity-name and retention rules.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

public class WmEnterpriseEntity extends WmCommonEntity
{
    private static final long serialVersionUID = 3618976772029298480L;

    private boolean _enabled;
    private boolean _defined;
    /**
     * Defaults to 90; validate rejects zero or negative values.
     */
    private int _retentionDays = 90;
    /**
     * Defaults to 60 * 60 = 3600; validate does not check this value.
     */
    private int _dataFrequency = 60 * 60;

    public boolean isEnabled()
    {
        return _enabled;
    }

    public void setEnabled(boolean enabled)
    {
        _enabled = enabled;
    }

    public boolean isDefined()
    {
        return _defined;
    }

    public void setDefined(boolean defined)
    {
        _defined = defined;
    }

    public int getRetentionDays()
    {
        return _retentionDays;
    }

    public void setRetentionDays(int d)
    {
        _retentionDays = d;
    }

    public int getDataFrequency()
    {
        return _dataFrequency;
    }

    public void setDataFrequency(int f)
    {
        _dataFrequency = f;
    }

    public String toString()
    {
        return "{" + super.toString() + ", _defined=" + _defined + ", _enabled=" + _enabled + ", _retentionDays=" + _retentionDays + ", _dataFrequency=" + _dataFrequency + "}";
    }

    public LocalizedMessage validate()
    {
        // The parent's rules run first, and this class's rules run only if those pass.
        LocalizedMessage m = super.validate();
        if (m == null)
        {
            String entityName = getEntityName();
            // The name must be word characters only and must not start with an underscore or a
            // digit: "Orders2" passes, while "2Orders", "_x" and "my-entity" fail. An empty name
            // fails the pattern, so charAt is never reached for it.
            if (!entityName.matches("\\w+") || entityName.charAt(0) == '_' || (entityName.charAt(0) >= '0' && entityName.charAt(0) <= '9'))
                m = new LocalizedMessage("mapping.entity.illegal_name", entityName);
            else
            {
                // At most 25 characters, checked only after the name pattern passes.
                if (entityName.length() > 25)
                    m = new LocalizedMessage("mapping.entity.long_name", entityName);
                else
                {
                    if (_retentionDays <= 0)
                        m = new LocalizedMessage("mapping.entity.illegal_retention", new Integer(_retentionDays));
                }
            }
        }
        return m;
    }
}
