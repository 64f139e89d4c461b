/*
 * MIME type strings for labelling request bodies by format, kept as static fields.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Defines;

/**
 * Every field is static but none is final, so an assignment anywhere changes the value for every
 * user of the class.
 */
public abstract class DHTTPContentType {
    public static String TEXT_PLAIN = "text/plain";
    public static String MULTIPART__FORM_DATA = "multipart/form-data";
    public static String APPLICATION__JSON = "application/json";
    public static String APPLICATION__X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static String UNKNOWN = "";
}
