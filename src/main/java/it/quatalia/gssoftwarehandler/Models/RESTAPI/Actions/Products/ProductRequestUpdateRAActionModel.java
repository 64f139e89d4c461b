/*
 * Public-field model naming a product by ID with its release string and market number, all preset.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Products;

public class ProductRequestUpdateRAActionModel {
    public String Release = "";
    public Integer Market = 0;
    public Integer ID = 0;
}
