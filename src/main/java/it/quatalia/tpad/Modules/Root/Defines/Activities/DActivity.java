/*
 * Holds the string key under which an intent carries the renewal-request flag.
 */
package it.quatalia.tpad.Modules.Root.Defines.Activities;

public class DActivity
{
    public static class Intent
    {
        public static class Key
        {
            public static final String IS_RENEWAL_REQUEST = "DActivity.Intent.Key.IS_RENEWAL_REQUEST";
        }
    }

    public DActivity()
    {
    }
}
