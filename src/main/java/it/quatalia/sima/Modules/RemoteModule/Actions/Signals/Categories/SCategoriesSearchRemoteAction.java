/*
 * Category search action made of the inherited AEntitiesGetSearchRemoteAction fields plus a
 * nullable InclusionQueries integer.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Signals.Categories;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.AEntitiesGetSearchRemoteAction;

public class SCategoriesSearchRemoteAction extends AEntitiesGetSearchRemoteAction
{
    public Integer InclusionQueries;
}
