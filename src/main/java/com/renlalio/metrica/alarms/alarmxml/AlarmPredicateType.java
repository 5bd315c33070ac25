/*
 * Holds one alarm predicate: a binary operator with a right operand string, the severity it maps
 * to, and an integer sequence.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface AlarmPredicateType {

    public java.lang.String getRightOperand();

    public void setRightOperand(java.lang.String value);

    public com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType getBinaryOperator();

    public void setBinaryOperator(com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType value);

    /**
     * The sequence is a primitive int, so this getter cannot report it as absent.
     */
    public int getSequence();

    public void setSequence(int value);

    public com.renlalio.metrica.alarms.alarmxml.SeverityType getSeverity();

    public void setSeverity(com.renlalio.metrica.alarms.alarmxml.SeverityType value);
}
