/*
 * Carries a project ID and a ProjectInclusionQueries value for an environment initialization
 * request.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Staffs;

public class SInitializeEnvironmentRemoteAction {
    /// Variables
    public Integer                  ProjectID;
    public Integer                  ProjectInclusionQueries;
}
