/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.parser;

import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFReader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Parses an ASCII DXF file; the last parsed document is kept for getDocument. */
public class Parser {
    private DXFDocument document;

    /** Parses the file at the given path; an empty encoding means UTF-8. */
    public void parse(String file, String encoding) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            parse(in, encoding, 8192);
        }
    }

    public void parse(InputStream in, String encoding, int bufferSize) throws IOException {
        Charset charset = encoding == null || encoding.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(encoding);
        document = DXFReader.read(new BufferedReader(new InputStreamReader(in, charset), bufferSize));
    }

    public DXFDocument getDocument() {
        return document;
    }
}
