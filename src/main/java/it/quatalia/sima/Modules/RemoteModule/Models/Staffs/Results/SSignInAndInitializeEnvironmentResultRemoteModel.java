/*
 * Plain holder that pairs a staff context with a projects context; it has no logic of its own, and
 * callers read and set both fields directly.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Results;

import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Contexts.ProjectsContextRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;

public class SSignInAndInitializeEnvironmentResultRemoteModel {

    public StaffContextRemoteModel StaffContext;
    public ProjectsContextRemoteModel ProjectsContext;

}
