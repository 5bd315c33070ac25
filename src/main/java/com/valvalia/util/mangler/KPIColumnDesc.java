package com.valvalia.util.mangler;

/**
 * A KPI column to alias: the entity it belongs to, its full name (vendor.branch...name) and the
 * alias the FieldNameMangler gives it. Fixed columns are the ones read back from the store.
 */
public class KPIColumnDesc
{
    private String entityName;

    private String fullName;

    private String alias;

    private boolean fixed;

    public String getEntityName()
    {
        return entityName;
    }

    public void setEntityName( String entityName )
    {
        this.entityName = entityName;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName( String fullName )
    {
        this.fullName = fullName;
    }

    /**
     * @return entity name and full name joined by a dot, the key of the stored mappings
     */
    public String getFullyQualifiedName()
    {
        // Example: entity Sales and full name acme.north.revenue give Sales.acme.north.revenue. A
        // null part is joined as the text null, because string concatenation does not check for
        // it.
        return entityName + "." + fullName;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setAlias( String alias )
    {
        this.alias = alias;
    }

    public void setFixed( boolean fixed )
    {
        this.fixed = fixed;
    }
}
