/*
 * Groups one instance's missing timestamps by day; the TreeMap keeps days in string order, and
 * description prints one tab-led line per day with the instance label.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.util.Iterator;
import java.util.TreeMap;

public class MissingInstance 
{
   private String          _label;
   private TreeMap         _days;

   public MissingInstance ( String label )
   {
      _label = label;
      _days = new TreeMap();
   }
   
   public void add ( String tstamp )
   {
      // Expects at least 16 characters: the first 10 form the day key and characters 11 to 15 the
      // time, such as the hours and minutes of "YYYY-MM-DD HH:MI:SS"; a shorter string throws
      // StringIndexOutOfBoundsException.
      String            day = tstamp.substring( 0, 10 );
      MissingDay        md = ( MissingDay ) _days.get( day );

      if ( md == null )
      {
         md = new MissingDay( day );
         _days.put( day, md );
      }
      md.add( tstamp.substring( 11, 16 ) );	
   }
   
   public String description ()
   {
      String            result = "";
      Iterator      it = _days.values().iterator();
      
      while ( it.hasNext() )
      {
         if ( result.length() > 0 )
            result += "\n";
         result += "\t" + _label + "\t" + ( ( MissingDay ) it.next() ).description();
      }
      
      return result;
   }

}
