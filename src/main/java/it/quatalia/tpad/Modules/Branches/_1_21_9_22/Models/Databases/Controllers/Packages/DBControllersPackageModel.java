/*
 * Builds one database controller per layer element kind (layers, points, lines, polylines, circles
 * and texts), each in a singular-named and a plural-named form, and hands them out through
 * getters. Every controller is created once in the constructor from the same SQLiteDBController,
 * so they all work against that one shared object. No code here reassigns the fields after
 * construction, so each getter returns one fixed instance for the life of the package.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.Controllers.Packages;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines.BLLinesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts.BLTextsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

/**
 * Callers reach any of the twelve controllers through this one object instead of building and
 * passing them one by one.
 */
public class DBControllersPackageModel
{
    //region VARIABLES

    //Database controllers
    private BLayerDBController _oBLayerDBController = null;
    /**
     * Each element kind has two fields, one singular-named and one plural-named controller; the
     * null initializers are overwritten in the constructor before any getter can be called.
     */
    private BLayersDBController _oBLayersDBController = null;
    private BLPointDBController _oBLPointDBController = null;
    private BLPointsDBController _oBLPointsDBController = null;
    private BLLineDBController _oBLLineDBController = null;
    private BLLinesDBController _oBLLinesDBController = null;
    private BLPolyLineDBController _oBLPolyLineDBController = null;
    private BLPolyLinesDBController _oBLPolyLinesDBController = null;
    private BLCircleDBController _oBLCircleDBController = null;
    private BLCirclesDBController _oBLCirclesDBController = null;
    private BLTextDBController _oBLTextDBController = null;
    private BLTextsDBController _oBLTextsDBController = null;
    //endregion VARIABLES

    //region CONSTRUCTORS
    public DBControllersPackageModel(SQLiteDBController DBController)
    {
        // The same DBController reference goes to every controller, so they share whatever state
        // it holds. A null argument is passed on unchanged to each controller constructor, and if
        // any of these constructors throws, the whole package fails to build.
        _oBLayerDBController = new BLayerDBController(DBController);
        _oBLayersDBController = new BLayersDBController(DBController);
        _oBLPointDBController = new BLPointDBController(DBController);
        _oBLPointsDBController = new BLPointsDBController(DBController);
        _oBLLineDBController = new BLLineDBController(DBController);
        _oBLLinesDBController = new BLLinesDBController(DBController);
        _oBLPolyLineDBController = new BLPolyLineDBController(DBController);
        _oBLPolyLinesDBController = new BLPolyLinesDBController(DBController);
        _oBLCircleDBController = new BLCircleDBController(DBController);
        _oBLCirclesDBController = new BLCirclesDBController(DBController);
        _oBLTextDBController = new BLTextDBController(DBController);
        _oBLTextsDBController = new BLTextsDBController(DBController);
    }
    //endregion CONSTRUCTORS

    //region METHODS

    //region GETTERS - DATABASE CONTROLLERS
    @Nullable
    public BLCircleDBController getBLCircleDBController() {
        // Returns the instance made in the constructor, with no lazy creation, so repeated calls
        // give back the same controller object.
        return _oBLCircleDBController;
    }
    @Nullable
    public BLCirclesDBController getBLCirclesDBController() {
        return _oBLCirclesDBController;
    }
    @Nullable
    public BLLineDBController getBLLineDBController() {
        return _oBLLineDBController;
    }
    @Nullable
    public BLLinesDBController getBLLinesDBController() {
        return _oBLLinesDBController;
    }
    @Nullable
    public BLPointDBController getBLPointDBController() {
        return _oBLPointDBController;
    }
    @Nullable
    public BLPointsDBController getBLPointsDBController() {
        return _oBLPointsDBController;
    }
    @Nullable
    public BLPolyLineDBController getBLPolyLineDBController() {
        return _oBLPolyLineDBController;
    }
    @Nullable
    public BLPolyLinesDBController getBLPolyLinesDBController() {
        return _oBLPolyLinesDBController;
    }
    @Nullable
    public BLTextDBController getBLTextDBController() {
        return _oBLTextDBController;
    }
    @Nullable
    public BLTextsDBController getBLTextsDBController() {
        return _oBLTextsDBController;
    }
    @Nullable
    public BLayerDBController getBLayerDBController() {
        return _oBLayerDBController;
    }
    @Nullable
    public BLayersDBController getBLayersDBController() {
        return _oBLayersDBController;
    }
    //endregion GETTERS - DATABASE CONTROLLERS
    //endregion METHODS
}
