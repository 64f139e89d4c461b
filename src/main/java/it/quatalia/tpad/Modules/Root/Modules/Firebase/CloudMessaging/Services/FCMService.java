/*
 * Turns incoming cloud messages into local notifications and reports refreshed messaging tokens
 * through FCMHelper. A message's title and body come from its notification payload or, failing
 * that, from JSON under the data key "notification". Posting goes through NotificationController
 * on the maximum-importance channel.
 */
package it.quatalia.tpad.Modules.Root.Modules.Firebase.CloudMessaging.Services;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsfirebasecloudmessagingclient.gsFCMClient;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.NotificationController;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Modules.Root.Modules.Firebase.CloudMessaging.Helpers.FCMHelper;
import it.quatalia.tpad.R;

public class FCMService extends FirebaseMessagingService {
    /* Callbacks */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        RemoteMessage.Notification msgNotification = message.getNotification();
        // When the app is not in the foreground and the message carries a notification payload,
        // nothing is posted here; a background message with only data still goes on to the JSON
        // fallback below.
        if (Application.isInForeground() == false && msgNotification != null) {
            return;
        }
        else {
            if (msgNotification == null) {
                // Only reached when the payload had no notification block: the title and body are
                // then decoded from the JSON string stored under the data key "notification".
                msgNotification = JSONUtils.decode(message.getData().get("notification"), RemoteMessage.Notification.class);
            }

            // If neither the payload nor the data JSON yields a notification, the message is
            // dropped without any notice.
            if (msgNotification == null) {
                return;
            }
            else {
                Context ctxCurr = this.getApplicationContext();
                // The timestamp shown is the moment of posting, not of sending; a null title or
                // body from the message is passed to the builder as is.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat
                        .Builder(ctxCurr, DApplication.NotificationChannel.ID.MAX_IMPORTANCE)
                        .setSmallIcon(R.drawable.application__notification__icon)
                        .setColor(Application.Color.GREEN__DARK__0)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setContentTitle(msgNotification.getTitle())
                        .setContentText(msgNotification.getBody());

                Notification notification = notificationBuilder.build();
                NotificationController.notify(ctxCurr, notification);
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // A client bound to the application context and the app's package id is built on every
        // refresh, and the upload runs on a background thread, so this method returns before it
        // completes.
        gsFCMClient clientFCM = gsFCMClient.createInstance(this.getApplicationContext(), "it.quatalia.tpad");
        FCMHelper.addEditTokenOnRemoteServer(clientFCM, token);

        super.onNewToken(token);
    }
}
