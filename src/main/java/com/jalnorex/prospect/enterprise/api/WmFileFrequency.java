/*
 * WmFrequency subclass with no members of its own, used as WmFileType's frequency type.
 */
package com.jalnorex.prospect.enterprise.api;

public class WmFileFrequency extends WmFrequency
{
}
