/*
 * Base model that gives every instance its class name and a transient ID from
 * gsArk.newTransientID() at construction. Equality combines both values, while ordering uses the
 * ID alone.
 */
package it.quatalia.gsark.Models;

import it.quatalia.gsark.Interfaces.IModel;
import it.quatalia.gsark.gsArk;

public abstract class AModel implements IModel, Comparable<AModel>
{
    //<editor-fold desc="Private Field(s)">
    private final String _sCName;
    /**
     * Marked transient, so Java default serialization skips it while the class name field is kept.
     */
    private final transient int _iTransientID;
    //</editor-fold>

    //<editor-fold desc="Constructor(s)">
    public AModel()
    {
        //region Initialize Field(s)
        this._sCName = this.getClass().getName();
        this._iTransientID = gsArk.newTransientID();
        //endregion
    }
    //</editor-fold>

    //<editor-fold desc="Override Method(s)">
    @Override
    public boolean equals(Object oObject)
    {
        boolean bResult = false;

        if (oObject != null)
        {
            if (oObject == this)
            {
                bResult = true;
            }
            else
            {
                if (!(oObject instanceof AModel))
                {
                    bResult = false;
                }
                else
                {
                    AModel mActivityBase;

                    mActivityBase = (AModel) oObject;

                    // Equal when this ID is positive, the other ID matches it and both class names
                    // match; otherwise this falls back to Object identity, so a model whose ID is
                    // 0 or less only equals itself.
                    bResult =
                            (   this._iTransientID > 0
                                    &&
                                mActivityBase._iTransientID == this._iTransientID
                                    &&
                                mActivityBase._sCName.equals(this._sCName)
                            )
                            ||
                            super.equals(oObject);
                }
            }
        }

        return bResult;
    }

    @Override
    public int compareTo(AModel other)
    {
        // A null argument yields -1.
        int iResult = -1;

        if (other != null)
        {
            // Orders by ID ascending; e.g. IDs 3 and 7 give -1, and equal IDs give 0 even for
            // different classes.
            if (this._iTransientID < other._iTransientID)
            {
                iResult = -1;
            }
            else if (this._iTransientID > other._iTransientID)
            {
                iResult = 1;
            }
            else
            {
                iResult = 0;
            }
        }

        return iResult;
    }
    //</editor-fold>

    //<editor-fold desc="Get/Set Methods">
    public String getCName()
    {
        return this._sCName;
    }

    @Override
    public int getTransientID()
    {
        return this._iTransientID;
    }
    //</editor-fold>
}
