/*
 * Block category model that binds the inherited category type to itself and to BlockModel. It adds
 * optional insertion and update timestamps with chainable setters, and both stay null until they
 * are set.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.Categories;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Blocks.Categories.BCategoryGmtModel;

public class BCategoryModel extends BCategoryGmtModel<BCategoryModel, BlockModel>
{
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;


    public BCategoryModel()
    {
        // Passes the block class to the superclass, which matches the BlockModel type argument in
        // the class declaration.
        super(BlockModel.class);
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


    public BCategoryModel setInsertingTime(TimeStamp ts)
    {
        _tsInsertingTime = ts;

        return this;
    }

    public BCategoryModel setUpdatingTime(TimeStamp ts)
    {
        _tsUpdatingTime = ts;

        return this;
    }
}
