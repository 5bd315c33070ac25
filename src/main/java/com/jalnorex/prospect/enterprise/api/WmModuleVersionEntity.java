/*
 * Adds no members; it gives the common entity a module-version type.
 */
package com.jalnorex.prospect.enterprise.api;

public class WmModuleVersionEntity extends WmCommonEntity {

}
