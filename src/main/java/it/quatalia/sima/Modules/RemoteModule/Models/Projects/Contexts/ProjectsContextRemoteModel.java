/*
 * Holds the project array with a project ID and an index. areProjectsWhole is true only when the
 * array is non-null and not empty.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Projects.Contexts;

import it.quatalia.sima.Modules.RemoteModule.Models.Projects.ProjectRemoteModel;

public class ProjectsContextRemoteModel {

    public Integer ProjectID;
    public Integer ProjectIndex;
    public ProjectRemoteModel[] Projects;

    public boolean areProjectsWhole(){
        return Projects != null && Projects.length > 0;
    }
}
