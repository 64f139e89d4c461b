/*
 * Extends the base block model with an inserting and an updating timestamp. Both start as null and
 * are set through chainable setters that accept any value, null included.
 */
package it.quatalia.tpad.Modules.Root.Models.Blocks;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Blocks.BlockGmtModel;

public class BlockModel extends BlockGmtModel {
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    /**
     * Returns this so that both timestamps can be set in one chained expression, for example
     * setInsertingTime(a).setUpdatingTime(b).
     */
    public BlockModel setInsertingTime(TimeStamp tsInsertingTime) {
        _tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BlockModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }

}
