package com.jalnorex.prospect.enterprise.xml;

import java.util.Collections;
import java.util.Map;

/**
 * Useful for the cases where client wants to do her own completely custom rendering.  When 
 * one needs to support a class XYZRenderingOptions in order to add support for some customized 
 * behavior, the support for that specific custom behavior in XYZRenderingOptions can be guaranteed
 * to be present, but those methods that have heterogeneous operation across implementations of
 * RenderingOptions can be safely called and delegated to some default value when this 
 * DefaultRenderingOptions is the concrete instance used in the actual run time.
 */
public class DefaultRenderingOptions implements RenderingOptions {
	/**
	 * Empty strings give no caption and no indentation, while still being safe to concatenate.
	 */
	public static final String NO_CAPTION   = "";
	public static final String NO_INDENT    = "";
	public static final int    NO_KEYS      = 0;
	
	public String getCaption()              { return NO_CAPTION; }
    public String getIndent()               { return NO_INDENT; }
    public int    getKeyCount()             { return NO_KEYS; }           // not valid across all renderings, but is not an error to ask
    /**
     * The shared immutable empty map is returned, so callers must not add entries to it.
     */
    public Map    getTimeFormats()          { return Collections.EMPTY_MAP; }
    public Map    getFieldNameMap()         { return Collections.EMPTY_MAP; }
    /**
     * Null means no mapping exists for the name, and callers must handle it.
     */
    public String getFieldName(String name) { return null; }
}
