/*
 * Collects the configuration that ties one enterprise entity to a remote module-version entity for
 * a traffic agent: one entity mapping, key field mappings, traffic field mappings, module-version
 * details, a staging table name and a frequency. Callers fill it through the add methods and read
 * it back through getters that return read-only list views. Key and traffic mappings are also
 * appended, in call order, to one combined list, which getAllEntityNames reduces to distinct
 * remote entity names. Key mappings lacking a remote field or entity are held apart by enterprise
 * name, and validity requires none of those plus at least one traffic mapping.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmFrequency;
import com.jalnorex.prospect.enterprise.api.WmTrafficEntityMapping;
import com.jalnorex.prospect.enterprise.api.WmTrafficFieldMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WmTrafficAgentMappingImpl extends WmTrafficAgentMapping {
    /**
     * Numeric ids and module-version fields hold -1 or null until set by the constructor or
     * addModuleVersion.
     */
    protected int _entityId = -1;
    protected int _datasourceId = -1;
    protected WmTrafficEntityMapping _entityMapping = null;
    protected List _keyFieldMapping = new ArrayList();
    protected List _trafficFieldMapping = new ArrayList();
    protected List _allFieldsMapping = new ArrayList();
    protected int _moduleVersionId = -1;
    protected String _moduleName = null;
    protected String _versionName = null;
    /**
     * Enterprise field names whose latest key mapping lacked a remote side; a set, so repeated
     * unresolved adds of one name count once.
     */
    protected Set _nullKeyFieldMappings = new HashSet();
    private String _stagingTableName;
    private WmFrequency _frequency;

    public WmTrafficAgentMappingImpl(final int entityId, final int datasourceId) {
        super(entityId, datasourceId);
        this._entityId = entityId;
        this._datasourceId = datasourceId;
    }

    public int getEntityId() {
        return this._entityId;
    }

    public int getDatasourceId() {
        return this._datasourceId;
    }

    public WmTrafficEntityMapping getEntityMapping() {
        return this._entityMapping;
    }

    /**
     * Each call replaces any earlier entity mapping rather than adding a second one.
     */
    public void addEntityMapping(final String enterpriseEntityName, final String remoteEntityName, final String moduleVersionGroupName) {
        this._entityMapping = new WmTrafficEntityMapping();
        this._entityMapping.setEnterpriseEntityName(enterpriseEntityName);
        this._entityMapping.setModuleVersionEntityName(remoteEntityName);
        this._entityMapping.setModuleVersionGroupName(moduleVersionGroupName);
    }

    public List getKeyFieldMapping() {
        // The unmodifiable wrapper is a live view, so mappings added later show through it.
        return Collections.unmodifiableList((List<?>)this._keyFieldMapping);
    }

    public void addKeyMapping(final String enterpriseFieldName, final String remoteFieldName, final String remoteFieldEntityName) {
        // A missing remote field or entity makes the key unresolved instead of storing a partial
        // mapping.
        if (remoteFieldName == null || remoteFieldEntityName == null) {
            this._nullKeyFieldMappings.add(enterpriseFieldName);
        }
        else {
            // A later complete mapping for the same enterprise name clears its unresolved mark.
            // The complete mapping is still appended to the lists even if that name was already
            // mapped.
            this._nullKeyFieldMappings.remove(enterpriseFieldName);
            final WmFieldMapping fmap = new WmFieldMapping();
            fmap.setEnterpriseFieldName(enterpriseFieldName);
            fmap.setModuleVersionFieldName(remoteFieldName);
            fmap.setModuleVersionEntityName(remoteFieldEntityName);
            this._keyFieldMapping.add(fmap);
            this._allFieldsMapping.add(fmap);
        }
    }

    public List getTrafficFieldMapping() {
        return Collections.unmodifiableList((List<?>)this._trafficFieldMapping);
    }

    public void addTrafficFieldMapping(final WmTrafficFieldMapping fmap) {
        this._trafficFieldMapping.add(fmap);
        this._allFieldsMapping.add(fmap);
        // Only the first mapping that yields a non-null temp table name sets the staging table,
        // and it is kept as given, not upper-cased.
        if (this._stagingTableName == null) {
            this._stagingTableName = fmap.getTempTrafficTableName();
        }
    }

    /**
     * Every element must be a WmTrafficFieldMapping or the cast throws ClassCastException partway,
     * leaving the earlier elements already added.
     */
    public void addTrafficFieldMapping(final List mappings) {
        final Iterator it = mappings.iterator();
        while (it.hasNext()) {
            this.addTrafficFieldMapping((WmTrafficFieldMapping)it.next());
        }
    }

    public List getAllFieldsMapping() {
        return Collections.unmodifiableList((List<?>)this._allFieldsMapping);
    }

    public Collection getAllEntityNames() {
        final List fields = this.getAllFieldsMapping();
        final List entityNames = new ArrayList(fields.size());
        final Iterator it = fields.iterator();
        while (it.hasNext()) {
            // Both key and traffic entries are cast to WmFieldMapping, so every stored entry must
            // be of that type.
            final WmFieldMapping fmap = (WmFieldMapping)it.next();
            entityNames.add(fmap.getModuleVersionEntityName());
        }
        // The set drops duplicates: fields on entities A, A and B give the two names A and B.
        return Collections.unmodifiableSet(new HashSet<Object>(entityNames));
    }

    public String getStagingTableName() {
        return this._stagingTableName;
    }

    public int getModuleVersionId() {
        return this._moduleVersionId;
    }

    public String getModuleName() {
        return this._moduleName;
    }

    public String getVersionName() {
        return this._versionName;
    }

    public void addModuleVersion(final int mvId, final String moduleName, final String versionName) {
        this._moduleVersionId = mvId;
        this._moduleName = moduleName;
        this._versionName = versionName;
    }

    /**
     * Also true when no key mapping was ever added.
     */
    public boolean isValidKeyMapping() {
        return this._nullKeyFieldMappings.isEmpty();
    }

    public void addStagingTableName(final String tableName) {
        // Overwrites any name taken from a traffic mapping; a null argument throws
        // NullPointerException from toUpperCase.
        this._stagingTableName = tableName.toUpperCase();
    }

    public boolean isValidTrafficFieldMapping() {
        return !this._trafficFieldMapping.isEmpty();
    }

    public boolean isValid() {
        // Keys are checked first; with an unresolved key the traffic list is not consulted.
        return this.isValidKeyMapping() && this.isValidTrafficFieldMapping();
    }

    public WmFrequency getFrequency() {
        return this._frequency;
    }

    public void addFrequency(final WmFrequency freq) {
        this._frequency = freq;
    }

    @Override
    public String toString() {
        final StringBuffer buf = new StringBuffer(512);
        buf.append("WmTrafficAgentMapping {\n");
        buf.append("   isValid=").append(this.isValid()).append("\n");
        buf.append("   EntityMapping {\n");
        final WmTrafficEntityMapping emap = this.getEntityMapping();
        // The entity mapping is dereferenced directly, so addEntityMapping must have run before
        // toString.
        buf.append("      enterpriseEntityName = ").append(emap.getEnterpriseEntityName()).append("\n      moduleVersionEntityName = ").append(emap.getModuleVersionEntityName()).append("\n      moduleVersionGroup = ").append(this.getModuleName()).append(":").append(this.getVersionName()).append(":").append(emap.getModuleVersionGroupName()).append("\n      trafficTableName = ").append(emap.getTrafficTableName()).append("\n");
        buf.append("   }\n");
        buf.append("   KeyFieldsMapping {\n");
        int i = 0;
        Iterator it = this.getKeyFieldMapping().iterator();
        while (it.hasNext()) {
            final WmFieldMapping fmap = (WmFieldMapping)it.next();
            buf.append("      FieldMapping[").append(i++).append("] { \n         enterpriseFieldName = ").append(fmap.getEnterpriseFieldName()).append("\n         moduleVersionFieldName = ").append(fmap.getModuleVersionFieldName()).append("\n         moduleVersionEntityName = ").append(fmap.getModuleVersionEntityName()).append("\n      }\n");
        }
        // Unresolved keys continue the same index after the resolved ones: two resolved and one
        // unresolved are numbered 0, 1 and 2.
        it = this._nullKeyFieldMappings.iterator();
        while (it.hasNext()) {
            buf.append("      FieldMapping[").append(i++).append("] {").append("\n         enterpriseFieldName = ").append((String)it.next()).append("\n         moduleVersionFieldName = NULL").append("\n         moduleVersionEntityName = NULL").append("\n      }\n");
        }
        buf.append("   }\n");
        buf.append("   TrafficFieldsMapping {\n");
        // Traffic entries restart numbering at zero.
        i = 0;
        it = this.getTrafficFieldMapping().iterator();
        while (it.hasNext()) {
            final WmFieldMapping fmap = (WmFieldMapping)it.next();
            buf.append("      FieldMapping[").append(i++).append("] { \n         enterpriseFieldName = ").append(fmap.getEnterpriseFieldName()).append("\n         moduleVersionFieldName = ").append(fmap.getModuleVersionFieldName()).append("\n         moduleVersionEntityName = ").append(fmap.getModuleVersionEntityName()).append("\n      }\n");
        }
        buf.append("   }\n");
        buf.append("}");
        return buf.toString();
    }
}
