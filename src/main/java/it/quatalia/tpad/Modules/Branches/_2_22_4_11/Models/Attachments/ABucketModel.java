/*
 * Gives each bucket its own directory under the attachments temp folder, named by a random UUID.
 * getPath creates that directory on its first successful call and caches the File. The UUID string
 * sits in a non-transient field, while the File is transient. One static lock, shared by all
 * instances, serializes choosing the UUID and creating the directory.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Models.AModel;

import java.io.File;
import java.util.UUID;

public class ABucketModel extends AModel {


    /**
     * Static, so two instances cannot both find the same name free and both claim it.
     */
    private static final Object _oMutex = new Object();



//    -------------------- NONSTATIC MEMBERS --------------------
    private transient File _fPath;

    private String _sUUID;



    public ABucketModel(){
        // void
    }



//    -------------------- GETTERS --------------------
    @Nullable
    public File getPath(){
        if (_fPath != null) return _fPath;

        // Fails with null before any UUID is chosen when the app directories cannot be set up.
        if (!Application.initializeDirectories()) return null;

        File fTemps = Application.Directory.TEMPS__ATTACHMENTS;
        File fPath = null;
        UUID oUUID;
        String sTemps = fTemps.getPath(), sUUID;

        synchronized (_oMutex){
            // Genera un UUID finché non ne trova uno senza directory già esistente
            if (StringUtils.isNullOrEmpty(this._sUUID))
                do {
                    if ((oUUID = UUID.randomUUID()) == null) return null;
                    // A UUID is kept only if no directory with that name exists yet; otherwise the
                    // loop draws again.
                    if (!DirectoryController.exists(sTemps + "/" + (sUUID = oUUID.toString())))
                        _sUUID = sUUID;
                } while (StringUtils.isNullOrEmpty(_sUUID));


            // Also reached when _sUUID was already set, so a stored UUID gets its directory made
            // here too.
            DirectoryController.make((fPath = PathController.parse(fTemps, _sUUID)));

            // Success depends on whether the directory exists, not on make's result. Only then is
            // the File cached, so a failed call lets the next one retry with the same UUID.
            if (DirectoryController.exists(fPath)) return (this._fPath = fPath);
        }

        return null;
    }


}
