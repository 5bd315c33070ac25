package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ProspectReportDef;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * The instance/time pairs of a report that have no data, per instance (in label order), and the
 * confidence factor of the whole report.
 */
public class MissingData 
{
   private ProspectReportDef  _reportDef;
   private boolean            _show;
   private double             _confidenceFactor = 0.0;
   /**
    * Keyed by the label String, so order is string order: id labels sort as text, and instances
    * that share a label share one entry.
    */
   private TreeMap            _instances = new TreeMap();

   public MissingData ( ProspectReportDef reportDef, boolean show )
   {
      _reportDef = reportDef;
      _show = show;
   }

   /** true when the missing data section is to be written */
   public boolean showMissingData ()
   {
      return _show;
   }

   public double getConfidenceFactor ()
   {
      return _confidenceFactor;
   }

   public void setConfidenceFactor ( double confidenceFactor )
   {
      _confidenceFactor = confidenceFactor;
   }

   /**
    * Records a missing time of an instance; the instance is labelled with its name from the
    * definition's name map, or with its id when the map does not know it.
    */
   public void add ( int instanceId, String tstamp )
   {
      String            label = String.valueOf( instanceId );
      ReportNameMap     names = _reportDef.getReportNameMap();

      if ( names != null )
      {
         try
         {
            // findName throws when the id is not in the map.
            label = names.findName( instanceId );
         }
         catch ( Exception e )
         {
            // not in the map: the id stands for the label
         }
      }

      // The first missing time of a label creates its entry; later ones are added to it.
      MissingInstance   mi = ( MissingInstance ) _instances.get( label );

      if ( mi == null )
      {
         mi = new MissingInstance( label );
         _instances.put( label, mi );
      }
      mi.add( tstamp );
   }

   /** the MissingInstance objects, in label order */
   public Iterator missingInstanceIterator ()
   {
      return _instances.values().iterator();
   }
}
