/*
 * Mutable holder of zip4j compression settings. Each setter returns the instance so calls can be
 * chained, e.g. new ZCompressionOptionsModel().setLevel(level).setMethod(method).
 */
package it.quatalia.tpad.Modules.ZipModule.Models.Compressions.Options;

import androidx.annotation.Nullable;

import net.lingala.zip4j.model.ExcludeFileFilter;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;

/**
 * Options ZipController hands to zip4j. The defaults are zip4j's own: 4096-byte buffer, NORMAL
 * level, DEFLATE method, no exclude filter.
 */
public class ZCompressionOptionsModel
{
    /**
     * The setter stores any int as given, with no range check.
     */
    private int bufferSize = 4096;
    private CompressionLevel level = CompressionLevel.NORMAL;
    private CompressionMethod method = CompressionMethod.DEFLATE;
    /**
     * Null means no file is excluded.
     */
    @Nullable private ExcludeFileFilter excludeFileFilter = null;

    public int getBufferSize() { return this.bufferSize; }
    public ZCompressionOptionsModel setBufferSize(int bufferSize) { this.bufferSize = bufferSize; return this; }

    public CompressionLevel getLevel() { return this.level; }
    public ZCompressionOptionsModel setLevel(CompressionLevel level) { this.level = level; return this; }

    public CompressionMethod getMethod() { return this.method; }
    public ZCompressionOptionsModel setMethod(CompressionMethod method) { this.method = method; return this; }

    @Nullable public ExcludeFileFilter getExcludeFileFilter() { return this.excludeFileFilter; }
    /**
     * True whenever a filter is set, false while it is still null.
     */
    public boolean isExcludeFileFilterWhole() { return this.excludeFileFilter != null; }
}
