/*
 * Gives each model a transient ID, taken once from gsArk.newTransientID, and bases equality,
 * hashing and ordering on that ID.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models;

import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;

public abstract class AModel
  implements IModel, Comparable<AModel>
{
  /**
   * Set once per instance; only a positive value counts for equality and hashing.
   */
  private int _iTransientID = gsArk.newTransientID();
  @Override
  public boolean equals ( Object tObject )
  {
    if ( tObject instanceof AModel )
    {
      final AModel tmDummy = (AModel) tObject;
      // Distinct instances are equal only with the same positive ID and runtime class name: two
      // AttachmentModels with ID 5 are equal, two with ID 0 are not.
      if ( tmDummy == this ||
          ( _iTransientID > 0 &&
            tmDummy._iTransientID == _iTransientID &&
            tmDummy.getClass ( ).getName ( ).equals ( getClass ( ).getName ( ) ) )
        )
        return true;
      return super.equals ( tObject );
    }
    return false;
  }
  @Override
  public int hashCode ( )
  {
    // Consistent with equals: positive transient IDs hash by ID, others by identity.
    if ( _iTransientID > 0 )
      return _iTransientID;
    return System.identityHashCode ( this );
  }
  @Override
  public int compareTo ( final AModel tmDummy )
  {
    // A null argument gives -1; otherwise only IDs are compared, classes ignored: 7 vs 3 gives 1,
    // 3 vs 7 gives -1, 4 vs 4 gives 0.
    if ( tmDummy != null &&
         _iTransientID >= tmDummy._iTransientID )
    {
      if ( _iTransientID > tmDummy._iTransientID ) return 1;
      return 0;
    }
    return -1;
  }
  @Override
  public int getTransientID ( )
  {
    return _iTransientID;
  }
}
