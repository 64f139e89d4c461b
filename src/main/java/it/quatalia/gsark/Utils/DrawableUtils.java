package it.quatalia.gsark.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import it.quatalia.gsark.gsArk;

import java.util.HashMap;

/**
 * Class representing a collection of utilities methods for GPD {@link Drawable} management.
 */
@SuppressWarnings({"JavadocLinkAsPlainText", "JavadocBlankLines"})
public abstract class DrawableUtils {
    //cached data
    public static final HashMap<Integer, Drawable> drawableCache = new HashMap<>() ;

    /**
     * Get drawable from string resource reference name.
     * @param name String reference resource name
     * @return Drawable if it exists else <code>null</code>.
     */
    @Nullable
    public static Drawable get(
            final String name
    ) {
        return DrawableUtils.get(gsArk.getContext(), name) ;
    }

    /**
     * Get drawable from string resource reference name.
     * @param ctx {@link Context} to use for retrieve drawable.
     * @param name String reference resource name
     * @return Drawable if it exists else <code>null</code>.
     */
    @Nullable
    public static Drawable get(
            final Context ctx,
            final String name
    ) {
        if (ctx == null || name == null) {
            return null ;
        }

        //try to retrieve drawable from resources
        Drawable _out = null ;

        try {
            // The name is resolved to an id, then passed to the id overload, so results share the
            // id-keyed cache.
            _out = get(ctx, ResourcesUtils.getIdentifier(ctx, "drawable", name)) ;
        } catch (Exception ignored) {
            //ignored
        }

        return _out ;
    }

    /**
     * Get drawable from resource reference name and package.
     * @param resources {@link Resources} to use for retrieve drawable.
     * @param name String reference resource name
     * @param packageName Package containing the resource
     * @return Drawable if it exists else <code>null</code>.
     */
    @Nullable
    public static Drawable get(
            final Resources resources,
            final String name,
            final String packageName
    ) {
        // The id is boxed and passed to the id overload. A cached drawable for that id is returned
        // even when resources is null.
        return get(resources, Integer.valueOf(ResourcesUtils.getIdentifier(resources, "drawable", name, packageName))) ;
    }

    /**
     * Get drawable from string resource reference name.
     * @param id String reference resource id
     * @return Drawable if it exists else <code>null</code>.
     */
    @Nullable
    public static Drawable get(
            final Integer id
    ) {
        // Uses the gsArk resources rather than a context.
        return DrawableUtils.get(gsArk.getResources(), id) ;
    }

    /**
     * Get drawable from string resource reference id.
     * @param ctx {@link Context} to use for retrieve drawable.
     * @param id String reference resource id
     * @return Drawable if it exists else <code>null</code>.
     */
    @Nullable
    public static Drawable get(
            final Context ctx,
            final Integer id
    ) {
        return ctx != null ? get(ctx.getResources(), id) : null ;
    }

    /**
     * Get drawable from string resource reference id.
     * @param resources {@link Resources} to use for retrieve drawable.
     * @param id String reference resource id
     * @return Drawable if it exists else <code>null</code>.
     */
    @Nullable
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable get(
            final Resources resources,
            final Integer id
    ) {
        // The cache is a plain HashMap with no locking, keyed by id only. Every caller gets its own
        // copy built from the cached drawable, even for a different Resources object.
        if (id == null) {
            return null ;
        }

        //check in cache
        Drawable _fromCache = drawableCache.get(id);
        // The cache is checked before resources is null-checked, so a cached entry is served
        // without any Resources.
        if (_fromCache != null && isRecycled(_fromCache)) {
            drawableCache.remove(id) ;
            _fromCache = null ;
        }
        if (_fromCache != null) {
            return copyOf(_fromCache) ;
        }

        if (resources == null) {
            return null ;
        }

        //try to retrieve drawable from resources
        Drawable _out = null ;

        try {
            //retrieve drawable data from resources
            _out = resources.getDrawable(id) ;
        } catch (Exception ignored) {
            //ignored
        }

        //add drawable to local cache
        if (_out != null) {
            drawableCache.put(id, _out) ;
            _out = copyOf(_out) ;
        }

        return _out ;
    }

    private static Drawable copyOf(final Drawable _d) {
        Drawable.ConstantState _cs = _d.getConstantState() ;
        return _cs != null ? _cs.newDrawable().mutate() : _d ;
    }

    /**
     * Set <code>Drawable</code> color filter with <b>SRC_IN</b> mode.
     * @param drawable Drawable to assign color filter.
     * @param color Color to use in filter.
     */
    public static void setColorFilter(
            final Drawable drawable,
            final Integer color
    ) {
        DrawableUtils.setColorFilter(drawable, color, PorterDuff.Mode.SRC_IN) ;
    }

    /**
     * Set <code>Drawable</code> color filter.
     * @param drawable Drawable to assign color filter.
     * @param color Color to use in filter.
     * @param mode Source color blending mode.
     */
    public static void setColorFilter(
            final Drawable drawable,
            final Integer color,
            PorterDuff.Mode mode
    ) {
        //check params
        if (drawable == null || color == null) {
            return ;
        }

        //prepare mode
        mode = mode != null ? mode : PorterDuff.Mode.SRC_IN ;

        //set color filter
        drawable.setColorFilter(color.intValue(), mode);
    }

    /**
     * Check if a {@link android.graphics.drawable.BitmapDrawable} contains a recycled bitmap.
     * @param _d {@link android.graphics.drawable.Drawable} to be checked.
     * @return <code>true</code> if _d is not null and it Bitmap is recycled else <code>false</code>.
     */
    public static boolean isRecycled(final Drawable _d)
    {
        boolean _out = false ;

        // Non-bitmap drawables report false, as do BitmapDrawables that have no bitmap.
        if (_d instanceof BitmapDrawable)
        {
            Bitmap _bm = ((BitmapDrawable) _d).getBitmap();
            if (_bm != null)
            {
                _out = _bm.isRecycled() ;
            }
        }

        return _out ;
    }

    /**
     * Perform any request to recycle bitmap for a {@link android.graphics.drawable.BitmapDrawable}.
     * @param _d {@link android.graphics.drawable.Drawable} to perform recycle.
     * @return <code>true</code> if {@link android.graphics.Bitmap} recycle is completed
     *         without error(s) else <code>false</code>.
     */
    public static boolean recycle(final Drawable _d)
    {
        //variable definition
        boolean _out = false ;

        if (_d instanceof BitmapDrawable)
        {
            Bitmap _bm = ((BitmapDrawable) _d).getBitmap();
            if (_bm != null)
            {
                try
                {
                    // The drawable stays in drawableCache after recycling; a later get by id
                    // detects that case with isRecycled and reloads it.
                    _bm.recycle();
                    _out = true ;
                }
                catch (Exception exception)
                {
                    _out = false ;
                }
            }
        }

        return _out ;
    }
}
