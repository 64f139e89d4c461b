/*
 * Sends a device messaging token to the remote server through gsFCMClient inside a
 * ThreadController background task, and does nothing when the client is null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.Firebase.CloudMessaging.Helpers;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsfirebasecloudmessagingclient.gsFCMClient;

public class FCMHelper
{
    public static void addEditTokenOnRemoteServer(final gsFCMClient fcmClient, final String token)
    {
        if (fcmClient == null)
            return;

        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                fcmClient.addEditTokenOnRemoteServer(token);
            }
        });
    }
}
