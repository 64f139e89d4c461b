/*
 * Builds endpoint URLs by appending fixed paths to baseUrl. Each constant is computed when its
 * nested class is first initialized, so assigning the public baseUrl field later affects only
 * nested classes not yet loaded.
 */
package it.quatalia.gssoftwarehandler.Defines;

public abstract class DRESTAPI {

    // The system property tpad.host.licence points the licence server elsewhere (tests: the stand-in).
    public static String baseUrl = System.getProperty("tpad.host.licence", "https://api.vendor.example/");

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static class Endpoint {


        public static class Product {

            public static final String REQUEST_UPDATE = getBaseUrl() + "product/requestUpdate/";
        }


        public static class CustomerSoftwareSerial {

            public static final String CHECK_INTEGRITY = getBaseUrl() + "customer/software/serial/checkIntegrity/";
            /**
             * This and the constants below read baseUrl directly, while the ones above call
             * getBaseUrl; both give the same string.
             */
            public static final String GET = baseUrl + "customer/software/serial/get/";
            public static final String CAN_ACTIVATE = baseUrl + "customer/software/serial/canActivate/";
            public static final String REQUEST_ACTIVATION = baseUrl + "customer/software/serial/requestActivation/";
            public static final String CAN_UPDATE = baseUrl + "customer/software/serial/canUpdate/";
            public static final String REQUEST_UPDATE = baseUrl + "customer/software/serial/requestUpdate/";
            public static final String DEACTIVATE = baseUrl + "customer/software/serial/deactivate/";
        }
    }

}
