/*
 * Receives the Glide result for one GlideLoadTask and reports it to the batch. The controller
 * shows the drawable, or the model's fallback on failure, and frees the model's file and view
 * claims. Then the model's success or fail event is dispatched, and the task's completed slot is
 * set to true or false, so the ThumbnailBatchTask wait loop counts the load as done.
 */
package it.quatalia.tpad.Controllers;

import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideRequestListener implements RequestListener<Drawable>
{

	public final GlideLoadTask      glideTask;

	public GlideRequestListener(GlideLoadTask glideTask)
	{
		this.glideTask = glideTask;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
	{
		Log.d("ThumbnailController", glideTask.loadTask.index+"   :   onLoadFailed(...)");
		glideTask.loadTask.batchTask.controller.show(glideTask.model, this.glideTask.model.FallbackDrawable);
		glideTask.model.dispatchOnLoadThumbnailFailEvent();
		glideTask.loadTask.batchTask.completed[glideTask.loadTask.index] = false;
		// Returning false lets Glide go on and notify the request's target of the failure too.
		return false;
	}

	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
	{
		Log.d("ThumbnailController", glideTask.loadTask.index+"   :   onResourceReady(...)");
		// A null resource is handled as a failure, so the fallback is shown and the slot becomes
		// false.
		if (resource == null)
			return onLoadFailed(null, model, target, isFirstResource);

		glideTask.loadTask.batchTask.controller.show(glideTask.model, resource);
		glideTask.model.dispatchOnLoadThumbnailSuccessEvent();
		glideTask.loadTask.batchTask.completed[glideTask.loadTask.index] = true;
		// Returning true keeps Glide from handing the resource to the target, because the
		// controller has already placed it.
		return true;
	}

}
