/*
 * Builds an inline view for a join node whose children carry no time dimension. It starts from
 * xr_scenario_tmp rows for this node's entity and outer-joins each child on instance_id, so an
 * instance still appears when a child has no row for it. The parent joins the view to TimeScope on
 * instance_id alone, so one row per instance serves every timestamp.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.xml.WmXMLBuilder;

public class WmTreeNoTime extends WmTreeJoin
{
  /**********************************************************************************
   * Constructor
   **********************************************************************************/
  public WmTreeNoTime(String name, WmEntity ec, WmTreeTable parent)
  {
    super(name, ec, parent);
  }
  /**********************************************************************************
   *
   * generates a table or inline view
   *
   **********************************************************************************/
  public String generateFROM(WmQueryBuilder builder)
  {
    String result = "SELECT \n/*+ ORDERED NO_MERGE ";
    for(int c=0; c<children(); c++)
    {
      result += " USE_HASH(" + child(c).name() + ") ";
      if (child(c).parallelDegree() > 0)
        result += " PARALLEL(" + child(c).name() + ", " + child(c).parallelDegree() + ") ";
    }
    result += " */\n";
    // The instance key always comes first; child columns follow it, and generateWHERE relies on
    // this instance_id column.
    result += "xr_scenario_tmp.instance_id";

    String gs = generateSelect();
    if (gs.length() > 0)
      result += ", " + gs;

    result += "\nFROM xr_scenario_tmp";
    for(int c=0; c<children(); c++)
    {
        // A separator is always needed here because xr_scenario_tmp already opens the FROM list.
        result += ",\n";
      result += child(c).generateFROM(builder);
    }
    String where = "        xr_scenario_tmp.entity_id = " + entityContext().entityId();
    // The (+) marks an Oracle outer join on the child side, so instances without child data keep
    // null columns instead of being dropped.
    for(int c=0; c<children(); c++)
    {
      where += "    AND xr_scenario_tmp.instance_id = " + child(c).name() + ".instance_id(+)";
      if(c+1 < children())
        where += "\n";
    }
    if (where.length() > 0)
      result += "\nWHERE " + where;
    return "(" + result + ") " + name();
  }

  /**********************************************************************************
   *
   * return hints not used for notime
   *
   **********************************************************************************/
  public String generateHINT(WmQueryBuilder builder)
  {
    // Returns an empty hint so that rollupFROM in WmTreeJoin adds no builder hint for this node.
    return "";
  }
  /**********************************************************************************
   *
   * generate join based on the connection as well as the traffic match requested
   * The join generated is to connect to the parent - after the parent was generated
   *
   **********************************************************************************/
  public String generateWHERE(WmQueryBuilder builder)
  {
    // The join has no tstamp term, so the same instance values repeat for each TimeScope period.
    return name() + ".instance_id = TimeScope.instance_id\n";
  }
  /**********************************************************************************
   *
   * set the atributes of a tag
   *
   **********************************************************************************/
  public void setAttributes(WmXMLBuilder builder) throws Exception
  {
    builder.setAttribute("Type", "WmTreeNoTime");
    super.setAttributes(builder);
  }
}
