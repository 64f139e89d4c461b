package it.quatalia.connector.BroadcastsReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.quatalia.connector.Defines.Services.MockPositions.DMPSAction;
import it.quatalia.connector.Services.MocksPositions.MockPositionService;
import it.quatalia.gsark.Controllers.ServiceController;

/**
 * Hands the START and STOP actions (notification buttons, launcher) to the running
 * MockPositionService; without a running service nothing happens.
 */
public class MPSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MockPositionService service = ServiceController.getFromApplication(MockPositionService.class);
        if (service == null || intent == null) return;
        if (DMPSAction.START.equals(intent.getAction())) service.start();
        else if (DMPSAction.STOP.equals(intent.getAction())) service.stop();
    }
}
