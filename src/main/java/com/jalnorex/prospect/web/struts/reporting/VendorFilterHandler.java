/*
 * Keeps a report definition's vendor filter list in step with a picker that offers one filter item
 * for the focal entity and, when metrics use other entities, one shared item for those entities.
 * The constructor loads the existing filter entries into the items and builds matching copies in
 * addedItems. performAdd, performDelete and performNext then apply the user's choices. Each item's
 * chosen vendors are written into the filter list once per covered entity. addedItems keeps
 * detached copies, matched to the picker items by value, and sync copies their vendors back into
 * the picker items after deletes and no-op requests.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportVendorFilter;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportVendorFilterList;
import com.jalnorex.prospect.web.reporting.SelectionChangeListener;
import com.jalnorex.prospect.web.struts.common.Option;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

/**
 * Implements SelectionChangeListener so that a selection change elsewhere discards the added
 * copies through handleSelectionChanged.
 */
public class VendorFilterHandler extends AbstractFilterHandler implements SelectionChangeListener {
    private final Log LOGGER = LogFactory.getLog(VendorFilterHandler.class);

    /**
     * items holds the picker entries in display order, focal entity first. addedItems holds copies
     * of entries whose vendors are already written into filter, at most one copy per value because
     * performAdd replaces by equality.
     */
    private final List items = new ArrayList(),
        addedItems = new ArrayList();

    /**
     * Starts as the focal entity item and is never null after construction, since items always
     * holds that item.
     */
    private VendorFilterItem selectedItem = null;

    /**
     * The vendor filter list from the report definition; addTo and removeFrom write into it
     * directly.
     */
    private final WmReportVendorFilterList filter;

    private final WmReportField[] kpiFields;

    /**
     * Index strings into addedItems, set by the form before performDelete and reset to null once a
     * delete succeeds.
     */
    private String[] itemsToDelete = null;

    /**
     * Vendor names offered for vendor-neutral entities. It must be filled before any
     * VendorFilterItem is built, because the item constructor reads it.
     */
    private final String[] systemVendors;

    private static final MessageFormat FOCAL_ENTITY_FILTER_LABEL =
        new MessageFormat("Instances of Focal Entity [{0}]");

    private static final String METRIC_ENTITIES_FILTER_LABEL =
        "Instances of entities on which metrics are selected";

    /**
     * Joins vendors with commas and a final "and". For example, label L with [A, B, C] gives "L
     * are filtered by A, B and C", [A, B] gives "A and B", and a single vendor gets no separator.
     */
    private static String getMessage(String label, String[] vendors) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(label);
        buffer.append(" are filtered by ");
        for (int i = 0; i < vendors.length; i++) {
            if (i > 0 && i < vendors.length) {
                if (i + 1 == vendors.length) {
                    buffer.append(" and ");
                } else {
                    buffer.append(", ");
                }
            }
            buffer.append(vendors[i]);
        }
        return buffer.toString();
    }

    /**
     * Builds up to two summary sentences from the stored filters, focal entity first. It returns
     * an empty array when the definition or its filter list is missing or empty.
     */
    public static String[] getFilterItems(final WmReportDefValue reportDef) {
        if(reportDef == null){
            return new String[0];
        }

        final WmReportVendorFilterList list = reportDef.getVendorFilterList();
        if (list == null || list.isEmpty()) {
            return new String[0];
        } else {
            final WmApiEntity focalEntity = reportDef.getReportSpec().getFocalEntity();
            final WmReportVendorFilter[] filters = list.getList();
            // TreeSets sort the vendor names and drop repeats, so two entities filtered by the
            // same vendor list that vendor once.
            final Set focalEntityVendors = new TreeSet();
            final Set metricEntityVendors = new TreeSet();
            for (int i = 0; i < filters.length; i++) {
                // Every filter whose entity is not the focal entity counts toward the metric
                // sentence, whatever entity it names.
                if (filters[i].getEntity().equals(focalEntity.getEntityName())) {
                    focalEntityVendors.add(filters[i].getVendor());
                } else {
                    metricEntityVendors.add(filters[i].getVendor());
                }
            }
            final List messages = new ArrayList(2);
            if (!focalEntityVendors.isEmpty()) {
                messages.add(
                    getMessage(
                        FOCAL_ENTITY_FILTER_LABEL.format(
                            new String[] {
                                focalEntity.getEntityName()
                            }
                        ),
                        (String[])focalEntityVendors.toArray(
                            new String[0]
                        )
                    )
                );
            }
            if (!metricEntityVendors.isEmpty()) {
                messages.add(
                    getMessage(
                        METRIC_ENTITIES_FILTER_LABEL,
                        (String[])metricEntityVendors.toArray(
                            new String[0]
                        )
                    )
                );
            }
            return (String[])messages.toArray(
                new String[messages.size()]
            );
        }
    }

    /**
     * Builds the vendor list, the picker items and the initial added copies from the report
     * definition's current filters.
     */
    public VendorFilterHandler(
        WmReportDefValue reportDef,
        WmReportDefUtilityManager reportDefUtil,
        WmApiEntity focalEntity,
        WmReportField[] kpiFields
    ) throws LocalizedException {
        super(focalEntity, reportDef, reportDefUtil);

        this.kpiFields = kpiFields;

        String[] vendors = getReportDefUtilityManager()
                .getVendorNames();
        List tmp = new ArrayList();
        if (vendors != null) {
            for (int j = 0; j < vendors.length; j++) {
                // the "Neutral" system vendor is never offered for filtering
                if ("Neutral".equals(vendors[j])) {
                    continue;
                }
                tmp.add(vendors[j]);

            }
        }
        systemVendors = (String[])tmp.toArray(new String[tmp.size()]);

        // Guarantees a filter list exists, so filter is never null and the later sync and getList
        // calls have a target.
        if (reportDef.getVendorFilterList() == null) {
            reportDef.setVendorFilterList(new WmReportVendorFilterList());
        }

        this.filter = reportDef.getVendorFilterList();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("init: filter=" + filter);
        }

        // The focal entity item is created first and selected, so the picker defaults to it.
        VendorFilterItem focalEntityItem =
            new VendorFilterItem(
                FOCAL_ENTITY_FILTER_LABEL.format(
                    new String[] {
                        getEntity().getEntityName()
                    }
                ),
                "FocalEntityFilter",
                getEntity()
            );
        items.add(focalEntityItem);
        selectedItem = focalEntityItem;

        VendorFilterItem metricEntitiesItem = null;

        final WmCommonEntity[] allEntities =
            reportDefUtil.getEntities();

        // Name lookup for metric fields. A field whose entity name is not among the known entities
        // is skipped.
        final Map nameToEntity = new HashMap(allEntities.length);

        for (int i = 0; i < allEntities.length; i++) {
            nameToEntity.put(
                allEntities[i].getEntityName(),
                allEntities[i]
            );
        }

        final Set entities = new HashSet();
        boolean hasVnField = false;

        // Collects the distinct non-focal entities that metric fields are defined on; these become
        // the entities of the shared metric item.
        for (int i = 0; i < kpiFields.length; i++) {
            if (kpiFields[i].getFieldType() == 'N') {
                hasVnField = true;
            }
            if (!kpiFields[i].getEntityName().equals(focalEntity.getEntityName())) {

                WmCommonEntity entity =
                    (WmCommonEntity)nameToEntity.get(
                        kpiFields[i].getEntityName()
                    );

                if (entity != null) {
                    entities.add(entity);
                }
            }
        }

        // The metric item exists only when at least one such entity was found, so items has either
        // one or two entries.
        if (!entities.isEmpty()) {
            metricEntitiesItem =
                new VendorFilterItem(
                    METRIC_ENTITIES_FILTER_LABEL,
                    "MetricEntitiesFilter",
                    entities
                );
            items.add(metricEntitiesItem);
        }

        // The focal entity joins the set only for the sync call. It is removed again so that the
        // loop below matches filters against metric entities alone.
        entities.add(focalEntity);
        filter.sync((WmApiEntity[])entities.toArray(new WmApiEntity[0]));
        entities.remove(focalEntity);

        WmReportVendorFilter[] filters = filter.getList();

        boolean addFocalEntityItem = false,
                addMetricEntitiesItem = false;

        // Sorts each stored filter into an item. For example, filters (Focal, X) and (M1, Y) put X
        // on the focal item and Y on the metric item. There is one addVendor call per matching
        // filter, so a vendor set on two metric entities is recorded twice.
        for (int i = 0; i < filters.length; i++) {
            WmReportVendorFilter filter = filters[i];
            if (filter.getEntity().equals(focalEntity.getEntityName())) {
                focalEntityItem.addVendor(filter.getVendor());
                addFocalEntityItem = true;
            } else {
                // Without a metric item, filters on other entities are left in the list but not
                // shown in any item.
                if (metricEntitiesItem != null) {
                    Iterator it = entities.iterator();
                    while (it.hasNext()) {
                        WmApiEntity metricEntity =
                            (WmApiEntity)it.next();
                        if (filter.getEntity()
                                .equals(
                                    metricEntity
                                        .getEntityName()
                                )
                           ) {
                            metricEntitiesItem.addVendor(filter.getVendor());
                            addMetricEntitiesItem = true;
                        }
                    }
                } else {
                    LOGGER.debug(
                        "init: skipping: " + filter
                    );
                }
            }
        }

        // Copies are stored rather than the items themselves, so later edits to the picker items
        // do not change what is recorded as added.
        if (addFocalEntityItem) {
            addedItems.add(new VendorFilterItem(focalEntityItem));
        }

        if (addMetricEntitiesItem) {
            addedItems.add(new VendorFilterItem(metricEntitiesItem));
        }
    }

    private void addToAddedItems(VendorFilterItem toAdd) {
        addedItems.add(new VendorFilterItem(toAdd));
    }

    /**
     * If no value matches, the loop ends on the last item and that item is selected. For example,
     * an unknown value with two items selects the metric item.
     */
    public void setSelectedItemValue(String value) {
        VendorFilterItem item = null;
        for (int i = 0; i < items.size(); i++) {
            item = (VendorFilterItem)items.get(i);
            if (item.getValue().equals(value)) {
                break;
            }
        }
        selectedItem = item;
    }

    public VendorFilterItem getSelectedItem() {
        return selectedItem;
    }

    public String getSelectedItemValue() {
        return selectedItem.getValue();
    }

    WmApiEntity getFocalEntity() {
        return getEntity();
    }

    WmReportField[] getKpiFields() {
        return kpiFields;
    }

    public Collection getItems() {
        return items;
    }

    public Collection getAddedItems() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getAddedItems: " + addedItems);
        }
        return addedItems;
    }

    /**
     * Returns null on success. It returns an error only when the selected item has no vendors
     * chosen.
     */
    public ActionErrors performAdd() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("performAdd");
        }

        if (selectedItem.isEmpty()) {
            ActionErrors errors = new ActionErrors();
            errors.add(
               ActionErrors.GLOBAL_ERROR,
               new ActionError("reporting.error.vender.filter.add")
             );
            return errors;
        }

        // indexOf compares by value, so this finds the earlier copy for the same picker entry, if
        // any.
        final int index = addedItems.indexOf(selectedItem);

        if (index > -1) {
            VendorFilterItem item =
                (VendorFilterItem)addedItems.get(index);
            // addedItems must only ever hold copies; finding the selected object itself means the
            // two lists share state.
            if (item == selectedItem) {
                throw new IllegalStateException("equal!");
            }
            // The old entries are removed before the new ones are added, so a vendor kept in both
            // selections is not removed right after being added.
            item.removeFrom(filter);
            addedItems.set(
                index,
                new VendorFilterItem(selectedItem)
            );
        } else {
            addedItems.add(new VendorFilterItem(selectedItem));
        }

        selectedItem.addTo(filter);

        return null;
    }

    /**
     * Removes the chosen added copies and their filter entries. With no indexes given it returns
     * an error.
     */
    public ActionErrors performDelete() {
        VendorFilterItem item = null;
        List toDelete = new ArrayList();
        if (itemsToDelete != null && itemsToDelete.length > 0) {
            // All targets are collected before any removal, since removing by index in one pass
            // would shift later indexes; for example, deleting "0" and "1" from two copies would
            // fail on the second. A non-numeric index throws NumberFormatException, and an
            // out-of-range index throws IndexOutOfBoundsException.
            for (int i = 0; i < itemsToDelete.length; i++) {
                int index = Integer.parseInt(itemsToDelete[i]);
                item = (VendorFilterItem)addedItems.get(index);
                toDelete.add(item);
            }

            for (int i = 0; i < toDelete.size(); i++) {
                item = (VendorFilterItem)toDelete.get(i);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("performDelete: deleting: " + item);
                }
                addedItems.remove(item);
                item.removeFrom(filter);
                item.clear();
            }

            // After the copies are gone, sync clears the matching picker items, so the form no
            // longer shows the deleted vendors.
            itemsToDelete = null;
            sync();
        } else {
            ActionErrors errors = new ActionErrors();
            errors.add(
               ActionErrors.GLOBAL_ERROR,
               new ActionError("reporting.error.vender.filter.delete")
             );
            return errors;
        }

        return null;
    }

    /**
     * Makes each picker item show the vendors of its added copy, or none when no copy exists.
     */
    private void sync() {
        for (int i = 0; i < items.size(); i++) {
            VendorFilterItem item = (VendorFilterItem)items.get(i);
            int index = addedItems.indexOf(item);
            if (index == -1) {
                item.clear();
            } else {
                VendorFilterItem addedItem =
                    (VendorFilterItem)addedItems.get(index);
                item.setAddedVendors(addedItem.getAddedVendors());
            }
        }
    }

    /**
     * Discards unsaved picker edits by restoring each item from its added copy.
     */
    void performNoAction() {
        sync();
    }

    /**
     * Reports an error when the selected item's vendors differ from the added ones, meaning the
     * user changed the selection without pressing Add. The counts come only from the added copy
     * of the selected item.
     */
    public ActionErrors performNext() {
        ActionErrors errors = null;

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("performNext");
        }
        int missingVendorsList = 0;
        int addedVendorsInt = 0;

        // Compares the picker's current vendors with the vendors recorded for the same item.
        // Matching is case-insensitive after trimming.
        final String[] selectedVendors = selectedItem.getAddedVendors();
        String[] addedVendors = null;

        // Only the copy equal by value to the selected item is examined; other added items do not
        // affect the result.
        for(int i=0; i < addedItems.size(); i++){
            Object obj = addedItems.get(i);
            if(obj instanceof VendorFilterItem && obj.equals(selectedItem)){
                VendorFilterItem vendorFilterItem = (VendorFilterItem)obj;
                addedVendors = vendorFilterItem.getAddedVendors();
                addedVendorsInt = addedVendors.length;
			    if(addedVendors != null && selectedVendors != null){
                    String tempStr = null;
        		    for(int t=0; t<selectedVendors.length; t++){
        			    tempStr = selectedVendors[t].trim();
                            for(int j=0; j<addedVendors.length; j++){
                        	    if(tempStr.equalsIgnoreCase(addedVendors[j].trim())){
                                   tempStr = null;
                                   break;
                        	    }
        		            }
                            if(tempStr != null){
                          	    missingVendorsList++;
                            }
        		        }
                }
            }
        }

        // Without a copy, addedVendorsInt stays 0, so any non-empty selection raises the error.
        // For example, selected [A, B] with copy [A] counts one missing vendor and resets the
        // selection to [A]. Selected [A] with copy [A, B] passes.
        if (missingVendorsList > 0 || addedVendorsInt < selectedVendors.length){
            // No missing vendor but a shorter copy covers the no-copy case, and the selection is
            // cleared.
            if(missingVendorsList ==0){
                selectedItem.setAddedVendors(new String[0]);
            }else{
                selectedItem.setAddedVendors(addedVendors);
            }
            errors = new ActionErrors();
            errors.add(
               ActionErrors.GLOBAL_ERROR,
               new ActionError("reporting.error.vender.filter.pressAdd")
             );
        }

        return errors;
    }

    /**
     * Receives the checked row indexes from the form for the next performDelete.
     */
    public void setItemsToDelete(String[] items) {
        itemsToDelete = items;
    }

    public String[] getItemsToDelete() {
        return itemsToDelete;
    }

    public void reset() {
        super.reset();
    }

    public int getAddedItemsSize() {
        LOGGER.debug("getAddedItemsSize: " + addedItems.size());
        return addedItems.size();
    }

    /**
     * A picker option for one or more entities. allVendors lists the vendors that can be chosen
     * and addedVendors the ones chosen. It is an inner class because it reads the handler's
     * systemVendors and logger.
     */
    public final class VendorFilterItem extends Option {
        private static final long serialVersionUID = 1L;

        private final WmApiEntity[] entities;

        private final List allVendors = new ArrayList();
        private String[] addedVendors = new String[0];


        /**
         * Copy constructor: it rebuilds allVendors from the same entities and gives the copy its
         * own array of chosen vendors.
         */
        private VendorFilterItem(VendorFilterItem that) {
            this(
                that.getLabel(),
                that.getValue(),
                Arrays.asList(that.entities)
            );
            addedVendors = Arrays.asList(that.addedVendors).toArray(new String[0]);
        }

        private VendorFilterItem(String label, String value, Collection entities) {
            this(label, value, (WmApiEntity[])entities.toArray(new WmApiEntity[0]));
        }

        /**
         * A vendor-neutral entity adds every system vendor and stops the loop, so entities after
         * it add nothing. For example, [E1 from X, neutral E2] gives X plus all system vendors,
         * sorted.
         */
        private VendorFilterItem(
            String label,
            String value,
            WmApiEntity[] entities
        ) {
            super(label, value, "");
            this.entities = entities;

            for (int i = 0; i < entities.length; i++) {
                WmApiEntity entity = entities[i];
                if (entity.isVendorNeutral()) {
                    allVendors.addAll(Arrays.asList(systemVendors));
                    break;
                }
                allVendors.add(entity.getVendorName());
            }

            Collections.sort(allVendors);
        }

        private VendorFilterItem(
            String label,
            String value,
            WmApiEntity entity) {
            this(label, value, new WmApiEntity[] { entity });
        }

        public void setAddedVendors(String[] vendors) {
            LOGGER.debug("setVendors: " + (vendors == null ? null : Arrays.asList(vendors)));
            addedVendors = vendors == null ? new String[0] : vendors;
        }

        /**
         * Appends by growing the array by one, keeping the order in which vendors arrive.
         */
        private void addVendor(String vendor) {
            int length = addedVendors.length;
            String[] tmp = new String[length + 1];
            System.arraycopy(addedVendors, 0, tmp, 0, length);
            tmp[length] = vendor;
            addedVendors = tmp;
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(
                "addVendor: "
                    + vendor
                    + " -> "
                    + Arrays.asList(addedVendors));
            }
        }

        public String[] getAddedVendors() {
            LOGGER.debug("getAddedVendors");
            return addedVendors;
        }

        public String[] getAllVendors() {
            LOGGER.debug("getVendors");
            return (String[])allVendors.toArray(
                    new String[allVendors.size()]
                );
        }

        public String getMessage() {
            return VendorFilterHandler.getMessage(getLabel(), getAddedVendors());
        }

        /**
         * Adds one filter entry for every pair of entity and chosen vendor. For example, two
         * entities and three vendors give six entries.
         */
        void addTo(WmReportVendorFilterList filter) {
            for (int i = 0; i < entities.length; i++) {
                WmApiEntity entity = entities[i];
                for (int j = 0; j < addedVendors.length; j++) {
                    filter.add(
                        new WmReportVendorFilter(
                            entity.getEntityName(),
                            addedVendors[j]
                        )
                    );
                }
            }
        }

        /**
         * Removes the same entity-and-vendor pairs that addTo would add for the current
         * addedVendors, so it must run before those vendors change.
         */
        void removeFrom(WmReportVendorFilterList filter) {
            for (int i = 0; i < entities.length; i++) {
                WmApiEntity entity = entities[i];
                for (int j = 0; j < addedVendors.length; j++) {
                    filter.remove(
                        new WmReportVendorFilter(
                            entity.getEntityName(),
                            addedVendors[j]
                        )
                    );
                }
            }
        }

        void clear() {
            addedVendors = new String[0];
        }

        public String toString() {
            return new StringBuffer()
                 .append("label=")
                 .append(getLabel())
                 .append(", value=")
                 .append(getValue())
                 .append(", addable=")
                 .append(allVendors)
                 .append(", added=")
                 .append(Arrays.asList(addedVendors))
                 .toString();
        }

        /**
         * Equality and hash use only the value. This lets a copy stand for its picker item in
         * indexOf, remove and performNext even when their vendors differ.
         */
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof VendorFilterItem))
                return false;
            final VendorFilterItem that = (VendorFilterItem)o;
            return getValue().equals(that.getValue());
        }

        public int hashCode() {
            return getValue().hashCode();
        }

        public boolean isEmpty() {
            return addedVendors.length == 0;
        }
    }

    /**
     * Drops all added copies. It does not touch the filter list or the picker items' vendors.
     */
    public void handleSelectionChanged(Object obj) {
        addedItems.clear();
    }
}
