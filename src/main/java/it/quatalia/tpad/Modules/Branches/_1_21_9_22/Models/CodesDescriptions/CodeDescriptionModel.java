/*
 * Pairs a code with a description, optional inserting and updating timestamps and a link to the
 * owning book. Codes are stored upper-cased, so equality matches codes whatever case they were
 * given in, while ordering compares them case-insensitively. The book reference is transient, so
 * Java serialization leaves it out.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.CodesDescriptions;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;

public class CodeDescriptionModel extends AModel implements IModel
{
    private transient BookModel _oBook;
    private String _sDescription;
    private String _sCode;
    private TimeStamp _tsUpdatingTime;
    private TimeStamp _tsInsertingTime;

    /**
     * Delegates with a null book; setBook attaches one later.
     */
    public CodeDescriptionModel()
    {
        this(null);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(!(obj instanceof CodeDescriptionModel))
            return false;
        CodeDescriptionModel oModel = (CodeDescriptionModel)obj;
        // True for the same instance, the same transient ID or an equal non-empty code. Because setCode
        // upper-cases, "ab1" and "AB1" match once both are set. Otherwise it defers to super.
        return (oModel == this ||
                oModel.getTransientID() == getTransientID() ||
                (!getCode().isEmpty() && oModel.getCode().equals(getCode()))) ||
                super.equals(obj);
    }

    public CodeDescriptionModel(BookModel oBook)
    {
        this._oBook = oBook;
        this._sDescription = "";
        this._sCode = "";
        this._tsUpdatingTime = null;
        this._tsInsertingTime = null;
    }

    /**
     * Orders by lower-cased code; a null argument goes to super.compareTo. Lower-casing moves
     * letters past characters that sit between 'Z' and 'a': "A_" against "AB" compares "a_" with
     * "ab", and '_' (95) is below 'b' (98), so the result is negative.
     */
    public int compareTo(CodeDescriptionModel oOtherCode)
    {
        return (oOtherCode != null) ? this._sCode.toLowerCase().compareTo(oOtherCode._sCode.toLowerCase()) : super.compareTo(oOtherCode);
    }

    /**
     * Sends another CodeDescriptionModel to the code comparison above; any other model uses the
     * base ordering.
     */
    @Override
    public int compareTo(final AModel oOtherModel)
    {
        if(oOtherModel instanceof CodeDescriptionModel)
            return compareTo((CodeDescriptionModel)oOtherModel);
        return super.compareTo(oOtherModel);
    }

    @Nullable
    public BookModel getBook()
    {
        return _oBook;
    }

    public String getCode()
    {
        return _sCode;
    }

    public String getDescription()
    {
        return _sDescription;
    }

    @Nullable
    public TimeStamp getInsertingTime()
    {
        return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime()
    {
        return _tsUpdatingTime;
    }

    public void setBook(BookModel oBookModel)
    {
        this._oBook = oBookModel;
    }

    /**
     * Upper-cases at write time, with the default locale, so equals can compare codes exactly.
     */
    public void setCode(String sCode)
    {
        this._sCode = StringUtils.parseToNotNullable(sCode).toUpperCase();
    }

    public void setDescription(String sDescription)
    {
        this._sDescription = StringUtils.parseToNotNullable(sDescription);
    }

    public void setInsertingTime(TimeStamp insertingTime)
    {
        this._tsInsertingTime = insertingTime;
    }

    public void setUpdatingTime(TimeStamp updatingTime)
    {
        this._tsUpdatingTime = updatingTime;
    }
}
