/*
 * Highlights every non-null entity in the activity's entity list and shows this listener's grid
 * and extra layer. When there are no entities it clears the grid layouts instead. The footers are
 * refreshed in both cases.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;

public class HighlightEntitiesEvent extends AEventModel {
    private final ToolButtonClickListener listener;
    public HighlightEntitiesEvent(final ToolButtonClickListener toolButtonClickListener) {
        this.listener = toolButtonClickListener;
    }

    @Override
    public boolean dispatch() {
        // Both a non-null entities getter and a positive size are needed; a missing or empty list
        // falls through to clearing the grid layouts.
        if(BookAppCompatActivity.getEntities(listener.activity) != null && listener.activity.entitiesList.getEntitiesSize() > 0) {
            AEntity[] arr = listener.activity.entitiesList.getEntities();
            for(int i = 0; i < arr.length; i++) {
                // Null slots in the array are skipped rather than highlighted.
                if(arr[i] != null) {
                    arr[i].setIsHighlighted(true);
                }
            }
            listener.activity.updateGridLayouts(
                    listener.activity.gridLayouts[listener.index],
                    listener.activity.extraLayers[listener.index]
            );
        }
        else {
            listener.activity.updateGridLayouts(null, null);
        }
        listener.activity.invalidateFootersUI();
        return true;
    }
}
