/*
 * Named integer constants for HTTP response status codes, grouped under a nested StatusCode holder
 * so callers compare codes by name instead of by bare number.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Defines;

public class DHTTP {
    public static class StatusCode {
        /**
         * Zero lies below every three-digit HTTP status, so it cannot be mistaken for a code that
         * a server actually sends.
         */
        public static final int NO_CONNECTION = 0;
        public static final int CONTINUE = 100;
        public static final int OKAY = 200;
        public static final int MOVED_PERMANENTLY = 301;
        public static final int FOUND = 302;
        public static final int BAD_REQUEST = 400;
        public static final int UNAUTHORIZED = 401;
        public static final int FORBIDDEN = 403;
        public static final int NOT_FOUND = 404;
        public static final int REQUEST_TIMEOUT = 408;
        /**
         * Codes 410 to 418 run consecutively in the 4xx client-error range, each under this
         * program's own name.
         */
        public static final int ALREADY_DONE = 410;
        public static final int INACTIVE = 411;
        public static final int BLOCKED = 412;
        public static final int EXPIRED = 413;
        public static final int NOT_NECESSARY = 414;
        public static final int OUT_OF_RANGE = 415;
        public static final int INCOMPATIBLE = 416;
        public static final int WRONG = 417;
        public static final int AUTHORIZATION_EXPIRED = 418;
        public static final int INTERNAL_SERVER_ERROR = 500;
        public static final int NOT_IMPLEMENTED = 501;
        public static final int BAD_GATEWAY = 502;
        public static final int GATEWAY_TIMEOUT = 504;
    }
}
