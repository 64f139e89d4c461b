/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.parser;

/** Gives the DXF parser. */
public class ParserBuilder {
    public static Parser createDefaultParser() {
        return new Parser();
    }
}
