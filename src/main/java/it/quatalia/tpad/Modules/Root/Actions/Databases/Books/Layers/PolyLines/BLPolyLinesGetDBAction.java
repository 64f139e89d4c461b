/*
 * Gathers the options for fetching a layer's polylines: which import sources to match and which
 * related data to load. It passes its own type as the type argument of ABLayeredEntitiesDBAction.
 * Each setter stores its value and returns this for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;

public class BLPolyLinesGetDBAction
    extends ABLayeredEntitiesDBAction<BLPolyLinesGetDBAction>
{
    /**
     * NONE loads only the polylines, while BLPL_VERTEX also asks for their vertices.
     */
    public enum EInclude
    {
        NONE,
        BLPL_VERTEX;

        /**
         * Builds a new array on each call, listing both constants in declaration order, so callers
         * may change the result freely.
         */
        public static EInclude[] getAll()
        {
            return new EInclude[]{NONE, BLPL_VERTEX};
        }
    }

    /**
     * Null until setImportedFrom is called, and the setter keeps the caller's array rather than a
     * copy.
     */
    public EImportedFrom[] importedFrom;
    /**
     * Starts at NONE, so vertices are not asked for unless setInclude changes it.
     */
    public EInclude include = EInclude.NONE;

    /**
     * Restituisce l'array di EImportedFrom attualmente impostato.
     */
    public EImportedFrom[] getImportedFrom()
    {
        return importedFrom;
    }

    /**
     * Restituisce l'enum EInclude.
     */
    public EInclude getInclude()
    {
        return include;
    }

    /**
     * Imposta l'array di <b>EImportedFrom</b>.
     */
    public BLPolyLinesGetDBAction setImportedFrom(EImportedFrom[] importedFrom)
    {
        this.importedFrom = importedFrom;
        return this;
    }

    /**
     * Imposta gli oggetti da includere nel risultato.
     */
    public BLPolyLinesGetDBAction setInclude(EInclude include)
    {
        this.include = include;
        return this;
    }
}
