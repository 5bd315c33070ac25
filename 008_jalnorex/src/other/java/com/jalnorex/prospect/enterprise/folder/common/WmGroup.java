/*
 * Holds a group's numeric id and name as a value with no setters; two groups are equal when both
 * fields match, and toString renders them as "id : name".
 */
package com.jalnorex.prospect.enterprise.folder.common;

public class WmGroup
{
    private int _id;
    private String _name;

    public WmGroup(int id, String name)
    {
        _id = id;
        _name = name;
    }

    public int getId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    public String getIdAsString()
    {
        return String.valueOf(_id);
    }

    public boolean equals(Object obj)
    {
        boolean igual = false;

        //Solo un objeto no nulo de la misma clase puede ser igual
        if ((null != obj) && obj.getClass().equals(this.getClass()))
        {
            WmGroup someGroup = (WmGroup)obj;
            //Se evaluan sus atributos
            igual = _name.equals(someGroup.getName()) &&
                    (_id == someGroup.getId());
        }

        return (igual);
    }


    /**
     * Cache for hashCode, where -1 means not yet computed.
     */
    private int hashCode = -1;

    public int hashCode()
    {
        // The hash is _id - 1, computed once; for id 5, -1 + 5 gives 4. Equal groups share an id,
        // so they share a hash.
        if (hashCode == -1)
        {
            hashCode += _id;
        }
        return hashCode;
    }

    public String toString()
    {
        String result = "";
        result = _id+" : "+_name ;
        return result;
    }

}
