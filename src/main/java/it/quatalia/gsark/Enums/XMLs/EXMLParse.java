/*
 * Lists XML parse source constants FILE, INPUT_STREAM and STRING, plus UNKNOWN.
 */
package it.quatalia.gsark.Enums.XMLs;

public enum EXMLParse
{
    UNKNOWN,
    FILE,
    INPUT_STREAM,
    STRING,
}
