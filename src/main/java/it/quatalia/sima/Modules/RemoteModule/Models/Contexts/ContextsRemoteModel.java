/*
 * Gathers the environment, projects, signals and staff contexts and a staff array into one object
 * with public fields. Each field starts out null, so each has its own check that callers can use
 * before reading that part.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Contexts;

import it.quatalia.sima.Modules.RemoteModule.Models.Environments.EnvironmentContextRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Contexts.ProjectsContextRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Signals.Contexts.SignalsContextRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.StaffRemoteModel;

public class ContextsRemoteModel {

    public EnvironmentContextRemoteModel EnvironmentContext;
    public ProjectsContextRemoteModel ProjectsContext;
    public SignalsContextRemoteModel SignalsContext;
    public StaffContextRemoteModel StaffContext;
    public StaffRemoteModel[] Staffs;

    /**
     * True only for a non-null array with at least one entry, so an empty array counts as absent.
     * The context checks below test for null alone.
     */
    public boolean areStaffsWhole(){
        return  Staffs != null && Staffs.length > 0;
    }

    public boolean isEnvironmentContextWhole(){
        return  EnvironmentContext != null;
    }

    public boolean isProjectsContextWhole(){
        return  ProjectsContext != null;
    }

    public boolean isSignalsContextWhole(){
        return  SignalsContext != null;
    }

    public boolean isStaffContextWhole(){
        return  StaffContext != null;
    }

}
