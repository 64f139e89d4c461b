/*
 * Pairs a list of found projects with a separate TotalProjects count; nothing here checks one
 * against the other.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Projects.Results;

import it.quatalia.sima.Modules.RemoteModule.Models.Projects.ProjectRemoteModel;

import java.util.List;

public class ProjectsSearchResultRemoteModel {
    public List<ProjectRemoteModel> Projects;
    public Integer TotalProjects;
}
