package com.valvalia.prospect.reportcopy;

import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;

public final class XMLUtils
{
  /**
   * This is replaced on every call to getTransformerFactoryInstance, so each transform uses a
   * fresh factory.
   */
  private static TransformerFactory TRANSFORMER_FACTORY;

  /**
   * Creates a new transformer factory instance, stores it and returns it.
   */
  private static TransformerFactory
  getTransformerFactoryInstance() throws TransformerFactoryConfigurationError 
  {
      TRANSFORMER_FACTORY = TransformerFactory.newInstance();
      return TRANSFORMER_FACTORY;
  } 
 
  /**
   * Transforms the input document using XSLT and returns the given
   * result target.
   *
   * @param XSLsource Source for XSL to use for transformation.
   * @param src       document to transform.
   * @param target       The target against which the template should be transformed
   * @param doctypeSystem sets the doctype.system attribute
   * @param paramMap  a map of parameters to transform. String key should match
   *   XSL parameter name; String value will be set as the XSL parameter value.
   */
  public static Result
  transform(
    Source XSLsource,
    Source src,
    Result target,
    String doctypeSystem,
    Map    paramMap)
    throws 
      TransformerException, 
      TransformerConfigurationException,
      TransformerFactoryConfigurationError
  {
    Transformer transformer;

    // Locking on the factory that was just created only guards against threads sharing this same
    // instance; the field is read again inside because another thread may already have replaced
    // it.
    synchronized( getTransformerFactoryInstance() ) {
        transformer = TRANSFORMER_FACTORY.newTransformer( XSLsource );
    }
	
	// The doctype is set only when one is given; a null value keeps the stylesheet's own output
	// settings.
	if (doctypeSystem != null) 
	{
		transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctypeSystem);
	}

    if (paramMap != null) 
    {
      Iterator i = paramMap.keySet().iterator();
      String key;
      while( i.hasNext() ) 
      {
        key = (String)i.next();
        // Each value is cast to String, so a map with any other value type throws
        // ClassCastException.
        transformer.setParameter(key, (String)paramMap.get(key));
      }
    }

    transformer.transform(src, target);

    return target;
  }
}
