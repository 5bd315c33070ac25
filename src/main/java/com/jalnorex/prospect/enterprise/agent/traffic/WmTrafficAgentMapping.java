/*
 * Holds everything one traffic agent needs for one entity and datasource: the mapping from the
 * enterprise traffic entity to a module-version entity, the key field mappings, the traffic field
 * mappings, module version details, a staging table name and a frequency. Callers fill it through
 * the add methods. Key mappings that lack a module-version field or entity are recorded by
 * enterprise field name. The object counts as valid only when no such incomplete key mapping is
 * recorded and at least one traffic field mapping is present. The staging table name comes from
 * the first traffic field mapping, and replacing the traffic fields resets it, so
 * addStagingTableName must follow addTrafficFieldMapping(List) to take effect.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmFrequency;
import com.jalnorex.prospect.enterprise.api.WmTrafficEntityMapping;
import com.jalnorex.prospect.enterprise.api.WmTrafficFieldMapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WmTrafficAgentMapping
{
   // M E M B E R     V A R I A B L E S
   //-----------------------------------------------
   private int                       _entityId             = -1;
   /**
    * Both ids, and the module version id, stay -1 until set.
    */
   private int                       _datasourceId         = -1;
   private WmTrafficEntityMapping    _entityMapping        = null;
   private List         _keyFieldMappings     = new ArrayList();
   /**
    * Holds enterprise field names whose key mapping was incomplete. Duplicates are kept, and a
    * later complete mapping removes only one occurrence: adding "A" as incomplete twice and then
    * completing it once leaves ["A"], so isValidKeyMapping stays false.
    */
   private List         _nullKeyFieldMappings = new ArrayList();
   private List         _trafficFieldMappings = new ArrayList();
   private int                       _moduleVersionId      = -1;
   private String                    _moduleName           = null;
   private String                    _versionName          = null;
   /**
    * Set either in upper case through addStagingTableName, or unchanged from the first traffic
    * field mapping's temp traffic table name.
    */
   private String                    _stagingTableName;
   private WmFrequency               _frequency;

   // C O N S T R U C T O R
   //--------------------------------------------
   public WmTrafficAgentMapping (int entityId, int datasourceId)
   {
      _entityId     = entityId;
      _datasourceId = datasourceId;
   }
   
   // M E M B E R     M E T H O D S
   // --------------------------------------------   
   public int getEntityId()
   {
      return _entityId;
   }
   
   public int getDatasourceId()
   {
      return _datasourceId;
   }
   
   public WmTrafficEntityMapping getEntityMapping()
   {
      return _entityMapping;
   }
   
   public void addEntityMapping (
      String enterpriseEntityName,
      String moduleVersionEntityName,
      String moduleVersionGroupName
   ) {
      _entityMapping = new WmTrafficEntityMapping();
      _entityMapping.setEnterpriseEntityName(enterpriseEntityName);
      _entityMapping.setModuleVersionEntityName(moduleVersionEntityName);
      _entityMapping.setModuleVersionGroupName(moduleVersionGroupName);
   }

   /**
    * Returns a read-only view over the live list, so key mappings added later show through it.
    */
   public List getKeyFieldMapping()
   {
      return Collections.unmodifiableList(_keyFieldMappings);
   }
   
   /**
    * Add the mapping of the key fields of the 1) enterprise traffic entity 2) its corresponding model entity
    * @param enterpriseFieldName
    * @param moduleVersionFieldName
    * @param moduleVersionEntityName
    */
   public void addKeyMapping(String enterpriseFieldName, String moduleVersionFieldName, String moduleVersionEntityName)
   {
      // A null in either target part marks the key as unmapped; only a complete mapping clears an
      // earlier incomplete record for the same enterprise field name and is stored.
      if (moduleVersionFieldName == null || moduleVersionEntityName == null) {
         _nullKeyFieldMappings.add(enterpriseFieldName);
      }
      else {
         _nullKeyFieldMappings.remove(enterpriseFieldName);
         WmFieldMapping mapping = new WmFieldMapping();
         mapping.setEnterpriseFieldName(enterpriseFieldName);
         mapping.setModuleVersionFieldName(moduleVersionFieldName);
         mapping.setModuleVersionEntityName(moduleVersionEntityName);
         _keyFieldMappings.add(mapping);
      }
   }
   
   public List getTrafficFieldMapping()
   {
      return Collections.unmodifiableList(_trafficFieldMappings);
   }
   
   /**
    * Only the first mapping added after a clear sets the staging table name, because later
    * mappings find it already non-null.
    */
   private void addTrafficFieldMapping(WmTrafficFieldMapping fieldMapping)
   {
      _trafficFieldMappings.add(fieldMapping);
      if (_stagingTableName == null)
         _stagingTableName = fieldMapping.getTempTrafficTableName();
   }
   
   /**
    * Adds all traffic fields from a collection of TrafficFieldMappings
    * @param trafficFieldMappings a collection of <TrafficFieldMapping>
    */
   public void addTrafficFieldMapping(List trafficFieldMappings)
   {
      // Replaces rather than appends: earlier traffic mappings and any staging table name,
      // including one set explicitly, are dropped first. A null list throws NullPointerException
      // after the fields are already cleared.
      clearTrafficFields();
      for (Iterator i = trafficFieldMappings.iterator(); i.hasNext();) {
         // An element of another type throws ClassCastException, and the elements before it stay
         // added.
         WmTrafficFieldMapping tfm = (WmTrafficFieldMapping) i.next();
         addTrafficFieldMapping(tfm);
      }
   }
   
   public String getStagingTableName()
   {
      return _stagingTableName;
   }
   
   public int getModuleVersionId()
   {
      return _moduleVersionId;
   }
   
   public String getModuleName()
   {
      return _moduleName;
   }
   
   public String getVersionName()
   {
      return _versionName;
   }
   
   public void addModuleVersion(int moduleVersionId, String moduleName, String versionName)
   {
      _moduleVersionId = moduleVersionId;
      _moduleName      = moduleName;
      _versionName     = versionName;
   }
   
   public boolean isValidKeyMapping()
   {
      return _nullKeyFieldMappings.isEmpty();
   }
   
   public void addStagingTableName(String stagingTableName)
   {
      // A null name throws NullPointerException.
      _stagingTableName = stagingTableName.toUpperCase();
   }
   
   public boolean isValidTrafficFieldMapping()
   {
      return !_trafficFieldMappings.isEmpty();
   }
   
   public boolean isValid()
   {
      // Requires both that no incomplete key mapping is recorded and that the traffic field list
      // is non-empty.
      return (isValidKeyMapping() && isValidTrafficFieldMapping());
   }
   
   public WmFrequency getFrequency()
   {
      return _frequency;
   }
   
   public void addFrequency(WmFrequency frequency)
   {
      _frequency = frequency;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer(512);
      sb.append("{ ");
      // Object.toString adds the class name and identity hash code.
      sb.append(super.toString());
      sb.append(" isValid()=:").append(this.isValid());
      sb.append(": _datasourceId=:");
      sb.append(this._datasourceId);
      sb.append(": _entityId=:");
      sb.append(this._entityId);
      sb.append(": _entityMapping=:");
      sb.append(this._entityMapping);
      sb.append(": _freqency=:");
      sb.append(this._frequency);
      sb.append(": _moduleVersionId=:");
      sb.append(this._moduleVersionId);
      sb.append(": _moduleName=:");
      sb.append(this._moduleName);
      sb.append(": _versionName=:");
      sb.append(this._versionName);
      sb.append(": _stagingTableName");
      sb.append(this._stagingTableName);
      sb.append(": _keyFieldsMapping=:");
      sb.append(this._keyFieldMappings);
      sb.append(": _nullKeyFieldMappings=:");
      sb.append(this._nullKeyFieldMappings);
      sb.append(": _trafficFieldsMapping=:");
      sb.append(this._trafficFieldMappings);
      sb.append(": }");

      return sb.toString();
   }

   // P R I V A T E    M E T H O D S
   // --------------------------------------------

   private void clearTrafficFields()
   {
      // Reset to null so that the next traffic field mapping added supplies the name.
      _stagingTableName = null;
      _trafficFieldMappings.clear();
   }

}
