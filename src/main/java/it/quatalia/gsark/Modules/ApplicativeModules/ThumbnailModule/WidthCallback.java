/*
 * Stores the measured width of a model's ImageView in the controller's viewWidths cache.
 * ItemAnalyzer polls that map only for the key, so any stored value, even 0, ends its wait.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule;

import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;

public class WidthCallback extends AEventTModel<Integer> {

    public final ItemAnalyzer analyzer;
    public final ProcessModel model;

    public WidthCallback(ItemAnalyzer analyzer, ProcessModel model) {
        this.analyzer = analyzer;
        this.model = model;
    }

    @Override
    public boolean dispatch(Integer _v) {
        this.analyzer.batch.controller.viewWidths.put(this.model.ImageView, _v);
        return true;
    }
}
