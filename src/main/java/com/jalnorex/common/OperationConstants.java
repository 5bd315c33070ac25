package com.jalnorex.common;

/**
 * Marks the classes that build and read filter operations (the operators and logical
 * operators of report filters). The implementing classes hold their own operator names.
 */
public interface OperationConstants
{
}
