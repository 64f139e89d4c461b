/*
 * Drives a tilt test screen: accelerometer and magnetometer events are low-pass filtered into
 * shared fields, each event recomputes azimuth, pitch and roll through updateOrientation, and
 * refreshDisplay is then posted to redraw the readings. From the corrected pitch it projects a
 * fixed reference position by the antenna height along a fixed azimuth to an expected position,
 * and reports the distance in meters between the two. refreshDisplay also swings a north marker
 * around the outer circle by azimuth and moves a bubble by sideways acceleration, tinted green
 * near the center. The calibrate button stores the current accelerometer vector, pitch and roll as
 * offsets subtracted from later readings.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools.Tests;

import android.content.res.ColorStateList;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Filters.LowPassFilter;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;
import it.quatalia.tpad.Utils.ScreenUtils;

import unnamed.TextViewFormatter;
import unnamed.ArcMathY;
import unnamed.LatitudeExtractor;

public class SDTTTiltAppCompatActivity extends ASettingsAppCompatActivity {
    /**
     * Latest filtered accelerometer vector; null until the first event, and passed back into
     * LowPassFilter.filter as the previous value on each new event.
     */
    public float[] accelerometerValues;
    /**
     * Latest filtered magnetometer vector, with the same null-until-first-event rule as the
     * accelerometer vector.
     */
    public float[] magnetometerValues;
    /**
     * Accelerometer snapshot taken by the calibrate button; its X and Y are subtracted from later
     * readings, while Z is never corrected.
     */
    public float[] accelerometerOffset;
    /**
     * Each radius is half the measured width in pixels, set by the runnables posted in onCreate;
     * they stay 0 until layout has run, so earlier redraws leave both markers at the center.
     */
    public int outerCircleRadius, outerCircleWidth;
    public int innerCircleRadius, innerCircleWidth;
    public int nordPoleRadius, nordPoleWidth;
    public int devicePositionRadius, devicePositionWidth;
    public static final Object sensorLock2 = new Object();
    public double magX,magY,magZ;
    /**
     * accelX and accelY already have the calibration offset removed when refreshDisplay reads
     * them.
     */
    public double accelX,accelY,accelZ;
    /**
     * Orientation in decimal degrees from updateOrientation; pitch and roll have the calibrated
     * offsets subtracted, azimuth never does.
     */
    public double pitch,roll,azimuth;
    /**
     * Radian angles before any offset, kept so the calibrate button can copy pitch and roll.
     */
    public RAngleModel pitchAngle,rollAngle,azimuthAngle;

    public RAngleModel initialRoll,rollOffset;
    public RAngleModel initialAzimuth;
    public RAngleModel pitchOffset;
    /**
     * Meters between devicePosition and expectedPosition, recomputed on every orientation update.
     */
    public double measuredDistance;
    /**
     * Distance scale from the reference point used to project the expected position; set to 2.5 in
     * onCreate.
     */
    public double antennaHeight;
    public double expectedAzimuth;
    /**
     * Fixed reference point set in onCreate; expectedPosition is projected from it on each
     * orientation update.
     */
    public PointGgrModel devicePosition;
    public PointGgrModel expectedPosition;

    public GridLayout outerCircleLayout, innerCircleLayout;
    public MaterialRippleLayout calibrateLayout;

    public TextView devicePositionView;
    public TextView nordPoleView;
    public TextView accelerationXAxisView, accelerationYAxisView, accelerationZAxisView;
    public TextView magneticFieldXAxisView, magneticFieldYAxisView, magneticFieldZAxisView;
    public TextView rollView, pitchView, azimuthView;
    public TextView gnssErrorOnLatitudeAndLongitudeView;

    public TextView antennaHeightView;
    public TextView actualLatitudeView, actualLongitudeView, actualAltitudeView, actualAzimuthView;
    public TextView expectedLatitudeView, expectedLongitudeView, expectedAltitudeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_compat_activity__settings__development__tools__tests__tilt);

        setActionBarTitle("Tilt Test");

        devicePositionView = (TextView) findViewById(R.id.x_tvDevicePosition);
        outerCircleLayout = (GridLayout) findViewById(R.id.x_glOuterCircle);
        innerCircleLayout = (GridLayout) findViewById(R.id.x_glInnerCircle);
        accelerationXAxisView = (TextView) findViewById(R.id.x_tvDeviceXAxisAcceleration);
        accelerationYAxisView = (TextView) findViewById(R.id.x_tvDeviceYAxisAcceleration);
        accelerationZAxisView = (TextView) findViewById(R.id.x_tvDeviceZAxisAcceleration);
        magneticFieldXAxisView = (TextView) findViewById(R.id.x_tvDeviceXAxisMagneticField);
        magneticFieldYAxisView = (TextView) findViewById(R.id.x_tvDeviceYAxisMagneticField);
        magneticFieldZAxisView = (TextView) findViewById(R.id.x_tvDeviceZAxisMagneticField);
        antennaHeightView = (TextView) findViewById(R.id.x_tvAntennaHeight);
        actualLatitudeView = (TextView) findViewById(R.id.x_tvGNSSActualLatitude);
        actualLongitudeView = (TextView) findViewById(R.id.x_tvGNSSActualLongitude);
        actualAltitudeView = (TextView) findViewById(R.id.x_tvGNSSActualAltitude);
        actualAzimuthView = (TextView) findViewById(R.id.x_tvGNSSActualAzimuth);
        gnssErrorOnLatitudeAndLongitudeView = (TextView) findViewById(R.id.x_tvGNSSErrorOnLatitudeLongitude);

        // Fixed test inputs: a 2.5 height, azimuth 0 and a hard-coded reference point; the
        // actual-value views show them to 3 decimals, while refreshDisplay shows expected values
        // to 9.
        antennaHeight = 2.5D;
        expectedAzimuth = 000.D;
        devicePosition = new PointGgrModel()
                .setLatitude(new DDAngleModel().setDecimalDegrees(41.9097306D))
                .setLongitude(new DDAngleModel().setDecimalDegrees(12.2558141D))
                .setAltitude(83.D);

        antennaHeightView.setText(StringUtils.format(antennaHeight,3));
        actualAzimuthView.setText(StringUtils.format(expectedAzimuth,3));
        actualLatitudeView.setText(devicePosition.getLatitude().toDMSAngle().toString(3));
        actualLongitudeView.setText(devicePosition.getLongitude().toDMSAngle().toString(3));
        actualAltitudeView.setText(StringUtils.format(devicePosition.getAltitude(),3));

        expectedLatitudeView = (TextView) findViewById(R.id.x_tvGNSSExpectedLatitude);
        expectedLongitudeView = (TextView) findViewById(R.id.x_tvGNSSExpectedLongitude);
        expectedAltitudeView = (TextView) findViewById(R.id.x_tvGNSSExpectedAltitude);

        pitchView = (TextView) findViewById(R.id.x_tvDevicePitch);
        rollView = (TextView) findViewById(R.id.x_tvDeviceRoll);
        azimuthView = (TextView) findViewById(R.id.x_tvDeviceAzimuth);
        calibrateLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlCalibrate);
        nordPoleView = (TextView) findViewById(R.id.x_tvNordPole);
        devicePositionView = (TextView) findViewById(R.id.x_tvDevicePosition);

        // getWidth returns 0 until the view has been laid out, so widths are read in runnables
        // posted to each view; e.g. a 300 px wide outer circle gives outerCircleRadius 150.
        outerCircleLayout.post(new Runnable() {
            @Override
            public void run() {
                outerCircleWidth = outerCircleLayout.getWidth();
                outerCircleRadius = outerCircleWidth / 2;
            }
        });
        innerCircleLayout.post(new Runnable() {
            @Override
            public void run() {
                innerCircleWidth = innerCircleLayout.getWidth();
                innerCircleRadius = innerCircleWidth / 2;
            }
        });
        nordPoleView.post(new Runnable() {
            @Override
            public void run() {
                nordPoleWidth = nordPoleView.getWidth();
                nordPoleRadius = nordPoleWidth / 2;
            }
        });
        devicePositionView.post(new Runnable() {
            @Override
            public void run() {
                devicePositionWidth = devicePositionView.getWidth();
                devicePositionRadius = devicePositionWidth / 2;
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(calibrateLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing before any reading stores null offsets, which switches calibration off;
                // the clone keeps the snapshot a separate array from accelerometerValues.
                accelerometerOffset = (accelerometerValues != null) ? accelerometerValues.clone() : null;
                // Offsets come from the angles before correction, not from the corrected pitch and
                // roll, so a second press re-zeros against the current tilt instead of stacking
                // offsets.
                pitchOffset = (pitchAngle != null) ? pitchAngle.toRAngle() : null;
                rollOffset = (rollAngle != null) ? rollAngle.toRAngle() : null;
            }
        });

        setOnAccelerometerSensorReadEvent(new AEventTModel<float[]>() {
            @Override
            public boolean dispatch(float[] event) {
                // The previous filtered vector is passed in so the filter can smooth against it; a
                // null result reports the event as unhandled and leaves every displayed value
                // unchanged.
                accelerometerValues = LowPassFilter.filter(event,accelerometerValues);
                if (accelerometerValues == null) { return false; }
                accelX = accelerometerValues[0];
                accelY = accelerometerValues[1];
                accelZ = accelerometerValues[2];

                // X and Y drive the bubble position in refreshDisplay; Z is displayed without
                // correction.
                if (accelerometerOffset != null) {
                    accelX -= accelerometerOffset[0];
                    accelY -= accelerometerOffset[1];
                }

                // Orientation needs both sensors, so updateOrientation changes nothing until the
                // magnetometer has also reported.
                updateOrientation();
                // View changes are handed to ThreadController.runOnForeground rather than made
                // directly in the sensor callback.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        refreshDisplay();
                    }
                });
                return true;
            }
        });

        setOnMagnetometerSensorReadEvent(new AEventTModel<float[]>() {
            @Override
            public boolean dispatch(float[] event) {
                // Same filtering and null rule as the accelerometer path; magnetic values get no
                // calibration offset.
                magnetometerValues = LowPassFilter.filter(event,magnetometerValues);
                if (magnetometerValues == null) { return false; }
                magX = magnetometerValues[0]; magY = magnetometerValues[1]; magZ = magnetometerValues[2];
                updateOrientation();
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        refreshDisplay();
                    }
                });
                return true;
            }
        });

        // First draw uses the zero defaults and empty expected texts, before any sensor event
        // arrives.
        refreshDisplay();
    }
    /**
     * Converts degrees to radians inline, combines the half-angle terms through
     * ArcMathY.haversine, turns that value a into the central angle c with atan2, scales by the
     * 6378.137 km radius and then by 1000.
     */
    public double measure(double lat1, double lon1, double lat2, double lon2){  // haversine distance between two points given in degrees
        double R = 6378.137; // Radius of earth in KM
        double dLat = lat2 * Math.PI / 180 - lat1 * Math.PI / 180;
        double dLon = lon2 * Math.PI / 180 - lon1 * Math.PI / 180;
        double a = ArcMathY.haversine(dLon/2,
                Math.cos(lat2 * Math.PI / 180) * Math.cos(lat1 * Math.PI / 180) * Math.sin(dLon/2),
                Math.sin(dLat/2) * Math.sin(dLat/2));
        // For a between 0 and 1, 2 * atan2(sqrt(a), sqrt(1 - a)) equals 2 * asin(sqrt(a)), the
        // central angle in radians.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double d = R * c;
        return d * 1000; // meters
    }

    private void refreshDisplay() {
        // Empty strings clear the expected views until updateOrientation has produced a first
        // expected position.
        String latitudeText = "", longitudeText = "", altitudeText = "";

        if (expectedPosition != null) {
            latitudeText = expectedPosition.getLatitude().toDMSAngle().toString(9);
            longitudeText = expectedPosition.getLongitude().toDMSAngle().toString(9);
            altitudeText = StringUtils.format(expectedPosition.getAltitude(),9);
        }

        expectedLatitudeView.setText(latitudeText);
        expectedLongitudeView.setText(longitudeText);
        expectedAltitudeView.setText(altitudeText);

        // Acceleration Axes
        TextViewFormatter.setFormattedText(3,accelX,accelerationXAxisView);
        TextViewFormatter.setFormattedText(3,accelY,accelerationYAxisView);
        TextViewFormatter.setFormattedText(3,accelZ,accelerationZAxisView);

        // Magnetic Field Axes
        TextViewFormatter.setFormattedText(3,magX,magneticFieldXAxisView);
        TextViewFormatter.setFormattedText(3,magY,magneticFieldYAxisView);
        TextViewFormatter.setFormattedText(3,magZ,magneticFieldZAxisView);

        // Orientation
        TextViewFormatter.setFormattedText(3,roll,rollView);
        TextViewFormatter.setFormattedText(3,pitch,pitchView);
        TextViewFormatter.setFormattedText(3,azimuth,azimuthView);

        // GNSS Error
        TextViewFormatter.setFormattedText(3,measuredDistance,gnssErrorOnLatitudeAndLongitudeView);

        // North Pole
        nordPoleView.setTranslationX(-FloatUtils.parseToNotNullable(
                (outerCircleRadius + nordPoleRadius) *
                        Math.cos(Math.toRadians(azimuth - 90.D))));
        // The marker sits on a circle of radius outer plus marker radius. At azimuth 0,
        // cos(-90°)=0 and sin(-90°)=-1 give (0, -(R+r)), straight above the center since screen Y
        // grows downward; at azimuth 90 the X term gives -(R+r), to the left, so the marker keeps
        // pointing north as the device turns.
        nordPoleView.setTranslationY(FloatUtils.parseToNotNullable(
                (outerCircleRadius + nordPoleRadius) *
                        Math.sin(Math.toRadians(azimuth - 90.D))));

        // Acceleration is scaled so 9.81 along an axis maps to the full outer plus bubble radius;
        // e.g. radii 150 and 10 with accelX 1.0 give x = -160 / 9.81 ≈ -16.3 px.
        double x = -(((outerCircleRadius + devicePositionRadius) * (accelX) / 9.81D));
        double y = (((outerCircleRadius + devicePositionRadius) * (accelY) / 9.81D));

        // Within 10 px on both axes the bubble snaps to the center and both circles turn green;
        // the -16.3 px from the example above stays off-center and red.
        if (Math.abs(x) < 10D && Math.abs(y) < 10D) {
            x = 0.D; y = 0.D;
            innerCircleLayout.setBackgroundTintList(ColorStateList.valueOf(Application.Color.GREEN__DARK__2));
            devicePositionView.setBackgroundTintList(ColorStateList.valueOf(Application.Color.GREEN__DARK__0));
        }
        else {
            innerCircleLayout.setBackgroundTintList(ColorStateList.valueOf(Application.Color.RED__DARK__1));
            devicePositionView.setBackgroundTintList(ColorStateList.valueOf(Application.Color.RED__0));
        }

        devicePositionView.setTranslationX(FloatUtils.parseToNotNullable(x));
        devicePositionView.setTranslationY(FloatUtils.parseToNotNullable(y));
    }

    /**
     * Combines the latest filtered vectors into a rotation matrix, remaps it for the current
     * screen rotation, reads azimuth, pitch and roll, then derives expectedPosition and
     * measuredDistance from the corrected pitch. Both sensor callbacks call it before each redraw.
     */
    public final void updateOrientation() {
        if (accelerometerValues == null || magnetometerValues == null) { return; }

        float[] R = new float[9];
        float[] I = new float[9];

        // When SensorManager cannot build the matrix it returns false, and the previous
        // orientation and expected position are kept.
        if (!SensorManager.getRotationMatrix(R,I,accelerometerValues,magnetometerValues)) { return; }

        float[] R2 = new float[9];

        // Remapping makes the angles follow the screen as displayed; e.g. at 90 degrees device Y
        // becomes the new X axis and device minus X the new Y axis.
        switch (ScreenUtils.getRotationDegrees()) {
            case _0: SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Y, R2); break;
            case _90: SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, R2); break;
            case _180: SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, R2); break;
            case _270: SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, R2); break;
            default: break;
        }

        float[] OR = new float[3];
        // getOrientation fills OR with azimuth, pitch and roll in radians, in that order.
        SensorManager.getOrientation(R2,OR);

        azimuthAngle = new RAngleModel().setRadians(DoubleUtils.parse(OR[0]));
        azimuth = azimuthAngle.toDDAngle().getDecimalDegrees();
        pitchAngle = new RAngleModel().setRadians(DoubleUtils.parse(OR[1]));
        pitch = pitchAngle.toDDAngle().getDecimalDegrees();
        // Offsets are subtracted in degrees, so calibrated pitch reads 0 at the tilt where
        // calibrate was pressed.
        if (pitchOffset != null) { pitch -= pitchOffset.toDDAngle().getDecimalDegrees(); }
        rollAngle = new RAngleModel().setRadians(DoubleUtils.parse(OR[2]));
        roll = rollAngle.toDDAngle().getDecimalDegrees();
        if (rollOffset != null) { roll -= rollOffset.toDDAngle().getDecimalDegrees(); }

        // The offset-corrected pitch goes back to radians for the sin and cos of the projections
        // below.
        RAngleModel pitchRAngleModel = new DDAngleModel().setDecimalDegrees(pitch).toRAngle();
        RAngleModel azimuthRAngleModel = new DDAngleModel().setDecimalDegrees(azimuth).toRAngle();

        // Normal
        PointGgrModel normalPosition = GeodesicUtils.CalculateDestinationPoint(
            devicePosition,
            new DDAngleModel().setDecimalDegrees(expectedAzimuth),
            antennaHeight * Math.sin(pitchRAngleModel.getRadians())
        );

        // Reverse
        PointGgrModel reversePosition = GeodesicUtils.CalculateDestinationPoint(
            devicePosition,
            new DDAngleModel().setDecimalDegrees(expectedAzimuth + 180.D),
            antennaHeight * Math.cos(pitchRAngleModel.getRadians())
        );

        // The normal point lies along expectedAzimuth at antennaHeight times sin(pitch), the
        // reverse point opposite at antennaHeight times cos(pitch); e.g. pitch 30 degrees gives
        // 2.5 × 0.5 = 1.25 forward and about 2.165 back. Only the normal point feeds
        // expectedPosition.
        double nlat = LatitudeExtractor.getLatitudeDecimalDegrees(normalPosition);
        double nlatd = reversePosition.getLatitude().toDDAngle().getDecimalDegrees();
        double nlon = normalPosition.getLongitude().toDDAngle().getDecimalDegrees();
        double nlond = reversePosition.getLongitude().toDDAngle().getDecimalDegrees();

        // expectedPosition gets latitude and longitude only, and measuredDistance compares just
        // those two coordinates, so altitude plays no part in the error.
        expectedPosition = new PointGgrModel()
            .setLatitude(new DDAngleModel().setDecimalDegrees(nlat))
            .setLongitude(new DDAngleModel().setDecimalDegrees(nlon));

        // measure distance between ideal and actual latitude and longitude
        measuredDistance = measure(
            devicePosition.getLatitude().toDDAngle().getDecimalDegrees(),
            devicePosition.getLongitude().toDDAngle().getDecimalDegrees(),
            expectedPosition.getLatitude().toDDAngle().getDecimalDegrees(),
            expectedPosition.getLongitude().toDDAngle().getDecimalDegrees());
    }
    @Override
    public void onPause() {
        // Sensors are listened to from onResume until onPause, so no readings update the views
        // while the screen is paused.
        stopSensorsListening();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        startSensorsListening();
    }
}
