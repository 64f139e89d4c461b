/*
 * Models one segment of a layer polyline whose endpoints are BLPLVertexModel points, and adds
 * per-axis lengths, rigid translation and a midpoint.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Lines;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.MathUtils;

@SuppressWarnings("unused")
public class BLPLLineModel extends ALineModel<BLPLVertexModel> {

    public BLPLLineModel() {
        super(BLPLVertexModel.class);
    }

    /**
     * Passes only the two X coordinates to MathUtils, so Y and Z have no effect here; getYLength
     * does the same with Y.
     */
    @Override
    public double getXLength() {
        return MathUtils.calcDistanceUsingPitagora(getPoint0().getX(), getPoint1().getX());
    }

    @Override
    public double getYLength() {
        return MathUtils.calcDistanceUsingPitagora(getPoint0().getY(), getPoint1().getY());
    }

    public BLPLLineModel translateX(Double pIncrement) {
        return this.translate(pIncrement, null, null);
    }

    public BLPLLineModel translateY(Double pIncrement) {
        return this.translate(null, pIncrement, null);
    }

    public BLPLLineModel translateZ(Double pIncrement) {
        return this.translate(null, null, pIncrement);
    }

    public BLPLLineModel translate(Double pX, Double pY) {
        return this.translate(pX, pY, null);
    }

    /**
     * Each non-null increment is applied to both endpoints, so the segment moves without changing
     * its length or direction.
     */
    public BLPLLineModel translate(Double pX, Double pY, Double pZ) {
        PointGmtModel lPoint0 = getPoint0();
        PointGmtModel lPoint1 = getPoint1();

        if (pX != null) {
            lPoint0.translateX(pX);
            lPoint1.translateX(pX);
        }
        if (pY != null) {
            lPoint0.translateY(pY);
            lPoint1.translateY(pY);
        }
        if (pZ != null) {
            lPoint0.translateZ(pZ);
            lPoint1.translateZ(pZ);
        }

        return this;
    }

    /**
     * Averages each coordinate: endpoints (0,0,0) and (4,2,6) give (2,1,3). The result is a new
     * vertex with ID 0 and no polyline link.
     */
    public BLPLVertexModel getMiddlePoint() {
        PointGmtModel lPoint0 = getPoint0();
        PointGmtModel lPoint1 = getPoint1();
        BLPLVertexModel lMiddlePoint = new BLPLVertexModel();
        lMiddlePoint.setX((lPoint1.getX() + lPoint0.getX()) / 2).setY((lPoint1.getY() + lPoint0.getY()) / 2).setZ((lPoint1.getZ() + lPoint0.getZ()) / 2);
        return lMiddlePoint;
    }

}
