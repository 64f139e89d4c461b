/*
 * Holds sensor settings, with one independent entry each for the gyroscope, accelerometer and
 * magnetometer, all created up front.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Sensors;

import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Sensors.Entities.AACSEConfigModel;

public class AACSConfigModel {
    public AACSConfigModel()
    {
        this.Gyroscope = new AACSEConfigModel();
        this.Accelerometer = new AACSEConfigModel();
        this.Magnetometer = new AACSEConfigModel();
    }
    /**
     * The fields are final, so a listener registered on an entry's Events stays attached for the
     * owner's lifetime.
     */
    public final AACSEConfigModel Gyroscope, Accelerometer, Magnetometer;
}
