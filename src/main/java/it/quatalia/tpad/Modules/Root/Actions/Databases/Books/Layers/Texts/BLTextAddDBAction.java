/*
 * Fluent action for adding a text entity to a layer. Each setter writes one property into the
 * inherited text model and returns this for chaining: the layer, the import source, the rotation,
 * the size, the string and the position. Each getter reads the same property back.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public class BLTextAddDBAction extends ABLTextDBAction
{
    public BLayerModel getBLayer() {
        return _oModel.getBLayer();
    }

    public int getBLayerID() {
        return _oModel.getBLayerID();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }

    public double getRotation() {
        return _oModel.getRotation();
    }

    public double getSize() {
        return _oModel.getSize();
    }

    public String getText() {
        return _oModel.getText();
    }

    public double getX() {
        return _oModel.getX();
    }

    public double getY() {
        return _oModel.getY();
    }

    public double getZ() {
        return _oModel.getZ();
    }

    /**
     * The layer can be given as an object here or as an identifier through setBLayerID, and this
     * class does not reconcile the two.
     */
    public BLTextAddDBAction setBLayer(BLayerModel p_oBLayer)
    {
        _oModel.setBLayer(p_oBLayer);
        return this;
    }

    public BLTextAddDBAction setBLayerID(Integer p_iBLayerID)
    {
        _oModel.setBLayerID(p_iBLayerID);
        return this;
    }

    /**
     * The import source is stored as given. It uses the same enum type that BLTextsGetDBAction
     * carries in its importedFrom array.
     */
    public BLTextAddDBAction setImportedFrom(EImportedFrom p_eImportedFrom)
    {
        _oModel.setImportedFrom(p_eImportedFrom);
        return this;
    }

    /**
     * Rotation and size are passed as a boxed Double, and their units and the handling of null are
     * decided by the model.
     */
    public BLTextAddDBAction setRotation(Double p_dRotation)
    {
        _oModel.setRotation(p_dRotation);
        return this;
    }

    public BLTextAddDBAction setSize(Double p_dSize)
    {
        _oModel.setSize(p_dSize);
        return this;
    }

    public BLTextAddDBAction setText(String p_sText)
    {
        _oModel.setText(p_sText);
        return this;
    }

    /**
     * X, Y and Z are set independently, and BLTextEditPositionDBAction uses the same three setters
     * to move an existing text.
     */
    public BLTextAddDBAction setX(Double p_dX)
    {
        _oModel.setX(p_dX);
        return this;
    }

    public BLTextAddDBAction setY(Double p_dY)
    {
        _oModel.setY(p_dY);
        return this;
    }

    public BLTextAddDBAction setZ(Double p_dZ)
    {
        _oModel.setZ(p_dZ);
        return this;
    }
}
