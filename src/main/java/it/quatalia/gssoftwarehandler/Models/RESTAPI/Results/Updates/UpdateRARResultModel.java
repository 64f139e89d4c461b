/*
 * Result model with release and size strings, both null until assigned because neither has a
 * default.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Results.Updates;

public class UpdateRARResultModel {
    public String Release;
    public String Size;
}
