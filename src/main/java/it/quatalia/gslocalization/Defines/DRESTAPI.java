package it.quatalia.gslocalization.Defines;

/**
 * Endpoint URLs are built from baseUrl when their nested class is first loaded. Assign baseUrl
 * before first touching any Endpoint constant; later changes are not picked up.
 */
public abstract class DRESTAPI {

    // The system property tpad.host.localization points the localization server elsewhere (tests: the stand-in).
    public static String baseUrl = System.getProperty("tpad.host.localization", "https://api.vendor.example/");

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static class Endpoint {

        public static class ProductTranslation {

            /**
             * Not a compile-time constant, so this is computed once when ProductTranslation
             * initializes.
             */
            public static final String GET_AS_FILE_CONTENT = getBaseUrl() + "product/translation/getAsFileContent/";
        }
    }
}
