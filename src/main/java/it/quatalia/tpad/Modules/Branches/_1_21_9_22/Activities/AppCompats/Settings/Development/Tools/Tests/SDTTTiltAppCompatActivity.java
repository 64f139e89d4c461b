/*
 * Runs a tilt test screen that turns low-pass-filtered accelerometer and magnetometer readings
 * into azimuth, pitch and roll. From these it computes a ground point offset from a fixed
 * reference position by the antenna height and the pitch. Each sensor callback stores its filtered
 * vector, calls updateOrientation to rebuild the angles, the pointed position and its distance
 * from the reference, and then queues updateViews to redraw the numbers, a north marker and a
 * bubble-level dot. The calibrate button snapshots the current acceleration and pitch/roll so
 * later readings are shown relative to it. Sensor listening runs between onResume and onPause.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Development.Tools.Tests;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;
import it.quatalia.tpad.Utils.ScreenUtils;

import unnamed.ArcMathY;
import unnamed.TextViewFormatter;

public class SDTTTiltAppCompatActivity extends ASettingsAppCompatActivity {

    public static final Object syncLock = new Object();

    public TextView accelXView;
    public TextView accelYView;
    public TextView accelZView;
    public TextView magneticXView;
    public TextView magneticYView;
    public TextView magneticZView;
    public TextView devicePositionView;
    public TextView antennaHeightView;

    public TextView actualLatitudeView;
    public TextView actualLongitudeView;
    public TextView actualAltitudeView;
    public TextView actualAzimuthView;
    public TextView expectedLatitudeView;
    public TextView expectedLongitudeView;
    public TextView expectedAltitudeView;

    public TextView errorView;

    public TextView pitchView;
    public TextView rollView;
    public TextView azimuthView;

    public MaterialRippleLayout calibrateButton;

    public GridLayout outerCircle;
    public GridLayout innerCircle;

    /**
     * Latest filtered sensor vectors, each passed back into LowPassFilter.filter as the previous
     * state. Both must be non-null before updateOrientation does any work. zeroAccelerometerValues
     * is the calibration snapshot, and only its indexes 0 and 1 are ever subtracted.
     */
    public float[] accelerometerValues;
    public float[] magneticValues;
    public float[] zeroAccelerometerValues;

    public double accelX;
    public double accelY;
    public double accelZ;
    public double magneticX;
    public double magneticY;
    public double magneticZ;
    public double pitch;
    public double roll;
    public double azimuth;
    /**
     * The three angle models hold raw readings from the last updateOrientation, before any offset
     * is applied. pitchOffset and rollOffset are copies of them taken when calibrate is pressed.
     */
    public RAngleModel pitchAngle;
    public RAngleModel rollAngle;
    public RAngleModel azimuthAngle;
    public RAngleModel pitchOffset;
    public RAngleModel rollOffset;
    public RAngleModel azimuthOffset;
    public RAngleModel spareAngle;
    /**
     * Pixel sizes read in the post runnables of onCreate. Until those run they stay 0, which makes
     * every margin in updateViews 0 and keeps both markers at the centre.
     */
    public int outerCircleWidth;
    public int outerCircleHalfWidth;
    public int innerCircleWidth;
    public int innerCircleHalfWidth;

    public TextView nordPoleView;
    public int navPoleHalfWidth;
    public int navPoleWidth;
    public int positionWidth;
    public int positionHalfWidth;
    /**
     * Fixed test inputs set in onCreate. expectedHeading is in decimal degrees and is the bearing
     * along which the pointed position is offset.
     */
    public double antennaHeight;
    public double expectedHeading;

    /**
     * expectedPosition is the reference, pointedPosition is rebuilt on every orientation update,
     * and measuredDistance is the metres between them returned by measure.
     */
    public Point3DGgrModel expectedPosition;
    public Point3DGgrModel pointedPosition;
    public double measuredDistance;

    /**
     * Reads only fields and no sensor data, so it can run from onCreate before any reading
     * arrives. While pointedPosition is still null, the three pointed-position views show empty
     * text.
     */
    private void updateViews() {
        String actualLatitude = "";
        String actualLongitude = "";
        String actualAltitude = "";
        if(pointedPosition != null){
            actualLatitude = pointedPosition.getLatitude().toDMSAngle().toString(9);
            actualLongitude = pointedPosition.getLongitude().toDMSAngle().toString(9);
            actualAltitude = StringUtils.format(pointedPosition.getAltitude(),9);
        }

        // The expected* views show the computed pointed position to 9 places, while onCreate fills
        // the actual* views from the fixed reference to 3.
        expectedLatitudeView.setText(actualLatitude);
        expectedLongitudeView.setText(actualLongitude);
        expectedAltitudeView.setText(actualAltitude);

        TextViewFormatter.setFormattedText(3, accelX, accelXView);
        TextViewFormatter.setFormattedText(3, accelY, accelYView);
        TextViewFormatter.setFormattedText(3, accelZ, accelZView);
        TextViewFormatter.setFormattedText(3, magneticX, magneticXView);
        TextViewFormatter.setFormattedText(3, magneticY, magneticYView);
        TextViewFormatter.setFormattedText(3, magneticZ, magneticZView);

        TextViewFormatter.setFormattedText(3, roll, rollView);
        TextViewFormatter.setFormattedText(3, pitch, pitchView);
        TextViewFormatter.setFormattedText(3, azimuth, azimuthView);

        TextViewFormatter.setFormattedText(3, measuredDistance, errorView);

        // Places the north marker on a circle just outside the outer ring. With margin 170 and
        // azimuth 0, cos(-90°)=0 and sin(-90°)=-1, so it moves 170 px up. At azimuth 90, cos(0)=1,
        // so it moves 170 px left.
        int margin = outerCircleHalfWidth + navPoleHalfWidth;
        nordPoleView.setTranslationX(-FloatUtils.parseToNotNullable(Math.cos(Math.toRadians(azimuth-90)) * margin));
        nordPoleView.setTranslationY(FloatUtils.parseToNotNullable(Math.sin(Math.toRadians(azimuth-90)) * margin));

        // Maps acceleration to a bubble offset, where 9.81 (standard gravity) gives a full margin.
        // With margin 170 and accelX 0.5, X = -170·0.5/9.81 ≈ -8.7 px. With accelX 1.0, X ≈ -17.3
        // px.
        margin = outerCircleHalfWidth + positionHalfWidth;
        double devicePositionX = - margin * accelX / 9.81d;
        double devicePositionY = margin * accelY / 9.81d;
        // A 10 px dead zone on each axis: inside it the dot turns green and snaps to the centre,
        // otherwise it turns red at its computed offset.
        boolean enclosedInSpawn = Math.abs(devicePositionX) < 10d && Math.abs(devicePositionY) < 10d;
        if(enclosedInSpawn){
            innerCircle.setBackgroundTintList(ColorStateList.valueOf(Application.Color.GREEN__DARK__2));
            devicePositionView.setBackgroundTintList(ColorStateList.valueOf(Application.Color.GREEN__DARK__0));
            devicePositionX = 0;
            devicePositionY = 0;
        } else {
            innerCircle.setBackgroundTintList(ColorStateList.valueOf(Application.Color.RED__DARK__1));
            devicePositionView.setBackgroundTintList(ColorStateList.valueOf(Application.Color.RED__0));
        }
        devicePositionView.setTranslationX(FloatUtils.parseToNotNullable(devicePositionX));
        devicePositionView.setTranslationY(FloatUtils.parseToNotNullable(devicePositionY));
    }

    /**
     * Runs on every accelerometer or magnetometer reading and only updates fields. Redrawing is
     * left to updateViews, which the callbacks queue afterwards.
     */
    public final void updateOrientation() {
        if (accelerometerValues == null || magneticValues == null) return;

        float[] rotationMatrix = new float[9];
        // getRotationMatrix returns false when the two vectors give no valid matrix. In that case
        // every derived field keeps its previous value.
        if (!SensorManager.getRotationMatrix(rotationMatrix, new float[9], accelerometerValues, magneticValues)) {
            return;
        }

        final float[] adjustedMatrix = new float[9];
        // Remaps the device axes to the current screen rotation, so azimuth, pitch and roll follow
        // the displayed orientation.
        switch (ScreenUtils.getRotationDegrees()) {
            case _0:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X,
                        SensorManager.AXIS_Y, adjustedMatrix);
                break;
            case _90:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X, adjustedMatrix);
                break;
            case _180:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X,
                        SensorManager.AXIS_MINUS_Y, adjustedMatrix);
                break;
            case _270:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_Y,
                        SensorManager.AXIS_X, adjustedMatrix);
                break;
        }

        final float[] orientation = new float[3];
        SensorManager.getOrientation(adjustedMatrix, orientation);

        // getOrientation fills azimuth, pitch and roll in radians, which are converted to degrees.
        // For example, orientation[1] = -0.1745 gives pitch ≈ -10.0°. The angle models keep these
        // raw values so calibration can copy them.
        azimuth = (azimuthAngle = new RAngleModel().setRadians(DoubleUtils.parse(orientation[0]))).toDDAngle().getDecimalDegrees();
        pitch = (pitchAngle = new RAngleModel().setRadians(DoubleUtils.parse(orientation[1]))).toDDAngle().getDecimalDegrees();
        roll = (rollAngle = new RAngleModel().setRadians(DoubleUtils.parse(orientation[2]))).toDDAngle().getDecimalDegrees();

        // Only pitch and roll are corrected, and azimuth is never offset. If calibrated at pitch
        // 2° and the raw pitch is now 5°, the shown pitch is 3°.
        if(pitchOffset != null) pitch = pitch - pitchOffset.toDDAngle().getDecimalDegrees();
        if(rollOffset != null) roll = roll - rollOffset.toDDAngle().getDecimalDegrees();

        RAngleModel pitchRAngle = new DDAngleModel().setDecimalDegrees(pitch).toRAngle();
        RAngleModel azimuthRAngle = new DDAngleModel().setDecimalDegrees(azimuth).toRAngle();

        // The offset distance is antennaHeight·sin(pitch). With 2.5 and pitch 10°, that is
        // 2.5·0.1736 ≈ 0.434 along expectedHeading. At pitch 0 the distance is 0, so the point
        // matches the reference.
        Point3DGgrModel pointedPositionEastSide = GeodesicUtils.CalculateDestinationPoint(
                expectedPosition,
                new DDAngleModel().setDecimalDegrees(expectedHeading),
                Math.sin(pitchRAngle.getRadians()) * antennaHeight);
        Point3DGgrModel pointedPositionWestSide = GeodesicUtils.CalculateDestinationPoint(
                expectedPosition,
                new DDAngleModel().setDecimalDegrees(expectedHeading + 180),
                Math.cos(pitchRAngle.getRadians()) * antennaHeight);

        // Only the east-side result supplies the latitude and longitude of pointedPosition, which
        // gets no altitude set here.
        double latitude = pointedPositionEastSide.getLatitude().toDDAngle().getDecimalDegrees();
        pointedPositionWestSide.getLatitude().toDDAngle().getDecimalDegrees();
        double longitude = pointedPositionEastSide.getLongitude().toDDAngle().getDecimalDegrees();
        pointedPositionWestSide.getLongitude().toDDAngle().getDecimalDegrees();

        pointedPosition = new Point3DGgrModel()
                .setLatitude(new DDAngleModel().setDecimalDegrees(latitude))
                .setLongitude(new DDAngleModel().setDecimalDegrees(longitude));
        // Distance from the reference to the pointed position. It is 0 when pitch is 0 and grows
        // with the tilt.
        measuredDistance = measure(
                expectedPosition.getLatitude().toDDAngle().getDecimalDegrees(),
                expectedPosition.getLongitude().toDDAngle().getDecimalDegrees(),
                pointedPosition.getLatitude().toDDAngle().getDecimalDegrees(),
                pointedPosition.getLongitude().toDDAngle().getDecimalDegrees()
        );

    }

    /**
     * Great-circle distance in metres between two decimal-degree points on a sphere. The value
     * from ArcMathY.haversine is used as the haversine term a and becomes the central angle c =
     * 2·atan2(√a, √(1−a)), which is scaled by R. For example, c = 0.0001 rad gives 0.6378 km,
     * returned as about 637.8 m.
     */
    public double measure(double lat1, double lon1, double lat2, double lon2){  // generally used geo measurement function
        double R = 6378.137; // Radius of earth in KM
        double lat2Rad = lat2 * Math.PI / 180;
        double lat1Rad = lat1 * Math.PI / 180;
        double halfDLat = (lat2Rad - lat1Rad) / 2;
        double sinSquaredHalfDLat = Math.sin(halfDLat) * Math.sin(halfDLat);
        double cosProduct = Math.cos(lat2Rad) * Math.cos(lat1Rad);
        // Half the longitude difference in radians, computed the same way as halfDLat.
        double halfDLon = (lon2 * Math.PI / 180 - Math.PI * lon1 / 180) / 2;
        double a = ArcMathY.haversine(halfDLon, cosProduct * Math.sin(halfDLon), sinSquaredHalfDLat);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double d = R * c;
        return d * 1000; // meters
    }

    /**
     * Binds the views, sets the fixed reference, and registers the layout measurements, the
     * calibrate action and both sensor callbacks, then draws once. Listening itself only begins in
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__development__tools__tests__tilt);

        setActionBarTitle("Tilt Test");

        devicePositionView = findViewById(R.id.x_tvDevicePosition);
        outerCircle = findViewById(R.id.x_glOuterCircle);
        innerCircle = findViewById(R.id.x_glInnerCircle);
        accelXView = findViewById(R.id.x_tvDeviceXAxisAcceleration);
        accelYView = findViewById(R.id.x_tvDeviceYAxisAcceleration);
        accelZView = findViewById(R.id.x_tvDeviceZAxisAcceleration);
        magneticXView = findViewById(R.id.x_tvDeviceXAxisMagneticField);
        magneticYView = findViewById(R.id.x_tvDeviceYAxisMagneticField);
        magneticZView = findViewById(R.id.x_tvDeviceZAxisMagneticField);
        antennaHeightView = findViewById(R.id.x_tvAntennaHeight);

        actualLatitudeView = findViewById(R.id.x_tvGNSSActualLatitude);
        actualLongitudeView = findViewById(R.id.x_tvGNSSActualLongitude);
        actualAltitudeView = findViewById(R.id.x_tvGNSSActualAltitude);
        actualAzimuthView = findViewById(R.id.x_tvGNSSActualAzimuth);
        errorView = findViewById(R.id.x_tvGNSSErrorOnLatitudeLongitude);

        // Fixed reference for the test: antenna height 2.5, heading 0, and a set latitude,
        // longitude and altitude. These are written once to the actual* views and never change on
        // this screen.
        antennaHeight = 2.5d;
        expectedHeading = 0d;
        expectedPosition = new Point3DGgrModel()
                .setLatitude(new DDAngleModel().setDecimalDegrees(41.9097306))
                .setLongitude(new DDAngleModel().setDecimalDegrees(12.2558141))
                .setAltitude(83d)
        ;
        antennaHeightView.setText(StringUtils.format(antennaHeight, 3));
        actualAzimuthView.setText(StringUtils.format(expectedHeading, 3));

        actualLatitudeView.setText(expectedPosition.getLatitude().toDMSAngle().toString(3));
        actualLongitudeView.setText(expectedPosition.getLongitude().toDMSAngle().toString(3));
        actualAltitudeView.setText(StringUtils.format(expectedPosition.getAltitude(), 3));

        expectedLatitudeView = findViewById(R.id.x_tvGNSSExpectedLatitude);
        expectedLongitudeView = findViewById(R.id.x_tvGNSSExpectedLongitude);
        expectedAltitudeView = findViewById(R.id.x_tvGNSSExpectedAltitude);
        pitchView = findViewById(R.id.x_tvDevicePitch);
        rollView = findViewById(R.id.x_tvDeviceRoll);
        azimuthView = findViewById(R.id.x_tvDeviceAzimuth);

        calibrateButton = findViewById(R.id.x_mrlCalibrate);

        nordPoleView = findViewById(R.id.x_tvNordPole);
        devicePositionView = findViewById(R.id.x_tvDevicePosition);

        // post runs after layout, so getWidth returns the measured size instead of 0. Each half
        // width feeds the margins in updateViews.
        outerCircle.post(new Runnable() {
            @Override
            public void run() {
                outerCircleWidth = outerCircle.getWidth();
                outerCircleHalfWidth = outerCircleWidth / 2;
            }
        });
        innerCircle.post(new Runnable() {
            @Override
            public void run() {
                innerCircleWidth = innerCircle.getWidth();
                innerCircleHalfWidth = innerCircleWidth / 2;
            }
        });
        nordPoleView.post(new Runnable() {
            @Override
            public void run() {
                navPoleWidth = nordPoleView.getWidth();
                navPoleHalfWidth = navPoleWidth / 2;
            }
        });
        devicePositionView.post(new Runnable() {
            @Override
            public void run() {
                positionWidth = devicePositionView.getWidth();
                positionHalfWidth = positionWidth / 2;
            }
        });

        // Calibrating makes the current state the new zero for the bubble (acceleration X/Y) and
        // for the shown pitch and roll. Pressing it before any reading stores nulls, which turns
        // the corrections off.
        MaterialRippleLayoutUtils.setOnClickListener(calibrateButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is cloned so later filtering into accelerometerValues cannot change
                // the stored baseline.
                zeroAccelerometerValues = accelerometerValues != null ? accelerometerValues.clone() : null;
                // pitchAngle and rollAngle are raw and unoffset, so a second calibration replaces
                // the zero instead of stacking on the first.
                pitchOffset = pitchAngle != null ? pitchAngle.toRAngle() : null;
                rollOffset = rollAngle != null ? rollAngle.toRAngle() : null;
            }
        });

        // Filters each accelerometer reading, exposes it for display, recomputes orientation and
        // queues a redraw. It returns false when the filter yields null.
        setOnAccelerometerSensorReadEvent(new AEventTModel<float[]>() {
            @Override
            public boolean dispatch(float[] event) {
                accelerometerValues = LowPassFilter.filter(event, accelerometerValues);
                if (accelerometerValues == null) return false;

                accelX = accelerometerValues[0];
                accelY = accelerometerValues[1];
                accelZ = accelerometerValues[2];

                // Only the displayed X and Y are zeroed, and Z stays raw. updateOrientation still
                // reads the unzeroed accelerometerValues array.
                if(zeroAccelerometerValues != null){
                    accelX = accelX - zeroAccelerometerValues[0];
                    accelY = accelY - zeroAccelerometerValues[1];
                }

                updateOrientation();
                // View updates go through ThreadController.runOnForeground rather than being made
                // inside the sensor callback.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        updateViews();
                    }
                });
                return true;
            }
        });
        // Same flow as the accelerometer callback but with no calibration. Either sensor arriving
        // triggers a full orientation update once both vectors exist.
        setOnMagnetometerSensorReadEvent(new AEventTModel<float[]>() {
            @Override
            public boolean dispatch(float[] event) {
                magneticValues = LowPassFilter.filter(event, magneticValues);
                if (magneticValues == null) return false;
                magneticX = magneticValues[0];
                magneticY = magneticValues[1];
                magneticZ = magneticValues[2];
                updateOrientation();
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        updateViews();
                    }
                });
                return true;
            }
        });


        // Initial render: the sensor fields are still 0 and pointedPosition is null, so the
        // numbers show zeros, the pointed-position views are empty and the dot sits green at the
        // centre.
        updateViews();
    }

    @Override
    public void onPause() {
        // Sensors stop whenever the activity pauses and restart in onResume.
        stopSensorsListening();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening starts only here, after onCreate has set both read events and bound every
        // view, so the first callbacks find all fields assigned.
        startSensorsListening();
    }
}
