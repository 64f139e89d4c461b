package it.quatalia.gssoftwarehandler.Models;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gssoftwarehandler.Models.Customers.CustomerModel;

/**
 *
 * Model di Product
 */
public class SoftwareModel {

    /// <summary>
    /// Customer
    /// </summary>
    private CustomerModel _mCustomer = new CustomerModel();
    /// <summary>
    /// Last customer
    /// </summary>
    private CustomerModel _mLastCustomer = new CustomerModel();
    /// <summary>
    /// Current release
    /// </summary>
    private String _sCurrentRelease = "";
    /// <summary>
    /// Fake release
    /// </summary>
    private String _sFakeRelease = "";
    /// <summary>
    /// End release
    /// </summary>
    private String _sEndRelease = "";
    /// <summary>
    /// Start release
    /// </summary>
    private String _sStartRelease = "";
    /// <summary>
    /// Machine number
    /// </summary>
    private String _sMachineNumber = "";
    /// <summary>
    /// Last license key
    /// </summary>
    private String _sLastSerial = "";
    /// <summary>
    /// License key
    /// </summary>
    private String _sSerial = "";
    /// <summary>
    /// Release
    /// </summary>
    private String _sRelease = "";
    /// <summary>
    /// Product Name
    /// </summary>
    private String _sName = "";
    /// <summary>
    /// True if the release is out of range
    /// </summary>
    private boolean _bIsReleaseOutOfRange = false;
    /// <summary>
    /// Get if is already activated
    /// </summary>
    private boolean _bIsAlreadyActivated = false;
    /// <summary>
    /// True if the software is incompatible
    /// </summary>
    private boolean _bIsSoftwareIncompatible = false;
    /// <summary>
    /// Get if is last activated
    /// </summary>
    private boolean _bIsLastActivated = false;
    /// <summary>
    /// True if the subscription is expired
    /// </summary>
    private boolean _bIsSubscriptionExpired = false;
    /// <summary>
    /// True if the machine number is incompatible
    /// </summary>
    private boolean _bIsMachineNumberIncompatible = false;
    /// <summary>
    /// Get true if is a lifetime license
    /// </summary>
    private boolean _bIsLifetimeLicense = false;
    /// <summary>
    /// Get true if is blocked
    /// </summary>
    private boolean _bIsBlocked = false;
    /// <summary>
    /// Get true if is activated
    /// </summary>
    private boolean _bIsActivated = false;
    /// <summary>
    /// Subscription End Date
    /// </summary>
    private TimeStamp _tsSubscriptionEndDate;
    /// <summary>
    /// Subscription Start Date (initially the same instance as the end date)
    /// </summary>
    private TimeStamp _tsSubscriptionStartDate = _tsSubscriptionEndDate = TimeStamp.getOrigin();
    /// <summary>
    /// ProductTypes
    /// </summary>
    private EType _eType = EType.UNKNOWN;
    /// <summary>
    /// Get number of start up
    /// </summary>
    private int _iNumberOfStartUp = 0;
    /// <summary>
    /// ID Product
    /// </summary>
    private int _iProductID = 0;

    /// <summary>
    /// Check if current fake releases are correspondent
    /// </summary>
    public boolean areCurrentFakeReleasesCorrespondent() {
        // Compares the raw fields, not the getters, so their fallbacks don't apply: an empty fake
        // release matches only an empty current release. Case is ignored, so "1.2A" matches
        // "1.2a".
        return _sCurrentRelease.equalsIgnoreCase(_sFakeRelease);
    }

    /// <summary>
    /// Get current release
    /// </summary>
    public String getCurrentRelease() {
        // An empty current release falls back to _sRelease. The only assignment to _sRelease here
        // is in setCurrentRelease, which writes both fields with the same value.
        return !StringUtils.isNullOrEmpty(_sCurrentRelease) ? _sCurrentRelease : _sRelease;
    }

    /// <summary>
    /// Get customer
    /// </summary>
    public CustomerModel getCustomer() {
        return _mCustomer;
    }

    /// <summary>
    /// Get days left until the subscription end
    /// </summary>
    public long getDays2SubscriptionEnd() {
        // Computed against the current time on every call, so the result changes as days pass
        // without any setter being called. If the end date was never set or was set to null, it is
        // TimeStamp.getOrigin() and the difference is taken from that.
        return _tsSubscriptionEndDate.getDaysDifferenceFrom(TimeStamp.getCurrent());
    }

    /// <summary>
    /// Get End release
    /// </summary>
    public String getEndRelease() {
        return _sEndRelease;
    }

    /// <summary>
    /// Get fake release
    /// </summary>
    public String getFakeRelease() {
        // Falls back through getCurrentRelease, so with no fake release this returns the current
        // release, or _sRelease if that is empty too.
        return !StringUtils.isNullOrEmpty(_sFakeRelease) ? _sFakeRelease : getCurrentRelease();
    }

    /// <summary>
    /// Get true if is activated
    /// </summary>
    public boolean getIsActivated() {
        return _bIsActivated;
    }

    /// <summary>
    /// Get if is already activated
    /// </summary>
    public boolean getIsAlreadyActivated() {
        return _bIsAlreadyActivated;
    }

    /// <summary>
    /// Get true if is blocked
    /// </summary>
    public boolean getIsBlocked() {
        return _bIsBlocked;
    }

    /// <summary>
    /// Get if is last already activated
    /// </summary>
    public boolean getIsLastActivated() {
        return _bIsLastActivated;
    }

    /// <summary>
    /// Get true if is a lifetime license
    /// </summary>
    public boolean getIsLifetimeLicense() {
        return _bIsLifetimeLicense;
    }

    /// <summary>
    /// Get true if the machine number is incompatible
    /// </summary>
    public boolean getIsMachineNumberIncompatible() {
        return _bIsMachineNumberIncompatible;
    }

    /// <summary>
    /// Get true if the release is out of range
    /// </summary>
    public boolean getIsReleaseOutOfRange() {
        return _bIsReleaseOutOfRange;
    }

    /// <summary>
    /// Get true if the software is incompatible
    /// </summary>
    public boolean getIsSoftwareIncompatible() {
        return _bIsSoftwareIncompatible;
    }

    /// <summary>
    /// Get true if the subscription is expired
    /// </summary>
    public boolean getIsSubscriptionExpired() {

        // Derived from the end date on each call, not read from _bIsSubscriptionExpired. The bound
        // is below 1, so zero days left already counts as expired: 1 gives false, 0 gives true.
        // The lifetime flag and the type are not consulted.
        return getDays2SubscriptionEnd() < 1;

    }

    /// <summary>
    /// Get last customer
    /// </summary>
    public CustomerModel getLastCustomer() {
        return _mLastCustomer;
    }

    /// <summary>
    /// Last license key
    /// </summary>
    public String getLastSerial() {
        return _sLastSerial;
    }

    /// <summary>
    /// Get machine number
    /// </summary>
    public String getMachineNumber() {
        return _sMachineNumber;
    }

    /// <summary>
    /// Get name
    /// </summary>
    public String getName() {
        return _sName;
    }

    /// <summary>
    /// Get Number Of StartUp
    /// </summary>
    public int getNumberOfStartUp() {
        return _iNumberOfStartUp;
    }

    /// <summary>
    /// Get Product ID
    /// </summary>
    public int getProductID() {
        return _iProductID;
    }

    /// <summary>
    /// Get serial
    /// </summary>
    public String getSerial() {
        return _sSerial;
    }

    /// <summary>
    /// Get start release
    /// </summary>
    public String getStartRelease() {
        return _sStartRelease;
    }

    /// <summary>
    /// Subscription end date
    /// </summary>
    public TimeStamp getSubscriptionEndDate() {
        return _tsSubscriptionEndDate;
    }

    /// <summary>
    /// Subscription start date
    /// </summary>
    public TimeStamp getSubscriptionStartDate() {
        return _tsSubscriptionStartDate;
    }

    /// <summary>
    /// ProductTypes
    /// </summary>
    public EType getType() {
        return _eType;
    }

    /// <summary>
    /// Set current release
    /// </summary>
    public SoftwareModel setCurrentRelease(String value) {
        // Chained assignment: _sCurrentRelease and _sRelease always take the same value here, and
        // getCurrentRelease falls back on the latter.
        _sCurrentRelease = _sRelease = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set end release
    /// </summary>
    public SoftwareModel setEndRelease(String value) {
        _sEndRelease = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set fake release
    /// </summary>
    public SoftwareModel setFakeRelease(String value) {
        _sFakeRelease = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set true if is activated
    /// </summary>
    public SoftwareModel setIsActivated(Boolean value) {
        // The boxed Boolean lets callers pass null; BooleanUtils.parseToNotNullable turns it into
        // the primitive stored. Like every setter here, it returns this so calls can be chained.
        _bIsActivated = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set if is already activated
    /// </summary>
    public SoftwareModel setIsAlreadyActivated(Boolean value) {
        _bIsAlreadyActivated = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set true if is blocked
    /// </summary>
    public SoftwareModel setIsBlocked(Boolean value) {
        _bIsBlocked = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set if is last activated
    /// </summary>
    public SoftwareModel setIsLastActivated(Boolean value) {
        _bIsLastActivated = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set true if is a lifetime license
    /// </summary>
    public SoftwareModel setIsLifetimeLicense(Boolean value) {
        _bIsLifetimeLicense = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set true if the machine number is incompatible
    /// </summary>
    public SoftwareModel setIsMachineNumberIncompatible(Boolean value) {
        _bIsMachineNumberIncompatible = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set true if the release is out of range
    /// </summary>
    public SoftwareModel setIsReleaseOutOfRange(Boolean value) {
        _bIsReleaseOutOfRange = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set true if the software is incompatible
    /// </summary>
    public SoftwareModel setIsSoftwareIncompatible(Boolean value) {
        _bIsSoftwareIncompatible = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set last serial
    /// </summary>
    public SoftwareModel setLastSerial(String value) {
        _sLastSerial = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set machine number
    /// </summary>
    public SoftwareModel setMachineNumber(String value) {
        _sMachineNumber = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set name
    /// </summary>
    public SoftwareModel setName(String value) {
        _sName = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set Number Of StartUp
    /// </summary>
    public SoftwareModel setNumberOfStartUp(Integer value) {
        // The boxed Integer lets callers pass null; IntegerUtils.parseToNotNullable turns it into
        // the int stored.
        _iNumberOfStartUp = IntegerUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set Product ID
    /// </summary>
    public SoftwareModel setProductID(Integer value) {
        _iProductID = IntegerUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set serial
    /// </summary>
    public SoftwareModel setSerial(String value) {
        _sSerial = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Set start release
    /// </summary>
    public SoftwareModel setStartRelease(String value) {
        _sStartRelease = StringUtils.parseToNotNullable(value);
        return this;
    }

    /// <summary>
    /// Subscription end date
    /// </summary>
    public SoftwareModel setSubscriptionEndDate(TimeStamp value) {
        // Null becomes TimeStamp.getOrigin(), so getDays2SubscriptionEnd never reads a null end
        // date. Until set, this field holds the same origin instance as the start date; assigning
        // here replaces only this reference.
        _tsSubscriptionEndDate = value == null ? TimeStamp.getOrigin() : value;
        return this;
    }

    /// <summary>
    /// Subscription start date
    /// </summary>
    public SoftwareModel setSubscriptionStartDate(TimeStamp value) {
        // Same null rule as the end date; nothing in this class reads the start date for expiry.
        _tsSubscriptionStartDate = value == null ? TimeStamp.getOrigin() : value;
        return this;
    }

    /// <summary>
    /// ProductTypes
    /// </summary>
    public SoftwareModel setType(EType value) {
        // Unlike the other setters, the value is stored as given, so null replaces the UNKNOWN
        // default and getType then returns null.
        _eType = value;
        return this;
    }

    /// <summary>
    /// ProductTypes
    /// </summary>
    public enum EType {
        UNKNOWN,
        LIFETIME,
        SUBSCRIPTION,
        BETA
    }

}
