/*
 * Shows one button and one status line, and on each resume either requests both location
 * permissions or starts MockPositionService in the foreground. The screen never polls the service.
 * Status and positions arrive through the two invalidate methods, which reach this screen through
 * the static reference that getSingleton returns. A Started status makes the screen broadcast
 * START so that the service begins connecting.
 */
package it.quatalia.connector.Activities.AppCompats;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import it.quatalia.connector.Defines.Services.MockPositions.DMPSAction;
import it.quatalia.connector.Enums.Services.MockPositions.EMSPStatus;
import it.quatalia.connector.Services.MocksPositions.MockPositionService;
import it.quatalia.gsark.Controllers.PermissionController;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.SRadioAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

/**
 * Connector flavor's screen: its button opens the receiver page; on each resume it starts
 * MockPositionService with the chosen receiver, asks it to connect once it has started and shows the
 * status and the last position it publishes.
 */
public class LauncherAppCompatActivity extends AppCompatActivity {

    /**
     * Both location permissions are checked and requested together on every resume until they are
     * held.
     */
    public static final String[] Permissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    /**
     * Static reference to the live screen. It is set at the end of onCreate and cleared in
     * onDestroy, and is null while no screen exists, so callers of getSingleton must check for
     * null.
     */
    private static LauncherAppCompatActivity singleton;

    public static LauncherAppCompatActivity getSingleton() {
        return singleton;
    }

    private TextView statusTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Button radioButton = new Button(this);
        radioButton.setText(Application.String.ACTIVITY_SETTING_APP__ANTENNA);
        radioButton.setOnClickListener(view -> this.startActivity(new Intent(this, SRadioAppCompatActivity.class)));
        this.statusTextView = new TextView(this);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(radioButton);
        layout.addView(this.statusTextView);
        this.setContentView(layout);
        // Set only after statusTextView exists, so an invalidate call reaching this instance never
        // finds the view unset.
        singleton = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the check fails, the permissions are requested and the service is not started on
        // this resume. It starts on a later resume where the check passes.
        if (!BooleanUtils.accumulates(PermissionController.has(Permissions))) PermissionController.request(this, Permissions);
        else ServiceController.startForeground(this, MockPositionService.class);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer instance registered before this one's
        // onDestroy keeps its reference.
        if (singleton == this) singleton = null;
        super.onDestroy();
    }

    /**
     * May be called off the main thread. The view change goes through runOnUiThread, while the
     * broadcast is sent directly, limited to this app's package.
     */
    public void invalidateMPSStatus(final EMSPStatus status) {
        // Once started the service waits for START before connecting to the GNSS.
        if (status == EMSPStatus.Started) this.sendBroadcast(new Intent(DMPSAction.START).setPackage(this.getPackageName()));
        // LastGNSSPosition: the text keeps the position just shown.
        if (status != EMSPStatus.LastGNSSPosition) this.runOnUiThread(() -> this.statusTextView.setText(status.name()));
    }

    public void invalidateMPSTopographicPoint(final PointTpgModel topographicPoint) {
        // Three lines: latitude and longitude in decimal degrees, then the altitude as it prints,
        // for example "45.1\n9.2\n120.0".
        final String text = topographicPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees() + "\n" + topographicPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees() + "\n" + topographicPoint.getGeographicPoint().getAltitude();
        this.runOnUiThread(() -> this.statusTextView.setText(text));
    }
}
