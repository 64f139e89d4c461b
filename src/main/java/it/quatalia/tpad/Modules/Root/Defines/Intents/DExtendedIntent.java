/*
 * Holds one key constant whose text spells out its own class path, keeping it distinct from other
 * keys.
 */
package it.quatalia.tpad.Modules.Root.Defines.Intents;

public abstract class DExtendedIntent
{
    public static class Key
    {
        public static final String INSTANCE = "DExtendedIntent.Key.INSTANCE";
    }
}
