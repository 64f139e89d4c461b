package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.Firebase.CloudMessaging.Services;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsfirebasecloudmessagingclient.gsFCMClient;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.NotificationController;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.Firebase.CloudMessaging.Helpers.FCMHelper;
import it.quatalia.tpad.R;

/**
 * Notification messages are shown only while the application is in foreground; data messages
 * carrying a "notification" entry are shown at any time, on the max-importance channel.
 */
public class FCMService extends FirebaseMessagingService
{
    //region FirebaseMessagingService Override Methods
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message)
    {
        // Retrieve remote message as notification
        RemoteMessage.Notification notification = message.getNotification();

        // Skip notification messages while the application isn't in foreground
        if (!Application.isInForeground() && notification != null)
            return;

        // Compose the notification if it is a data message
        if (notification == null)
            notification = decodeDataMessage(message);

        // Return if the notification cannot be composed
        if (notification == null)
            return;

        // Visualize the notification
        NotificationController.notify(
                getApplicationContext(),
                new NotificationCompat.Builder(this, DApplication.NotificationChannel.ID.MAX_IMPORTANCE)
                        .setSmallIcon(R.drawable.application__notification__icon)
                        .setColor(Application.Color.GREEN__DARK__0)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody())
                        .build()
        );
    }

    /**
     * Registers each new device token with the remote server before handing it to the superclass.
     */
    @Override
    public void onNewToken(@NonNull String deviceToken)
    {
        // Add/Edit the device token on the remote server
        gsFCMClient fcmClient = gsFCMClient.createInstance(getApplicationContext(), "it.quatalia.tpad");
        FCMHelper.addEditTokenOnRemoteServer(fcmClient, deviceToken);

        super.onNewToken(deviceToken);
    }
    //endregion


    //Usato se si ricevono dati e non una notifica
    private RemoteMessage.Notification decodeDataMessage(RemoteMessage message){
        // Decodes the "notification" entry of the data payload as JSON; a null result makes
        // onMessageReceived drop the message.
        return JSONUtils.decode(message.getData().get("notification"), RemoteMessage.Notification.class);
    }
}
