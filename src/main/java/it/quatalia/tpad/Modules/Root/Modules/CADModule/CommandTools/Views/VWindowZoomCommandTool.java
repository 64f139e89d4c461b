package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Views;

import android.graphics.DashPathEffect;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

/**
 * @Description:
 *  tool di comando che permette di eseguire uno zoom su una finestra quadrilatera tracciata a piacere sullo schermo.
 */
public class VWindowZoomCommandTool extends ACommandTool<RectangleEntity> {

    /**
     * This is created on the first DOWN and reused by later DOWNs. onStop deletes it.
     */
    public RectangleEntity zoomRectangle;
    public CADEngine engine;

    public VWindowZoomCommandTool(CADEngine engine) {
        super(engine);
        this.engine =  engine;
    }

    @Override
    public boolean onStart() {
        if( !super.onStart()) {
            onStop();
            return false;
        }

        // The first prompt asks for a drag. MOVE replaces it with the release prompt.
        this.engine.setCommandMessage(Application.String.VWINDOWZOOMCOMMANDTOOL__DRAG_FOR_DRAW_POINT);

        // disattivo il translate durante il disegno.
        this.engine.setIsTranslatingEnabled(false);
        // disattivo la scalatura durante il disegno.
        this.engine.setIsScalingEnabled(false);

        return true;
    }

    @Override
    public boolean onStop() {

        // This also runs from a failed onStart, so translate and scaling are re-enabled whether or
        // not the start succeeded.
        this.engine.setCommandMessage(null);

        if( zoomRectangle != null) {
            zoomRectangle.delete();
        }

        // abilito il translate al termine del disegno.
        this.engine.setIsTranslatingEnabled(true);
        // abilito la scalatura al termine del disegno.
        this.engine.setIsScalingEnabled(true);

        // The base stop runs last, after the engine state is restored. The return value reflects
        // only the base class.
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEventModel) {
        if( !super.onTouch(touchEventModel)) return false;

        // global position.
        double gpX0 = this.engine.screenToRealX(touchEventModel.getPoint0().getX());
        // Both points are converted on every event, DOWN included. Point0 becomes the south-west
        // corner and point1 the north-east corner.
        double gpY0 = this.engine.screenToRealY(touchEventModel.getPoint0().getY());
        double gpX1 = this.engine.screenToRealX(touchEventModel.getPoint1().getX());
        double gpY1 = this.engine.screenToRealY(touchEventModel.getPoint1().getY());

        if( touchEventModel.getAction() == TEAction.DOWN) {

            if( zoomRectangle == null) {
                zoomRectangle = this.engine.newEntity(RectangleEntity.class);
                // If the engine cannot create the entity, the DOWN is reported as not handled.
                if( zoomRectangle == null) return false;
            }

        } else if( touchEventModel.getAction() == TEAction.MOVE) {

            if( zoomRectangle != null) {
                // The release prompt appears only once a drag has produced a rectangle.
                this.engine.setCommandMessage(Application.String.VWINDOWZOOMCOMMANDTOOL__REALASE_FOR_COMPLETE);

                // modifico l'attributo di stile su questo elemento.
                this.zoomRectangle.getPaintAttributes()
                        .setPathEffect(new DashPathEffect(new float[] {8,8},16))
                        .setStrokeWidth(2f)
                        .setColor(Application.Color.GREEN__FLUO__0);


                // imposto il punto di partenza.
                this.zoomRectangle.asModel().getSouthWestPoint().setX(gpX0).setY(gpY0);

                // imposto il punto opposto.
                this.zoomRectangle.asModel().getNordEstPoint().setX(gpX1).setY(gpY1);
                // The corners are set straight from the drag, which may run in any direction.
                // fixBounds and calcBounds run only after both corners are set.
                this.zoomRectangle.asModel().fixBounds();
                this.zoomRectangle.asModel().calcBounds();
                // comunico che ho terminato di agire sull'entità.
                zoomRectangle.complete();
            }

        } else if( touchEventModel.getAction() == TEAction.UP) {

            // An UP with no rectangle is ignored. The zoom uses the corners from the last MOVE,
            // because this event's coordinates are not applied.
            if( zoomRectangle != null) {
                // applico lo zoom sul rettangolo tracciato.
                this.engine.resizeRealBoundsUsingRectangle(zoomRectangle.asModel(),0d);

                // cancello l'entità di zoom.
                onStop();
            }
        }

        // Every event that passes the base check returns true, including actions other than DOWN,
        // MOVE and UP.
        return true;
    }

}
