package it.quatalia.tpad.Utils;

import java.util.List;

/**
 * gsark's string helpers, plus getNext without prefix, counting from 1.
 */
public class StringUtils extends it.quatalia.gsark.Utils.StringUtils
{
    public static String getNext(String baseName, List<String> valuesToCompare)
    {
        return getNext(null, baseName, valuesToCompare, 1);
    }
}
