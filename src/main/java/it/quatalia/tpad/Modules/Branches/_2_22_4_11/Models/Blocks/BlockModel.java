/*
 * Block model that adds two optional timestamps, insertion and last update, to the block data it
 * inherits. Both timestamps are null until they are set, and each setter returns this so calls can
 * be chained.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Blocks.BlockGmtModel;

public class BlockModel extends BlockGmtModel
{
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;


    /**
     * This stays null until setInsertingTime stores a value.
     */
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


    public BlockModel setInsertingTime(TimeStamp ts)
    {
        _tsInsertingTime = ts;

        return this;
    }

    public BlockModel setUpdatingTime(TimeStamp ts)
    {
        _tsUpdatingTime = ts;

        return this;
    }
}
