/*
 * A WmReportDefValue that holds only a report spec and spool-file XML settings. The other getters
 * declared here return null, and the other setters ignore their argument, so a caller can set
 * filters, grouping or ranking but never read them back. valid always returns true. getReportSpec
 * builds a default spec on first use and caches it, and both createReportSpec and setReportSpec
 * work on that single cached instance.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportOrderByFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

public class WmSpoolFileRemoteReportDef extends WmReportDefValue 
{

   private WmReportSpec _spec = null;
   private SpoolFileXmlSettings _xmlSettings;
   
   public WmSpoolFileRemoteReportDef()
   {
      super();
   }


   /**
    * Returns the same cached spec as getReportSpec rather than a new one, so changes to either
    * result affect the other.
    */
   public WmReportSpec createReportSpec()
   {
      return getReportSpec();
   }

   

   public WmBusyHour getBusyHour() 
   {
      return null;
   }

   public WmFilterExpression getBusyHourFilter() 
   {
      return null;
   }

   public WmDateTimeScope getDateTimeScope() 
   {
      return null;
   }

   public WmFilterExpression getFilterExp() 
   {
      return null;
   }

   public WmGroupBy getGroupBy() 
   {
      return null;
   }

   public WmReportOrderByFieldList getOrderByFields()
   {
      return null;
   }

   public WmRanking getRanking() 
   {
      return null;
   }

   public WmReportDefPk getReportDefPk() 
   {
      return null;
   }

   public WmReportDefUtilityManager getReportDefUtilityManager() 
   {
      return null;
   }

   public WmReportFieldList getReportFields() 
   {
      return null;
   }

   public WmReportSpec getReportSpec() 
   {
      // Setting the spec to null through setReportSpec makes the next call build a fresh default
      // spec again.
      if (_spec == null) {
         _spec = makeReportSpec();
      }
      return _spec;
   }

   private WmReportSpec makeReportSpec()
   {
      // The default spec receives a new empty WmApiEntity as its focal entity and a new
      // WmFolderKey as its folder key.
      WmReportSpec spec = new WmReportSpec();
      // set up some defaults
      spec.setFocalEntity(new WmApiEntity());
      spec.setFolderPk(new WmFolderKey());
      return spec;
   }

   public WmFilterExpression getTrafficFilterExp() 
   {
      return null;
   }

   public void setBusyHour(WmBusyHour busy) 
   {
      // empty
   }

   public void setBusyHourFilterExp(WmFilterExpression filterExp)
   {
      // empty
   }

   public void setDateTimeScope(WmDateTimeScope datetimescope) 
   {
      // empty
   }

   public void setFilterExp(WmFilterExpression filterexp) 
   {
      // empty
   }

   public void setGroupBy(WmGroupBy groupby) 
   {
      // empty
   }

   public void setOrderByFields(WmReportOrderByFieldList orderbyfields) 
   {
      // empty
   }

   public void setRanking(WmRanking ranking) 
   {
      // empty
   }

   public void setReportDefPk(WmReportDefPk reportDefPk) 
   {
      // empty
   }

   public void setReportFields(WmReportFieldList reportFields) 
   {
      // empty
   }

   public void setReportSpec(WmReportSpec reportSpec)
   {
      _spec = reportSpec;
   }

   public void setTrafficFilterExp(WmFilterExpression trafficFilterExp) 
   {
      // empty
   }

   public boolean valid(boolean shouldThrow) throws LocalizedException 
   {
      return true;
   }

   /**
    * Orders objects by hash code: hashes 7 and 3 give 1, and a null argument also gives 1. Two
    * distinct objects with equal hash codes compare as 0.
    */
   public int compareTo(Object o1) 
   {
      if (o1 == null) {
         return 1;
       }
       int hash1 = hashCode();
       int hash2 = o1.hashCode();
       return (hash1 > hash2) ? 1 : 
              ((hash1 == hash2) ? 0 : -1);

   }


   public SpoolFileXmlSettings getXmlSettings() {
      return _xmlSettings;
   }


   public void setXmlSettings(SpoolFileXmlSettings xmlSettings) {
      _xmlSettings = xmlSettings;
   }

}
