/*
 * Gathers the archive file and the book name for importing a book. The name goes into the inner
 * BookModel, the archive stays in a field of its own, and both setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class BImportFromArchiveAction
    extends ABookAction
{

    @Nullable
    public File archive;

    public BImportFromArchiveAction() { super(); }

    @Nullable
    public File getArchive() {
        return archive;
    }

    public String getName() {
        return _oModel.getName();
    }

    @NonNull
    public BImportFromArchiveAction setArchive(@Nullable File oNewArchive) {
        archive = oNewArchive;
        return this;
    }

    @NonNull
    public BImportFromArchiveAction setName(@Nullable String sNewValue) {
        _oModel.setName(sNewValue);
        return this;
    }

}
