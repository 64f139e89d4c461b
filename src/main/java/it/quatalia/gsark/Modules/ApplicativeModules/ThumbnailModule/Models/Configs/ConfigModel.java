/*
 * Holds thumbnail settings as public fields with chainable setters that normalise their input:
 * quality is clamped to 0–100, and a null image cut or disk cache strategy is replaced by UNKNOWN
 * or DiskCacheStrategy.NONE. The constructor sets processTimeout to 1000, threadSleepDelta to 40
 * and both fallbacks. Quality and the two flags keep Java's defaults (0 and false), and
 * compressFormat stays null until it is set. Because the fields are public, assigning them
 * directly skips all of this normalisation.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.Configs;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Enums.Images.EImageCut;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class ConfigModel extends AModel {
    public int quality;
    /**
     * Clamps after conversion, so 150 becomes 100 and -5 becomes 0. Each setter returns this for
     * chaining.
     */
    public ConfigModel setQuality(Integer quality) {
        this.quality = IntegerUtils.parseToNotNullable(quality);

        if (this.quality < 0) {
            this.quality = 0;
        } else if (this.quality > 100) {
            this.quality = 100;
        }

        return this;
    }
    public int getQuality() {
        return quality;
    }

    public Bitmap.CompressFormat compressFormat;
    public ConfigModel setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;

        return this;
    }
    /**
     * No default is applied, so callers must handle null.
     */
    public @Nullable Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public EImageCut imageCut;
    public ConfigModel setImageCut(EImageCut imageCut) {
        // After a null is passed here, getImageCut returns UNKNOWN rather than null.
        this.imageCut = imageCut == null
                ? EImageCut.UNKNOWN
                : imageCut;

        return this;
    }
    public EImageCut getImageCut() {
        return imageCut;
    }

    public int processTimeout;
    public ConfigModel setProcessTimeout(Integer processTimeout) {
        this.processTimeout = IntegerUtils.parseToNotNullable(processTimeout);

        return this;
    }
    public int getProcessTimeout() {
        return processTimeout;
    }

    public int threadSleepDelta;
    public ConfigModel setThreadSleepDelta(Integer threadSleepDelta) {
        this.threadSleepDelta = IntegerUtils.parseToNotNullable(threadSleepDelta);

        return this;
    }
    public int getThreadSleepDelta() {
        return threadSleepDelta;
    }

    public boolean isProcessTimeoutAutogrowEnabled;
    public ConfigModel setIsProcessTimeoutAutogrowEnabled(Boolean isProcessTimeoutAutogrowEnabled) {
        this.isProcessTimeoutAutogrowEnabled = BooleanUtils.parseToNotNullable(isProcessTimeoutAutogrowEnabled);

        return this;
    }
    public boolean getIsProcessTimeoutAutogrowEnabled() {
        return isProcessTimeoutAutogrowEnabled;
    }

    public boolean isMemoryCacheEnabled;
    public ConfigModel setIsMemoryCacheEnabled(Boolean isMemoryCacheEnabled) {
        this.isMemoryCacheEnabled = BooleanUtils.parseToNotNullable(isMemoryCacheEnabled);

        return this;
    }
    public boolean getIsMemoryCacheEnabled() {
        return isMemoryCacheEnabled;
    }

    public DiskCacheStrategy diskCacheStrategy;
    public ConfigModel setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // Null maps to NONE, which turns off Glide's disk caching.
        this.diskCacheStrategy = diskCacheStrategy == null
                        ? DiskCacheStrategy.NONE
                        : diskCacheStrategy;

        return this;
    }
    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    /**
     * The defaults go through the setters rather than straight into the fields, so they get the
     * same normalisation. Passing null selects the UNKNOWN and NONE fallbacks.
     */
    public ConfigModel() {
        setProcessTimeout(1000);
        setImageCut(null);
        setDiskCacheStrategy(null);
        setThreadSleepDelta(40);
    }
}
