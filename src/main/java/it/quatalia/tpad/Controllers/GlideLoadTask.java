/*
 * Starts the Glide request for one thumbnail on the thread it runs on, using the options its
 * ThumbnailLoadTask prepared, and passes the outcome to a GlideRequestListener. If building or
 * submitting the request throws, it does what the listener does on failure: it shows the fallback
 * drawable, fires the fail event and writes false into the batch's completed slot.
 */
package it.quatalia.tpad.Controllers;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;

public class GlideLoadTask implements Runnable
{

	public final ThumbnailLoadTask loadTask;
	public final ProcessModel model;
	public final RequestOptions options;

	public GlideLoadTask(ThumbnailLoadTask loadTask, ProcessModel model, RequestOptions options)
	{
		this.loadTask = loadTask;
		this.model = model;
		this.options = options;
	}

	@SuppressLint("CheckResult")
	@Override
	public void run()
	{
		try
		{
			RequestBuilder<Drawable> requestBuilder = Glide.with(loadTask.batchTask.context)
				.load(model.ImageFile)
				.apply(options);

			// The returned future is not kept, hence the CheckResult suppression. The listener
			// places the drawable itself through the controller, so no view target is bound.
			requestBuilder
				.listener(new GlideRequestListener(this))
				.dontAnimate()
				.submit();
		} catch (Exception e)
		{
			Log.d("ThumbnailController", loadTask.index+"   :   Exception   :   "+e.getMessage());
			// show() also frees the model's file and view claims, so a failed request does not
			// block later loads of the same file or view.
			loadTask.batchTask.controller.show(model, model.FallbackDrawable);
			model.dispatchOnLoadThumbnailFailEvent();
			// Writing false instead of leaving null tells the batch's wait loop that this index
			// has finished.
			loadTask.batchTask.completed[loadTask.index] = false;
		}
	}

}
