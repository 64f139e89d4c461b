package it.quatalia.tpad.Modules.Root.Models.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Models.AModel;

import java.io.File;
import java.util.UUID;

/**
 * Bucket directory, named by a UUID, inside the temporary attachments directory.
 */
public class ABucketModel extends AModel
{

    private String _sUUID;
    /**
     * transient, so the cached File is not serialized; it is rebuilt from _sUUID on demand.
     */
    private transient File _fPath;
    /**
     * Static, so one lock covers all instances and two buckets cannot pick UUIDs at once.
     */
    private static final Object _oMutex = new Object();

    public ABucketModel() {}

    /**
     * Questo getter restituisce il percorso del bucket. Il percorso avrà a fine il ramo
     * con il nome del bucket in sè.
     * @return File - Percorso del bucket, oppure null se non è stato possibile crearlo.
     */
    @Nullable
    public File getPath()
    {
        if (_fPath != null)
            return _fPath;

        if (!Application.initializeDirectories())
        	return null;

        final File fBuckets = Application.Directory.TEMPS__ATTACHMENTS;
        File fBucket = null;
        
        synchronized (_oMutex)
        {
			// Se UUID non esiste, lo generiamo.
	        if (StringUtils.isNullOrEmpty(_sUUID))
	        {
	            final String sBucketsPath = fBuckets.getPath();

	            do
	            {
	                // Creiamo un UUID.
	                final UUID  UUID = java.util.UUID.randomUUID();

	                if (UUID == null)
	                	return null;

	                // Controlliamo che non esista.
	                final String sUUID = UUID.toString();

	                // Retries until the UUID names no existing directory, so a new bucket does not
	                // reuse a folder.
	                if (!DirectoryController.exists(sBucketsPath + "/" + sUUID))
	                	_sUUID = sUUID;
	            }
	            while (StringUtils.isNullOrEmpty(_sUUID));
	        }

	        fBucket = PathController.parse(fBuckets, _sUUID);

	        // The result of make is ignored; existence is checked instead, so an already present
	        // directory also counts.
	        DirectoryController.make(fBucket);

	        if (DirectoryController.exists(fBucket))
	        	_fPath = fBucket;
	        else
	        	fBucket = null;
		}

        return fBucket;
    }
}
