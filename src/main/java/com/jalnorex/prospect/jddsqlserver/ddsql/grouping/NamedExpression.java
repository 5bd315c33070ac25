package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WriterFieldExpression;

/**
 * An expression with an associated name.
 */
public class NamedExpression implements WriterFieldExpression, Cloneable{
    /**
     * Entity, field and alias stay null unless set, and clone copies them shallowly.
     */
    String _name;
    String _expression;
    String _parentName;
    AggregationType _aggregationType;
    WmEntity entity;
    WmField field;
    String entityAlias;
    boolean _nChar;
 
    public NamedExpression( String name ,  String exp , String parentName, AggregationType aggr){
        _name = name;
        _expression = exp;
        _parentName = parentName;
        _aggregationType = aggr;
    }

    public NamedExpression( String name ,  String exp , String parentName){
        this(name, exp, parentName, null);
    }

    /**
     * nChar tells that the expression is of a national character type (NCHAR, NVARCHAR2).
     */
    public NamedExpression( String name ,  String exp , String parentName, boolean nChar){
        this(name, exp, parentName, null);
        _nChar = nChar;
    }

    public boolean isNChar(){
        return _nChar;
    }

    /**
     * Shallow copy; referenced entity and field objects are shared with the clone.
     */
    public Object clone(){
    	try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
    }


    public String getName(){
        return _name;
    }

    public void setName( String name ){
        _name = name;
    }

    public String getExpression(){
        return _expression;
    }

    public void setExpression( String expression ){
        _expression = expression;
    }

    public String getParentName(){
        return _parentName;
    }

    public AggregationType getAggregationType(){
        return _aggregationType;
    }

    /**
     * E.g. fn "f", name "a", expression "x", parent "p" gives f("a", "x", "p").
     */
    public String asString(String fn){
        return fn + "(\"" + _name + "\", \"" + _expression + "\", \"" + _parentName + "\")";
    }

	/**
	 * Returns the entity.
	 * @return WmEntity
	 */
	public WmEntity getEntity() {
		return entity;
	}

	/**
	 * Sets the entity.
	 * @param entity The entity to set
	 */
	public void setEntity(WmEntity entity) {
		this.entity = entity;
	}

	/**
	 * Returns the field.
	 * @return WmField
	 */
	public WmField getField() {
		return field;
	}

	/**
	 * Sets the field.
	 * @param field The field to set
	 */
	public void setField(WmField field) {
		this.field = field;
	}

    /**
     * Returns the entity alias.
     * @return String
     */
    public String getEntityAlias() {
        return entityAlias;
    }

    /**
     * Sets the entity alias.
     * @param entityAlias The entityAlias to set
     */
    public void setEntityAlias(String entityAlias) {
        this.entityAlias = entityAlias;
    }

}
