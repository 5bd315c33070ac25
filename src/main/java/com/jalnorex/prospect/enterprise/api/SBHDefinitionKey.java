/*
 * Value key made of an entity id and an sbhId, both set only by the constructor, with equality on
 * both ints and a matching hash.
 */
package com.jalnorex.prospect.enterprise.api;

public class SBHDefinitionKey {
  private int entityId;
  private int sbhId;
  
  public SBHDefinitionKey(int entityId, int sbhId) {
    this.entityId = entityId;
    this.sbhId = sbhId;
  }
  
  public int getEntityId() {
    return entityId;
  }
  
  public int getSbhId() {
    return sbhId;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof SBHDefinitionKey)) {
      return false;
    }
    SBHDefinitionKey other = (SBHDefinitionKey)obj;
    return entityId == other.entityId && sbhId == other.sbhId;
  }

  @Override
  public int hashCode() {
    int hc = entityId;
    // Works out to 32 * entityId + sbhId, with int overflow wrapping; for entityId 2 and sbhId 5,
    // hc is 2 + 62 + 5 = 69.
    hc += 31 * hc + sbhId;
    return hc;
  }
}
