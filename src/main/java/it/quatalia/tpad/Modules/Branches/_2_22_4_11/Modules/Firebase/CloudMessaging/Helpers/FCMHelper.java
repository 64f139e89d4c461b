/*
 * Hands a messaging token to gsFCMClient on a background thread via ThreadController, so the
 * caller does not wait for the upload; a null client sends nothing.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.Firebase.CloudMessaging.Helpers;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsfirebasecloudmessagingclient.gsFCMClient;

public class FCMHelper {

    //  PUBLIC STATIC METHODS
    public static void addEditTokenOnRemoteServer(final gsFCMClient iFCMClient, String iToken){
        if(iFCMClient == null) return;
        final String token = iToken;
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                iFCMClient.addEditTokenOnRemoteServer(token);
            }
        });
    }

}
