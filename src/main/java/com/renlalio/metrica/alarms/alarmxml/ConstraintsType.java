/*
 * Holds an alarm's constraints: a nested network class and network instance, plus four integer
 * settings for stability, auto-clear timeout, stability percentage and validity.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface ConstraintsType {

    public com.renlalio.metrica.alarms.alarmxml.NetworkClassType getNetworkClass();

    public void setNetworkClass(com.renlalio.metrica.alarms.alarmxml.NetworkClassType value);

    public com.renlalio.metrica.alarms.alarmxml.NetworkInstanceType getNetworkInstance();

    public void setNetworkInstance(com.renlalio.metrica.alarms.alarmxml.NetworkInstanceType value);

    /**
     * All four numeric settings are primitive ints, so none can be absent, and this interface
     * fixes no units or allowed ranges for them.
     */
    public int getStability();

    public void setStability(int value);

    public int getAutoClearTimeout();

    public void setAutoClearTimeout(int value);

    public int getStabilityPercentage();

    public void setStabilityPercentage(int value);

    public int getValidity();

    public void setValidity(int value);
}
