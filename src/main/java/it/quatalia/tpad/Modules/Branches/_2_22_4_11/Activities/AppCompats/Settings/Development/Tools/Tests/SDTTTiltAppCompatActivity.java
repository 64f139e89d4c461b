/*
 * Settings test screen that turns filtered accelerometer and magnetometer readings into device
 * azimuth, pitch and roll. It uses the pitch to estimate where the top of a tilted pole of fixed
 * height lands relative to a fixed reference point. Each sensor callback low-pass filters its
 * sample into a shared array, calls updateOrientation to recompute the angles, the estimated
 * position and its distance from the reference, then posts updateDisplay to the foreground thread
 * to refresh the text, a north marker and a bubble-level marker. The calibrate button snapshots
 * the current gravity, pitch and roll so that later readings are shown relative to that pose.
 * Sensor listening starts in onResume and stops in onPause.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Development.Tools.Tests;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;
import it.quatalia.tpad.Utils.ScreenUtils;

import unnamed.ArcMathY;
import unnamed.PointUtils;
import unnamed.TextViewFormatter;

public class SDTTTiltAppCompatActivity extends ASettingsAppCompatActivity {
    public static final Object LOCK = new Object();
    public RAngleModel azimuthAngle, pitchAngle, rollAngle;
    /**
     * Calibration offsets copied from the latest pitchAngle and rollAngle when calibrate is
     * pressed; null until then, in which case updateOrientation subtracts nothing.
     */
    public RAngleModel pitchOffset, rollOffset;
    public RAngleModel azimuthOffset;
    public TextView expectedLatitudeView;
    public TextView expectedLongitudeView;
    public TextView expectedAltitudeView;
    public TextView pitchView, rollView, azimuthView;
    public TextView devicePositionView, nordPoleView;
    public TextView xAxisAccelerationView, yAxisAccelerationView, zAxisAccelerationView;
    public TextView xAxisMagneticFieldView, yAxisMagneticFieldView, zAxisMagneticFieldView;
    public TextView antennaHeightView;
    /**
     * Pole height fed to the destination-point calculation as the length that the tilt projects
     * horizontally and vertically.
     */
    public double antennaHeight;
    /**
     * Bearing in degrees along which the tilt displacement is applied; 0 here, so the estimated
     * point moves along the reference meridian.
     */
    public double expectedAzimuth;
    /**
     * Fixed reference point set in onCreate; both the displacement and the error distance are
     * measured from it.
     */
    public PointGgrModel expectedPosition;
    public TextView errorView;
    public MaterialRippleLayout calibrateButton;
    public TextView actualLatitudeView;
    public TextView actualLongitudeView;
    public TextView actualAltitudeView;
    public TextView actualAzimuthView;
    /**
     * Estimated position from the last successful updateOrientation; null before that, which makes
     * updateDisplay show empty strings.
     */
    public PointGgrModel actualPosition;
    public GridLayout outerCircleGrid;
    public GridLayout innerCircleGrid;
    /**
     * Pixel sizes of the circles and markers, filled in by runnables posted after layout; they
     * stay 0 until then, so early updates place both markers at the centre.
     */
    public int outerCircleWidth;
    public int outerCircleRadius;
    public int innerCircleWidth;
    public int innerCircleRadius;
    public int positionWidth;
    public int positionRadius;
    public int nordPoleWidth;
    public int nordPoleRadius;
    /**
     * Angles in decimal degrees; pitch and roll already have any calibration offsets subtracted.
     */
    public double azimuth;
    public double pitch;
    public double roll;
    /**
     * Filtered gravity components, with X and Y made relative to calibrationGravity once it is
     * set.
     */
    public double accelX;
    public double accelY;
    public double accelZ;
    public double magneticX;
    public double magneticY;
    public double magneticZ;
    /**
     * Distance in metres between the reference and actualPosition, as returned by measure.
     */
    public double errorDistance;

    /**
     * Low-pass filter state carried between samples; each is null until its first sample, and
     * updateOrientation returns early while either is null.
     */
    public float[] gravity;
    public float[] geomagnetic;
    /**
     * Gravity snapshot taken at calibration, separate from the live array; only its X and Y
     * entries are used.
     */
    public float[] calibrationGravity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__development__tools__tests__tilt);
        setActionBarTitle("Tilt Test");

        devicePositionView = (TextView) findViewById(R.id.x_tvDevicePosition);
        outerCircleGrid = (GridLayout) findViewById(R.id.x_glOuterCircle);
        innerCircleGrid = (GridLayout) findViewById(R.id.x_glInnerCircle);

        xAxisAccelerationView = (TextView) findViewById(R.id.x_tvDeviceXAxisAcceleration);
        yAxisAccelerationView = (TextView) findViewById(R.id.x_tvDeviceYAxisAcceleration);
        zAxisAccelerationView = (TextView) findViewById(R.id.x_tvDeviceZAxisAcceleration);

        xAxisMagneticFieldView = (TextView) findViewById(R.id.x_tvDeviceXAxisMagneticField);
        yAxisMagneticFieldView = (TextView) findViewById(R.id.x_tvDeviceYAxisMagneticField);
        zAxisMagneticFieldView = (TextView) findViewById(R.id.x_tvDeviceZAxisMagneticField);

        antennaHeightView = (TextView) findViewById(R.id.x_tvAntennaHeight);
        actualLatitudeView = (TextView) findViewById(R.id.x_tvGNSSActualLatitude);
        actualLongitudeView = (TextView) findViewById(R.id.x_tvGNSSActualLongitude);
        actualAltitudeView = (TextView) findViewById(R.id.x_tvGNSSActualAltitude);
        actualAzimuthView = (TextView) findViewById(R.id.x_tvGNSSActualAzimuth);
        errorView = (TextView) findViewById(R.id.x_tvGNSSErrorOnLatitudeLongitude);

        // Fixed reference position used by the test
        antennaHeight = 2.5;
        expectedAzimuth = 0;
        expectedPosition = new PointGgrModel()
                .setLatitude(new DDAngleModel().setDecimalDegrees(41.9097306))
                .setLongitude(new DDAngleModel().setDecimalDegrees(12.2558141))
                .setAltitude(83.0);
        // The fixed reference values are written once here, with 3 decimals, into the views bound
        // above.
        antennaHeightView.setText(StringUtils.format(antennaHeight, 3));
        actualAzimuthView.setText(StringUtils.format(expectedAzimuth, 3));
        actualLatitudeView.setText(expectedPosition.getLatitude().toDMSAngle().toString(3));
        actualLongitudeView.setText(expectedPosition.getLongitude().toDMSAngle().toString(3));
        actualAltitudeView.setText(StringUtils.format(expectedPosition.getAltitude(), 3));

        expectedLatitudeView = (TextView) findViewById(R.id.x_tvGNSSExpectedLatitude);
        expectedLongitudeView = (TextView) findViewById(R.id.x_tvGNSSExpectedLongitude);
        expectedAltitudeView = (TextView) findViewById(R.id.x_tvGNSSExpectedAltitude);

        pitchView = (TextView) findViewById(R.id.x_tvDevicePitch);
        rollView = (TextView) findViewById(R.id.x_tvDeviceRoll);
        azimuthView = (TextView) findViewById(R.id.x_tvDeviceAzimuth);

        calibrateButton = (MaterialRippleLayout) findViewById(R.id.x_mrlCalibrate);

        nordPoleView = (TextView) findViewById(R.id.x_tvNordPole);
        devicePositionView = (TextView) findViewById(R.id.x_tvDevicePosition);

        // post defers the read until after layout, when getWidth returns the measured width. Radii
        // use integer division, so a width of 101 gives a radius of 50.
        outerCircleGrid.post(new Runnable() {
            @Override
            public void run() {
                outerCircleWidth = outerCircleGrid.getWidth();
                outerCircleRadius = outerCircleWidth / 2;
            }
        });
        innerCircleGrid.post(new Runnable() {
            @Override
            public void run() {
                innerCircleWidth = innerCircleGrid.getWidth();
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
                positionWidth = devicePositionView.getWidth();
                positionRadius = positionWidth / 2;
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(calibrateButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is a copy, so later writes into the live gravity array cannot
                // change it. Each offset stays null if no reading has arrived yet, which leaves
                // calibration off.
                calibrationGravity = gravity != null ? gravity.clone() : null;
                pitchOffset = pitchAngle != null ? pitchAngle.toRAngle() : null;
                rollOffset = rollAngle != null ? rollAngle.toRAngle() : null;
            }
        });

        setOnAccelerometerSensorReadEvent(new AEventTModel<float[]>() {
            @Override
            public boolean dispatch(float[] values) {
                // The filter combines the new sample with the previous state. A null result leaves
                // nothing to process, so dispatch returns false without touching the displayed
                // values.
                gravity = LowPassFilter.filter(values, gravity);
                if (gravity == null) {
                    return false;
                }

                accelX = gravity[0];
                accelY = gravity[1];
                accelZ = gravity[2];
                // Only the X and Y components are corrected; Z is shown as filtered.
                if (calibrationGravity != null) {
                    accelX = accelX - calibrationGravity[0];
                    accelY = accelY - calibrationGravity[1];
                }

                // Orientation is recomputed in the callback itself, while all view changes are
                // posted through runOnForeground.
                updateOrientation();

                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        updateDisplay();
                    }
                });

                return true;
            }
        });

        setOnMagnetometerSensorReadEvent(new AEventTModel<float[]>() {
            @Override
            public boolean dispatch(float[] values) {
                // Same filtering as the accelerometer path, applied to the magnetometer state;
                // either sensor can trigger a full recompute once both arrays exist.
                geomagnetic = LowPassFilter.filter(values, geomagnetic);
                if (geomagnetic == null) {
                    return false;
                }

                magneticX = geomagnetic[0];
                magneticY = geomagnetic[1];
                magneticZ = geomagnetic[2];

                updateOrientation();

                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        updateDisplay();
                    }
                });

                return true;
            }
        });

        // Initial paint before any sensor sample arrives, so the screen shows zero values and
        // empty position fields.
        updateDisplay();
    }

    @Override
    public void onPause() {
        // Listening stops before super.onPause, so no callback updates the views of a paused
        // activity; onResume restarts it.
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

        startSensorsListening();
    }

    /**
     * Writes the latest shared values into the views and moves the two markers; it must run on the
     * foreground thread.
     */
    private void updateDisplay() {
        String actualLatitude = "";
        String actualLongitude = "";
        String actualAltitude = "";

        if (actualPosition != null) {
            // Estimated coordinates are shown with 9 decimals, enough to see sub-metre shifts.
            actualLatitude = actualPosition.getLatitude().toDMSAngle().toString(9);
            actualLongitude = actualPosition.getLongitude().toDMSAngle().toString(9);
            actualAltitude = StringUtils.format(actualPosition.getAltitude(), 9);
        }

        expectedLatitudeView.setText(actualLatitude);
        expectedLongitudeView.setText(actualLongitude);
        expectedAltitudeView.setText(actualAltitude);

        TextViewFormatter.setFormattedText(3, accelX, xAxisAccelerationView);
        TextViewFormatter.setFormattedText(3, accelY, yAxisAccelerationView);
        TextViewFormatter.setFormattedText(3, accelZ, zAxisAccelerationView);

        TextViewFormatter.setFormattedText(3, magneticX, xAxisMagneticFieldView);
        TextViewFormatter.setFormattedText(3, magneticY, yAxisMagneticFieldView);
        TextViewFormatter.setFormattedText(3, magneticZ, zAxisMagneticFieldView);

        TextViewFormatter.setFormattedText(3, roll, rollView);
        TextViewFormatter.setFormattedText(3, pitch, pitchView);
        TextViewFormatter.setFormattedText(3, azimuth, azimuthView);
        TextViewFormatter.setFormattedText(3, errorDistance, errorView);

        // The north marker sits on a ring of radius outerCircleRadius plus nordPoleRadius. The -90
        // shift puts azimuth 0 at the top: cos(-90°)=0 and sin(-90°)=-1 give X=0 and Y=-r. At
        // azimuth 90 the result is X=-r and Y=0, so the marker moves left as the device turns
        // east.
        nordPoleView.setTranslationX(-FloatUtils.parseToNotNullable((outerCircleRadius + nordPoleRadius) * Math.cos(Math.toRadians(azimuth - 90))));
        nordPoleView.setTranslationY(FloatUtils.parseToNotNullable((outerCircleRadius + nordPoleRadius) * Math.sin(Math.toRadians(azimuth - 90))));

        // The bubble offset is proportional to each gravity component over 9.81. With radii of 200
        // and 20 and accelX=0.5, X is -220*0.5/9.81, about -11.2 px.
        double devicePositionTX = -(outerCircleRadius + positionRadius) * accelX / 9.81;
        double devicePositionTY = (outerCircleRadius + positionRadius) * accelY / 9.81;

        // Nearly level: centre the marker and show it green
        if (Math.abs(devicePositionTX) < 10 && Math.abs(devicePositionTY) < 10) {
            innerCircleGrid.setBackgroundTintList(ColorStateList.valueOf(Application.Color.GREEN__DARK__2));
            devicePositionView.setBackgroundTintList(ColorStateList.valueOf(Application.Color.GREEN__DARK__0));
            devicePositionTX = 0;
            devicePositionTY = 0;
        } else {
            innerCircleGrid.setBackgroundTintList(ColorStateList.valueOf(Application.Color.RED__DARK__1));
            devicePositionView.setBackgroundTintList(ColorStateList.valueOf(Application.Color.RED__0));
        }

        devicePositionView.setTranslationX(FloatUtils.parseToNotNullable(devicePositionTX));
        devicePositionView.setTranslationY(FloatUtils.parseToNotNullable(devicePositionTY));
    }

    /**
     * Computes the angles, then the estimated position and error from the shared sensor arrays. It
     * does nothing until both arrays exist and a rotation matrix can be built.
     */
    public final void updateOrientation() {
        if (gravity == null || geomagnetic == null) {
            return;
        }

        float R[] = new float[9];
        float I[] = new float[9];
        // getRotationMatrix returns false when the readings cannot yield a matrix, for example in
        // free fall; the previous angles are then kept.
        boolean hasOrientation = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);
        if (!hasOrientation) {
            return;
        }

        float orientation[] = new float[3];
        float prerotatedOrientation[] = new float[9];
        // The matrix is remapped so that the angles follow the current screen rotation. For
        // example, at 90 the device Y axis becomes the new X and -X becomes the new Y.
        switch (ScreenUtils.getRotationDegrees()) {
            case _0:
                SensorManager.remapCoordinateSystem(R,
                        SensorManager.AXIS_X, SensorManager.AXIS_Y, prerotatedOrientation);
                break;
            case _90:
                SensorManager.remapCoordinateSystem(R,
                        SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, prerotatedOrientation);
                break;
            case _180:
                SensorManager.remapCoordinateSystem(R,
                        SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, prerotatedOrientation);
                break;
            case _270:
                SensorManager.remapCoordinateSystem(R,
                        SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, prerotatedOrientation);
                break;
            default:
                break;
        }
        // getOrientation fills azimuth, pitch and roll, in that order, in radians.
        SensorManager.getOrientation(prerotatedOrientation, orientation);
        azimuthAngle = new RAngleModel().setRadians(DoubleUtils.parse(orientation[0]));
        azimuth = azimuthAngle.toDDAngle().getDecimalDegrees();

        pitchAngle = new RAngleModel().setRadians(DoubleUtils.parse(orientation[1]));
        pitch = pitchAngle.toDDAngle().getDecimalDegrees();
        if (pitchOffset != null) {
            pitch = pitch - pitchOffset.toDDAngle().getDecimalDegrees();
        }

        rollAngle = new RAngleModel().setRadians(DoubleUtils.parse(orientation[2]));
        roll = rollAngle.toDDAngle().getDecimalDegrees();
        if (rollOffset != null) {
            roll = roll - rollOffset.toDDAngle().getDecimalDegrees();
        }

        // Only the calibrated pitch drives the position estimate; roll and azimuth do not.
        RAngleModel tiltAngle = new DDAngleModel().setDecimalDegrees(pitch).toRAngle();
        new DDAngleModel().setDecimalDegrees(azimuth).toRAngle();

        // Moves the reference horizontally along expectedAzimuth by height*sin(tilt). A tilt of
        // 10° with a 2.5 height gives about 0.434.
        PointGgrModel alfaPosition = GeodesicUtils.CalculateDestinationPoint(
                expectedPosition,
                new DDAngleModel().setDecimalDegrees(expectedAzimuth),
                antennaHeight * Math.sin(tiltAngle.getRadians()));

        // Moves the reference the opposite way by height*cos(tilt), which is about 2.462 for the
        // same 10°.
        PointGgrModel betaPosition = GeodesicUtils.CalculateDestinationPoint(
                expectedPosition,
                new DDAngleModel().setDecimalDegrees(expectedAzimuth + 180),
                antennaHeight * Math.cos(tiltAngle.getRadians()));

        double alfaLatitude = PointUtils.toLatitude(alfaPosition);
        double betaLatitude = betaPosition.getLatitude().toDDAngle().getDecimalDegrees();
        double alfaLongitude = alfaPosition.getLongitude().toDDAngle().getDecimalDegrees();
        double betaLongitude = betaPosition.getLongitude().toDDAngle().getDecimalDegrees();

        // The estimate takes its latitude and longitude from the alfa point only and sets no
        // altitude.
        actualPosition = new PointGgrModel()
                .setLatitude(new DDAngleModel().setDecimalDegrees(alfaLatitude))
                .setLongitude(new DDAngleModel().setDecimalDegrees(alfaLongitude));

        // The error compares the reference with the estimate, so with zero pitch it is 0, because
        // the alfa displacement is then 0.
        errorDistance = measure(
                expectedPosition.getLatitude().toDDAngle().getDecimalDegrees(),
                expectedPosition.getLongitude().toDDAngle().getDecimalDegrees(),
                actualPosition.getLatitude().toDDAngle().getDecimalDegrees(),
                actualPosition.getLongitude().toDDAngle().getDecimalDegrees());
    }

    // Haversine distance in meters between two points given in decimal degrees
    public double measure(double lat1, double lon1, double lat2, double lon2) {
        double R = 6378.137; // Radius of earth in KM
        double dLat = lat2 * Math.PI / 180 - lat1 * Math.PI / 180;
        double dLon = lon2 * Math.PI / 180 - lon1 * Math.PI / 180;
        double a = ArcMathY.haversineTerm(dLon / 2,
                Math.cos(lat2 * Math.PI / 180) * Math.cos(lat1 * Math.PI / 180) * Math.sin(dLon / 2),
                Math.sin(dLat / 2) * Math.sin(dLat / 2));
        // c is the central angle in radians: a=0 gives 0, and the result grows toward pi as a
        // approaches 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;
        return d * 1000; // meters
    }
}
