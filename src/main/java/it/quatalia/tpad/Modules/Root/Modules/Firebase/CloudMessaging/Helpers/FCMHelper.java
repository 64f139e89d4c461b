/*
 * Hands a messaging token to the client's addEditTokenOnRemoteServer call on a background thread,
 * so the calling thread does not wait for it.
 */
package it.quatalia.tpad.Modules.Root.Modules.Firebase.CloudMessaging.Helpers;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsfirebasecloudmessagingclient.gsFCMClient;

public class FCMHelper {
    /* Public methods */
    public static void addEditTokenOnRemoteServer(final gsFCMClient client, final String token) {
        // A null client makes this a silent no-op; the token itself is not checked and reaches the
        // client as given.
        if (client == null) return;
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                client.addEditTokenOnRemoteServer(token);
            }
        });
    }
}
