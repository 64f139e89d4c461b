/*
 * Extends the generic category base type, binding its two type parameters to this class and to
 * BlockModel, and adds nullable inserting and updating timestamps. The timestamps are stored
 * without any check and set through setters that return this for chaining.
 */
package it.quatalia.tpad.Modules.Root.Models.Blocks.Categories;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Blocks.Categories.BCategoryGmtModel;

public class BCategoryModel extends BCategoryGmtModel<BCategoryModel, BlockModel> {
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;

    public BCategoryModel() {
        // Passes BlockModel.class so that the base type knows the concrete class of the blocks in
        // this category.
        super(BlockModel.class);
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    public BCategoryModel setInsertingTime(TimeStamp tsInsertingTime) {
        _tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BCategoryModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }

}
