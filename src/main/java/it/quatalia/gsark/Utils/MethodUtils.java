/*
 * Invokes a reflected method on an object, turning a null method, a null target or any failure
 * during invocation into a null result, which looks the same as a method that returned null.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public abstract class MethodUtils
{
    @Nullable
    public static Object invoke(Method method, Object objectItem,
                                Object... parameters)
    {
        if (method == null || objectItem == null)
            return null;

        try {return method.invoke(objectItem, parameters);}
        catch (Exception e)
        {
            return null;
        }
    }
}
