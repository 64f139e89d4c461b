/*
 * Immutable description of a requested file: its name, MIME type, Android Uri and an open stream
 * of a Closeable type. It is built from the mutable inner model, and callers use isWhole to check
 * that all four parts were filled in before using them.
 */
package it.quatalia.tpad.Models.Requests;

import android.net.Uri;

import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Utils.UriUtils;

import java.io.Closeable;

public class ARequestFileModel<StreamType extends Closeable> extends AModel {

/****************************************************
 * ATTRIBUTES
 ***************************************************/

    public final String Name;
    public final String MimeType;
    public final Uri Uri;
    public final StreamType Stream;



/****************************************************
 * CONSTRUCTORS
 ***************************************************/

    public ARequestFileModel(final String strName, final String strMimeType, final android.net.Uri uri, final StreamType stream) {
        Name = strName;
        MimeType = strMimeType;
        Uri = uri;
        Stream = stream;
    }



/****************************************************
 * METHODS
 ***************************************************/

    public long getSize() {
        // Asks UriUtils.querySize for the size behind Uri and passes that result through
        // LongUtils.parseToNotNullable to get a primitive long.
        return LongUtils.parseToNotNullable(UriUtils.querySize(Uri));
    }

    public boolean isWhole() {
        // True only when all four fields are non-null; isSourceWhole in the result model relies on
        // this check.
        return Name != null && MimeType != null && Uri != null && Stream != null;
    }
}
