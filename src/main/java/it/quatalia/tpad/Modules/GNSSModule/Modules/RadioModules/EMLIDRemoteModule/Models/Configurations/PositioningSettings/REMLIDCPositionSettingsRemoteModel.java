/*
 * Top-level positioning settings holder that nests the GNSS settings and tilt compensation models
 * beside acceleration limits, masks and mode values.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings.GNSSSettings.REMLIDCPSGNSSSettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings.TiltCompensation.REMLIDCPSTiltCompensationRemoteModel;

public class REMLIDCPositionSettingsRemoteModel {
    public REMLIDCPSGNSSSettingsRemoteModel gnss_settings;
    /**
     * All four numeric settings are boxed Integers, so each may be null and must be checked before
     * unboxing.
     */
    public Integer max_horizontal_acceleration;
    public Integer max_vertical_acceleration;
    public Integer snr_mask;
    public Integer elevation_mask_angle;
    /**
     * gps_ar_mode holds free text while glonass_ar_mode is only a Boolean, so the two fields are
     * not interchangeable.
     */
    public String gps_ar_mode;
    public Boolean glonass_ar_mode;
    public REMLIDCPSTiltCompensationRemoteModel tilt_compensation;
    public String positioning_mode;
}
