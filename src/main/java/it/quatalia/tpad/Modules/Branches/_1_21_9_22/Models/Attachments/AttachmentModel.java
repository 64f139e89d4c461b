/*
 * An attachment file model whose storage directory comes from an ABucketModel, with a JSON round
 * trip for copying.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Files.AFileModel;

import java.io.File;

public class AttachmentModel
  extends AFileModel<AttachmentModel>
{
  private ABucketModel _mBucket;
  /**
   * With no bucket set, a new ABucketModel is made on each call, so nothing is cached between
   * calls.
   */
  @Override
  public @Nullable File prtGetPath ( )
  { return ( _mBucket == null ? new ABucketModel ( ) : _mBucket ).getPath ( ); }
  public        ABucketModel getBucket ( )
  { return _mBucket; }
  public AttachmentModel setBucket ( final ABucketModel mDummy )
  { _mBucket = mDummy;
    flushCache ( );
    return this; }
  /**
   * Copies by encoding to JSON and decoding back; the result may be null.
   */
  @Nullable
  public AttachmentModel toAttachmentModel ( )
  { return JSONUtils.decode ( JSONUtils.encode ( this ), AttachmentModel.class ); }
}
