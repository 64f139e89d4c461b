/*
 * Prepares one model's Glide request on a background thread. It first claims the model's file,
 * waiting while another load holds the same path. Next it gets the view's width and height from
 * the controller's cache, or measures them through WidthListener and HeightListener. It then
 * builds RequestOptions from the controller's Config and the model's extension and cache
 * signature, and hands the request to GlideLoadTask on the foreground thread. Each wait polls
 * every threadSleepDelta, and it stops when either the batch thread or this thread is asked to
 * interrupt.
 */
package it.quatalia.tpad.Controllers;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Enums.Extensions.EExtension;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.Utils.ScreenUtils;
import it.quatalia.gsark.Utils.Views.ViewUtils;

public class ThumbnailLoadTask implements Runnable
{

	public final ThumbnailBatchTask batchTask;
	public final int                index;
	public final Integer            backgroundId;

	public ThumbnailLoadTask(ThumbnailBatchTask batchTask, int index, Integer backgroundId)
	{
		this.batchTask = batchTask;
		this.index = index;
		this.backgroundId = backgroundId;
	}

	@Override
	public void run()
	{
		Log.d("ThumbnailController", index+"   :   Analyze");

		ProcessModel model = (ProcessModel) batchTask.models.get(index);

		boolean interrupted = false;

		// Wait until no other load is working on the same file
		while (batchTask.controller.tryMarkModelFile(model))
		{
			interrupted = ThreadController.isBackgroundInterruptRequested(backgroundId) || ThreadController.isBackgroundInterruptRequested(Thread.currentThread());
			if (interrupted)
				break;
			ThreadController.sleep(batchTask.threadSleepDelta);
			Log.d("ThumbnailController", index+"   :   isFileBusy(...)");
		}

		if	(interrupted)
		{
			// On cancel only the view is freed: the file is still held by the other load.
			batchTask.controller.releaseModelView(model);
			return;
		}

		// A cached width below 1 counts as missing and triggers a new measurement.
		Integer width = batchTask.controller.viewWidths.get(model.ImageView);

		if (width == null || width < 1)
		{
			ViewUtils.getWidth(model.ImageView, new WidthListener(this, model));
			// The loop waits for the key, not for a positive value. A null or zero width from the
			// listener still ends it, and the fallback below then replaces that value.
			while (!batchTask.controller.viewWidths.containsKey(model.ImageView))
			{
				interrupted = ThreadController.isBackgroundInterruptRequested(backgroundId) || ThreadController.isBackgroundInterruptRequested(Thread.currentThread());
				if (interrupted)
					break;
				ThreadController.sleep(batchTask.threadSleepDelta);
				Log.d("ThumbnailController", index+"   :   !_hmIViews2IWidths.containsKey(...)");
			}

			if	(interrupted)
			{
				// At this point this load holds the file, so both the file and the view are
				// released.
				batchTask.controller.releaseModel(model);
				return;
			}

			width = batchTask.controller.viewWidths.get(model.ImageView);
			if (width == null || width < 1)
				width = ScreenUtils.getWidth() / 4;
		}

		Integer height = batchTask.controller.viewHeights.get(model.ImageView);
		if ( height == null || height < 1)
		{
			ViewUtils.getHeight(model.ImageView, new HeightListener(this, model));
			while	(!batchTask.controller.viewHeights.containsKey(model.ImageView))
			{
				interrupted = ThreadController.isBackgroundInterruptRequested(backgroundId) || ThreadController.isBackgroundInterruptRequested(Thread.currentThread());
				if (interrupted)
					break;
				ThreadController.sleep(batchTask.threadSleepDelta);
				Log.d("ThumbnailController", index+"   :   !_hmIViews2IHeights.containsKey(...)");
			}
			if	(interrupted)
			{
				batchTask.controller.releaseModel(model);
				return;
			}
			height = batchTask.controller.viewHeights.get(model.ImageView);
			if (height == null || height < 1)
				height = ScreenUtils.getWidth() / 4;
		}

		Bitmap.CompressFormat compressFormat = batchTask.controller.Config.getCompressFormat();
		// With no configured format, the output format follows the file: JPG and JPEG give JPEG,
		// and every other extension gives PNG.
		if (compressFormat == null)
		{
			EExtension extension  = EExtension.parse(model.ImageFile);
			switch (extension)
			{
				case JPG:
				case JPEG:
					compressFormat = Bitmap.CompressFormat.JPEG;
					break;
				default:
					compressFormat = Bitmap.CompressFormat.PNG;
					break;
			}
		}
		// override() makes Glide decode at the measured view size rather than the image's full
		// size. The memory-cache flag is inverted into skipMemoryCache.
		RequestOptions options = new RequestOptions()
			.encodeQuality(batchTask.controller.Config.getQuality())
			.encodeFormat(compressFormat)
			.override(width, height)
			.diskCacheStrategy(batchTask.controller.Config.getDiskCacheStrategy())
			.skipMemoryCache(!batchTask.controller.Config.getIsMemoryCacheEnabled());
		switch (batchTask.controller.Config.getImageCut())
		{
			case FIT_CENTER:
				options.fitCenter();
				break;
			case CIRCLE_CROP:
				options.circleCrop();
				break;
			case CENTER_INSIDE:
				options.centerInside();
				break;
			// Any cut value not listed above uses centerCrop().
			default:
				options.centerCrop();
		}

		String cacheSignature = model.CacheSignature;
		// Glide treats the same file under different signatures as separate cache entries, so
		// changing the signature forces a fresh load.
		if (cacheSignature != null)
			options.signature(new ObjectKey(cacheSignature));

		// The load thread ends here. The result arrives later through GlideRequestListener.
		ThreadController.runOnForeground(new GlideLoadTask(this, model, options));

	}

}
