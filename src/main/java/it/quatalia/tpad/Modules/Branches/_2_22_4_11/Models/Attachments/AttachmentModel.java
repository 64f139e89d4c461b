package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Files.AFileModel;

import java.io.File;

/**
 * An attachment file model whose location comes from an ABucketModel. prtGetPath creates a bucket
 * when none is set and defers to its getPath, so the file resolves to that bucket's UUID
 * directory. setBucket replaces the bucket and calls flushCache. toAttachmentModel builds a copy
 * through JSON.
 */
public class AttachmentModel extends AFileModel<AttachmentModel> {


//    -------------------- NONSTATIC MEMBERS --------------------
    private ABucketModel _mBucket;




//    -------------------- MAIN METHODS --------------------
    @Nullable
    @Override
    public File prtGetPath() {
        // The first path request creates a bucket if none exists; until then, or until setBucket
        // is called, getBucket returns null.
        if (_mBucket == null) _mBucket = new ABucketModel();

        return this._mBucket.getPath();
    }



//    -------------------- GETTERS --------------------
    public ABucketModel getBucket(){
        return this._mBucket;
    }



//    -------------------- SETTERS --------------------
    public AttachmentModel setBucket(ABucketModel mBucket){
        this._mBucket = mBucket;
        this.flushCache();

        return this;
    }



//    -------------------- GENERATORS --------------------
    @Nullable
    public AttachmentModel toAttachmentModel(){
        // Encodes this object to JSON and decodes it back into a new instance; it is marked
        // nullable, so callers must handle null.
        return JSONUtils.decode(JSONUtils.encode(this), AttachmentModel.class);
    }


}
