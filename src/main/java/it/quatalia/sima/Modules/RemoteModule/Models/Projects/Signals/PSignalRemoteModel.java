/*
 * Describes a project signal by name, position (latitude, longitude, altitude) and acquisition,
 * displacement and production timestamps. It refers to a project, a signal and staff by ID, and
 * VisualState is a bare Integer.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Projects.Signals;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class PSignalRemoteModel extends ARemoteModel {

    public TimeStamp AcquisitionTime;
    public Double Altitude;
    public TimeStamp DisplacementTime;
    public Double Latitude;
    public Double Longitude;
    public String Name;
    public TimeStamp ProductionTime;
    public Integer ProjectID;
    public Integer SignalID;
    public Integer StaffID;
    public Integer VisualState;

}
