/*
 * Result model for a serial with a lifetime flag, a type, a nested customer, start and end
 * releases and subscription start and end values.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Results.Customers.Softwares.Serials;

import it.quatalia.gssoftwarehandler.Models.RESTAPI.Results.Customers.CustomerRARResultModel;

public class CSSerialRARResultModel {
    public boolean IsLifetimeLicense = false;
    public int Type = 0;
    public CustomerRARResultModel Customer = new CustomerRARResultModel();
    /**
     * The release strings have no initializer and stay null until set, while the long subscription
     * fields default to 0.
     */
    public String ProductStartRelease;
    public String ProductEndRelease;
    public long SubscriptionStartDate;
    public long SubscriptionEndDate;
}
