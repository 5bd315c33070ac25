package com.jalnorex.prospect.enterprise.stagingarea.api;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A VO class containing the information about a loader task that needs to be executed
 */
public class LoaderTask implements Serializable, Comparable {

    private static final long serialVersionUID = 4144046052912858063L;

    private long _id;
    private String _name;
    private String _description;
    private int _sequence;
    private LoaderPipeLineItemType _type;
    /**
     * Created lazily. It stays null until addParameter or setParameters runs, so getParameters()
     * may return null.
     */
    private Set _parameters;

    public void addParameter(LoaderTaskParameter parameter) {
        if (_parameters == null) {
            _parameters = new HashSet();
        }

        _parameters.add(parameter);
    }

    /**
     * Ascending by sequence. The subtraction overflows when two sequences differ by more than
     * Integer.MAX_VALUE. Tasks with equal sequences compare as 0 even though equals is identity,
     * so a sorted set keeps only one of them. A non-LoaderTask argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        LoaderTask lt = (LoaderTask) o;

        return this.getSequence() - lt.getSequence();
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return _description;
    }

    /**
     * @param description
     *            description to set.
     */
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return _name;
    }

    /**
     * @param name
     *            name to set.
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * @return Returns the parameters.
     */
    public Set getParameters() {
        return _parameters;
    }

    /**
     * @param parameters
     *            The parameters to set.
     */
    public void setParameters(Set parameters) {
        _parameters = parameters;
    }

    /**
     * @return Returns the sequence.
     */
    public int getSequence() {
        return _sequence;
    }

    /**
     * @param sequence
     *            The sequence to set.
     */
    public void setSequence(int sequence) {
        _sequence = sequence;
    }

    /**
     * @return Returns the type.
     */
    public LoaderPipeLineItemType getType() {
        return _type;
    }

    /**
     * @param type
     *            The type to set.
     */
    public void setType(LoaderPipeLineItemType type) {
        _type = type;
    }

    /**
     * @return Returns the id.
     */
    public long getId() {
        return _id;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(long id) {
        _id = id;
    }

}
