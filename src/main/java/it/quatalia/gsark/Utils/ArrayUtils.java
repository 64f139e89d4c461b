/*
 * Null-tolerant helpers for Java arrays: index checks, typed array creation, conversion from lists
 * and collections, bounds-checked reads, concatenation and in-place reversal. On a null argument
 * most methods return null or false instead of throwing. Both generic from overloads rely on
 * newInstance to build their target array, and get relies on isValidIndex for its bounds check, so
 * a change to either helper changes those callers too.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("JavadocLinkAsPlainText")
public abstract class ArrayUtils {
    /**
     * True only for a non-null array and a non-null index from 0 to length-1; for length 3,
     * indexes 0, 1 and 2 pass, while 3 and -1 fail.
     */
    public static boolean isValidIndex(final Object[] _array, final Integer _index) {
        return _array != null &&
                _index != null && _index > -1 && _index < _array.length ;
    }

    /**
     * The && chain short-circuits, so _array[_row] is read only after the row has been checked
     * against the outer array length.
     */
    public static boolean isValidIndexes(final Object[][] _array, final Integer _row, final Integer _col) {
        return _array != null &&
                _row != null && _row > -1 && _row < _array.length &&
                _col != null && _col > -1 && _col < _array[_row].length ;
    }

    @Nullable
    public static <ObjectType> ObjectType[] newInstance(final Class<ObjectType> _componentType, final Integer _size) {
        // A size of 0 is allowed and yields an empty array; a null or negative size returns null.
        if (_componentType == null || _size == null || _size <= -1) {
            return null ;
        }

        // Array.newInstance is needed because a generic array cannot be created with new; the cast
        // matches the runtime component type.
        try {
            return (ObjectType[]) Array.newInstance(_componentType, _size);
        } catch (Exception exception) {
            //ignored
        }

        return null ;
    }

    @Nullable
    public static <ObjectType> ObjectType[] from(final List<ObjectType> _list, final Class<ObjectType> _componentType) {
        if (_list != null) {
            try {
                // toArray fills the exactly sized array in place; if newInstance returned null,
                // toArray throws and the catch turns that into a null result.
                return _list.toArray(newInstance(_componentType, _list.size())) ;
            } catch (Exception exception) {
                //ignored
            }
        }

        return null ;
    }

    @Nullable
    public static <ObjectType> ObjectType[] from(final Collection<ObjectType> _collection, final Class<ObjectType> _componentType) {
        if (_collection != null) {
            try {
                // Same approach as the List overload, with the array sized to the collection.
                return _collection.toArray(newInstance(_componentType, _collection.size())) ;
            } catch (Exception exception) {
                //ignored
            }
        }

        return null ;
    }

    @Nullable
    public static int[] from(final List<Integer> _list) {
        if (_list == null) {
            return null ;
        }

        //create temp integer array to be populated with list's data
        int[] _tempIntArray = new int[_list.size()] ;

        //iterate list of elements
        for (int i=0;i<_list.size();i++) {
            // Each Integer is unboxed here, so a null element throws NullPointerException to the
            // caller.
            _tempIntArray[i] = _list.get(i) ;
        }

        //return data
        return _tempIntArray ;
    }

    @Nullable
    public static <ObjectType> ObjectType get(final ObjectType[] _array, final Integer _index) {
        // A null array, a null or out-of-range index and a null element all give null, so the
        // result alone cannot tell these cases apart.
        if (isValidIndex(_array, _index)) {
            return _array[_index] ;
        }

        return null ;
    }

    @Nullable
    public static <ObjectType> ObjectType[] merge(final Class<ObjectType> _componentType, final ObjectType[] _first, final ObjectType[] _second) {
        // A single null input counts as empty; for example, [a, b] merged with null gives a new
        // array [a, b]. Only two null inputs return null.
        if (_componentType == null || (_first == null && _second == null)) {
            return null ;
        }

        //create array
        Object[] _cArray = (Object[]) Array.newInstance(_componentType,
                (_first != null ? _first.length : 0) + (_second != null ? _second.length : 0)) ;

        //merge content
        if (_first != null) {
            System.arraycopy(_first, 0, _cArray, 0, _first.length);
        }
        if (_second != null) {
            // The second array starts right after the first: with lengths 2 and 3, the result has
            // 5 slots and the second array fills indexes 2 to 4.
            System.arraycopy(_second, 0, _cArray, _first != null ? _first.length : 0, _second.length);
        }

        return (ObjectType[]) _cArray ;
    }

    /**
     * Same merging as the generic overload; for example, {1f} and {2f, 3f} give {1f, 2f, 3f}.
     */
    @Nullable
    public static float[] merge(@Nullable final float[] _first, @Nullable final float[] _second) {
        if (_first == null && _second == null) {
            return null ;
        }

        //create array
        float[] _cArray = new float[(_first != null ? _first.length : 0) + (_second != null ? _second.length : 0)] ;

        //merge content
        if (_first != null) {
            System.arraycopy(_first, 0, _cArray, 0, _first.length);
        }
        if (_second != null) {
            System.arraycopy(_second, 0, _cArray, _first != null ? _first.length : 0, _second.length);
        }

        return _cArray ;
    }

    public static <ObjectType> boolean reverse(final ObjectType[] _array) {
        if (_array == null) {
            return false ;
        }

        final int _arrayLength = _array.length ;
        // Swaps mirrored pairs up to the middle: for length 5, i runs over 0 and 1, swapping index
        // 0 with 4 and 1 with 3, and leaves index 2 in place.
        for (int i = 0; i<_arrayLength / 2 ; i++) {
           ObjectType _swapVar = _array[i] ;
            _array[i] = _array[_arrayLength - 1 - i] ;
            _array[_arrayLength - 1 - i] = _swapVar ;
        }

        return true;
    }

    /**
     * Reverse <code>double</code> arrays.
     * @param _array Array to be reversed.
     * @return <code>true</code> only if array is reversed with a no error(s) else <code>false</code>
     */
    public static boolean reverse(final double[] _array) {
        if (_array == null) {
            return false ;
        }

        final int _arrayLength = _array.length ;
        // Same in-place swap as the generic overload; an empty array is left unchanged and still
        // yields true.
        for (int i = 0; i<_arrayLength / 2 ; i++) {
            double _swapVar = _array[i] ;
            _array[i] = _array[_arrayLength - 1 - i] ;
            _array[_arrayLength - 1 - i] = _swapVar ;
        }

        return true;
    }

}
