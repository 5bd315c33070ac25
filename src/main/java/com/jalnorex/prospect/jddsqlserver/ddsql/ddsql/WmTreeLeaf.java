package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.xml.WmXMLBuilder;

import java.util.Iterator;
import java.util.Vector;

/**********************************************************************************
 *
 * Leaf is the class that will not be build recursively from children and instead is
 * included in the FROM clause of the SQL Statement building process
 *
 **********************************************************************************/
public class WmTreeLeaf extends WmTreeTable
{
  /// The fields being selected
  Vector _fields;
  /**
   * Zero means no PARALLEL hint is written; see rollupFROM.
   */
  int _parallelDegree;

  /**********************************************************************************
   * Constructor
   **********************************************************************************/
  public WmTreeLeaf(String name, WmTreeTable parent, int pd)
   {
    super(name, parent);
    _parallelDegree = pd;
   }


  /**********************************************************************************
   *
   * Function used to intantiate a table.
   *
   **********************************************************************************/
  public void generate(WmQueryBuilder qb)
  {
  }


  /**********************************************************************************
   *
   * fetch the count of fields
   *
   **********************************************************************************/
  public int fields()
  {
    int result = 0;
    if(_fields != null)
      result = _fields.size();
    return result;
  }

  /**********************************************************************************
   *
   * fetch the i'th field struct
   *
   **********************************************************************************/
  public WmTreeField field(int n)
  {
    return (WmTreeField) _fields.get(n);
  }

  /**********************************************************************************
   *
   * Finds a field by its name in this node
   *
   **********************************************************************************/
  public WmTreeField findField(String fieldName)
  {
    WmTreeField result = null;
    if (_fields == null)
      return result;
    Iterator it = _fields.iterator();
    while(result==null&&it.hasNext())
    {
      WmTreeField f = (WmTreeField) it.next();
      if (f.name().equals(fieldName))
        result = f;
    }
    return result;
  }

  /**********************************************************************************
   *
   * Adds a request for a particular value from the engine
   * Fields are independant, but they will be colatesced into a select columnlist
   *
   **********************************************************************************/
  public WmTreeField addField(WmTreeField tf)
  {
    String parentName = "";
    WmTreeTable p = tf.parent();
    if(p != null)
      parentName = p.name();
    if (_fields == null)
      _fields = new Vector();
    _fields.add(tf);
    return tf;
  }

  /**********************************************************************************
   *
   * Children is zero
   *
   **********************************************************************************/
  public int children()
  {
    return 0;
  }
  /**********************************************************************************
   *
   * Children is zero
   *
   **********************************************************************************/
  public WmTreeTable child(int n)
  {
    return null;
  }
  /**********************************************************************************
   *
   * Cannot manage children
   *
   **********************************************************************************/
  public  void addChild(WmTreeTable c) throws Exception
  {
    // Leaves refuse children so the tree walks can stop here.
    throw new Exception("addChild(WmTreeTable* c) - A leaf cannot support child nodes");
  }
  /**********************************************************************************
   *
   * Not poossible for leafs to do any recursive actions
   *
   **********************************************************************************/
  public WmTreeTable find(String name)
  {
    WmTreeTable result = null;
    // A leaf matches only its own name.
    if (name.equals(name()))
      result = this;
    return result;
  }

  /**********************************************************************************
   *
   * return the entity of the parent
   *
   **********************************************************************************/
  public WmEntity entityContext()
  {
    // Takes its entity from its parent, so a leaf with no parent throws here.
    return parent().entityContext();
  }
  /**********************************************************************************
   *
   * return the entity of the parent's parent
   *
   **********************************************************************************/
  public WmEntity parentEntityContext()
  {
    return parent().parentEntityContext();
  }
  /**********************************************************************************
   *
   * table alias (from the parser) or generated one in the case of temps
   *
   **********************************************************************************/
  public String generateFROM(WmQueryBuilder builder)
  {
    return name();
  }
  /**********************************************************************************
   *
   * generate join based on the connection as well as the traffic match requested
   * The join generated is to connect to the parent - after the parent was generated
   *
   **********************************************************************************/
  public String generateWHERE(WmQueryBuilder builder)
  {
    return builder.trafficWHERE(parentEntityContext(), name());
  }

  /**********************************************************************************
   * Get the parallell degree of this node, 1 or more means parallel query enabler
   **********************************************************************************/
  public int parallelDegree()
  {
    return _parallelDegree;
  }
  /**********************************************************************************
   *
   * set the atributes of a tag
   *
   **********************************************************************************/
  public void setAttributes(WmXMLBuilder builder) throws Exception
  {
    builder.setAttribute("Type", "WmTreeLeaf");
    super.setAttributes(builder);
  }
}
