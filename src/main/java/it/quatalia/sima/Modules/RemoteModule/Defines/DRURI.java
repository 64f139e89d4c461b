package it.quatalia.sima.Modules.RemoteModule.Defines;

/**
 * Endpoint addresses grouped by resource, and every address ends with a slash. Names such as
 * DELETE and Attachment repeat at different depths, so use the full path:
 * DRURI.Project.Plant.Attachment.DELETE and DRURI.Attachment.DELETE are different endpoints. Only
 * the environment address uses the wss scheme.
 */
public abstract class DRURI extends it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines.DRURI {
    /// Environment
    public static class Environment {
        /// Variables
        public static String REQUEST_WEBSOCKET = "wss://api.example/sima/environment/requestWebSocket/";
    }

    /// Project
    public static class Project {
        /// Variables
        public static final String GET_USING_ID = "https://api.example/sima/project/getUsingID/";

        /// Plant
        public static class Plant {
            /// Variables
            public static final String ADD_EDIT = "https://api.example/sima/project/plant/addEdit/";
            public static final String GET_USING_ID = "https://api.example/sima/project/plant/getUsingID/";
            public static final String DELETE = "https://api.example/sima/project/plant/delete/";
            public static final String MOVE = "https://api.example/sima/project/plant/move/";
            public static final String EDIT_COORDINATES = "https://api.example/sima/project/plant/editCoordinates/";

            /// Attachment
            public static class Attachment {
                /// Variables
                public static final String ADD = "https://api.example/sima/project/plant/attachment/add/";
                public static final String DELETE = "https://api.example/sima/project/plant/attachment/delete/";
            }
        }

        /// Staff
        public static class Staff {
            /// Variables
            public static final String EDIT_COORDINATES = "https://api.example/sima/project/staff/editCoordinates/";
        }
    }

    /// Projects
    public static class Projects {
        /// Variables
        public static final String SEARCH = "https://api.example/sima/projects/search/";
    }

    /// Staff
    public static class Staff {
        /// Variables
        public static final String SIGN_IN = "https://api.example/sima/staff/signIn/";
        public static final String INITIALIZE_ENVIRONMENT = "https://api.example/sima/staff/initializeEnvironment/";
        /**
         * A single endpoint that covers both the sign-in and the initialize steps declared above.
         */
        public static final String SIGN_IN_AND_INITIALIZE_ENVIRONMENT = "https://api.example/sima/staff/signInAndInitializeEnvironment/";
    }

    /// Attachment
    public static class Attachment {
        /// Variables
        public static final String ADD_EDIT = "https://api.example/sima/attachment/addEdit/";
        /**
         * This top-level Attachment group is the one AttachmentRemoteHandler calls. The
         * plant-scoped Attachment group is separate.
         */
        public static final String DELETE = "https://api.example/sima/attachment/delete/";
    }

    /// SCategories
    public static class SCategories {
        /// Variables
        public static final String SEARCH = "https://api.example/sima/scategories/search/";
    }
}
