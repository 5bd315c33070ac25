package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

public class RehomingCPQuery {

  SelectStatement rehome_cp = new SelectStatement("rehome_cp");
  SelectStatement cp = new SelectStatement("cp");
  private int cardinality = 100000;

  /**
   * Both arguments are checked before any SQL is built, so a rejected call leaves the cp statement
   * empty.
   */
  public RehomingCPQuery(SelectStatement inner_cp, boolean useRehoming,
                         int traffic_entity_id) {
    if (inner_cp == null) throw new IllegalArgumentException("Invalid CP query.");
    if (traffic_entity_id <= 0)
      throw new IllegalArgumentException("Invalid traffic Entity ID.");

    if (useRehoming) {
      buildRehomingWrapperCp(inner_cp, traffic_entity_id);
    } else {
      buildWrapperCp(inner_cp);
    }
  }
    

  // Build a CP query that computes a traffic_instance_id that can be
  // used to join traffic with CP when entities are rehomed.
  // This is implemented by using a table, REHOMING_REAP_TMP, which
  // maps an active instance_id back to the instance_id it was rehomed from.
  // If traffic is not rehomed, the value of traffic_instance_id is set to
  // instance_id in the rehome_cp query.  The cp query drops records whose
  // traffic_instance_id is also rehomed onto another active instance
  // at the same tstamp.
  private void buildRehomingWrapperCp(SelectStatement inner_cp, int traffic_entity_id) {
    buildRehomingCp(inner_cp, traffic_entity_id);
    cp.addSelection("value", "rehome_cp.value");
    cp.addSelection("tstamp", "rehome_cp.tstamp");
    cp.addSelection("instance_id", "rehome_cp.instance_id");
    cp.addSelection("traffic_instance_id", "rehome_cp.traffic_instance_id");

    cp.addFrom("rehome_cp", rehome_cp.getStatement());
    cp.addFromTable("rehome_again", "rehoming_reap_tmp", false, cardinality);
    // The (+) markers make these Oracle outer joins, so cp rows with no matching rehoming_reap_tmp
    // row are kept.
    cp.andWhere("rehome_again.entity_id (+) = " + traffic_entity_id);
    cp.andWhere("rehome_again.tstamp (+) = rehome_cp.tstamp");
    cp.andWhere("rehome_again.instance_id (+) = rehome_cp.traffic_instance_id ");
    // Excludes the row this record was itself rehomed through, so only a rehoming onto a different
    // active instance counts.
    cp.andWhere("rehome_again.active_insid (+) != rehome_cp.instance_id ");
    // An outer-joined column is NULL when no row matched, so this keeps only records whose
    // traffic_instance_id is not rehomed elsewhere at that tstamp.
    cp.andWhere("rehome_again.active_insid IS NULL"); // IS NULL!!! not = -1
  }


  // Attributes each inner CP record to the instance it was rehomed from,
  // or to its own instance_id when no rehoming record matches.
  private void buildRehomingCp(SelectStatement inner_cp, int traffic_entity_id) {
    rehome_cp.addSelection("value", "inner_cp.value");
    rehome_cp.addSelection("tstamp", "inner_cp.tstamp");
    rehome_cp.addSelection("instance_id", "inner_cp.instance_id");
    // NVL falls back to the record's own instance_id when the outer join found no rehoming row.
    rehome_cp.addSelection("traffic_instance_id",
                           "NVL(rehome.instance_id, inner_cp.instance_id)");

    rehome_cp.addFrom("inner_cp", inner_cp.getStatement());
    rehome_cp.addFromTable("rehome", "rehoming_reap_tmp", false, cardinality);
    rehome_cp.andWhere("rehome.entity_id (+) = " + traffic_entity_id);
    // Joins on the active instance, so traffic_instance_id becomes the instance the record was
    // rehomed from.
    rehome_cp.andWhere("inner_cp.instance_id = rehome.active_insid (+)");
    rehome_cp.andWhere("inner_cp.tstamp = rehome.tstamp (+)");
  }



  /**
   * Without rehoming, traffic_instance_id is always a copy of instance_id, giving the same columns
   * as the rehoming query.
   */
  private void buildWrapperCp(SelectStatement inner_cp) {
    cp.addSelection("value", "inner_cp.value");
    cp.addSelection("tstamp", "inner_cp.tstamp");
    cp.addSelection("instance_id", "inner_cp.instance_id");
    cp.addSelection("traffic_instance_id", "inner_cp.instance_id");

    cp.addFrom("inner_cp", inner_cp.getStatement());
  }

  public String getStatement() {
    return cp.getStatement();
  }
}
