/*
 * Describes how a point is drawn: a symbol block named by a category name and a block name, scales
 * for the symbol and the text, and a view mode. The block is fetched lazily through
 * Root.Module.fetchBlock and cached, and every setter clears that cache so the next getSymbolBlock
 * call fetches again with the new values. Names are stored through StringUtils.parseToNotNullable,
 * and scales are clamped so they are never below zero.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Defines.Points.Styles.DPStyle;

/**
 *  Modello per la definizione dello stile di una punto.
 *
 */
public class PStyleModel {

    /**
     * Cache only: being transient, it is left out of serialization and rebuilt on demand by
     * getSymbolBlock after the style is restored.
     */
    private transient BlockModel _mSymbolBlock;
    private String _sSymbolBCName = "";
    private String _sSymbolBName = "";
    private Double _dSymbolScale = 1d;
    private Double _dTextScale = 1d;
    private DPStyle.EViewMode _eViewMode = DPStyle.EViewMode.TEXT_AND_SYMBOL;

    /**
     * @return BlockModel   Eventuale simbolo associato, tenuto in cache dopo il primo caricamento.
     */
    public BlockModel getSymbolBlock() {
        // If the fetch returns null, nothing is cached, so each later call tries the fetch again.
        if (null == _mSymbolBlock)
            _mSymbolBlock = it.quatalia.tpad.Modules.Root.Module.fetchBlock(this);
        return _mSymbolBlock;
    }


    /**
     *
     * @return  Se completo.
     */
    public boolean isWhole() {
        // Both the category name and the block name must be non-empty; the scales and the view
        // mode play no part in this check.
        return !StringUtils.isNullOrEmpty(_sSymbolBCName) && !StringUtils.isNullOrEmpty(_sSymbolBName);
    }


    /**
     *
     * @return  Questo modello.
     */
    public PStyleModel setSymbolBCName(BCategoryModel oSymbolBCategory) {
        // A null category leaves the current name unchanged and keeps the cached block.
        return (oSymbolBCategory != null) ? setSymbolBCName(oSymbolBCategory.getName()) : this;
    }

    /**
     *
     * @return  Questo modello, oppure null se il blocco e' null.
     */
    public PStyleModel setSymbolBName(BlockModel oSymbolBlock) {
        return (oSymbolBlock != null) ? setSymbolBName(oSymbolBlock.getName()) : null;
    }

    public PStyleModel setSymbolScale(Double dSymbolScale) {
        this._dSymbolScale = DoubleUtils.parseToNotNullable(dSymbolScale);
        // Non-positive input is clamped: -2 and 0 both store 0, while 1.5 is kept as it is.
        if (_dSymbolScale <= 0d)
            this._dSymbolScale = 0d;

        invalidateCache();
        return this;
    }


    public PStyleModel setTextScale(Double dTextScale) {
        this._dTextScale = DoubleUtils.parseToNotNullable(dTextScale);
        if (_dTextScale <= 0d)
            this._dTextScale = 0d;

        invalidateCache();
        return this;
    }


    public PStyleModel setViewMode(DPStyle.EViewMode eViewMode) {
        this._eViewMode = eViewMode;

        invalidateCache();
        return this;
    }


    public PStyleModel setSymbolBCName(String sSymbolBCName) {
        this._sSymbolBCName = StringUtils.parseToNotNullable(sSymbolBCName);

        invalidateCache();
        return this;
    }


    public PStyleModel setSymbolBName(String sSymbolBName) {
        this._sSymbolBName = StringUtils.parseToNotNullable(sSymbolBName);

        invalidateCache();
        return this;
    }

    private void invalidateCache() {
        this._mSymbolBlock = null;
    }

    public String getSymbolBCName() {
        return _sSymbolBCName;
    }


    public String getSymbolBName() {
        return _sSymbolBName;
    }


    public double getSymbolScale() {
        return _dSymbolScale;
    }


    public double getTextScale() {
        return _dTextScale;
    }

    public DPStyle.EViewMode getViewMode() {
        return _eViewMode;
    }
}
