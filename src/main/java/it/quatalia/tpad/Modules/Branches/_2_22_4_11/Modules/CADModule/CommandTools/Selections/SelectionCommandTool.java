/*
 * Lets the user pick entities by dragging a rectangle, filling the engine's shared
 * selected-entities list that SMoveCommandTool reads. onStart empties that list and turns off view
 * panning. Every touch reshapes a dashed green rectangle from the touch's first point to its
 * second, in real coordinates. UP or TAP calls onStop, which removes the rectangle, adds the first
 * entity hit at its south-west corner plus every entity the rectangle query returns, and turns
 * panning back on.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Selections;

import android.graphics.DashPathEffect;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class SelectionCommandTool extends ACommandTool<RectangleEntity> {

    public CADEngine _engine;
    public RectangleEntity _pRect;
    /**
     * Resolved in onStart; onStop adds entities to it only when a rectangle was drawn.
     */
    public ConcurrentEntitiesList _selectedList;

    public SelectionCommandTool(CADEngine engine) {
        super(engine);
        this._engine = engine;
    }

    @Override
    public boolean onStart() {
        if(!super.onStart()) {
            onStop();
            return false;
        }

        _selectedList = _engine.addgetEntitiesList("DConcurrentEntitiesList.Key.SELECTED_ENTITIES");

        if(_selectedList == null) {
            onStop();
            return false;
        }
        // Each run starts from an empty selection, so a new selection replaces the old one.
        _selectedList.clearEntities();
        // Panning is off so that a drag draws the rectangle; zoom stays on.
        _engine.setIsTranslatingEnabled(false);
        _engine.setIsScalingEnabled(true);
        _engine.setCommandMessage(Application.String.SELECTIONCOMMANDTOOL__TOUCH_FOR_SELECTION);
        return true;
    }

    @Override
    public boolean onStop() {
        _engine.setCommandMessage(null);
        if(_pRect != null) {
            RectangleGmtModel rectModel = _pRect.<RectangleGmtModel>asModel();
            // fixBounds runs before the corner and the area are read by the two queries below.
            rectModel.fixBounds();
            _pRect.delete();
            _pRect = null;
            // The point pick adds at most one entity, the first non-null hit at the south-west
            // corner, so a rectangle too small to enclose anything can still select the entity at
            // that corner.
            AEntity[] selectedEntitiesFromPoint = _engine.grabEntities(rectModel.getSouthWestPoint());
            if(selectedEntitiesFromPoint != null) {
                for(int i = 0; i < selectedEntitiesFromPoint.length; i++) {
                    AEntity entity = selectedEntitiesFromPoint[i];
                    if(entity != null) {
                        _selectedList.addEditEntity(entity);
                        break;
                    }
                }
            }
            AEntity[] selectedEntities = _engine.grabEntities(rectModel);
            if(selectedEntities != null) {
                for(int i = 0; i < selectedEntities.length; i++) {
                    AEntity entity = selectedEntities[i];
                    if(entity != null) {
                        _selectedList.addEditEntity(entity);
                    }
                }
            }
        }
        _engine.setIsTranslatingEnabled(true);
        _engine.setIsScalingEnabled(true);
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel pointEvent) {
        if(!super.onTouch(pointEvent)) {
            return false;
        }
        // Both touch points are turned into real coordinates: point0 becomes the south-west corner
        // and point1 the north-east one, and calcBounds works out the rest.
        double nRX = _engine.screenToRealX(pointEvent.getPoint0().getX());
        double nRY = _engine.screenToRealY(pointEvent.getPoint0().getY());
        double sRX = _engine.screenToRealX(pointEvent.getPoint1().getX());
        double sRY = _engine.screenToRealY(pointEvent.getPoint1().getY());
        // The rectangle entity is made on the first touch and reshaped on each later one.
        if(_pRect == null) {
            _pRect = _engine.newEntity(RectangleEntity.class);
        }
        if(_pRect == null) {
            return false;
        }
        _pRect.getPaintAttributes()
                .setPathEffect(new DashPathEffect(new float[]{8f, 8f}, 16))
                .setStrokeWidth(2f)
                .setColor(Application.Color.GREEN__FLUO__0);
        _pRect.asModel().getNordEstPoint().setX(sRX).setY(sRY);
        _pRect.asModel().getSouthWestPoint().setX(nRX).setY(nRY);
        _pRect.asModel().calcBounds();
        _pRect.complete();
        // A release ends the tool, and onStop turns the final rectangle into the selection.
        if (pointEvent.getAction() == TEAction.UP || pointEvent.getAction() == TEAction.TAP) {
            if(_pRect == null) {
                return false;
            }
            onStop();
        }
        return true;
    }
}
