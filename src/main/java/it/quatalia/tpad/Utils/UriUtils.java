package it.quatalia.tpad.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

import it.quatalia.gsark.gsArk;

public abstract class UriUtils
{
    @Nullable
    public static Uri parse(String location)
    {
        return location != null ? Uri.parse(location) : null;
    }

    /**
     * A content:// uri that other apps may be granted, served by the app's FileProvider
     * (authority: package name + ".provider").
     */
    @Nullable
    public static Uri providing(File file)
    {
        Context context = gsArk.getContext();
        if (file == null || context == null)
            return null;

        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /**
     * Bytes behind the uri: the file's length for file:// uris, otherwise the resolver's SIZE
     * column. Null when it can't be read.
     */
    @Nullable
    public static Long querySize(Uri uri)
    {
        Context context = gsArk.getContext();
        if (uri == null || context == null)
            return null;

        if ("file".equals(uri.getScheme()))
            return uri.getPath() != null ? new File(uri.getPath()).length() : null;

        try (Cursor cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.SIZE }, null, null, null))
        {
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
