/*
 * Builds each SiMa endpoint URL as a string constant by appending a fixed relative path to one
 * base, SIMA, with nested static classes grouping endpoints by resource. The handlers pass these
 * constants straight to setURL, so each string is the full address of a call. Values are fixed
 * when each class is initialized, so the system properties must be set before the class is first
 * used; later changes do not reach constants already loaded.
 */
package it.quatalia.sima.Modules.RemoteModule.Defines;

public abstract class DRURI extends it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines.DRURI {
    /// Base of the SiMa server; the system properties tpad.host.sima (and tpad.host.sima.ws for the websocket)
    /// point it elsewhere (tests: the stand-in).
    public static final String SIMA = System.getProperty("tpad.host.sima", "https://api.example/sima/");

    /// Environment
    public static class Environment {
        /// Variables
        public static String REQUEST_WEBSOCKET = System.getProperty("tpad.host.sima.ws", SIMA.replaceFirst("^http", "ws")) + "environment/requestWebSocket/";
    }

    /// Project
    public static class Project {
        /// Variables
        public static final String GET_USING_ID = SIMA + "project/getUsingID/";

        /// Plant
        public static class Plant {
            /// Variables
            public static final String ADD_EDIT = SIMA + "project/plant/addEdit/";
            public static final String GET_USING_ID = SIMA + "project/plant/getUsingID/";
            public static final String DELETE = SIMA + "project/plant/delete/";
            public static final String MOVE = SIMA + "project/plant/move/";
            public static final String EDIT_COORDINATES = SIMA + "project/plant/editCoordinates/";

            /// Attachment
            public static class Attachment {
                /// Variables
                public static final String ADD = SIMA + "project/plant/attachment/add/";
                public static final String DELETE = SIMA + "project/plant/attachment/delete/";
            }
        }

        /// Staff
        public static class Staff {
            /// Variables
            public static final String EDIT_COORDINATES = SIMA + "project/staff/editCoordinates/";
        }
    }

    /// Projects
    public static class Projects {
        /// Variables
        public static final String SEARCH = SIMA + "projects/search/";
    }

    /// Staff
    public static class Staff {
        /// Variables
        public static final String SIGN_IN = SIMA + "staff/signIn/";
        /**
         * Staff sign-in, environment initialization and the combined call each have a separate
         * path under staff/.
         */
        public static final String INITIALIZE_ENVIRONMENT = SIMA + "staff/initializeEnvironment/";
        public static final String SIGN_IN_AND_INITIALIZE_ENVIRONMENT = SIMA + "staff/signInAndInitializeEnvironment/";
    }

    /// Attachment
    public static class Attachment {
        /// Variables
        public static final String ADD_EDIT = SIMA + "attachment/addEdit/";
        public static final String DELETE = SIMA + "attachment/delete/";
    }

    /// SCategories
    public static class SCategories {
        /// Variables
        public static final String SEARCH = SIMA + "scategories/search/";
    }
}
