/*
 * Plain data for one plant: its ID, project, survey staff and last client links, visual state,
 * note and conformity flag, plus two forms of location, Cartesian X, Y, Z with a UTMFuse number
 * and geographic latitude, longitude and altitude. Every field is a boxed type, so any may be
 * null.
 */
package it.quatalia.sima.Modules.RemoteModule.ActionsModels.Projects.Plants;

public class APPlantRemoteActionModel {
    /// Variables
    public Double                   CartesianPointX;
    public Double                   CartesianPointY;
    public Double                   CartesianPointZ;
    public String                   Name;
    public Integer                  ID;
    public Integer                  UTMFuse;
    public Integer                  ProjectID;
    public Double                   GeographicPointAltitude;
    public Integer                  VisualState;
    public String                   Note;
    public Boolean                  IsConform;
    public Double                   GeographicPointLongitude;
    public Integer                  SurveyStaffID;
    public Integer                  LastClientID;
    public Double                   GeographicPointLatitude;
}
