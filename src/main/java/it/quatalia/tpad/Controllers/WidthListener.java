/*
 * Receives a view's measured width and stores it in the controller's viewWidths map.
 * ThumbnailLoadTask polls that map for the key, so this put is what ends its wait, even when the
 * value is null or under 1.
 */
package it.quatalia.tpad.Controllers;

import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;

public class WidthListener extends AEventTModel<Integer>
{

	public final ThumbnailLoadTask loadTask;
	public final ProcessModel model;

	public WidthListener(ThumbnailLoadTask loadTask, ProcessModel model)
	{
		this.loadTask = loadTask;
		this.model = model;
	}

	@Override
	public boolean dispatch(Integer kData)
	{
		loadTask.batchTask.controller.viewWidths.put(model.ImageView, kData);
		return true;
	}

}
