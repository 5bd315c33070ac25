package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.xml.WmXMLBuilder;

/**
 * WmTreeField
 */
public class WmTreeField implements WriterFieldExpression {
    /**
     * Null when the field is not tied to a table; asXML checks for this but getParentName does
     * not.
     */
    private WmTreeTable _parent;          // The table that owns this field
    private String _fieldName;
    private String _expression;

    /**
     * Constructor, builds table field.
     *
     * @param fieldName The name of the field.
     * @param parent The table to which the field belongs.
     * @param expression The expression of the field.
     */
    public WmTreeField(String fieldName, WmTreeTable parent, String expression) {
        _fieldName = fieldName;
        _parent = parent;
        _expression = expression;
    }

    public String name() {
        return _fieldName;
    }

    public WmTreeTable parent() {
        return _parent;
    }

    public String expression() {
        return _expression;
    }

    public void asXML(WmXMLBuilder builder) throws Exception {
        builder.pushElement("FIELD");
        builder.setAttribute("Name", name());
        builder.setAttribute("Expression", expression());
        if (_parent != null) {
            builder.setAttribute("ParentTable",_parent.name());
        }
        builder.popElement();
    }

    public String getName() {
        return name();
    }

    public String getParentName() {
        return _parent.name();
    }

    public String getExpression() {
        return expression();
    }
}
