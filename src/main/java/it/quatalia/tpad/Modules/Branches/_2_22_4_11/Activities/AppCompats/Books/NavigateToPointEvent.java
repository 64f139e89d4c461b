/*
 * Event that starts navigation to the point held in a PFDataModel by passing its WGS84 latitude
 * and longitude to NavigationController.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Controllers.NavigationController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.PuntiFiduciali.PFDataModel;

public class NavigateToPointEvent extends AEventModel {

    public final TapEventHandler tapHandler;
    public final PFDataModel data;

    public NavigateToPointEvent(TapEventHandler tapHandler, PFDataModel data) {
        this.tapHandler = tapHandler;
        this.data = data;
    }

    @Override
    public boolean dispatch() {
        NavigationController.navigate(
                this.data.getLatitudineInWGS84(),
                this.data.getLongitudineInWGS84()
        );
        // Returns true in every case, whatever the navigation call does.
        return true;
    }
}
