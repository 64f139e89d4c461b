/*
 * Parses XML from a stream, a string or a file into a DOM Document, returning null on null input
 * or any failure. The three parse overloads tag their argument with an EXMLParse value, so
 * parseDocument knows which DocumentBuilder.parse overload to cast the argument for.
 */
package it.quatalia.gsark.Controllers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Enums.XMLs.EXMLParse;

import java.io.File;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

abstract public class XMLController {

    public static @Nullable Document parse(final InputStream inputStream) {
        return parseDocument(inputStream, EXMLParse.INPUT_STREAM);
    }

    public static @Nullable Document parse(final String string) {
        return parseDocument(string, EXMLParse.STRING);
    }

    public static @Nullable Document parse(final File file) {
        return parseDocument(file, EXMLParse.FILE);
    }

    /**
     * Returns null for a null object, a null or UNKNOWN tag, or any exception, including a
     * ClassCastException when the object does not match its tag.
     */
    public static @Nullable Document parseDocument(final Object object, final EXMLParse parse) {
        if ((object == null) || (parse == null) || (parse == EXMLParse.UNKNOWN))
            return null;
        Document ret = null;
        try {
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // XML Security Vulnerabilities fix
            try {
                documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            } catch (Exception ignored) {
            }
            // Not every parser supports these features
            try {
                // Both entity features share one try, so if the first is rejected the second is
                // never set.
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // The default branch sits before STRING, which Java allows. Any tag other than
            // INPUT_STREAM or STRING, FILE included, casts the object to File.
            switch (parse) {
                case INPUT_STREAM:
                    ret = documentBuilder.parse((InputStream) object);
                    break;
                default:
                    ret = documentBuilder.parse((File) object);
                    break;
                case STRING:
                    // DocumentBuilder.parse(String) treats the string as a URI to fetch, not as
                    // XML content.
                    ret = documentBuilder.parse((String) object);
                    break;
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

}
