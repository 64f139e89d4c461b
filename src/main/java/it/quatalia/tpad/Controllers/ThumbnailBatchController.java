/*
 * Entry point for loading thumbnails into ImageViews. process() filters the models, claims each
 * model's view in busyViews, and shows the fallback drawable. It then hands the models that have a
 * usable file to a ThumbnailBatchTask on a background thread. That task starts one
 * ThumbnailLoadTask per model, which claims the file in busyFiles, measures the view into
 * viewWidths and viewHeights, and starts a Glide request. Outcomes pass through show() or the
 * release methods, which free those claims so that later requests for the same view or file can
 * proceed. busyFiles and busyViews are read and changed only under lock.
 */
package it.quatalia.tpad.Controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.Configs.ConfigModel;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.Views.ImageViewUtils;
import it.quatalia.gsark.gsArk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ThumbnailBatchController
{

	public final HashSet<Integer> backgroundIds     = new HashSet<>();
	/**
	 * Measured sizes are cached across batches. A view whose cached value is at least 1 is not
	 * measured again until clearCache().
	 */
	public final HashMap<ImageView, Integer>          viewWidths  = new HashMap<>();
	public final HashMap<ImageView, Integer>          viewHeights = new HashMap<>();
	/**
	 * Absolute paths of the files that loads are working on. A second load of the same path waits
	 * in ThumbnailLoadTask until the path is released.
	 */
	public final HashSet<String>             busyFiles = new HashSet<>();
	/**
	 * Views with a batch in progress. process() skips any model whose view is already in this set.
	 */
	public final HashSet<ImageView>        busyViews = new HashSet<>();
	public final Object                     lock                   = new Object();
	public final ConfigModel          Config = new ConfigModel();

	/**
	 * Drops the cached sizes and every busy claim. Loads still running then no longer block new
	 * requests for the same view or file.
	 */
	public void clearCache()
	{
		viewWidths.clear();
		viewHeights.clear();
		synchronized (lock)
		{
			busyViews.clear();
			busyFiles.clear();
		}
	}


	public final void show(@NonNull ProcessModel model, Drawable drawable)
	{
		// The drawable is posted to the foreground thread, but the claims are freed at once,
		// before the drawable is actually set.
		ThreadController.runOnForeground(new Runnable()
		{
			@Override
			public void run()
			{
				ImageViewUtils.setDrawable(model.ImageView, drawable);
			}
		});

		releaseModel(model);

	}

	// Returns whether the item was already busy; if it was not, marks it busy.
	public final <ItemType> boolean isBusy(@NonNull HashSet<ItemType> set, @NonNull ItemType item)
	{
		synchronized (lock) {

			boolean isBusy = set.contains(item);
			Log.d("ThumbnailController", "   :   isBusy("+item+")      : "+(isBusy ? "TRUE" : "FALSE"));
			if (!isBusy)
				set.add(item);
			return isBusy;
		}
	}

	public final <ItemType> void unmarkBusy(@NonNull HashSet<ItemType> set, @NonNull ItemType item)
	{
		synchronized (lock)
		{
			// Removing an item that is not in the set leaves the set unchanged.
			set.remove(item);
		}
	}

	public void interruptBackgroundsThreads()
	{
		for (Integer backgroundId : backgroundIds)
			ThreadController.interruptBackground(backgroundId);
	}

	/**
	 * Single-model overloads pass no callbacks, so neither a fast failure nor a completion is
	 * reported.
	 */
	public void process(Context context, ProcessModel model)
	{
		process(context, new ProcessModel[] { model }, null, null);
	}
	public void process(ProcessModel model)
	{
		process(gsArk.getContext(), new ProcessModel[] { model }, null, null);
	}
	public void process(ProcessModel[] models, AEventModel onFailedFast, AEventModel onCompletedSlow)
	{
		final Context context = gsArk.getContext();
		process(context, models, onFailedFast, onCompletedSlow);
	}




	/**
	 * A null context, or a null or empty array, fails synchronously through onFailedFast.
	 */
	public void process(final Context context, ProcessModel[] models, AEventModel onFailedFast, AEventModel onCompletedSlow)
	{
		if (context == null || models == null || 1 > models.length)
		{
			if (onFailedFast != null) onFailedFast.dispatch();
			return;
		}

		boolean anyImageViewMarkedBusy = false;
		List<ProcessModel> lProcessModels = new ArrayList<>();

		for (int i = 0; i < models.length; i++)
		{
			ProcessModel model = models[i];
			// Skipped models neither claim their view nor get the fallback drawable.
			if (model == null || !model.isImageViewWhole())
				continue;

			// True means an earlier batch still holds this view, so this model is left to that
			// batch.
			if (tryMarkModelView(models[i]))
			{
				anyImageViewMarkedBusy = true;
				continue;
			}


			// The fallback is posted right away, so the view shows it while the real image loads.
			showFallbackDrawable(models[i]);


			// Without a usable file the view claim is dropped again, and the fallback stays in
			// place.
			if (models[i].isImageFileWhole())
				lProcessModels.add(models[i]);
			else
				releaseModelView(models[i]);
		}

		int size = lProcessModels.size();
		if (size < 1)
		{
			// When every candidate was skipped because its view was busy, no callback fires at
			// all.
			if (!anyImageViewMarkedBusy && onFailedFast != null)
				onFailedFast.dispatch();
			return;
		}

		// Every entry starts as null, which the batch task reads as still running. The load tasks
		// and listeners set each entry to true or false.
		Boolean[] aBsComplated = new Boolean[lProcessModels.size()];

		int i_msThreadSleepDelta = Config.getThreadSleepDelta();
		int i_msProcessTimeout = Config.getProcessTimeout();
		// Autogrow multiplies the timeout by the model count: 5 models at 2000 ms give 10000 ms.
		// The comparison keeps the base value when the product is not larger, as with one model or
		// a product that overflows to a negative number.
		if (Config.getIsProcessTimeoutAutogrowEnabled())
		{
			int processTimeout = size * i_msProcessTimeout;
			if (processTimeout > i_msProcessTimeout)
				i_msProcessTimeout = processTimeout;
		}
		// onCompletedSlow becomes the batch's onSuccess, and onFailedFast becomes its onFailure.
		ThreadController.runOnBackground(new ThumbnailBatchTask(this, size, lProcessModels, i_msThreadSleepDelta, context, aBsComplated, i_msProcessTimeout, onCompletedSlow, onFailedFast));
	}


	public final boolean tryMarkModelFile(@NonNull ProcessModel model)
	{
		return markFileBusy(model.ImageFile.getAbsolutePath());
	}

	public final boolean tryMarkModelView(@NonNull ProcessModel model)
	{
		return markViewBusy(model.ImageView);
	}

	public final boolean markFileBusy(@NonNull String file)
	{
		return isBusy(busyFiles, file);
	}

	public final boolean markViewBusy(ImageView view)
	{
		return isBusy(busyViews, view);
	}

	public final void showFallbackDrawable(@NonNull ProcessModel model)
	{
		ThreadController.runOnForeground(new Runnable()
		{
			@Override
			public void run()
			{
				ImageViewUtils.setDrawable(model.ImageView, model.FallbackDrawable);
			}
		});
	}

	public final void releaseModelFile(@NonNull ProcessModel model)
	{
		releaseFile(model.ImageFile.getAbsolutePath());
	}

	public final void releaseFile(@NonNull String file)
	{
		Log.d("ThumbnailController", "   :   unbusyFile("+file+")");
		unmarkBusy(busyFiles, file);
	}

	public final void releaseView(@NonNull ImageView view)
	{
		unmarkBusy(busyViews, view);
	}

	public final void releaseModelView(@NonNull ProcessModel model)
	{
		releaseView(model.ImageView);
	}

	public final void releaseModel(@NonNull ProcessModel model)
	{
		releaseModelFile(model);
		releaseModelView(model);
	}
}
