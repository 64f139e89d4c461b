/*
 * Models one straight segment of a polyline whose two endpoints are BLPLVertexModel instances,
 * read through the base class's getPoint0 and getPoint1. The length queries and the midpoint only
 * read those endpoints. The translate family calls translateX/Y/Z on each endpoint and returns
 * this, so moves can be chained.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Lines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.MathUtils;

public class BLPLLineModel extends ALineModel<BLPLVertexModel> {

	//region Constructors
	public BLPLLineModel() {
		// Hands the vertex class to the base class, which ties the endpoint type to
		// BLPLVertexModel.
		super(BLPLVertexModel.class);
	}
	//endregion

	//region AALine ovveride methods
	@Override
	public double getXLength() {
		PointGmtModel oV1 = this.getPoint0();
		PointGmtModel oV2 = this.getPoint1();
		// Only the two X coordinates are passed, so the Y and Z of the endpoints do not affect
		// this value; getYLength does the same with the Y coordinates.
		return MathUtils.calcDistanceUsingPitagora(oV1.getX(), oV2.getX());
	}

	@Override
	public double getYLength() {
		PointGmtModel oV1 = this.getPoint0();
		PointGmtModel oV2 = this.getPoint1();
		return MathUtils.calcDistanceUsingPitagora(oV1.getY(), oV2.getY());
	}
	//endregion

	//region Move Line
	public BLPLLineModel translateX(Double additionalXValue) {
		return (this.translate(additionalXValue, null, null));
	}

	public BLPLLineModel translateY(Double additionalYValue) {
		return (this.translate(null, additionalYValue, null));
	}

	public BLPLLineModel translateZ(Double additionalZValue) {
		return (this.translate(null, null, additionalZValue));
	}

	public BLPLLineModel translate(Double additionalXValue, Double additionalYValue) {
		return (this.translate(additionalXValue, additionalYValue, null));
	}

	/**
	 * A null offset leaves that axis untouched, so translate(2.0, null, null) moves both endpoints
	 * by 2 along X only; every shorter overload routes here.
	 */
	public BLPLLineModel translate(Double additionalXValue, Double additionalYValue, Double additionalZValue) {
		PointGmtModel V1 = this.getPoint0();
		PointGmtModel V2 = this.getPoint1();
		if (additionalXValue != null) {
			V1.translateX(additionalXValue);
			V2.translateX(additionalXValue);
		}
		if (additionalYValue != null) {
			V1.translateY(additionalYValue);
			V2.translateY(additionalYValue);
		}
		if (additionalZValue != null) {
			V1.translateZ(additionalZValue);
			V2.translateZ(additionalZValue);
		}
		return this;
	}
	//endregion

	//region Calculate middle point
	public BLPLVertexModel getMiddlePoint() {
		PointGmtModel oV1 = this.getPoint0();
		PointGmtModel oV2 = this.getPoint1();
		// Each coordinate is the plain average of the two endpoints, e.g. (0,0,0) and (4,2,6) give
		// (2,1,3); the new vertex has no polyline or ID set.
		BLPLVertexModel oMiddle = new BLPLVertexModel();
		oMiddle
				.setX((oV1.getX() + oV2.getX()) / 2)
				.setY((oV1.getY() + oV2.getY()) / 2)
				.setZ((oV1.getZ() + oV2.getZ()) / 2);
		return oMiddle;
	}
	//endregion
}
