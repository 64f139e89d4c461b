/*
 * Event that opens the URL stored on a PFDataModel through an ACTION_VIEW intent started from the
 * book activity. It shows a long error toast instead when there is no URL.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.content.Intent;
import android.net.Uri;

import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.PuntiFiduciali.PFDataModel;

public class OpenMonografiaEvent extends AEventModel {

    public final TapEventHandler tapHandler;
    public final PFDataModel data;

    public OpenMonografiaEvent(TapEventHandler tapHandler, PFDataModel data) {
        this.tapHandler = tapHandler;
        this.data = data;
    }

    @Override
    public boolean dispatch() {
        // A null URL is turned into a non-null string before parsing, so Uri.parse always gets a
        // string. An empty result is caught by the check below.
        Uri data = Uri.parse(
                StringUtils.parseToNotNullable(this.data.getAdEURLMonografia())
        );
        // An empty URI shows the error toast and returns false without starting any activity.
        if (StringUtils.isNullOrEmpty(data.toString())) {
            ToastController.make(
                    Application.String.BOOKAPP__SET_MESSAGE_FIDUCIAL_POINT_ERROR,
                    ToastController.EDuration.LONG,
                    Boolean.TRUE
            );
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        tapHandler.bookActivity.startActivity(intent);

        return true;
    }
}
