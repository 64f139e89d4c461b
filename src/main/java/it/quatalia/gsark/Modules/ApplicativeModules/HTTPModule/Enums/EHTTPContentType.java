/*
 * Body media type options, plus an UNKNOWN member for unmatched types.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums;

public enum EHTTPContentType {
    UNKNOWN,
    TEXT_PLAIN,
    APPLICATION__X_WWW_FORM_URLENCODED,
    MULTIPART__FORM_DATA,
    APPLICATION__JSON,
}
