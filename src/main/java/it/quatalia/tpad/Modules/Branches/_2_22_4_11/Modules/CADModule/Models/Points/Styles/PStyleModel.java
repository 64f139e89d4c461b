/*
 * Describes how a point is drawn: symbol and text scales, a view mode, and the names of a symbol
 * block and its category. The matching BlockModel is looked up lazily through Module.fetchBlock
 * and cached in a transient field. Every setter that changes a setting clears that cache, so the
 * next getSymbolBlock call fetches again with the current values.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.Categories.BCategoryModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Defines.Points.Styles.DPStyle;

/** @noinspection unused*/
public class PStyleModel {

    /**
     * Transient, so serialization does not carry the cached block; a null here simply triggers a
     * fetch on the next get.
     */
    private transient BlockModel _mSymbolBlock;
    private Double _dSymbolScale;
    private Double _dTextScale;
    private String _sSymbolBName;
    private String _sSymbolBCName;
    private DPStyle.EViewMode _eViewMode;

    /**
     * Both scales start at 1.0 and both names empty, so isWhole is false until both names are set.
     */
    public PStyleModel() {
        _dSymbolScale = _dTextScale = 1.0;
        _sSymbolBName = _sSymbolBCName = "";
        _eViewMode = DPStyle.EViewMode.TEXT_AND_SYMBOL;
    }

    /**
     * If fetchBlock returns null, nothing is cached and each later call fetches again.
     */
    public BlockModel getSymbolBlock() {
        BlockModel oBlock = _mSymbolBlock;
        if (oBlock == null) {
            oBlock = it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.fetchBlock(this);
            _mSymbolBlock = oBlock;
        }
        return oBlock;
    }
    public boolean isWhole() {
        return StringUtils.isNullOrEmpty(_sSymbolBCName) == false
            && StringUtils.isNullOrEmpty(_sSymbolBName) == false;
    }
    /**
     * A null category leaves the name and the cache untouched; otherwise the String overload
     * stores its name and clears the cache. The BlockModel overload works the same way.
     */
    public PStyleModel setSymbolBCName(BCategoryModel value) {
        if (value != null) {
            return setSymbolBCName(value.getName());
        } else {
            return this;
        }
    }
    public PStyleModel setSymbolBName(BlockModel value) {
        if (value != null) {
            return setSymbolBName(value.getName());
        }
        return this;
    }
    /**
     * Zero and negative inputs are clamped to 0.0, so -2.5 is stored as 0.0; setTextScale applies
     * the same clamp.
     */
    public PStyleModel setSymbolScale(Double value) {
        _dSymbolScale = DoubleUtils.parseToNotNullable(value);
        if (_dSymbolScale <= 0) {
            _dSymbolScale = 0.0;
        }
        this.invalidateCache();
        return this;
    }
    public PStyleModel setTextScale(Double value) {
        _dTextScale = DoubleUtils.parseToNotNullable(value);
        if (_dTextScale <= 0) {
            _dTextScale = 0.0;
        }
        this.invalidateCache();
        return this;
    }
    public PStyleModel setViewMode(DPStyle.EViewMode value) {
        _eViewMode = value;
        this.invalidateCache();
        return this;
    }
    public PStyleModel setSymbolBCName(String value) {
        _sSymbolBCName = StringUtils.parseToNotNullable(value);
        this.invalidateCache();
        return this;
    }
    public PStyleModel setSymbolBName(String value) {
        _sSymbolBName = StringUtils.parseToNotNullable(value);
        this.invalidateCache();
        return this;
    }

    private void invalidateCache() {
        _mSymbolBlock = null;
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
