package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines;

/**
 * Root of the remote endpoint addresses; flavors extend it with their own groups.
 */
public abstract class DRURI {
    /// Base of the cadastral search API; the system property tpad.host.remote points it elsewhere (tests: the stand-in).
    public static final String REMOTE = System.getProperty("tpad.host.remote", "https://remote-api.example/");
}
