/*
 * Turns accelerometer and magnetometer readings into a screen-adjusted azimuth, pitch and roll,
 * and keeps a filtered change in acceleration, with its running minimum and maximum, in AppState.
 * Each event copies its three values into Main's gravity or geomagnetic array, and
 * updateOrientation then recomputes from both arrays, so every result uses the latest reading of
 * each sensor. The azimuth goes to Main.azimuth in the range 0–360. AppState.magneticHeading is
 * that azimuth plus the value cLib.getMagVar returns for today's UTC date and the current GPS
 * position, when one is available.
 */
package VelreLia.Main;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.format.Time;

class OrientationSensorListener implements SensorEventListener {
    public volatile float compassOffset;
    public volatile float filterFactor;
    /**
     * A decaying sum of changes in acceleration magnitude: near 0 while the device is still, and
     * it swings when the device is shaken.
     */
    private float filteredAccel;
    public float lastHeading;
    private float accelMagnitude;
    private float prevAccelMagnitude;
    final Main mainActivity;
    public volatile float pitch;
    public volatile float roll;

    OrientationSensorListener(Main mainActivity) {
        this.mainActivity = mainActivity;
        this.pitch = 0.0f;
        this.compassOffset = 0.0f;
        this.filterFactor = 0.05f;
        this.lastHeading = 0.0f;
    }

    public void onSensorChanged(SensorEvent event) {
        if (AppState.debugLog) {
            AppState.log("sensor 1");
        }
        switch (event.sensor.getType()) {
            // Types 1 and 2 are Sensor.TYPE_ACCELEROMETER and TYPE_MAGNETIC_FIELD. Any other
            // sensor returns before recomputing.
            case 1:
                System.arraycopy(event.values, 0, this.mainActivity.gravity, 0, 3);
                float values0 = event.values[0];
                float values1 = event.values[1];
                float values2 = event.values[2];
                // prevAccelMagnitude starts at 0, so the first reading adds its full magnitude
                // (about 9.8 at rest) to the filter, which then decays.
                this.prevAccelMagnitude = this.accelMagnitude;
                this.accelMagnitude = (float) Math.sqrt((values0 * values0) + (values1 * values1) + (values2 * values2));
                // Each step keeps 90% of the old value and adds the latest change in magnitude.
                // E.g. old 1.0 with the magnitude rising from 9.8 to 10.3 gives 0.9 + 0.5 = 1.4.
                this.filteredAccel = (this.filteredAccel * 0.9f) + (this.accelMagnitude - this.prevAccelMagnitude);
                AppState.accelCurrent = this.filteredAccel;
                // -777 marks a bound that is not yet set, so the first reading seeds both bounds.
                // accelChanged tells readers that a bound moved.
                if (AppState.accelMax == -777.0d) {
                    AppState.accelMax = AppState.accelCurrent;
                    AppState.accelChanged = true;
                }
                if (AppState.accelCurrent > AppState.accelMax) {
                    AppState.accelMax = AppState.accelCurrent;
                    AppState.accelChanged = true;
                }
                if (AppState.accelMin == -777.0d) {
                    AppState.accelMin = AppState.accelCurrent;
                    AppState.accelChanged = true;
                }
                if (AppState.accelCurrent < AppState.accelMin) {
                    AppState.accelMin = AppState.accelCurrent;
                    AppState.accelChanged = true;
                    break;
                }
                break;
            case 2:
                System.arraycopy(event.values, 0, this.mainActivity.geomagnetic, 0, 3);
                break;
            default:
                return;
        }
        updateOrientation();
        if (AppState.debugLog) {
            AppState.log("sensor 2");
        }
    }

    private void updateOrientation() {
        int rotation = 0;
        // getRotationMatrix returns false when the readings can't give a rotation, such as in free
        // fall, and then nothing is updated.
        if (SensorManager.getRotationMatrix(this.mainActivity.rotationMatrix, null, this.mainActivity.gravity, this.mainActivity.geomagnetic)) {
            SensorManager.getOrientation(this.mainActivity.rotationMatrix, this.mainActivity.orientation);
            // getOrientation fills azimuth, pitch and roll in radians, with the azimuth in
            // -180..180 degrees after conversion.
            float azimuth = (float) Math.toDegrees(this.mainActivity.orientation[0]);
            this.pitch = (float) Math.toDegrees(this.mainActivity.orientation[1]);
            this.roll = (float) Math.toDegrees(this.mainActivity.orientation[2]);
            // Display rotation codes 1–3 are Surface.ROTATION_90, 180 and 270. Adding the angle
            // turns the device-frame azimuth into one for the rotated screen.
            if (Build.VERSION.SDK_INT >= 8) {
                switch (this.mainActivity.getWindowManager().getDefaultDisplay().getRotation()) {
                    case 1:
                        rotation = 90;
                        break;
                    case 2:
                        rotation = 180;
                        break;
                    case 3:
                        rotation = 270;
                        break;
                }
            }
            azimuth += rotation;
            this.mainActivity.azimuth = azimuth;
            // One wrap each way is enough, since -180..180 plus at most 270 stays within
            // -180..450. E.g. -170 + 270 = 100 is kept, and 170 + 270 = 440 becomes 80.
            if (this.mainActivity.azimuth < 0.0f) {
                this.mainActivity.azimuth += 360.0f;
            }
            if (this.mainActivity.azimuth >= 360.0f) {
                this.mainActivity.azimuth -= 360.0f;
            }
            // The date is taken in GMT, and Time's 0-based month is shifted to a 1-based month for
            // cLib.
            Time targetTime = new Time("gmt");
            targetTime.setToNow();
            double magVar = cLib.getMagVar(targetTime.year, targetTime.month + 1, targetTime.monthDay, AppState.gpsLatWgs84, AppState.gpsLonWgs84);
            double magHeading = this.mainActivity.azimuth;
            // -777 means no value, and then magneticHeading equals the screen azimuth. E.g. an
            // azimuth of 355 with a value of 10 gives 365, which wraps to 5.
            if (magVar != -777.0d) {
                magHeading += magVar;
                if (magHeading < 0.0d) {
                    magHeading += 360.0d;
                }
                if (magHeading >= 360.0d) {
                    magHeading -= 360.0d;
                }
            }
            AppState.magneticHeading = magHeading;
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
