/*
 * Fixed set of field-group filters, each pairing a display name with an SQL fragment that starts
 * with " AND ", so it can be appended to a condition on field_group_name. The constructor is
 * private, so the constants are the only instances, which lets isSBHFieldType compare by identity.
 * getFieldType maps a name back to its constant, matching most names exactly and the three SBH
 * types by prefix. getSBHFieldTypeFromRate maps a rate word to one of the SBH types.
 */
package com.jalnorex.prospect.enterprise.util;

public class FieldType {

  /**
   * Excludes the Daily, Weekly and Monthly SBH groups by prefix, so every other group is selected.
   */
  public static final FieldType ALL_FIELDS = new FieldType( "<All Fields>",
	      " AND field_group_name NOT LIKE 'Daily SBH%' AND field_group_name NOT LIKE 'Weekly SBH%' AND field_group_name NOT LIKE 'Monthly SBH%'" );
  public static final FieldType KPI_FIELDS = new FieldType( "<KPI Fields>",
	      " AND field_group_name in ('Primitive Calc','Peg Count','UDC')" );
  public static final FieldType EXT = new FieldType( "Attribute",
      " AND field_group_name in ('Attribute')" );
  public static final FieldType PRIMITIVE_CALC = new FieldType( "Primitive Calc",
		  " AND field_group_name in ('Primitive Calc')" );
  public static final FieldType PEG_COUNT = new FieldType( "Peg Count",
      " AND field_group_name in ('Peg Count')" );
  public static final FieldType DAILY_SUMMARY = new FieldType( "Daily Summary",
	      " AND field_group_name in ('Daily Summary')" );
  public static final FieldType WEEKLY_SUMMARY = new FieldType( "Weekly Summary",
	      " AND field_group_name in ('Weekly Summary')" );
  public static final FieldType MONTHLY_SUMMARY = new FieldType( "Monthly Summary",
	      " AND field_group_name in ('Monthly Summary')" );
  public static final FieldType DAILY_SBH = new FieldType( "Daily SBH",
      " AND field_group_name LIKE 'Daily SBH%'" );
  public static final FieldType WEEKLY_SBH = new FieldType( "Weekly SBH",
      " AND field_group_name LIKE 'Weekly SBH%'" );
  public static final FieldType MONTHLY_SBH = new FieldType( "Monthly SBH",
      " AND field_group_name LIKE 'Monthly SBH%'" );
  /**
   * The empty condition adds no filter, like NOT_SELECTED; the two differ only by name, which
   * keeps them unequal.
   */
  public static final FieldType UDC = new FieldType( "UDC",
	      "" );

  public static final FieldType NOT_SELECTED = new FieldType( "", "");

  /**
   * The SQL LIKE wildcard, so a LIKE test against it matches any vendor technology type.
   */
  public static final String ALL_VENDOR_TECH_TYPES = "%";

  public static final String VENDOR_TYPE_NEUTRAL = "Neutral";

  private final String name;
  private final String sqlCondition;

  private FieldType( String name, String sqlCondition ) {
    this.name = name;
    this.sqlCondition = sqlCondition;
  }

  /**
   * Gets the fieldType associated the Spec Group.
   *
   * @param name the Spec Group name
   * @return FieldType
   */
  public static FieldType getFieldType( final String name ) {
    if( name == null || name.equals( "" ) ) {
      return NOT_SELECTED;
    }
    else if( KPI_FIELDS.getName().equals( name ) ) {
        return KPI_FIELDS;
    }
    else if( ALL_FIELDS.getName().equals( name ) ) {
      return ALL_FIELDS;
    }
    else if( EXT.getName().equals( name ) ) {
        return EXT;
    }
    else if( PRIMITIVE_CALC.getName().equals( name ) ) {
        return PRIMITIVE_CALC;
    }
    else if( PEG_COUNT.getName().equals( name ) ) {
      return PEG_COUNT;
    }
    else if( UDC.getName().equals( name ) ) {
        return UDC;
    }
    else if( DAILY_SUMMARY.getName().equals( name ) ) {
        return DAILY_SUMMARY;
    }
    else if( WEEKLY_SUMMARY.getName().equals( name ) ) {
        return WEEKLY_SUMMARY;
    }
    else if( MONTHLY_SUMMARY.getName().equals( name ) ) {
        return MONTHLY_SUMMARY;
    }
    else if( name.startsWith( DAILY_SBH.getName() ) ) {
      return DAILY_SBH;
    }
    else if( name.startsWith( WEEKLY_SBH.getName() ) ) {
      return WEEKLY_SBH;
    }
    else if( name.startsWith( MONTHLY_SBH.getName() ) ) {
      return MONTHLY_SBH;
    }
    else {
      throw new IllegalArgumentException( "No FieldType for this name : " + name );
    }
  }

  public String getName() {
    return name;
  }

  /**
   * Gets the fieldType for the specified sbh rate.
   *
   * @param sbhRate a sbh rate - example: "Daily", "Weekly" or "Monthly"
   * @return FieldType
   */
  public static FieldType getSBHFieldTypeFromRate( String sbhRate ) {
	    // Matching ignores case and tests whether the type's name starts with the rate: "weekly"
	    // upper-cases to "WEEKLY" and matches "WEEKLY SBH". An empty rate matches DAILY_SBH
	    // because it is checked first, and a null rate throws NullPointerException.
	    if( DAILY_SBH.getName().toUpperCase().startsWith(sbhRate.toUpperCase() ) ) {
	      return DAILY_SBH;
	    }
	    else if( WEEKLY_SBH.getName().toUpperCase().startsWith(sbhRate.toUpperCase() ) ) {
	      return WEEKLY_SBH;
	    }
	    else if( MONTHLY_SBH.getName().toUpperCase().startsWith(sbhRate.toUpperCase() ) ) {
	      return MONTHLY_SBH;
	    }
	    else {
	      throw new IllegalArgumentException( "getSBHFieldTypeFromRate() cannot match SBH rate to group " + sbhRate );
	    }
	  }

  public String getSqlCondition() {
    return sqlCondition;
  }

  /**
  * @return true if the given type is one of the SBH field types
  */
  public static boolean isSBHFieldType( FieldType fieldType ) {
    // Identity comparison is enough because only the constants exist.
    if( fieldType == DAILY_SBH ||
        fieldType == WEEKLY_SBH ||
        fieldType == MONTHLY_SBH
        ) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean equals( Object obj ) {
    if( this == obj ) return true;
    if( obj == null || obj.getClass() != this.getClass() ) return false;
    // object must be FieldType at this point
    FieldType type = ( FieldType ) obj;
    return name.equals( type.name )
      && sqlCondition.equals( type.sqlCondition );
  }

  /**
   * Adds both string hashes to 31, so types with the same name and condition get equal hashes, as
   * equals requires.
   */
  public int hashCode() {
    int PRIME = 31;
    int result = 1;
    result = PRIME * result + name.hashCode() + sqlCondition.hashCode();
    return result;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append( "Field type: " ).append( getName() ).append( " : " )
        .append( getSqlCondition() );

    return buffer.toString();
  }

}
