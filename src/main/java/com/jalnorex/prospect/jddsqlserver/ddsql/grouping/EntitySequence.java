/*
 * Holds a chain of entities built by appending a branch entity, a concept, or both in that order
 * onto the inherited pair sequence; each position's pair carries an EntityData in its second slot,
 * read and replaced by index.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityPairSequence;
import com.jalnorex.common.expressions.WmIdentifier;

/**
 * <p>Title: EntitySequence</p>
 * <p>Description: A class for containing a chain of entities that form a continuous sequence
 * of instances</p>
 */
public class EntitySequence extends WmEntityPairSequence
{
  public EntitySequence(WmEntity branchEntity)
  {
    append(branchEntity);
  }


  public EntitySequence(WmIdentifier concept)
  {
    append(concept);
  }


  public EntitySequence(WmEntity branchEntity, WmIdentifier concept)
  {
    append(branchEntity);
    append(concept);
  }


  public boolean hasPivot()
  {
    int leftPivot = highestLeft();
    int rightPivot = highestRight();

    if (rightPivot != leftPivot)
    {
      return true;
    }
    else  // rightPivot is leftPivot
    {
      // With equal highest indices, a pivot exists only when it lies strictly inside the chain:
      // for size 4, index 1 or 2 gives true, 0 or 3 false.
      if (leftPivot == 0 || leftPivot == size() - 1)
      {
        return false;
      }
      else
      {
        return true;
      }
    }
  }


  public WmEntity getRootEntity()
  {
    return get(0);
  }


  public WmEntity getLastEntity()
  {
    return get(size() - 1);
  }


  public EntityData getEntityData(int sequenceIndex)
  {
    // An object of another type in the second slot makes this cast throw ClassCastException.
    return (EntityData)pair(sequenceIndex).second();
  }


  public void setEntityData(int sequenceIndex, EntityData entityData)
  {
    pair(sequenceIndex).setSecond(entityData);
    return;
  }
}
