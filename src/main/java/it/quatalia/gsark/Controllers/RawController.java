/*
 * Reads a raw resource into one String, line by line. The two short overloads take resources from
 * gsArk and pass the work to the three-argument method. That method returns null only when an
 * argument is missing or the resource cannot be opened.
 */
package it.quatalia.gsark.Controllers;

import android.content.res.Resources;

import it.quatalia.gsark.gsArk;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public abstract class RawController {

    /**
     * Read file to a string.
     * @param resourceID
     * @return
     */
    public static String readContentAsString(Integer resourceID) {
        return readContentAsString(gsArk.getResources(), resourceID, null);
    }

    /**
     * Read file to a string.
     * @param resourceID
     * @return
     */
    public static String readContentAsString(Integer resourceID, Integer bufferSize) {
        return readContentAsString(gsArk.getResources(), resourceID, bufferSize);
    }

    /**
     * Read file to a string.
     * @param resource
     * @param resourceID
     * @return
     */
    public static String readContentAsString(Resources resource, Integer resourceID, Integer bufferSize) {
        if(resource == null || resourceID == null)
            return null;

        // A missing, zero or negative size falls back to a 4096-char buffer.
        if(bufferSize == null || bufferSize < 1)
            bufferSize = 4096;

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(resource.openRawResource(resourceID)), bufferSize);
        } catch (Exception ex) {}

        if(bufferedReader == null)
            return null;

        StringBuilder sbContent = new StringBuilder();
        String currentLine;

        try {
            // readLine strips line endings, and each line gets "\n" back, so lines "a" and "b"
            // come out as "a\nb\n" even if the resource had no final newline; a read error ends
            // the loop and the text gathered so far is returned.
            while ((currentLine = bufferedReader.readLine()) != null){
                sbContent.append(currentLine).append("\n");
            }
        } catch (Exception ex) {}

        try {
            bufferedReader.close();
        } catch (Exception ex) {}

        return sbContent.toString();
    }
}
