/*
 * Stop hook for the selection tool: it marks each non-null selected entity highlighted and opens
 * the footer's grid and background when there is a selection, otherwise closes the layouts;
 * footers are refreshed in both cases.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;

public class HighlightEntitiesEvent extends AEventModel {
    public final FooterClickListener footerClickListener;

    public HighlightEntitiesEvent(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public boolean dispatch() {
        AEntity[] entities;
        // Both checks are needed: getEntities may return null, and a zero-size selection is
        // treated like no selection.
        if (BookAppCompatActivity.getEntities(this.footerClickListener.activity) != null && this.footerClickListener.activity.selectedEntities.getEntitiesSize() > 0) {
            entities = this.footerClickListener.activity.selectedEntities.getEntities();
            for (int i = 0; i < entities.length; i++) {
                // Null slots in the selection array are skipped.
                if (entities[i] != null) {
                    entities[i].setIsHighlighted(true);
                }
            }
            this.footerClickListener.activity.openLayoutPair(this.footerClickListener.activity.commandGrids[this.footerClickListener.index], this.footerClickListener.activity.backgroundLayouts[this.footerClickListener.index]);
        } else {
            this.footerClickListener.activity.openLayoutPair(null, null);
        }
        this.footerClickListener.activity.invalidateFootersUI();
        return true;
    }
}
