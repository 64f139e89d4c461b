/*
 * Holds three public static string values grouped under the nested class Extension; neither class
 * has any behaviour beyond an empty constructor. Unlike the other define holders these strings are
 * not final, so any code can reassign them at runtime and later readers will see the new value.
 */
package it.quatalia.tpad.Modules.Root.Defines.Modules;

/**
 * Abstract, so it is never instantiated directly even though its constructor is public; it only
 * serves as a namespace for Extension.
 */
public abstract class DModule
{

    // --------------------------------------------------------------------------------------------
    // Class -
    // --------------------------------------------------------------------------------------------

    public static class Extension
    {

        // ----------------------------------------------------------------------------------------
        // Statics -
        // ----------------------------------------------------------------------------------------

        public static String BACKUP                 = "tpdbck";
        /**
         * Each value is an independent literal; none is derived from another.
         */
        public static String DATABASE               = "tpddb";
        public static String SHARED_PREFERENCES     = "tpdsp";

        // ----------------------------------------------------------------------------------------
        // Constructors -
        // ----------------------------------------------------------------------------------------

        public Extension()
        {

        }

    }

    // --------------------------------------------------------------------------------------------
    // Constructors -
    // --------------------------------------------------------------------------------------------

    public DModule()
    {

    }

}
