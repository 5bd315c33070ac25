package com.jalnorex.prospect.jddsqlserver.ddsql.report;

/**
 * Holds a basic set of forecasting SBH definition details
 */
public class ForecastingSBHDetails {

	/** Name of the field  */
	private String _fieldName;
	/** Name of the entity  */
	private String _entityName;
	/** Name of the SBH associated with the field  */
	private String _sbhDefinitionName;
	/** Type of Interval: Daily, Weekly or Monthly  */
	private String _intervalType;

	/**
	 * The second argument is the SBH definition name and the third the entity, which differs from
	 * the field order below.
	 */
	public ForecastingSBHDetails(String name, String definitionName, String entity, String intervalType) {
		_fieldName = name;
		_entityName = entity;
		_sbhDefinitionName = definitionName;
		_intervalType = intervalType;
	}

	public String getFieldName() {
		return _fieldName;
	}

	public String getEntityName() {
		return _entityName;
	}

	public String getSBHDefinitionName() {
		return _sbhDefinitionName;
	}

	public String getIntervalType() {
		return _intervalType;
	}

	public void setFieldName(String fieldName) {
		_fieldName = fieldName;
	}

	public void setEntityName(String entity) {
		_entityName = entity;
	}
	
	public void setSBHDefinitionName(String sbhDefinitionName) {
		_sbhDefinitionName = sbhDefinitionName;
	}
	
	public void setIntervalType(String intervalType) {
		_intervalType = intervalType;
	}
}
