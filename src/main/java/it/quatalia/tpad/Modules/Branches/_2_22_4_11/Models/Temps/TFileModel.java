package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Temps;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Enums.Extensions.EExtension;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Extensions.DExtension;

import java.io.File;

/**
 * A temp file inside a bucket, named by its creation time plus an extension taken from the MIME
 * type.
 */
public class TFileModel{
    private File _oFile;
    private File _oPath;
    private String _sMimeType = "";
    private TBucketModel _mBucket;
    private TimeStamp _tsCreationTime = TimeStamp.getCurrent();

    @Nullable
    public File getFile(){
        // Controllo se è stato già creato il descrittore
        if(_oFile != null)
            return _oFile;
        // Controllo se ho il percorso
        File fPath = getPath();
        // On any null return nothing is cached, so a later call can succeed.
        if(fPath == null)
            return null;
        // Genero la stringa di sistema delle date
        String sTimeStamp = TimeStampUtils.format(_tsCreationTime, "ddMMyyyy_HHmmss");
        // The name is the creation time as day-month-year_hour-minute-second. Files created in the
        // same second in the same bucket get the same name.
        if(StringUtils.isNullOrEmpty(sTimeStamp))
            return null;
        // Parso l'estensione
        String sExtension = DExtension.parse(_sMimeType);
        // A MIME type with no known extension yields no file.
        if(StringUtils.isNullOrEmpty(sExtension))
            return null;
        sTimeStamp += "." + sExtension;
        // Pasor il percorso del file
        _oFile = PathController.parse(fPath, sTimeStamp);
        return _oFile;
    } // end public File getFile()

    @Nullable
    public File getPath(){
        // Controllo se ho il cache del percorso
        if(_oPath != null)
            return _oPath;
        // Ottengo il percorso
        TBucketModel mBucketModel = _mBucket;
        // Without a bucket, a new TBucketModel is made on each call until a path is cached. It is
        // not stored, so getBucket stays null.
        if(mBucketModel == null)
            mBucketModel = new TBucketModel();
        // Ottengo il bucket ed inserisco il riferimento del percorso
        _oPath = mBucketModel.getPath();
        // Restituisco il percorso
        return _oPath;
    } // end public File getPath()

    /**
     * Calling this resolves the file name first, which may create the bucket directory.
     */
    public boolean delete(){
        return FileController.delete(getFile());
    } // end public boolean delete()

    public boolean exists(){
        return FileController.exists(getFile());
    } // end public boolean exists()

    @Nullable
    public TBucketModel getBucket(){ return _mBucket; }

    public EExtension getExtension(){
        return EExtension.parse(_sMimeType);
    } // end public EExtension getExtension()

    @Nullable
    public String getMimeType(){ return _sMimeType; }

    public TFileModel setBucket(@Nullable TBucketModel mBucket){
        _mBucket = mBucket;
        // Clears the cached path so the next getPath reads the new bucket.
        _oPath = null;
        _oFile = null;
        return this;
    } // end public TFileModel setBucket(TBucketModel mBucket)

    public TFileModel setMimeType(@Nullable String sMimeType){
        _sMimeType = StringUtils.parseToNotNullable(sMimeType);
        _oFile = null;
        return this;
    } // end public TFileModel setMimeType(String sMimeType)

    @Nullable
    public TFileModel toTFileModel(){
        // Makes a copy through a JSON encode and decode. It may return null.
        return JSONUtils.decode(JSONUtils.encode(this), TFileModel.class);
    } // end public TFileModel toTFileModel()
} // end public class TFileModel
