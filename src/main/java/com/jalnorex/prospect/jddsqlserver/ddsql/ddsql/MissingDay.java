/*
 * Holds the times recorded for one day label and renders them as the label, a tab, then the times
 * comma-separated in insertion order, for example "D\t10:00, 10:15".
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.util.Vector;

public class MissingDay 
{
   private String                   _day;
   private Vector                   _times;

   public MissingDay ( String lbl )
   {
      _day = lbl;
      _times = new Vector();
   }
   
   public void add ( String timeString )
   {
      _times.add( timeString );
   }
   
   public String description ()
   {
      String      result = _day + "\t";
            
      for ( int i = 0; i < _times.size(); ++i )
      {
         if ( i > 0 )
            result += ", ";
         result += ( String ) _times.get( i );
      }
      
      return result;
   }

}
