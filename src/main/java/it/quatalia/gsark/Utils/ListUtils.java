/*
 * Null-tolerant helpers for List access: index checks, removal and lookup by index, copying a
 * collection into an ArrayList, and a type test against a list's first element.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListUtils
{
    /**
     * A valid index runs from 0 up to size minus one, and a null list or index is never valid, so
     * for a list of 3 items both 3 and -1 return false.
     */
    public static boolean isValidIndex(List list, Integer indexToCheck)
    {
        return
                list != null &&
                indexToCheck != null &&
                indexToCheck > -1 &&
                indexToCheck < list.size();
    }

    public static boolean remove(List list, Integer indexToRemove)
    {
        if (!isValidIndex(list, indexToRemove))
            return false;

        // intValue() makes this call List.remove(int), removing by position; passing the Integer
        // would pick remove(Object) and remove a matching element instead.
        list.remove(indexToRemove.intValue());
        return true;
    }

    @Nullable
    public static <ItemType> List<ItemType> parse(
            Collection<ItemType> itemsCollection)
    {
        if (itemsCollection == null)
            return null;

        return new ArrayList<>(itemsCollection);
    }

    @Nullable
    public static <ItemType> ItemType get(
            List<ItemType> list, Integer index)
    {
        return
                isValidIndex(list, index) ?
                    list.get(index) :
                    null;
    }

    /**
     * Tests whether object is an instance of the runtime class of the first element: with an
     * Integer first, 5 gives true and "a" false. An empty list or a null first element gives
     * false.
     */
    public static <Type> boolean instanceOf(List list, Type object)
    {
        return list != null && list.size() > 0 &&
                list.get(0) != null &&
                list.get(0).getClass().isInstance(object);
    }
}
