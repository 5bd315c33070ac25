/*
 * Builds SQL alias strings for entities, fields, traffic tables, result tables and plain names.
 * Each alias joins a prefix, a name and an optional suffix or occurrence number, then goes through
 * the inherited getName, whose output is returned. Each kind has two overloads: a suffix string is
 * appended directly with no separator, while an occurrence number is added after an underscore and
 * only when it is positive. Field aliases then add an underscore and the field name.
 */
package com.jalnorex.prospect.common.util;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.util.WmSqlNameMap;

/**
 * Prospect extension of the base SqlNameMap. Provides additional 
 * behavior, but not state, allowing to and from sql name
 * decoding.
 */
public class SqlNameMap extends WmSqlNameMap {

  //---------------------------------------------------------------
  // Field alias generators
  //---------------------------------------------------------------

  public String generateFieldAlias(WmEntity entity, String fieldName, String suffix) {
    // The suffix is glued on with no separator, so it must carry its own; e.g. entity cell, suffix
    // 2 and field id give cell2_id before getName.
    String alias = entity.entityName();
    if (suffix != null && suffix.length() > 0)
      alias = new StringBuffer().append(alias).append(suffix).toString();
    alias = new StringBuffer().append(alias).append("_").append(fieldName).toString();
    // Only the finished alias goes to getName; what it turns into is decided by the base class.
    alias = getName(alias);
    return alias;
  }

  public String generateFieldAlias(WmEntity entity, String fieldName, int occurrence) {
    String alias = entity.entityName();
    // Zero or a negative number adds nothing; e.g. cell, 2 and id give cell_2_id, while 0 gives
    // cell_id.
    if (occurrence > 0)
      alias = new StringBuffer().append(alias).append("_").append(occurrence).toString();
    alias = new StringBuffer().append(alias).append("_").append(fieldName).toString();
    alias = getName(alias);
    return alias;
  }

  //---------------------------------------------------------------
  // Entity Alias Generators
  //---------------------------------------------------------------

  public String generateEntityAlias(WmEntity entity, String suffix) {
    // e.g. entity cell with suffix _a gives ent_cell_a; a null or empty suffix gives ent_cell.
    String alias = new StringBuffer().append("ent_").append(entity.entityName()).toString();
    if (suffix != null && suffix.length() > 0)
      alias = new StringBuffer().append(alias).append(suffix).toString();
    alias = getName(alias);
    return alias;
  }

  public String generateEntityAlias(WmEntity entity, int occurrence) {
    // e.g. entity cell with occurrence 3 gives ent_cell_3.
    String alias = new StringBuffer().append("ent_").append(entity.entityName()).toString();
    if (occurrence > 0)
      alias = new StringBuffer().append(alias).append("_").append(occurrence).toString();
    alias = getName(alias);
    return alias;
  }

  //---------------------------------------------------------------
  // Traffic table alias generators
  //---------------------------------------------------------------

  public String generateICAlias(WmEntity entity, String suffix) {
    // Same rules as the entity alias, with the prefix ic_.
    String alias = new StringBuffer().append("ic_").append(entity.entityName()).toString();
    if (suffix != null && suffix.length() > 0)
      alias = new StringBuffer().append(alias).append(suffix).toString();
    alias = getName(alias);
    return alias;
  }

  public String generateICAlias(WmEntity entity, int occurrence) {
    String alias = new StringBuffer().append("ic_").append(entity.entityName()).toString();
    if (occurrence > 0)
      alias = new StringBuffer().append(alias).append("_").append(occurrence).toString();
    alias = getName(alias);
    return alias;
  }

  //---------------------------------------------------------------
  // Result table alias generators
  //---------------------------------------------------------------

  public String generateXRAlias(WmEntity entity, String suffix) {
    // Same rules as the entity alias, with the prefix xr_.
    String alias = new StringBuffer().append("xr_").append(entity.entityName()).toString();
    if (suffix != null && suffix.length() > 0)
      alias = new StringBuffer().append(alias).append(suffix).toString();
    alias = getName(alias);
    return alias;
  }

  public String generateXRAlias(WmEntity entity, int occurrence) {
    String alias = new StringBuffer().append("xr_").append(entity.entityName()).toString();
    if (occurrence > 0)
      alias = new StringBuffer().append(alias).append("_").append(occurrence).toString();
    alias = getName(alias);
    return alias;
  }

  //---------------------------------------------------------------
  // Generic alias generators
  //---------------------------------------------------------------

  public String generateAlias(String entityName, String suffix) {
    // No prefix is added; the caller's name is used as the stem.
    String alias = entityName;
    if (suffix != null && suffix.length() > 0)
      alias = new StringBuffer().append(alias).append(suffix).toString();
    alias = getName(alias);
    return alias;
  }

  public String generateAlias(String entityName, int occurrence) {
    String alias = entityName;
    // e.g. name trf with occurrence 2 gives trf_2; with occurrence 0 only trf is passed to
    // getName.
    if (occurrence > 0)
      alias = new StringBuffer().append(alias).append("_").append(occurrence).toString();
    alias = getName(alias);
    return alias;
  }


}
