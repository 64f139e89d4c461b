/*
 * Holds one fixed access token as a compile-time constant, which Java copies into each class that
 * reads it, so changing it means recompiling those classes.
 */
package it.quatalia.sima.Modules.RemoteModule.Defines;

public abstract class DRemote {
    /// Variables
    public static final String ACCESS_TOKEN = "w6czZzlQQUtDLURVMpVBHiLhRKe5Gdq3VV6DF0YGH5SgPJLmSUwzfrgWfmvRVdvXHfAzHFi2XySXEFi7JCM8NNVeUBPpO75zkqH1PnNFkHCyAFg1W3LmKZD1SlFUD1u8HCLfWNNHl1PLx9M8FPj0WwmBSOQOY3D2K2c7VGklQjODWbRNCYIUvMd4AQexAagqFqiMEJF6R8F0CBGwINBsYlNLxhMoOPG2BQFaMo38JfCWVWlxfjnNEKJ5QFEqESR3Z9FwK4SiKIjRvVj8ZA50FTR4MuFKEtc7LE7pBIHePM2aMXLWxSpdP6DMDPSXTlaTlyXdPoiCNjJTCSJCT3JxJNn2mBFaUT8cdSt=";
}
