/*
 * Handles Firebase Cloud Messaging callbacks: incoming messages are shown as local notifications
 * through NotificationController, and each new registration token goes to the remote server
 * through FCMHelper. A message is shown when the app is in the foreground or when it carries no
 * notification payload. In the latter case the notification is read from the JSON stored under the
 * data key "notification".
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.Firebase.CloudMessaging.Services;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.Firebase.CloudMessaging.Helpers.FCMHelper;
import it.quatalia.tpad.R;

public class FCMService extends FirebaseMessagingService {
    //  PUBLIC METHODS
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        // A message with a notification payload while the app is in the background is not posted
        // here.
        if(!Application.isInForeground() && notification != null)
            return;
        if(notification == null){
            notification = JSONUtils.decode(message.getData().get("notification"), RemoteMessage.Notification.class);
        }
        // Data with no usable notification JSON ends the handling without posting anything.
        if(notification == null)
            return;
        Context applicationContext = getApplicationContext();
        // Built on the MAX_IMPORTANCE channel and stamped with the current time, which is shown.
        Notification notificationToSend = new NotificationCompat
            .Builder(
            applicationContext,
            DApplication.NotificationChannel.ID.MAX_IMPORTANCE)
            .setSmallIcon(R.drawable.application__notification__icon)
            .setColor(Application.Color.GREEN__DARK__0)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setContentTitle(
                notification.getTitle()
            )
            .setContentText(
                notification.getBody()
            )
            .build();
        NotificationController.notify(
            applicationContext,
            notificationToSend
        );
    }
    @Override
    public void onNewToken(@NonNull String token) {
        gsFCMClient fcmClient = gsFCMClient.createInstance(
            getApplicationContext(),
            "it.quatalia.tpad"
        );
        FCMHelper.addEditTokenOnRemoteServer(fcmClient, token);
        super.onNewToken(token);
    }
}
