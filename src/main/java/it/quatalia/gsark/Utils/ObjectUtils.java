/*
 * Reflection and copying helpers that return null instead of throwing. Deep copies are made by a
 * JSON round trip through JSONUtils, so only what gson writes and reads back survives.
 * Constructors found by getDeclaredConstructor are made accessible and kept in a shared cache
 * guarded by lock, keyed by class name plus parameter types.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;

public abstract class ObjectUtils
{
    //<editor-fold desc="Casting">
    @Nullable
    public static <ObjectType> ObjectType cast(Object objectItem)
    {
        if (objectItem == null)
            return null;

        // The cast is unchecked because of erasure, so a wrong target type fails not here but
        // where the caller assigns or uses the result.
        return (ObjectType) objectItem;
    }
    //</editor-fold>

    //<editor-fold desc="Copy management">
    @Nullable
    public static <ObjectType> ObjectType deepCopy(
            Object objectItem, TypeToken<ObjectType> objectTypeToken)
    {
        // encode is called without the annotation flag, so gson does the round trip and transient
        // fields are not copied.
        return JSONUtils.decode(
                JSONUtils.encode(objectItem),
                objectTypeToken
        );
    }

    @Nullable
    public static <ObjectType> ObjectType deepCopy(
            Object objectItem, Class<ObjectType> objectTypeClass)
    {
        return JSONUtils.decode(
                JSONUtils.encode(objectItem),
                objectTypeClass
        );
    }
    //</editor-fold>

    //<editor-fold desc="Instance management">
    @Nullable
    public static <ObjectType> ObjectType newInstance(
            Class<ObjectType> objectTypeClass)
    {
        if (objectTypeClass == null)
            return null;

        // Class.newInstance needs an accessible no-argument constructor; a missing one, or an
        // exception thrown by it, yields null.
        try {return objectTypeClass.newInstance();}
        catch (Exception e) {return null;}
    }

    @Nullable
    public static <ObjectType> ObjectType newInstance(
            Constructor<ObjectType> constructor)
    {return newInstance(constructor, (Object[]) null);}
    @Nullable
    public static <ObjectType> ObjectType newInstance(
            Constructor<ObjectType> constructor, Object... parameters)
    {
        if (constructor == null)
            return null;

        try {return constructor.newInstance(parameters);}
        catch (Exception e) {return null;}
    }

    public static boolean isInstance(Class<?> objectTypeClass,
                                     Class<?> possibleSubTypeClass)
    {
        // True when possibleSubTypeClass is the same as objectTypeClass or extends or implements
        // it: isInstance(Number.class, Integer.class) is true, and the reverse is false.
        return
                objectTypeClass != null &&
                possibleSubTypeClass != null &&
                objectTypeClass.isAssignableFrom(possibleSubTypeClass);
    }

    public static boolean isInstance(Object objectItem, Class<?> objectTypeClass)
    {
        return
                objectItem != null &&
                isInstance(objectTypeClass, objectItem.getClass());
    }
    //</editor-fold>

    //<editor-fold desc="Reflection management">
    public static final Object lock = new Object();
    /**
     * Entries are made accessible before they are stored, so a cached constructor can be invoked
     * even when it is private.
     */
    public static final HashMap<String, Constructor<?>>
            constructorCache = new HashMap<>();
    @Nullable
    public static <ObjectType> Constructor<ObjectType> getDeclaredConstructor(
            Class<ObjectType> objectTypeClass)
    {return getDeclaredConstructor(objectTypeClass, (Class<?>[]) null);}
    @Nullable
    public static <ObjectType> Constructor<ObjectType> getDeclaredConstructor(
            Class<ObjectType> objectTypeClass, Class<?>... parameterTypes)
    {
        if (objectTypeClass == null)
            return null;

        Constructor<ObjectType> constructor = null;
        synchronized (lock)
        {
            // The key joins the class name with Arrays.toString of the parameter types, so a null
            // array gives "null" and an empty one "[]", and the two no-argument lookups are cached
            // separately.
            String objectTypeName = objectTypeClass.getName() + Arrays.toString(parameterTypes);
            constructor = (Constructor<ObjectType>)
                    constructorCache.get(objectTypeName);

            if (constructor == null)
            {
                // A failed lookup returns null from inside the lock and stores nothing, so the
                // next call tries again.
                try
                {constructor = objectTypeClass.getDeclaredConstructor(parameterTypes);}
                catch (Exception e) {return null;}
            }

            setConstructorAccessibility(constructor, true);

            constructorCache.put(objectTypeName, constructor);
        }

        return constructor;
    }

    public static boolean setConstructorAccessibility(
            Constructor<?> constructor, boolean accessibility)
    {
        if (constructor == null)
            return false;

        // When the constructor's flag already matches the wanted state, setAccessible is skipped
        // and the call counts as a success.
        boolean canIgnore =
                (constructor.isAccessible() &&  accessibility) ||
                (!constructor.isAccessible() && !accessibility);
        if (canIgnore)
            return true;

        try
        {constructor.setAccessible(accessibility);}
        catch (Exception e) {return false;}

        return true;
    }
    //</editor-fold>
}
