/*
 * Pairs a helper result with the directory output was written to; the one-argument constructor
 * leaves the directory null.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Helpers;

import it.quatalia.tpad.Models.AModel;

import java.io.File;

public class BHIFAResultModel extends AModel {

    final public File               OutputDirectory;
    final public BHResultModel      Result;

    public BHIFAResultModel(BHResultModel mResult) {
        this(mResult, null);
    }

    public BHIFAResultModel(BHResultModel mResult, File fOutputFile) {
        this.OutputDirectory = fOutputFile;
        this.Result = mResult;
    }

    public boolean isOutputDirectoryWhole() { return this.OutputDirectory != null; }

    public boolean isResultWhole() { return this.Result != null; }

    /**
     * Needs both parts, so a model built without an output directory is never whole, even with a
     * result.
     */
    public boolean isWhole() {
        return this.OutputDirectory != null && this.isResultWhole();
    }
}
