/*
 * Holds one customer's identity and contact data and derives two display strings from it: a full
 * name and a tag of at most two characters. Every string field starts as an empty string, and each
 * string setter stores its argument after passing it through StringUtils.parseToNotNullable. The
 * physical-person flag decides which fields the derived strings come from: first and last name
 * when it is true, the business name otherwise. Setters return this, so calls can be chained in
 * any order.
 */
package it.quatalia.gssoftwarehandler.Models.Customers;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;

public class CustomerModel {

    private EType _eType;
    private String _sTelephone = "";
    private String _sMobilephone2 = "";
    private String _sMobilephone1 = "";
    private String _sBusinessName = "";
    private String _sVATNumber = "";
    private String _sTaxCode = "";
    private String _sPEC = "";
    private String _sEmail2 = "";
    private String _sEmail1 = "";
    private String _sLastname = "";
    private String _sFirstname = "";
    /**
     * Defaults to false, so getFullName and getTagName use the business name until
     * setIsPhysicalPerson(true) is called.
     */
    private boolean _bIsPhysicalPerson = false;

    /// <summary>
    /// Get Full Name
    /// </summary>
    public String getFullName() {
        // trim removes the separating space when one part is empty, as well as any spaces around
        // the names: first name "Anna" with an empty last name gives "Anna " and then "Anna". For
        // a business, the business name is returned without trimming.
        return _bIsPhysicalPerson ? (_sFirstname + " " + _sLastname).trim() : _sBusinessName;
    }

    /// <summary>
    /// Get short name
    /// </summary>
    public String getTagName() {

        // Builds the tag from the leading characters of the stored names, exactly as stored, with
        // no change of case. If every relevant name is empty, the result is an empty string.
        StringBuilder sTag = new StringBuilder();
        char[] cFirstname, cLastname;

        if (_bIsPhysicalPerson) {

            cFirstname = _sFirstname.toCharArray();
            cLastname = _sLastname.toCharArray();

            if (cFirstname.length > 0 && _sLastname.length() > 0) {

                // Both names are non-empty, so the tag is their two initials: "Mario" and "Rossi"
                // give "MR".
                sTag.append(cFirstname[0]);
                sTag.append(cLastname[0]);

            } else if (cFirstname.length > 1) {

                // Reached only when one of the names is empty. A first name of at least two
                // characters with an empty last name supplies both letters: "Mario" gives "Ma".
                sTag.append(cFirstname[0]);
                sTag.append(cFirstname[1]);

            } else if (cLastname.length > 1) {

                // Here the first name is empty and the last name has at least two characters:
                // "Rossi" gives "Ro".
                sTag.append(cLastname[0]);
                sTag.append(cLastname[1]);

            } else if (cFirstname.length > 0) {

                // A one-character first name with an empty last name gives a one-character tag.
                sTag.append(cFirstname[0]);

            } else if (cLastname.length > 0) {

                // A one-character last name with an empty first name gives a one-character tag.
                sTag.append(cLastname[0]);

            }

        } else {

            // The first-name array variable is reused to hold the business name's characters.
            cFirstname = _sBusinessName.toCharArray();

            // Takes the first two characters of the business name: "Acme" gives "Ac", "X" gives
            // "X", and an empty name gives "".
            if (cFirstname.length > 1) {

                sTag.append(cFirstname[0]);
                sTag.append(cFirstname[1]);

            } else if (cFirstname.length > 0) {

                sTag.append(cFirstname[0]);

            }

        }

        return sTag.toString();

    }

    /// <summary>
    /// Get Business Name
    /// </summary>
    public String getBusinessName() {
        return _sBusinessName;
    }

    /// <summary>
    /// Get Email1
    /// </summary>
    public String getEmail1() {
        return _sEmail1;
    }

    /// <summary>
    /// Get Email2
    /// </summary>
    public String getEmail2() {
        return _sEmail2;
    }

    /// <summary>
    /// Get Firstname
    /// </summary>
    public String getFirstname() {
        return _sFirstname;
    }

    /// <summary>
    /// Get IsPhysicalPerson
    /// </summary>
    public boolean getIsPhysicalPerson() {
        return _bIsPhysicalPerson;
    }

    /// <summary>
    /// Get Lastname
    /// </summary>
    public String getLastname() {
        return _sLastname;
    }

    /// <summary>
    /// Get Mobilephone1
    /// </summary>
    public String getMobilephone1() {
        return _sMobilephone1;
    }

    /// <summary>
    /// Get Mobilephone2
    /// </summary>
    public String getMobilephone2() {
        return _sMobilephone2;
    }

    /// <summary>
    /// Get PEC
    /// </summary>
    public String getPEC() {
        return _sPEC;
    }

    /// <summary>
    /// Get Tax Code
    /// </summary>
    public String getTaxCode() {
        return _sTaxCode;
    }

    /// <summary>
    /// Get Telephone
    /// </summary>
    public String getTelephone() {
        return _sTelephone;
    }

    /// <summary>
    /// Get VAT Number
    /// </summary>
    public String getVATNumber() {
        return _sVATNumber;
    }

    /// <summary>
    /// Set Business Name
    /// </summary>
    public CustomerModel setBusinessName(String value) {
        _sBusinessName = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set Email1
    /// </summary>
    public CustomerModel setEmail1(String value) {
        _sEmail1 = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set Email2
    /// </summary>
    public CustomerModel setEmail2(String value) {
        _sEmail2 = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set Firstname
    /// </summary>
    public CustomerModel setFirstname(String value) {
        _sFirstname = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set IsPhysicalPerson
    /// </summary>
    public CustomerModel setIsPhysicalPerson(Boolean value) {
        // Takes a Boolean wrapper and stores the primitive that BooleanUtils.parseToNotNullable
        // returns. Changing this flag switches both getFullName and getTagName between the
        // personal names and the business name.
        _bIsPhysicalPerson = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set Lastname
    /// </summary>
    public CustomerModel setLastname(String value) {
        _sLastname = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set Mobilephone 1
    /// </summary>
    public CustomerModel setMobilephone1(String value) {
        _sMobilephone1 = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set Mobilephone 2
    /// </summary>
    public CustomerModel setMobilephone2(String value) {
        _sMobilephone2 = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set PEC
    /// </summary>
    public CustomerModel setPEC(String value) {
        _sPEC = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Tax Code
    /// </summary>
    public CustomerModel setTaxCode(String value) {
        _sTaxCode = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set Telephone
    /// </summary>
    public CustomerModel setTelephone(String value) {
        _sTelephone = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set VAT Number
    /// </summary>
    public CustomerModel setVATNumber(String value) {
        _sVATNumber = StringUtils.parseToNotNullable(value);
        return this;
    }

    public enum EType {
        UNKNOWN,
        PHYSICAL_PERSON
    }

}
