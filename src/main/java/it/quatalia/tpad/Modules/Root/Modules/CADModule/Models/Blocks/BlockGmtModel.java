/*
 * Gathers the points, lines, polylines, texts, circles and rectangles of a block and derives from
 * them a bounding rectangle, a middle point and a flat list of the point objects to move. These
 * derived values are three caches. Each add with a non-null argument clears them, and getBounds,
 * getMiddlePoint or normalize rebuild them through invalidate when needed. normalize rescales
 * every cached point, and each circle's radius, in place into a square target range. It then
 * clears the caches so the next read recomputes from the moved geometry.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Blocks;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.TextGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlockGmtModel extends AModel {
  //<editor-fold defaultstate="collapsed" desc="private members">
  private RectangleGmtModel _mBoundsCache;
  /**
   * Midpoint of the cached bounds. As with the other two caches, null means a rebuild is due.
   */
  private PointGmtModel _mMiddlePointCache;
  /**
   * Each point object that normalize moves, in this order: points, line endpoints, circle centres,
   * rectangle side endpoints, polyline vertices, texts.
   */
  private List<PointGmtModel> _lPointsCache;

  private String _sName="";
  private final List<PointGmtModel> _lPoints=new ArrayList<>();
  private final List<LineGmtModel> _lLines=new ArrayList<>();
  private final List<TextGmtModel> _lTexts=new ArrayList<>();
  private final List<PolyLineGmtModel> _lPolyLines=new ArrayList<>();
  private final List<CircleGmtModel> _lCircles=new ArrayList<>();
  private final List<RectangleGmtModel> _lRectangles=new ArrayList<>();

  /**
   * Maps a circle centre's transient ID to its circle, so normalize can rescale the radius when it
   * reaches that centre. Filled by invalidate and not emptied by clearCache.
   */
  private final HashMap<Integer,CircleGmtModel> _hmPointsTIDs2Circles=new HashMap<>();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="private">
  private void clearCache() {
    // All three caches are dropped together because invalidate rebuilds them as one set.
    _mBoundsCache=null;
    _mMiddlePointCache=null;
    _lPointsCache=null;
  }
  /**
   * Rebuilds all caches from the current content. Line and rectangle endpoints and circle centres
   * must be PointGmtModel, or the casts throw. Polyline vertices go into the bounds and the points
   * cache as points do.
   */
  private void invalidate() {
    // Every contributing X and Y goes into these lists first, and the extremes are found
    // afterwards in one scan per axis.
    List<Double> loXs=new ArrayList<>(),
                 loYs=new ArrayList<>();
    PointGmtModel oPoint,oPoint0,oPoint1;
    ALineModel[] aoLines;
    // With no content at all, all four extremes remain null.
    Double nLowestX=null,nLowestY=null,nHighestX=null,nHighestY=null;
    _lPointsCache=new ArrayList<>();
    for(PointGmtModel oPointIterator:_lPoints) {
      loXs.add(oPointIterator.getX());
      loYs.add(oPointIterator.getY());
      _lPointsCache.add(oPointIterator);
    }
    for(ALineModel oLineIterator:_lLines) {
      oPoint0=(PointGmtModel)oLineIterator.getPoint0();
      oPoint1=(PointGmtModel)oLineIterator.getPoint1();
      loXs.add(oPoint0.getX());
      loYs.add(oPoint0.getY());
      _lPointsCache.add(oPoint0);
      loXs.add(oPoint1.getX());
      loYs.add(oPoint1.getY());
      _lPointsCache.add(oPoint1);
    }
    // A circle widens the bounds by its radius on both axes but adds only its centre to the points
    // cache. Example: centre (2,3) with radius 1 adds X values 1 and 3 and Y values 2 and 4.
    for(CircleGmtModel oCircleIterator:_lCircles) {
      double nRadius=oCircleIterator.getRadius();
      oPoint=oCircleIterator.getCenterPoint();
      _hmPointsTIDs2Circles.put(oPoint.getTransientID(),oCircleIterator);
      _lPointsCache.add(oPoint);
      loXs.add(oPoint.getX()-nRadius);
      loYs.add(oPoint.getY()-nRadius);
      loXs.add(oPoint.getX()+nRadius);
      loYs.add(oPoint.getY()+nRadius);
    }
    for(RectangleGmtModel oRectangleItarator:_lRectangles) {
      aoLines=oRectangleItarator.getLines();
      for(ALineModel oLineIterator:aoLines) {
        oPoint0=(PointGmtModel)oLineIterator.getPoint0();
        oPoint1=(PointGmtModel)oLineIterator.getPoint1();
        loXs.add(oPoint0.getX());
        loYs.add(oPoint0.getY());
        _lPointsCache.add(oPoint0);
        loXs.add(oPoint1.getX());
        loYs.add(oPoint1.getY());
        _lPointsCache.add(oPoint1);
      }
    }
    for(PolyLineGmtModel oPolyLineIterator:_lPolyLines) {
      for(PointGmtModel oVertexIterator:oPolyLineIterator.getVertexs()) {
        loXs.add(oVertexIterator.getX());
        loYs.add(oVertexIterator.getY());
        _lPointsCache.add(oVertexIterator);
      }
    }
    // A text counts only by its anchor X and Y.
    for(TextGmtModel oTextIterator:_lTexts) {
      loXs.add(oTextIterator.getX());
      loYs.add(oTextIterator.getY());
      // A text is its own anchor point, so normalize moves the text itself.
      _lPointsCache.add(oTextIterator);
    }
    for(Double nIterator:loXs) {
      if(nLowestX==null||nLowestX>nIterator) nLowestX=nIterator;
      if(nHighestX==null||nHighestX<nIterator) nHighestX=nIterator;
    }
    for(Double nIterator:loYs) {
      if(nLowestY==null||nLowestY>nIterator) nLowestY=nIterator;
      if(nHighestY==null||nHighestY<nIterator) nHighestY=nIterator;
    }
    // North-east takes the highest X and Y, south-west the lowest.
    _mBoundsCache=new RectangleGmtModel();
    oPoint0=_mBoundsCache.getNordEstPoint();
    oPoint1=_mBoundsCache.getSouthWestPoint();
    oPoint0.setX(nHighestX).setY(nHighestY);
    oPoint1.setX(nLowestX).setY(nLowestY);
    // Example: X spanning -1 to 5 and Y spanning 0 to 2 give a middle point of (2,1).
    _mMiddlePointCache=new PointGmtModel()
      .setX((oPoint1.getX()+oPoint0.getX())/2)
      .setY((oPoint1.getY()+oPoint0.getY())/2);
  }
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public">
  public BlockGmtModel add(PointGmtModel oPoint) {
    // A null argument is ignored and leaves the caches intact. Otherwise the caches are cleared so
    // the next getter rebuilds them.
    if(oPoint!=null) {
      _lPoints.add(oPoint);
      clearCache();
    }
    return this;
  }
  //<editor-fold defaultstate="collapsed" desc="public RectangleGmtModel getBounds()">
  @Nullable public RectangleGmtModel getBounds() {
    // Returns the cached rectangle itself, so changes made by the caller alter the cache until the
    // next add or normalize clears it.
    if(_mBoundsCache==null) invalidate();
    return _mBoundsCache;
  }
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public PointGmtModel getMiddlePoint()">
  @Nullable public PointGmtModel getMiddlePoint() {
    if(_mMiddlePointCache==null) invalidate();
    return _mMiddlePointCache;
  }
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public boolean normalize()">
  public boolean normalize() {
    // The default target range is -1 to +1.
    return normalize((double)-1,(double)+1);
  }
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public boolean normalize(Double,Double)">
  public boolean normalize(Double nMinimoFrom,Double nMassimoTo) {
    List<PointGmtModel> loPoints;
    // Null limits are first turned into non-null values by DoubleUtils.parseToNotNullable.
    nMinimoFrom=DoubleUtils.parseToNotNullable(nMinimoFrom);
    nMassimoTo=DoubleUtils.parseToNotNullable(nMassimoTo);
    // Equal limits leave nothing to map onto, so the block stays untouched and false is returned.
    // Reversed limits are swapped, so (1,-1) acts as (-1,1).
    if(nMinimoFrom.equals(nMassimoTo)) return false;
    else if(nMinimoFrom>nMassimoTo) {
      Double nTemp=nMinimoFrom;
      nMinimoFrom=nMassimoTo;
      nMassimoTo=nTemp;
    }
    // Caches present here are current, because every add clears them.
    if(_mBoundsCache==null||_mMiddlePointCache==null) invalidate();
    if(_mBoundsCache==null||_mMiddlePointCache==null) return false;
    else {
      // Both axes use the same square source window, with half side nT around the middle point.
      // Example: if the half sizes come out as 2 and 1 with middle (2,1), nT is 2, so the X window
      // is 0..4 and the Y window is -1..3.
      PointGmtModel oPointSW=_mBoundsCache.getSouthWestPoint(),
                    oPointNE=_mBoundsCache.getNordEstPoint();
      // the larger half size is used on both axes so that proportions are kept
      double nTotalHalfSizeX=MathUtils.calcDistanceUsingPitagora(oPointNE.getX(),oPointSW.getX())/2,
             nTotalHalfSizeY=MathUtils.calcDistanceUsingPitagora(oPointNE.getY(),oPointSW.getY())/2,
             nT=Math.max(nTotalHalfSizeX,nTotalHalfSizeY),
             nTotalExtendsXN=_mMiddlePointCache.getX()-nT,
             nTotalExtendsXM=_mMiddlePointCache.getX()+nT,
             nTotalExtendsYN=_mMiddlePointCache.getY()-nT,
             nTotalExtendsYM=_mMiddlePointCache.getY()+nT,
             nNewExtendsX;
      CircleGmtModel oCircle;
      // Iterates the points cache filled by the latest rebuild, so the cached point objects
      // themselves are changed in place.
      loPoints=_lPointsCache;
      if(loPoints!=null) {
        for(PointGmtModel oPointIterator:loPoints) {
          oCircle=_hmPointsTIDs2Circles.get(oPointIterator.getTransientID());
          if(oCircle!=null) {
            // The radius is rescaled before the centre moves, because it is measured from the old
            // centre. It becomes the mapped length of one radius along X or along Y, whichever is
            // larger.
            nNewExtendsX=Math.abs(MathUtils.normalize(nMinimoFrom,nMassimoTo,nTotalExtendsXN,oPointIterator.getX()+oCircle.getRadius(),nTotalExtendsXM)-MathUtils.normalize(nMinimoFrom,nMassimoTo,nTotalExtendsXN,oPointIterator.getX(),nTotalExtendsXM));
            oCircle.setRadius(Math.max(nNewExtendsX,Math.abs(MathUtils.normalize(nMinimoFrom,nMassimoTo,nTotalExtendsYN,oPointIterator.getY()+oCircle.getRadius(),nTotalExtendsYM)-MathUtils.normalize(nMinimoFrom,nMassimoTo,nTotalExtendsYN,oPointIterator.getY(),nTotalExtendsYM))));
          }
          oPointIterator.setX(MathUtils.normalize(nMinimoFrom,nMassimoTo,nTotalExtendsXN,oPointIterator.getX(),nTotalExtendsXM));
          oPointIterator.setY(MathUtils.normalize(nMinimoFrom,nMassimoTo,nTotalExtendsYN,oPointIterator.getY(),nTotalExtendsYM));
        }
      }
      // Clearing after the move makes the next getBounds or getMiddlePoint recompute from the new
      // coordinates.
      clearCache();
      return true;
    }
  }
  //</editor-fold>
  public BlockGmtModel add(LineGmtModel oLine) {
    // Same rule as for points: null is ignored, otherwise the caches are cleared.
    if(oLine!=null) {
      _lLines.add(oLine);
      clearCache();
    }
    return this;
  }
  public BlockGmtModel add(PolyLineGmtModel oPolyLine) {
    if(oPolyLine!=null) {
      _lPolyLines.add(oPolyLine);
      clearCache();
    }
    return this;
  }
  public BlockGmtModel add(TextGmtModel oText) {
    if(oText!=null) {
      _lTexts.add(oText);
      clearCache();
    }
    return this;
  }
  public BlockGmtModel add(CircleGmtModel oCircle) {
    if(oCircle!=null) {
      _lCircles.add(oCircle);
      clearCache();
    }
    return this;
  }
  public BlockGmtModel add(RectangleGmtModel oRectangle) {
    if(oRectangle!=null) {
      _lRectangles.add(oRectangle);
      clearCache();
    }
    return this;
  }
  /**
   * Each getter returns a fresh array, so replacing its slots leaves the block unchanged, though
   * the elements themselves are shared.
   */
  public CircleGmtModel[] getCircles() { return _lCircles.toArray(new CircleGmtModel[]{}); }
  public LineGmtModel[] getLines() { return _lLines.toArray(new LineGmtModel[]{}); }
  public String getName() { return _sName; }
  public PointGmtModel[] getPoints() { return _lPoints.toArray(new PointGmtModel[]{}); }
  public PolyLineGmtModel[] getPolyLines() { return _lPolyLines.toArray(new PolyLineGmtModel[]{}); }
  public RectangleGmtModel[] getRectangles() { return _lRectangles.toArray(new RectangleGmtModel[]{}); }
  public TextGmtModel[] getTexts() { return _lTexts.toArray(new TextGmtModel[]{}); }
  public BlockGmtModel setName(String sValue) {
    // The name passes through StringUtils.parseToNotNullable and does not touch the geometry
    // caches.
    _sName=StringUtils.parseToNotNullable(sValue);
    return this;
  }
  //</editor-fold>
}
