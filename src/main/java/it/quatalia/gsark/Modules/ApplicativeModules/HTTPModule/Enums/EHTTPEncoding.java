/*
 * Transfer and content coding options, including STAR and NONE members.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums;

public enum EHTTPEncoding {
    CHUNKED, GZIP, COMPRESS, DEFLATE, BR, IDENTITY, STAR, NONE
}
