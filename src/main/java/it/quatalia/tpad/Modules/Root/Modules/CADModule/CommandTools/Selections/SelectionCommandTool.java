/*
 * Builds a rubber-band selection. onStart empties the engine's shared selected-entities list, the
 * same key SMoveCommandTool reads, and shows a prompt. Each touch event redraws a dashed rectangle
 * between the two touch points in real coordinates, and an UP or TAP calls onStop. onStop deletes
 * the rectangle and fills the list with the first entity found at its south-west corner, plus
 * every entity the engine grabs inside it. It then turns translating and scaling back on.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Selections;

import android.graphics.DashPathEffect;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class SelectionCommandTool extends ACommandTool<RectangleEntity> {

    public CADEngine _mCADEngine;
    public ConcurrentEntitiesList selectedEntities;
    public RectangleEntity _mSelectionRectangle;

    public SelectionCommandTool(CADEngine cADEngine) {
        super(cADEngine);
        _mCADEngine=cADEngine;
    }

    @Override
    public boolean onStart() {

        if(super.onStart()==false){
            onStop();
            return false;
        }

        selectedEntities = _mCADEngine.addgetEntitiesList("DConcurrentEntitiesList.Key.SELECTED_ENTITIES");
        if(selectedEntities==null){
            onStop();
            return false;
        }
        // Emptied at start, so each selection replaces the previous one instead of adding to it.
        selectedEntities.clearEntities();

        // Translating stays off for the whole selection, and onStop turns it back on.
        _mCADEngine.setIsTranslatingEnabled(false);
        _mCADEngine.setIsScalingEnabled(true);

        _mCADEngine.setCommandMessage(Application.String.SELECTIONCOMMANDTOOL__TOUCH_FOR_SELECTION);

        return true;
    }

    @Override
    public boolean onStop() {

        _mCADEngine.setCommandMessage(null);

        // Runs only when a rectangle was drawn; stopping before any touch leaves the cleared
        // selection empty.
        if(_mSelectionRectangle!=null) {
            RectangleGmtModel rectangleModel = _mSelectionRectangle.asModel();
            rectangleModel.fixBounds();
            _mSelectionRectangle.delete();
            _mSelectionRectangle = null;

            // permette di grabbare anche solo il primo punto del rettangolo
            AEntity[] entities = _mCADEngine.grabEntities(rectangleModel.getSouthWestPoint());
            if(entities!=null){
                for(int i=0; i<entities.length; i++){
                    AEntity e = entities[i];
                    if(e!=null){
                        selectedEntities.addEditEntity(e);
                        break;
                    }
                }
            }

            // trova le entità nel rettangolo
            entities = _mCADEngine.grabEntities(rectangleModel);
            if(entities!=null){
                for(int i=0; i<entities.length; i++){
                    AEntity e = entities[i];
                    if(e!=null){
                        selectedEntities.addEditEntity(e);
                    }
                }
            }

        }

        _mCADEngine.setIsTranslatingEnabled(true);
        _mCADEngine.setIsScalingEnabled(true);


        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel evt) {

        if(super.onTouch(evt)==false){
            return false;
        }

        // Both touch points are converted from screen to real coordinates: point 0 becomes the
        // south-west corner and point 1 the north-east corner, and calcBounds then recomputes the
        // rectangle from them.
        double lastTouchX1 = _mCADEngine.screenToRealX(evt.getPoint0().getX());
        double lastTouchY1 = _mCADEngine.screenToRealY(evt.getPoint0().getY());

        double lastTouchX2 = _mCADEngine.screenToRealX(evt.getPoint1().getX());
        double lastTouchY2 = _mCADEngine.screenToRealY(evt.getPoint1().getY());

        // The rectangle entity is created on the first touch and reused, so later events only move
        // its corners.
        if(_mSelectionRectangle==null) {
            _mSelectionRectangle = _mCADEngine.newEntity(RectangleEntity.class);
        }
        if(_mSelectionRectangle==null){
            return false;
        }

        _mSelectionRectangle.getPaintAttributes()
                .setPathEffect(new DashPathEffect(new float[]{8,8}, 16))
                .setStrokeWidth(2)
                .setColor(Application.isSiMaFlavor()?Application.Color.BLUE_GREEN:Application.Color.GREEN__FLUO__0);

        _mSelectionRectangle.asModel()
                            .getNordEstPoint()
                            .setX(lastTouchX2)
                            .setY(lastTouchY2);
        _mSelectionRectangle.asModel()
                .getSouthWestPoint()
                .setX(lastTouchX1)
                .setY(lastTouchY1);

        _mSelectionRectangle.asModel().calcBounds();
        _mSelectionRectangle.complete();

        // Releasing finishes the selection through onStop, which also deletes the rectangle.
        if(evt.getAction() == TEAction.UP || evt.getAction() == TEAction.TAP) {

            if(_mSelectionRectangle==null){
                return false;
            }

            onStop();

        }
        return true;
    }

}
