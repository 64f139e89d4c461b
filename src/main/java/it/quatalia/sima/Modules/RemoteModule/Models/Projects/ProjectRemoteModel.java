/*
 * Describes one project with its cross-section geometry string and its plants, and checks which
 * parts are filled in.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Projects;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.PPlantRemoteModel;

public class ProjectRemoteModel {

    public String CSGeometry;
    public Integer CSectionID;


    public Long CreationTime;
    public String Description;
    public Integer ID;
    public Integer LastWSPMessageID;
    public String Name;
    public PPlantRemoteModel[] PPlants;

    public boolean isCSGeometryWhole(){
        return  !StringUtils.isNullOrEmpty(CSGeometry);
    }

    /**
     * Needs a positive ID, a Name that is neither null nor empty, and a positive CreationTime. ID
     * 5, Name "A" and CreationTime 0 yields false.
     */
    public boolean isWhole(){
        return ( ID != null && ID > 0 ) && ( !StringUtils.isNullOrEmpty(Name)) &&( CreationTime != null && CreationTime > 0 );
    }

    public boolean arePPlantsWhole(){
        return PPlants != null && PPlants.length > 0;
    }

}
