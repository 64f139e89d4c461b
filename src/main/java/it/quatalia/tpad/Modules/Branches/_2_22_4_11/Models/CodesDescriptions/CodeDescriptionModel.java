/*
 * Models a code and description entry that belongs to a book, with a point style and insert and
 * update timestamps. The book reference is transient, so it does not travel with serialized data
 * and must be restored with setBook. setCode stores codes in upper case and setDescription keeps
 * descriptions non-null through StringUtils. equals treats two entries as the same when several
 * loose tests pass, and compareTo sorts entries by code without regard to case, handing
 * non-code-description models and null to AModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;

public class CodeDescriptionModel extends AModel implements IModel
{
    /**
     * Marked transient so serialization leaves out the owning book; after decoding it is null
     * until setBook is called.
     */
    private transient BookModel _oBook;

    private String _sCode;
    private String _sDescription;
    private PStyleModel _mPStyle;
    private TimeStamp _tsUpdatingTime;
    private TimeStamp _tsInsertingTime;

    //region > Constructor
    // ============================================================
    // Constructor
    // ============================================================
    public CodeDescriptionModel()
    {
        // Delegates to the book constructor with null, leaving the entry unowned.
        this(null);
    }
    public CodeDescriptionModel(BookModel mBook)
    {
        super();

        _oBook = mBook;
        // Empty strings rather than null let getCode and getDescription be used without null
        // checks, and equals relies on this when it calls isEmpty.
        _sCode = "";
        _sDescription = "";
        _mPStyle = new PStyleModel();
        // The chained assignment sets both timestamps to null; they stay null until a caller sets
        // them.
        _tsInsertingTime = _tsUpdatingTime = null;
    }
    //endregion

    //region > GETTERS
    // ============================================================
    // GETTERS
    // ============================================================
    @Nullable
    public BookModel getBook() {
        // Null for entries built with the no-argument constructor or restored from serialized
        // data.
        return _oBook;
    }

    public String getCode() {
        return _sCode;
    }

    public String getDescription() {
        return _sDescription;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    public PStyleModel getPStyle() {
        return _mPStyle;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }
    //endregion

    //region > SETTERS
    // ============================================================
    // SETTERS
    // ============================================================
    public void setBook(BookModel oBook) {
        _oBook = oBook;
    }

    public CodeDescriptionModel setCode(String sCode) {
        // The input goes through StringUtils.parseToNotNullable and is then upper-cased, so "ab1"
        // is stored as "AB1" and lookups by code see one spelling.
        _sCode = StringUtils.parseToNotNullable(sCode).toUpperCase();
        return this;
    }

    public CodeDescriptionModel setDescription(String sDescription) {
        // No case change here, unlike setCode.
        _sDescription = StringUtils.parseToNotNullable(sDescription);
        return this;
    }

    /**
     * Not set automatically; the caller decides when these timestamps change.
     */
    public void setInsertingTime(TimeStamp tsInsertingTime) {
        _tsInsertingTime = tsInsertingTime;
    }

    public void setUpdatingTime(TimeStamp tsUpdatingTime) {
        _tsUpdatingTime = tsUpdatingTime;
    }
    //endregion

    //region > IN-CYCLE Methods
    // ============================================================
    // IN-CYCLE Methods
    // ============================================================
    // --------------------------------------------------------
    // OVERRIDE
    // --------------------------------------------------------
    @Override
    public boolean equals(Object o)
    {
        // Two models are equal if they are the same object, share a transient ID, have the same
        // non-empty code, or the base class says so. Any one match is enough.
        if (!(o instanceof CodeDescriptionModel)) { return false; }
        CodeDescriptionModel mCodeDescriptionModel = (CodeDescriptionModel) o;
        // An empty code never counts as a match, so two new entries with code "" are equal only by
        // identity, transient ID or the base test; entries with code "PT" and different IDs are
        // equal.
        return (mCodeDescriptionModel == this
                || mCodeDescriptionModel.getTransientID() == getTransientID()
                || (!getCode().isEmpty() && mCodeDescriptionModel.getCode().equals(getCode()))
                || super.equals(o));
    }

    // Orders by code, ignoring case
    public int compareTo(CodeDescriptionModel mCodeDescriptionModel) {
        // Both codes are lowered before comparing: "abc" against "ABD" compares "abc" with "abd"
        // and gives a negative result; a null argument goes to AModel.compareTo.
        return mCodeDescriptionModel != null ? _sCode.toLowerCase().compareTo(mCodeDescriptionModel._sCode.toLowerCase()) : super.compareTo(mCodeDescriptionModel);
    }

    @Override
    public int compareTo(AModel mAModel) {
        // Sends other code-description models to the code ordering above and everything else to
        // the base ordering.
        return mAModel instanceof CodeDescriptionModel ? compareTo((CodeDescriptionModel) mAModel) : super.compareTo(mAModel);
    }
    //endregion
}
