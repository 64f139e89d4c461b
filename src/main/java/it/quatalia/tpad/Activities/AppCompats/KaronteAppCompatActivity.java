/*
 * Shows a splash screen while the application is initialized and started on a background thread.
 * onCreate hides the content frame and shows a loading message, then in the background initializes
 * Application, sets the logger from the stored developer preference, and starts the application
 * with an event that replaces the splash message. Whether or not initialization succeeds, the
 * activity finishes itself on the UI thread once this work ends. The two start helpers open
 * another activity with CLEAR_TOP and SINGLE_TOP and an optional extra.
 */
package it.quatalia.tpad.Activities.AppCompats;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.DataTypes.Intents.ExtendedIntent;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.R;

public class KaronteAppCompatActivity extends AppCompatActivity {
    public FrameLayout contentFrame;
    public LinearLayout fakeProgressBase;
    public LinearLayout fakeProgressBar;

    public boolean startupDone;
    public Class targetClass;
    public TextView splashMessageText;
    public TextView line1Text;

    public final void startAppCompatActivity(Class<?> cls) {
        startActivityWithExtra(cls, null, null);
    }

    /**
     * Does nothing for a null class; the extra is added only when its name is not blank, so a null
     * or empty name starts the activity without extras.
     */
    public final void startActivityWithExtra(Class<?> cls, String extraName, Object extraValue) {
        if (cls == null)
            return;

        ExtendedIntent intent = new ExtendedIntent(KaronteAppCompatActivity.this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(extraName))
            intent.putExtra(extraName, extraValue);

        ActivityController.start(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features are requested before setContentView below, which requires this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);/*Remove title bar*/
        this.requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        this.getWindow().getDecorView().setSystemUiVisibility(flags);

        this.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Lets the window lay out past the screen edges, under the system bars made transparent
        // above.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.app_compat_activity__karonte);

        contentFrame = findViewById(R.id.x_oFrameLayout);
        // The content frame starts hidden; of the two message lines only the first is shown, and
        // the second keeps its space but stays invisible.
        contentFrame.setVisibility(View.GONE);
        fakeProgressBase = findViewById(R.id.x_llFakeProgress0);
        fakeProgressBar = findViewById(R.id.x_llFakeProgress1);
        splashMessageText = findViewById(R.id.x_tvMLine0);
        splashMessageText.setText("Caricamento in corso...");
        line1Text = findViewById(R.id.x_tvMLine1);
        line1Text.setVisibility(View.INVISIBLE);

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                Application.initialize(KaronteAppCompatActivity.this);
                // The developer logs switch's stored setting turns the logger on from the start.
                if (Application.isInitialized())
                    LoggerSingleton.setLoggerActive(Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel().isLoggerActive());

                // Start runs only after a successful initialize; each time the event is dispatched
                // it swaps the splash text for the startup message and returns true.
                if (Application.isInitialized())
                    Application.start(new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            splashMessageText.setText(Application.String.SPLASHAPPCOMPATACTIVITY_MESSAGE + " ...");
                            return true;
                        }
                    }, true);

                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }
}
