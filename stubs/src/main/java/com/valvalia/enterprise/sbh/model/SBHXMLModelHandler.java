/*
 * Stand-in for the stored-busy-hour product's XML model handler
 * (com.valvalia.enterprise.sbh.model.SBHXMLModelHandler, outside code, not available): turns the
 * XML of a model class into its objects and back, with Castor. Only the members its callers use.
 */
package com.valvalia.enterprise.sbh.model;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class SBHXMLModelHandler {

    private final Class modelClass;

    public SBHXMLModelHandler(Class modelClass) {
        this.modelClass = modelClass;
    }

    public Object stringToModel(String xml) throws MarshalException, ValidationException {
        return new Unmarshaller(modelClass).unmarshal(new StringReader(xml));
    }

    public String modelToString(Object model) throws IOException, MarshalException, ValidationException {
        StringWriter out = new StringWriter();
        new Marshaller(out).marshal(model);
        return out.toString();
    }
}
