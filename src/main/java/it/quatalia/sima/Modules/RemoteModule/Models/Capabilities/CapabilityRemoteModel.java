/*
 * Declares a capability model that adds nothing to the members it inherits from ARemoteModel.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Capabilities;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class CapabilityRemoteModel extends ARemoteModel {}
