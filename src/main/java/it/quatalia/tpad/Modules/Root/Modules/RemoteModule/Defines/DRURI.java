package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines;

/**
 * Root of the remote endpoint addresses; flavors extend it with their own groups.
 */
public abstract class DRURI {
}
