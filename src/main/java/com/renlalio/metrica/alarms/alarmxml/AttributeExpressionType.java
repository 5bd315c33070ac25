/*
 * Holds one attribute condition as left operand, binary operator and right operand, together with
 * a description and two flags, active and mandatory.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface AttributeExpressionType {

    public java.lang.String getRightOperand();

    public void setRightOperand(java.lang.String value);

    public com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType getBinaryOperator();

    public void setBinaryOperator(com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType value);

    public java.lang.String getLeftOperand();

    public void setLeftOperand(java.lang.String value);

    public java.lang.String getDescription();

    public void setDescription(java.lang.String value);

    /**
     * Both flags are primitive booleans, so each always reads true or false and never unset.
     */
    public boolean isActive();

    public void setActive(boolean value);

    public boolean isMandatory();

    public void setMandatory(boolean value);
}
