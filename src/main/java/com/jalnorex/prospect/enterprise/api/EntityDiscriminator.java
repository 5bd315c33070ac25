/*
 * Serializable description of an entity context by vendor, technology, qualifier and subsystem
 * names, each with a numeric id. Equality and hashing use only the four names and ignore case, so
 * two instances with different ids whose names differ only in case are equal. isSubContext applies
 * another rule: a null name here matches anything, and a set name must match exactly.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

public class EntityDiscriminator implements Serializable {
  
  private static final long serialVersionUID = -8186224159011001364L;
  private int  id;
  private int  vendorId;
  private int  techId;
  private int  qualId;
  private int  subsysId;
  private String vendor;
  private String technology;
  private String qualifier;
  private String subsystem;

  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  
  public String getQualifier() {
    return qualifier;
  }

  public void setQualifier(String qualifier) {
    this.qualifier = qualifier;
  }

  public String getSubsystem() {
    return subsystem;
  }

  public void setSubsystem(String subsystem) {
    this.subsystem = subsystem;
  }

  public String getTechnology() {
    return technology;
  }

  public void setTechnology(String technology) {
    this.technology = technology;
  }

  public String getVendor() {
    return vendor;
  }

  public void setVendor(String vendor) {
    this.vendor = vendor;
  }
  
  /**
   * Adds the lower-cased hash of each non-null name, so names differing only in case hash alike,
   * in step with equals; because addition ignores order, swapping two names also gives the same
   * hash.
   */
  @Override
  public int hashCode() {
    int code = 0;
    if (vendor != null) {
      code += vendor.toLowerCase().hashCode();
    }
    if (technology != null) {
      code += technology.toLowerCase().hashCode();
    }
    if (qualifier != null) {
      code += qualifier.toLowerCase().hashCode();
    }
    if (subsystem != null) {
      code += subsystem.toLowerCase().hashCode();
    }
    return code;
  }
  
  @Override
  public boolean equals(Object obj) {
    if(this == obj) {
      return true;
    }
    if(!(obj instanceof EntityDiscriminator)) {
      return false;
    }
    EntityDiscriminator other = (EntityDiscriminator)obj;
    // Each name check passes when both refer to the same object, including both null; otherwise
    // this name must be non-null and match the other ignoring case, so a null here against a set
    // name fails.
    if(vendor != other.vendor && (vendor == null || !vendor.equalsIgnoreCase(other.vendor))) {
      return false; 
    }
    if(technology != other.technology && (technology == null || !technology.equalsIgnoreCase(other.technology))) {
      return false; 
    }
    if(subsystem != other.subsystem && (subsystem == null || !subsystem.equalsIgnoreCase(other.subsystem))) {
      return false; 
    }
    if(qualifier != other.qualifier && (qualifier == null || !qualifier.equalsIgnoreCase(other.qualifier))) {
      return false; 
    }
    return true;
  }
  
  /**
   * Returns true if the provided discriminator is a sub-context
   * of this discriminator.
   * 
   * @param context The discriminator to check.
   * @return boolean True if the provided discriminator is the sub-context. False otherwise.
   */
  public boolean isSubContext(EntityDiscriminator context) {
    
    // A null name acts as a wildcard and the empty branch moves on; a set name must equal the
    // context's name exactly, case included. With vendor null and technology "X", a context with
    // any vendor and technology "X" passes, but one with "x" does not.
    if(vendor == null) {
      ;
    }
    else if(vendor.equals(context.vendor) == false) {
      return false;
    }
    
    if(technology == null) {
      ;
    }
    else if(technology.equals(context.technology) == false) {
      return false;
    }

    if(qualifier == null) {
      ;
    }
    else if(qualifier.equals(context.qualifier) == false) {
      return false;
    }

    if(subsystem == null) {
      ;
    }
    else if(subsystem.equals(context.subsystem) == false) {
      return false;
    }
    
    return true;
  }
  
  @Override
  public String toString() {
    StringBuffer s = new StringBuffer();
    // The id appears only when positive; null names print as Neutral, Generic or n/a.
    if(id > 0) {
      s.append("id = [");
      s.append(id);
      s.append("] ");
    }
    s.append("vendor = [");
      s.append(vendor == null ? "Neutral" : vendor);
    s.append("] tech = [");
      s.append(technology == null ? "Generic" : technology);
    s.append("] subsystem = [");
      s.append(subsystem == null ? "n/a" : subsystem);
    s.append("] qualifier = [");
      s.append(qualifier == null ? "n/a" : qualifier);
    s.append("]");
    return s.toString();
  }

  public int getQualId() {
    return qualId;
  }

  public void setQualId(int qualId) {
    this.qualId = qualId;
  }

  public int getSubsysId() {
    return subsysId;
  }

  public void setSubsysId(int subsysId) {
    this.subsysId = subsysId;
  }

  public int getTechId() {
    return techId;
  }

  public void setTechId(int techId) {
    this.techId = techId;
  }

  public int getVendorId() {
    return vendorId;
  }

  public void setVendorId(int vendorId) {
    this.vendorId = vendorId;
  }
}
