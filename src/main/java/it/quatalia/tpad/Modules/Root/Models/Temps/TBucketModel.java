/*
 * Lazily creates a uniquely named subdirectory under the application's temporary directory and
 * caches it. The first getPath call makes sure the app directories exist, draws random UUIDs until
 * one has no directory yet, creates that directory and keeps the File. Later calls return the
 * cached File without locking.
 */
package it.quatalia.tpad.Modules.Root.Models.Temps;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;

import java.io.File;
import java.util.UUID;

public class TBucketModel
{
    //region Fields

    private static final Object _oMutex;

    private File _fPath;
    private String _sUUID;

    //endregion

    //region Constructors block

    static
    {
        _oMutex = new Object ();
    }

    //endregion

    //region Getters

    @Nullable
    public File getPath ()
    {
        if (_fPath != null) return _fPath;

        // If the application directories cannot be set up, the method returns null and caches
        // nothing.
        if (!Application.initializeDirectories ()) return null;

        File ftPath = Application.Directory.TEMPS;

        // The lock is static, so all buckets in the process take turns choosing a name and
        // creating a directory. A bucket that already has a UUID skips the loop and only retries
        // creating its directory.
        synchronized (_oMutex)
        {
            if (StringUtils.isNullOrEmpty (_sUUID))
                do
                {
                    final UUID oUUID = UUID.randomUUID ();
                    if (oUUID == null) return null;

                    final String ftParent = ftPath.getPath ();
                    final String sUUID = oUUID.toString ();
                    final String sBucketPath = ftParent + "/" + sUUID;

                    // A taken name leaves _sUUID empty, so the while condition draws another UUID.
                    if (DirectoryController.exists (sBucketPath))
                        continue;

                    _sUUID = sUUID;
                }
                while (StringUtils.isNullOrEmpty (_sUUID));

            final File fBucketPath = PathController.parse (ftPath, _sUUID);
            DirectoryController.make (fBucketPath);
            // On failure the method returns null and _fPath stays unset, so a later call retries
            // with the same UUID.
            if (!DirectoryController.exists (fBucketPath)) return null;

            _fPath = fBucketPath;

            return _fPath;
        }
    }

    //endregion
}
