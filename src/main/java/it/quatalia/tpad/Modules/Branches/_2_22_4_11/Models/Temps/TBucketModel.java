package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Temps;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;

import java.io.File;
import java.util.UUID;

/**
 * Gives each instance its own temp subdirectory, named by a random UUID.
 */
public class TBucketModel {
    /**
     * The lock is static, so all buckets share it while picking a UUID and creating the directory.
     */
    private static final Object _oMutex = new Object();
    private File _fPath;
    private String _sUUID;

    @Nullable
    public File getPath(){
        // The path is cached only after the directory exists. A failed call returns null and the
        // next call tries again.
        if(_fPath != null)
            return _fPath;
        // Inizializzo le directories
        if(!Application.initializeDirectories())
            return null;
        // Ottengo il percorso della directory
        File fTemps = Application.Directory.TEMPS;
        // Sincronizzo l'oggetto
        synchronized (_oMutex){
            // Controllo se esiste già l'UUID
            if(StringUtils.isNullOrEmpty(_sUUID)){
                // Keeps drawing UUIDs until one names no existing directory under TEMPS.
                final String sStartPath = fTemps.getPath();
                while(true){
                    // Genero l'UUID
                    UUID uuid = UUID.randomUUID();
                    if(uuid == null)
                        return null;
                    else{
                        // Decodifico l'UUID
                        String sUUID = uuid.toString();
                        // Controllo se non esiste già un UUID uguale
                        if(!DirectoryController.exists(sStartPath + "/" + sUUID))
                            _sUUID = sUUID;
                    } // end else if(uuid == null)
                    // Controllo se ho trovato l'UUID
                    if(!StringUtils.isNullOrEmpty(_sUUID))
                        break;
                } // end while(true)
            } // end if(StringUtils.isNullOrEmpty(_sUUID))
            // Creo il bucket
            File fBucket = PathController.parse(fTemps, _sUUID);
            // The UUID stays the same on later retries, so a failed make retries the same
            // directory name.
            DirectoryController.make(fBucket);
            // Controllo se esiste
            if(DirectoryController.exists(fBucket)){
                _fPath = fBucket;
                return fBucket;
            } // end if(DirectoryController.exists(fBucket))
        } // end synchronized (_oMutex)
        // Restituisco un errore
        return null;
    } // end public File getPath()
} // end public class TBucketModel
