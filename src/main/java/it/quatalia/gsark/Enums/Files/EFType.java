/*
 * Lists the file type constants UNKNOWN and JSON, carrying no data.
 */
package it.quatalia.gsark.Enums.Files;

public enum EFType
{
    UNKNOWN,
    JSON,
}
