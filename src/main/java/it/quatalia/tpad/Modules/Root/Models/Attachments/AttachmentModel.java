/*
 * File model whose directory is an attachment bucket. The bucket is created lazily the first time
 * the path is requested, or it can be supplied with setBucket, which also calls flushCache.
 * getBucket returns null until one of those has happened.
 */
package it.quatalia.tpad.Modules.Root.Models.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Modules.Root.Models.Files.AFileModel;

import java.io.File;

/**
 * File model stored inside an attachment bucket.
 */
public class AttachmentModel extends AFileModel<AttachmentModel>
{
    private ABucketModel _mBucket;

    public AttachmentModel()
    {
    	super();
    }

    @Override
    @Nullable
    public File prtGetPath()
    {
        // A missing bucket is created here, so later calls reuse the same bucket and path.
        if (_mBucket == null)
        	_mBucket = new ABucketModel();
        
        return _mBucket.getPath();
    }

    public ABucketModel getBucket()
    {
        return _mBucket;
    }
    
    @SuppressWarnings("UnusedReturnValue")
    public AttachmentModel setBucket(ABucketModel bucket)
    {
        _mBucket = bucket;
        flushCache();

        return this;
    }
    
    @Nullable
    public AttachmentModel toAttachmentModel()
    {
        // Builds a separate instance by encoding this model to JSON and decoding it back; the
        // result can be null.
        return JSONUtils.decode(JSONUtils.encode(this), AttachmentModel.class);
    }
}
