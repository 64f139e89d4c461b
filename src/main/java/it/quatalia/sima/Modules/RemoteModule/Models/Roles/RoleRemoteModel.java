/*
 * Declares a role model that adds nothing to the members inherited from ARemoteModel.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Roles;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class RoleRemoteModel extends ARemoteModel{
}
