/*
 * Adds nothing to CommonEntity; it inherits all fields, equality and validation.
 */
package com.jalnorex.prospect.api.dictionary;

public class ModuleVersionEntity extends CommonEntity {
}
