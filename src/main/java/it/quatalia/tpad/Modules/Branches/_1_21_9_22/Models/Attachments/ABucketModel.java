/*
 * Gives a model its own directory under the attachments temp folder, named by a random UUID; the
 * UUID is kept in a field and the resolved directory is cached in a transient one.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

import java.io.File;
import java.util.UUID;

public class ABucketModel
  extends AModel
{
  /**
   * Static, so one lock covers every bucket; the free-name check and the directory creation both
   * happen inside it, so two buckets cannot claim the same unused UUID at once.
   */
  private static final Object _oMutex = new Object ( );
  /**
   * Transient, so only _sUUID is serialized and the directory is rebuilt from it on the next call.
   */
  private transient    File   _fPath;
  private              String _sUUID;
  @Nullable
  public File getPath ( )
  {
    if ( _fPath != null )
      return _fPath;
    // If the application directories cannot be prepared, null is returned and no UUID is chosen.
    if ( !Application.initializeDirectories ( ) )
      return null;
    File    tmBuckets = Application.Directory.TEMPS__ATTACHMENTS;
    String  sBuckets;
    UUID    tmDummy;
    String  sUID;
    File    fPath;
    synchronized ( _oMutex )
    {
      if ( StringUtils.isNullOrEmpty ( _sUUID ) )
      {
        sBuckets = tmBuckets.getPath ( );
        // Picks a random UUID whose bucket directory does not exist yet
        do
        {
          if ( ( tmDummy = UUID.randomUUID ( ) ) == null )
            return null;
          if ( !DirectoryController.exists ( sBuckets + "/" + ( sUID = tmDummy.toString ( ) ) ) )
            _sUUID = sUID;
        }
        while ( StringUtils.isNullOrEmpty ( _sUUID ) );
      }
      // A UUID kept from before is made again here, so a bucket directory deleted since is
      // recreated.
      fPath = PathController.parse ( tmBuckets, _sUUID );
      DirectoryController.make ( fPath );
      // The cache is filled only when the directory exists; otherwise null is returned and a later
      // call retries with the same UUID.
      if ( DirectoryController.exists ( fPath ) )
        _fPath = fPath; else
        fPath = null;
    }
    return fPath;
  }
}
