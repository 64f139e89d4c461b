package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions;

/**
 * Paging of a remote search, sent as JSON in the request's filtering field. EntitiesPerPage -1 asks for all.
 */
public abstract class AEntitiesGetSearchRemoteAction
{
    public Integer PageNumber;
    public Integer EntitiesPerPage;
}
