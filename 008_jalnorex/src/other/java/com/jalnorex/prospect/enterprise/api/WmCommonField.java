package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.FieldGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class WmCommonField extends WmApiField {
	private static final long serialVersionUID = 6853421026123725389L;

	/**
	 * Row i here pairs with SUMMARY_GROUP_NAMES[i]; the second column is the text that starts the
	 * short name.
	 */
	private static final String[][] SUMMARY_GROUPS = { { "DSM", "daily" }, { "WSM", "weekly" }, { "MSM", "monthly" } };

	private static final String[] SUMMARY_GROUP_NAMES = { "Daily Summary", "Weekly Summary", "Monthly Summary" };

	private static final String[] STORED_BUSY_HOUR_GROUP_NAMES = {

			"Daily SBH Val", "Daily SBH Det", "Weekly SBH Val", "Weekly SBH Det","Monthly SBH Val", "Monthly SBH Det"

	};
	/**
	 * Rows must stay in the same order as STORED_BUSY_HOUR_GROUP_NAMES, because
	 * getStoredBusyHourGroupIndex() indexes this table.
	 */
	private static final String[][] STORED_BUSY_HOUR_GROUPS = { { "Daily SBH Val", "sbhv.daily" },
			{ "Daily SBH Det", "sbhd.daily" }, { "Weekly SBH Val", "sbhv.weekly" }, { "Weekly SBH Det", "sbhd.weekly" },{ "Monthly SBH Val", "sbhv.monthly" },
			{ "Monthly SBH Det", "sbhd.monthly" } };

	private boolean isSummaryField;

	private String description;

	private String heading1;

	private String heading2;

	private String dataType;

	private String groupName;
	private String aggregationType;
	private String kpiAlias;
	private Set<String> kpiUserDefinedGroup = new TreeSet();
	private String userDefinedGroup;

	private String sourceExpression;

	private boolean dimension;

	private FieldTechnologyId[] technologyTypes = new FieldTechnologyId[0];

	private WmApiAttribute[] attributes = new WmApiAttribute[0];

	private DataAvailability dataAvailability = null;

	private String uuid;

	private Collection storedBusyHourNameList = null;

	// lazily computed when null
	private Boolean isStoredBusyHourField = null;

	/**
	 * Create a field with no name and a new data availability.
	 */
	public WmCommonField() {
		this.dataAvailability = new DataAvailability();
	}

	/**
	 * Create a field by copying from another field.
	 * 
	 * @param field
	 *            Must not be null.
	 */
	public WmCommonField(WmCommonField field) {
		super(field);
		this.kpiAlias = field.kpiAlias;
		// The arrays, the group set and the data availability are shared with the source field,
		// not copied; only the busy hour name list gets its own copy.
		this.kpiUserDefinedGroup = field.kpiUserDefinedGroup;
		this.userDefinedGroup = field.userDefinedGroup;
		this.description = field.description;
		this.heading1 = field.heading1;
		this.heading2 = field.heading2;
		this.dataType = field.dataType;
		this.groupName = field.groupName;
		this.dimension = field.dimension;
		this.technologyTypes = field.technologyTypes;
		this.attributes = field.attributes;
		this.uuid = field.uuid;
		this.sourceExpression = field.sourceExpression;
		this.aggregationType = field.aggregationType;
		this.dataAvailability = field.dataAvailability;
		this.storedBusyHourNameList = (field.storedBusyHourNameList == null ? null
				: new ArrayList(field.storedBusyHourNameList));
		this.isStoredBusyHourField = field.isStoredBusyHourField;
	}

	/**
	 * 
	 * @return String
	 */
	public String getHeading1() {
		return this.heading1;
	}

	/**
	 * 
	 * @param newHeading1
	 *            String
	 */
	public void setHeading1(String newHeading1) {
		this.heading1 = newHeading1;
	}

	/**
	 * 
	 * @return String
	 */
	public String getHeading2() {
		return this.heading2;
	}

	/**
	 * 
	 * @param newHeading2
	 *            String
	 */
	public void setHeading2(String newHeading2) {
		this.heading2 = newHeading2;
	}

	/**
	 * 
	 * @return description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * 
	 * @param newDescription
	 *            String
	 */
	public void setDescription(String newDescription) {
		this.description = newDescription;
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean isDimension() {
		return this.dimension;
	}

	/**
	 * 
	 * @param newDimension
	 *            boolean
	 */
	public void setDimension(boolean newDimension) {
		this.dimension = newDimension;
	}

	/**
	 * 
	 * @return String
	 */
	public String getDataType() {
		return this.dataType;
	}

	/**
	 * 
	 * @param newDataType
	 *            String
	 */
	public void setDataType(String newDataType) {
		this.dataType = newDataType;
	}

	/**
	 * 
	 * @return String
	 */
	public String getGroupName() {
		return this.groupName;
	}

	/**
	 * 
	 * @param newGroupName
	 *            String
	 */
	public void setGroupName(String newGroupName) {
		this.groupName = newGroupName;
	}

	/**
	 * 
	 * @return String
	 */
	public String getAggregationType() {
		return this.aggregationType;
	}

	/**
	 * 
	 * @param newAggregationType
	 *            String
	 */
	public void setAggregationType(String newAggregationType) {
		this.aggregationType = newAggregationType;
	}

	/**
	 * Get the technologyTypes attribute of the WmCommonField object
	 * 
	 * @return The technologyTypes value
	 */
	public FieldTechnologyId[] getTechnologyTypes() {
		return this.technologyTypes;
	}

	/**
	 * Set the technologyTypes attribute of the WmCommonField object
	 * 
	 * @param technologyTypes
	 *            The new technologyTypes value
	 */
	public void setTechnologyTypes(FieldTechnologyId[] technologyTypes) {
		// Null is replaced by an empty array, so callers can iterate without a null check.
		if (technologyTypes == null) {
			technologyTypes = new FieldTechnologyId[0];
		}

		this.technologyTypes = technologyTypes;
	}

	/**
	 * 
	 * @return WmApiAttribute[]
	 */
	public WmApiAttribute[] getAttributes() {
		return this.attributes;
	}

	/**
	 * 
	 * @param attributes
	 *            WmApiAttribute[]
	 */
	public void setAttributes(WmApiAttribute[] attributes) {
		if (attributes == null) {
			attributes = new WmApiAttribute[0];
		}

		this.attributes = attributes;
	}

	/**
	 * Get the shortName attribute of the WmCommonField. The short name is derived from the field name; for ordinary
	 * fields it is the last part after the '.'.
	 * 
	 * @return The shortName value
	 */
	public String getShortName() {

		// if is stored busy hour field
		// shortName is generated from field name
		// i.e the field name part starting at "sbhd.xx"

		int sbhGroup = getStoredBusyHourGroupIndex();

		if (sbhGroup > -1) {

			// if include "sbhd.xx" name
			int index = getFieldName().indexOf(STORED_BUSY_HOUR_GROUPS[sbhGroup][1]);

			if (index == -1)
				return getFieldName();
			else {
				// For example, group "Daily SBH Det" and name "a.sbhd.daily.x" give
				// "sbhd.daily.x".
				return getFieldName().substring(index);
			}
		}

		// if summary field
		// shortName is generated from field name
		// i.e the field name part starting at the period name ("daily", "weekly", "monthly")

		int group = getSummaryGroupIndex();

		if (group > -1) {
			int index = getFieldName().indexOf(SUMMARY_GROUPS[group][1]);

			if (index == -1)
				return getFieldName();

			// For example, group "Daily Summary" and name "a.daily.x" give "daily.x"; if "daily"
			// is absent, the whole field name is returned.
			return getFieldName().substring(index);
		}

		// if NOT stored busy hour field
		// shortName is generated from field name
		// i.e field name part after last "."
		String fieldName = getFieldName();

		if (fieldName != null) {
			int index = fieldName.lastIndexOf('.');
			if (index > -1) {
				// For example, "cell.drops" gives "drops"; a name without a dot is returned whole.
				return fieldName.substring(index + 1);
			}
		}
		return fieldName;
	}

	public void setShortName(String shortName) {
		// do nothing
	}

	public String getNameContext() {
		String shortName = getShortName();

		if (shortName == null)
			return null;

		// Strips the short name plus its separator: "cell.drops" gives "cell"; if the short name
		// starts the field name, the whole name is returned.
		int index = getFieldName().lastIndexOf(shortName);

		if (index <= 0)
			return getFieldName();

		return getFieldName().substring(0, index - 1);
	}

	public void setNameContext(String nameContext) {
		// do nothing
	}

	public boolean checkIsSummaryField() {
		// Overwrites any value set through setIsSummaryField or setSummaryField.
		isSummaryField = getSummaryGroupIndex() != -1;
		return isSummaryField;
	}

	public void setIsSummaryField(boolean isSummaryField) {
		this.isSummaryField = isSummaryField;
	}

	public boolean getIsSummaryField() {
		// recomputed from the group name on every call
		return checkIsSummaryField();
	}

	/**
	 * Index of the summary group matching the group name, or -1 if none.
	 *
	 */
	private int getSummaryGroupIndex() {

		String group = getGroupName();

		if (group != null) {

			for (int i = 0; i < SUMMARY_GROUP_NAMES.length; i++) {

				if (group.equals(SUMMARY_GROUP_NAMES[i]))
					return i;
			}
		}

		return -1;
	}

	public String toString() {
		StringBuffer msg = new StringBuffer(256);
		msg.append("{");
		msg.append(super.toString());
		msg.append(", shortName=" + getShortName());

		msg.append(", _description=");
		msg.append(this.description == null ? "null" : this.description);
		msg.append(", _heading1=");
		msg.append(this.heading1 == null ? "null" : this.heading1);
		msg.append(", _heading2=");
		msg.append(this.heading2 == null ? "null" : this.heading2);
		msg.append(", _dataType=");
		msg.append(this.dataType == null ? "null" : this.dataType);
		msg.append(", _groupName=");
		msg.append(this.groupName == null ? "null" : this.groupName);
		msg.append(", UUID=");
		msg.append(this.uuid == null ? "null" : this.uuid);
		msg.append(", _aggregationType=");
		msg.append(this.aggregationType == null ? "null" : this.aggregationType);
		msg.append(", _dimension=");
		msg.append(this.dimension);
		msg.append(", _technologyTypes=");
		if ((this.technologyTypes == null) || (this.technologyTypes.length == 0)) {
			msg.append("null");
		} else {
			msg.append("{");
			for (int i = 0; i < this.technologyTypes.length; i++) {
				if (i > 0) {
					msg.append(",");
				}
				msg.append(this.technologyTypes[i].getTechnologyName());
			}
			msg.append("}");
		}
		msg.append(", _attributes=");
		if ((this.attributes == null) || (this.attributes.length == 0)) {
			msg.append("null");
		} else {
			msg.append("{");
			for (int i = 0; i < this.attributes.length; i++) {
				if (i > 0) {
					msg.append(",");
				}
				msg.append(this.attributes[i].getName());
				msg.append("=");
				msg.append(this.attributes[i].getValue());
			}

			msg.append("}");
		}

		return msg.toString();
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public DataAvailability getDataAvailability() {
		return dataAvailability;
	}

	public void setDataAvailability(DataAvailability dataAvailability) {
		this.dataAvailability = dataAvailability;
	}

	public void setSummaryField(boolean isSummaryField) {
		this.isSummaryField = isSummaryField;
	}

	public boolean isDifferentFrom(WmCommonField prevField) {
		// Names are compared case-sensitively here, unlike equals(); throws NullPointerException
		// if either name or this field's data availability is null.
		return (!getFieldName().equals(prevField.getFieldName())) || (!getEntityName().equals(prevField.getEntityName()))
				|| dataAvailability.isDifferentFrom(prevField.dataAvailability)
				|| isDifferent(this.getStoredBusyHourNameList(), prevField.getStoredBusyHourNameList());
	}

	protected static boolean isDifferent(Collection collectionA, Collection collectionB) {
		if ((collectionA == null) && (collectionB == null)) {
			return false;
		}
		if ((collectionA == null) || (collectionB == null)) {
			return true;
		}
		if (collectionA.size() != collectionB.size()) {
			return true;
		}

		Object[] collectionAArray = collectionA.toArray();
		Object[] collectionBArray = collectionB.toArray();
		// Compares element by element in iteration order, so equal contents in a different order
		// count as different.
		for (int i = 0; i < collectionAArray.length; i++) {
			if (collectionAArray[i] == null) {
				if (collectionBArray[i] != null) {
					return true;
				}
			} else {
				if (!collectionAArray[i].equals(collectionBArray[i])) {
					return true;
				}
			}
		}

		return false;
	}

	public void setIsStoredBusyHourField(boolean isStoredBusyHourField) {
		this.isStoredBusyHourField = new Boolean(isStoredBusyHourField);
	}

	public Collection getStoredBusyHourNameList() {
		return storedBusyHourNameList;
	}

	public void setStoredBusyHourNameList(Collection storedBusyHourNameList) {
		this.storedBusyHourNameList = storedBusyHourNameList;
	}

	public void addStoredBusyHourName(StoredBusyHourDefinitionName storedBusyHourName) {
		if (null != storedBusyHourName) {
			if (null == this.storedBusyHourNameList) {
				this.storedBusyHourNameList = new ArrayList();
			}

			// Skips duplicates, so the list keeps insertion order with each name at most once.
			if (!this.storedBusyHourNameList.contains(storedBusyHourName)) {
				this.storedBusyHourNameList.add(storedBusyHourName);
			}
		}
	}

	/**
	 * Return true if the group is a stored busy hour group, or if it is UDC and has SBH names.
	 * 
	 */
	protected boolean checkIsStoredBusyHourField() {
		
		if (getStoredBusyHourGroupIndex() != -1) {
			return true;
		}

		// Outside the stored busy hour groups, only UDC fields qualify, and only when they carry
		// at least one busy hour name.
		if (FieldGroup.UDC.getName().equals(getGroupName())) {

			if ((storedBusyHourNameList == null) || (storedBusyHourNameList.isEmpty())) {
				return false;
			} else {
				return true;
			}
		} else {

			return false;
		}
	}

	/**
	 * returns "isStoredBusyHourField"
	 * 
	 */
	public boolean getIsStoredBusyHourField() {

		if (isStoredBusyHourField == null) {
			isStoredBusyHourField = new Boolean(checkIsStoredBusyHourField());
		}

		return isStoredBusyHourField;
	}

	/**
	 * return true if group name is one of the "STORED_BUSY_HOUR_GROUP_NAMES"
	 * 
	 */
	public boolean isStrictStoredBusyHourKPIField() {

		if (getStoredBusyHourGroupIndex() != -1)
			return true;
		else
			return false;
	}

	/**
	 * Index of the stored busy hour group matching the group name, or -1 if none.
	 * 
	 */
	private int getStoredBusyHourGroupIndex() {

		String group = getGroupName();

		if (group != null) {

			for (int i = 0; i < STORED_BUSY_HOUR_GROUP_NAMES.length; i++) {

				if (group.equals(STORED_BUSY_HOUR_GROUP_NAMES[i]))
					return i;
			}
		}

		return -1;
	}

	public String getKpiAlias() {
		return kpiAlias;
	}

	public void setKpiAlias(String kpiAlias) {
		this.kpiAlias = kpiAlias;
	}

	public Set<String> getKpiUserDefinedGroup() {
		return kpiUserDefinedGroup;
	}

	public void setKpiUserDefinedGroup(Set<String> kpiUserDefinedGroup) {
		this.kpiUserDefinedGroup = kpiUserDefinedGroup;
	}

	public String getSource() {
		return sourceExpression;
	}

	public void setSource(String source) {
		this.sourceExpression = source;
	}

	public void addGroups(String... groups) {
		for (String s : groups) {
			// Null and blank names are skipped; because the set is a TreeSet, duplicates are
			// dropped and names stay sorted.
			if (s != null && !s.trim().equals("")) {
				kpiUserDefinedGroup.add(s);
			}
		}

	}

	public String getUserDefinedGroup() {
		return userDefinedGroup;
	}

	public void setUserDefinedGroup(String userDefinedGroup) {
		this.userDefinedGroup = userDefinedGroup;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = super.equals(o);
		if (!result) {
			return false;
		}
		// super.equals already rejected non-WmApiField objects, but a plain WmApiField with
		// matching names reaches this cast and throws ClassCastException.
		WmCommonField field = (WmCommonField) o;

		if (userDefinedGroup == null && field.getUserDefinedGroup() == null) {
			return true;
		}

		if (userDefinedGroup == null) {
			return false;
		}

		// Compared case-sensitively, while hashCode upper-cases the group, so the hash stays
		// consistent with equals.
		return userDefinedGroup.equals(field.getUserDefinedGroup());
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		if (userDefinedGroup != null) {
			result = 31 * result + userDefinedGroup.toUpperCase().hashCode();
		}
		return result;
	}
}
