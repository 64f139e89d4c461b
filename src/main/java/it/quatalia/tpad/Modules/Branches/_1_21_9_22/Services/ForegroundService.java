/*
 * Keeps the app's process in the foreground with a low-priority notification. When the user
 * removes the app's task, it goes through every book from BooksController on a ThreadController
 * background task and cycles each busy database connection open and closed. It then flushes the
 * module's singletons, leaves the foreground and stops itself. Binding is not supported.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.BooksController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.R;

public class ForegroundService extends Service
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        // Uses notification id 1 on the minimum-importance channel, and VISIBILITY_SECRET keeps it
        // off the lock screen. Any exception is swallowed, so the service is still created but may
        // not be in the foreground.
        try
        {
            //Foreground
            startForeground(1, new NotificationCompat.Builder(this, DApplication.NotificationChannel.ID.MIN_IMPORTANCE)
                    .setSmallIcon(R.drawable.application__notification__icon)
                    .setColor(Application.Color.GREEN__DARK__0)
                    .setWhen(0)
                    .setContentTitle("Servizio ottimizzazione moduli")
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentText("Verrà chiuso automaticamente da TPad")
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                    .build());
        }
        catch (Exception ignored) {}
    }

    /**
     * Returning null means clients cannot bind; the service is only used as a started service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        // The cleanup runs through ThreadController rather than inside the callback. The stop
        // calls sit at its end, so the service stays alive until the flush finishes.
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run()
            {
                BookModel[] books = BooksController.get();

                // A null array or null entries are skipped. Only books reporting a busy connection
                // are touched, and close is called only when open returns true.
                if (books != null)
                {
                    for(BookModel bookModel : books)
                    {
                        if (bookModel != null)
                        {
                            if (bookModel.isSQLDBConnectionBusy())
                            {
                                if (bookModel.openSQLDBConnection())
                                    bookModel.closeSQLDBConnection();
                            }
                        }
                    }
                }

                it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.flushSingletons();

                // Passing true also removes the notification before stopSelf ends the service.
                ForegroundService.this.stopForeground(true);
                ForegroundService.this.stopSelf();
            }
        });
    }
}
