/*
 * Stores one load map definition: a named, indexed column entry with its expression, column alias,
 * optional default expression, optional validation rule and an update mode flag. getValExpression
 * turns the validation rule into an if-then expression that yields 1 or 0. The formula index stays
 * -1 until setFormulaIndex is called.
 */
package com.ibm.tivoli.tnpmw.loader.model.loadmap;

import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;

/**
 * Class to store load map definition.
 * 
 */
public class LoadMapEntry extends AbstractEntryNode implements LoadMapExpression
{

    private static final long serialVersionUID = 1L;
    protected String expression;
    protected String defaultExpression;
    protected String validationRule;
    protected boolean updateMode;
    /**
     * -1 means no formula index has been assigned yet.
     */
    protected int formulaIndex = -1;
    protected String colAlias;

    public LoadMapEntry(String name,
                        int index,
                        String expression,
                        String colAlias,
                        String defaultExpression,
                        String validationRule,
                        String updateMode)
    {
        super(name);
        this.expression = expression;
        // index is an inherited field, set after the superclass constructor has stored the name.
        this.index = index;
        this.colAlias = colAlias;
        this.defaultExpression = defaultExpression;
        this.validationRule = validationRule;
        // Only a mode string starting with uppercase S turns on set-value mode, and any other text
        // gives false; a null string throws NullPointerException here.
        this.updateMode = updateMode.startsWith("S");
    }

    public LoadMapEntry(String name,
                        int index,
                        String expression,
                        String colAlias)
    {
        // Short form with no default or validation rule and set-value mode on.
        this(name, index, expression, colAlias, null, null, "S"); //$NON-NLS-1$
    }

    public String getExpression()
    {
        return expression;
    }

    public void setExpression(String expression)
    {
        this.expression = expression;
    }

    public int getFormulaIndex()
    {
        return formulaIndex;
    }

    public void setFormulaIndex(int formulaIndex)
    {
        this.formulaIndex = formulaIndex;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "\t\t" + index + " " + name + " " + expression; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @return the colAlias
     */
    public String getColAlias()
    {
        return colAlias;
    }

    public boolean isSetValueMode()
    {
        return updateMode;
    }

    public void setValExpression(String expression)
    {
        validationRule = expression;

    }

    public String getValExpression()
    {
        // No rule yields null, not an empty expression.
        if (validationRule == null)
        {
            return null;
        }
        // The whole rule is upper-cased, literal text included, and wrapped so it evaluates to 1
        // or 0. For example, the rule x > 0 becomes " if (  X > 0  ) then 1 else 0 ".
        String modifiedExpression = new StringBuilder().append(" if (  ").append(validationRule.toUpperCase())
                .append(" ").append(" ) then 1 else 0 ").toString();

        return modifiedExpression;
    }

    public void setDefaultExpression(String expression)
    {
        defaultExpression = expression;

    }

    public String getEntryName()
    {
        return name;
    }

    public String getDefaultExpression()
    {
        return defaultExpression; 
    }

}
