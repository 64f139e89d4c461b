/*
 * Models an axis-aligned rectangle by its south-west and north-east corners plus four edge lines
 * derived from them. Callers set the corners, then call calcBounds to rebuild the edges. fixBounds
 * reorders the corners so the north-east one holds the larger X and Y. getLines and getVertexs
 * read the edges as they were last rebuilt.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;

import java.util.ArrayList;
import java.util.List;

public class Rectangle2DGmtModel
		extends AModel {
	private Point2DGmtModel _mNordEstPoint = new Point2DGmtModel();
	private Point2DGmtModel _mSouthWestPoint = new Point2DGmtModel();
	private Line2DGmtModel _mSW2NWLine = new Line2DGmtModel();
	private Line2DGmtModel _mNW2NELine = new Line2DGmtModel();
	private Line2DGmtModel _mNE2SELine = new Line2DGmtModel();
	private Line2DGmtModel _mSE2SWLine = new Line2DGmtModel();
	
	/**
	 * Edges run clockwise from SW to NW, NE, SE and back to SW, each starting where the previous
	 * one ends. Corners SW (0, 0) and NE (4, 3) give NW (0, 3) and SE (4, 0).
	 */
	public Rectangle2DGmtModel calcBounds() {
		_mSW2NWLine.getPoint0().setX(_mSouthWestPoint.getX()).setY(_mSouthWestPoint.getY());
		_mSW2NWLine.getPoint1().setX(_mSouthWestPoint.getX()).setY(_mNordEstPoint.getY());
		_mNW2NELine.getPoint0().setX(_mSouthWestPoint.getX()).setY(_mNordEstPoint.getY());
		_mNW2NELine.getPoint1().setX(_mNordEstPoint.getX()).setY(_mNordEstPoint.getY());
		_mNE2SELine.getPoint0().setX(_mNordEstPoint.getX()).setY(_mNordEstPoint.getY());
		_mNE2SELine.getPoint1().setX(_mNordEstPoint.getX()).setY(_mSouthWestPoint.getY());
		_mSE2SWLine.getPoint0().setX(_mNordEstPoint.getX()).setY(_mSouthWestPoint.getY());
		_mSE2SWLine.getPoint1().setX(_mSouthWestPoint.getX()).setY(_mSouthWestPoint.getY());
		return this;
	}
	
	/**
	 * Only the corner points change; the edge lines keep their old coordinates until calcBounds
	 * runs again. NE (5, 1) and SW (2, 4) become NE (5, 4) and SW (2, 1).
	 */
	public Rectangle2DGmtModel fixBounds() {
		if (_mNordEstPoint.getX() < _mSouthWestPoint.getX()) {
			double dX = _mNordEstPoint.getX();
			_mNordEstPoint.setX(_mSouthWestPoint.getX());
			_mSouthWestPoint.setX(dX);
		}
		if (_mNordEstPoint.getY() < _mSouthWestPoint.getY()) {
			double dY = _mNordEstPoint.getY();
			_mNordEstPoint.setY(_mSouthWestPoint.getY());
			_mSouthWestPoint.setY(dY);
		}
		return this;
	}
	
	public Line2DGmtModel[] getLines() {
		return new Line2DGmtModel[]{
				_mSW2NWLine,
				_mNW2NELine,
				_mNE2SELine,
				_mSE2SWLine
		};
	}
	
	/**
	 * Takes the start point of each edge, which yields SW, NW, NE and SE in that order.
	 */
	public Point2DGmtModel[] getVertexs() {
		List<Point2DGmtModel> mPoints = new ArrayList<>();
		for (Line2DGmtModel mLine : getLines()) {
			if (mLine == null)
				continue;
			mPoints.add(mLine.getPoint0());
		}
		return mPoints.toArray(new Point2DGmtModel[0]);
	}
	
	/**
	 * Builds a new instance whose corners are set from this one's coordinates and whose edges are
	 * rebuilt from them.
	 */
	public Rectangle2DGmtModel toRectangle2DGmtModel() {
		Rectangle2DGmtModel mRectangle = new Rectangle2DGmtModel();
		mRectangle.getNordEstPoint().setX(_mNordEstPoint.getX()).setY(_mNordEstPoint.getY());
		mRectangle.getSouthWestPoint().setX(_mSouthWestPoint.getX()).setY(_mSouthWestPoint.getY());
		mRectangle.calcBounds();
		return mRectangle;
	}
	
	public Point2DGmtModel getNordEstPoint() {
		return _mNordEstPoint;
	}
	
	public Point2DGmtModel getSouthWestPoint() {
		return _mSouthWestPoint;
	}
	
	public boolean isValid() {
		// A rectangle whose two corners are equal by Point2DGmtModel.equals counts as invalid.
		return !_mSouthWestPoint.equals(_mNordEstPoint);
	}
}
