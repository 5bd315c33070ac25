package com.jalnorex.common.util.sql;

import java.sql.SQLException;

/**
 * Maps a java.sql.Types code to the Java class its values are read as.
 */
public interface TypesMapper
{
   /**
    * The throws clause lets an implementation reject a code it cannot map.
    */
   public Class classForType(int sqlType) throws SQLException;
}
