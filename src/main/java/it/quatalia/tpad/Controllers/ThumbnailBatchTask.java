/*
 * Runs one batch on a background thread. It starts a ThumbnailLoadTask for each model, then polls
 * the shared completed array until no slot is null, the timeout passes or the batch is
 * interrupted. It then fires onSuccess only if at least one load succeeded in time, and otherwise
 * fires onFailure. Finally it releases the models still pending and interrupts the load threads it
 * started.
 */
package it.quatalia.tpad.Controllers;

import android.annotation.SuppressLint;
import android.content.Context;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

import java.util.HashSet;
import java.util.List;

public class ThumbnailBatchTask implements Runnable
{

	public final ThumbnailBatchController controller;
	public final AEventModel         onSuccess;
	public final AEventModel         onFailure;
	public final List                models;
	public final int                 threadSleepDelta;
	public final int                 count;
	public final Boolean[]           completed;
	public final int                 timeout;
	public final Context             context;

	public ThumbnailBatchTask(ThumbnailBatchController controller, int count, List models, int threadSleepDelta, Context context,
			Boolean[] completed, int timeout, AEventModel onSuccess, AEventModel onFailure)
	{
		this.controller = controller;
		this.count = count;
		this.models = models;
		this.threadSleepDelta = threadSleepDelta;
		this.context = context;
		this.completed = completed;
		this.timeout = timeout;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}


	@SuppressLint("CheckResult")
	@Override
	public void run()
	{
		Integer backgroundID = ThreadController.getBackgroundID(Thread.currentThread());
		// Registering this thread lets the controller's interruptBackgroundsThreads() stop the
		// batch.
		controller.backgroundIds.add(backgroundID);

		HashSet<Integer> backgroundIds      = new HashSet<>();

		// Each load task gets its position as index, which matches both models and completed.
		for (int i = 0; i < count; i++)
		{
			Integer loadID = ThreadController.runOnBackground(new ThumbnailLoadTask(this, i, backgroundID));
			backgroundIds.add(loadID);
		}

		boolean anySuccess = false;
		boolean anyIncomplete;
		boolean onThreadTimeout= false;
		boolean onThreadInterruption= false;
		// Wait until every load has finished, the timeout elapses or an interruption is requested
		for (int waitMs = 0; ; )
		{
			// The scan stops at the first null slot, so successes after that slot are only counted
			// on a pass where no slot is null.
			anySuccess = false;
			anyIncomplete = false;
			for (int i = 0; i < completed.length; i++)
			{
				if	(completed[i] == null)
				{
					anyIncomplete = true;
					break;
				}
				if	(completed[i])
					anySuccess = true;
			}

			// waitMs counts only the sleeps. With a delta of 50 and a timeout of 2000, the batch
			// gives up after the 40th sleep. Even a batch whose slots are all set sleeps once
			// before leaving.
			ThreadController.sleep(threadSleepDelta);
			waitMs += threadSleepDelta;

			if	(!anyIncomplete)
				break;

			onThreadTimeout = waitMs >= timeout;
			if	(onThreadTimeout)
				break;

			onThreadInterruption  = ThreadController.isBackgroundInterruptRequested(backgroundID);
			if	(onThreadInterruption)
				break;
		}

		// A timeout or an interruption means failure, even when some loads have already succeeded.
		if	(anySuccess && !onThreadInterruption && (!onThreadTimeout))
		{
			if (onSuccess != null)
				onSuccess.dispatch();
		} else
		{
			if (onFailure != null)
				onFailure.dispatch();
		}

		// Null slots belong to loads that never reported. Freeing their file and view claims here
		// keeps them from blocking later requests.
		for (int i = 0; i < completed.length; i++)
			if	(completed[i] == null)
				controller.releaseModel((ProcessModel) models.get(i));


		for (Integer loadID : backgroundIds)
			ThreadController.interruptBackground(loadID);
	}

}
