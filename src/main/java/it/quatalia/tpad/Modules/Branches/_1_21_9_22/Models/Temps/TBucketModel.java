/*
 * Gives a temporary file bucket its own directory under the application's temps directory, created
 * on first use and reused afterwards. getPath makes sure the application directories exist, draws
 * a random UUID name not yet present on disk, creates that directory and caches it. One static
 * lock covers every bucket, so two buckets cannot pick and create the same name at the same time.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Temps;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;

import java.io.File;
import java.util.UUID;

public class TBucketModel {

    //# MEMBERS
    private static final Object _oMutex = new Object();    //CONCURRENCY MUTEX

    private File _fPath;

    private String _sUUID;


    //# GETTERS
    @Nullable
    public File getPath() {
        //VARS
        File fPath = _fPath;

        //CHECK PARSED FILE
        if (fPath != null) {
            return fPath;
        }

        //VARS
        boolean bInitDirectories = Application.initializeDirectories();

        //CHECK DIRECTORIES INITIALIZATION
        if (!bInitDirectories) {
            return null;
        }

        //VARS
        File fDirectory = Application.Directory.TEMPS;

        //CONCURRENCY
        synchronized (_oMutex) {
            //CHECK UUID
            if (StringUtils.isNullOrEmpty(_sUUID)) {
                //VARS
                String sDirectory = fDirectory.getPath();

                // Draws again until a name with no existing directory turns up; the chosen name
                // stays in _sUUID, so a call after a failed make reuses it instead of drawing a
                // new one.
                do {
                    //VARS
                    UUID oUUID = UUID.randomUUID();

                    //CHECK PARSED UUID
                    if (oUUID == null) {
                        return null;
                    }

                    //VARS
                    String sUUID = oUUID.toString();

                    //CHECK FOR EXISTANCE
                    if (!DirectoryController.exists(sDirectory + '/' + sUUID)) {
                        _sUUID = sUUID;
                    }

                    //CHECK UUID
                } while (StringUtils.isNullOrEmpty(_sUUID));
            }

            //VARS
            File fBucketPath = PathController.parse(fDirectory, _sUUID);

            //CREATE DIRECTORY
            DirectoryController.make(fBucketPath);

            //CHECK IF PATH HAS BEEN CORRECLTY CREATED
            if (DirectoryController.exists(fBucketPath)) {
                // Only a directory that really exists is cached; otherwise null is returned and
                // the next call tries to create it again.
                _fPath = fBucketPath;
                return fBucketPath;
            }

            return null;
        }
    }

}
