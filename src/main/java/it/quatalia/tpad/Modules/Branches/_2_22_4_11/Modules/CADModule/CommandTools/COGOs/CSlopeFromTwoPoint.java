/*
 * Measures the height difference between two existing points chosen by two taps. The result is
 * drawn as a text label at their midpoint, aligned with the segment between them. A line joins the
 * two points with a gradient from green at the higher end to red at the lower end, or all blue
 * when the heights are equal. Both points are recoloured to match. After the second tap the
 * drawing stays and the command stops itself.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

public class CSlopeFromTwoPoint extends ACommandTool<BLPointEntity> {

    public CADEngine cadEngine;

    /**
     * Tap state: the first tap fills firstPoint, the second fills secondPoint and triggers the
     * calculation.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;

    public CSlopeFromTwoPoint(CADEngine _cadEngine) {
        super(_cadEngine);

        this.cadEngine = _cadEngine;
    }

    @Override
    public boolean onStart() {

        if (!super.onStart()) {
            onStop();
            return false;
        }


        cadEngine.setCommandMessage(Application.String.CSLOPEFROMTWOPOINT__MESSAGE_SELECT_FIRST_POINT);

        return true;
    }

    @Override
    public boolean onStop() {
        // Clears the prompt and highlights, but keeps the colours set on the points and the text
        // and line entities already created.
        cadEngine.setCommandMessage(null);

        if (this.firstPoint != null)
            this.firstPoint.setIsHighlighted(false);

        if (this.secondPoint != null)
            this.secondPoint.setIsHighlighted(false);

        cadEngine.invalidate();

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEventModel) {

        if (!super.onTouch(touchEventModel))
            return false;

        if (touchEventModel.getAction() != TEAction.TAP)
            return false;

        // grab del mezzo
        double x = cadEngine.screenToRealX(touchEventModel.getPoint0().getX());
        double y = cadEngine.screenToRealY(touchEventModel.getPoint0().getY());

        // The first BLPointEntity among the entities under the tap is used; a tap on anything else
        // returns false and leaves the state unchanged.
        AEntity[] entities = cadEngine.grabEntities(new PointGmtModel().setX(x).setY(y));

        BLPointEntity point = null;

        if (entities != null) {
            for (int e = 0; e < entities.length; e++) {
                if (entities[e] != null && entities[e] instanceof BLPointEntity) {
                    point = (BLPointEntity) entities[e];
                    break;
                }
            }
        }

        if (point == null)
            return false;

        // The first valid tap only records and highlights the point, then asks for the second one.
        if (this.firstPoint == null) {
            this.firstPoint = point;
            this.firstPoint.setIsHighlighted(true);
            cadEngine.invalidate();

            cadEngine.setCommandMessage(Application.String.CSLOPEFROMTWOPOINT__MESSAGE_SELECT_SECOND_POINT);
        }
        else if (this.secondPoint == null) {

            this.secondPoint = point;
            this.secondPoint.setIsHighlighted(true);
            cadEngine.invalidate();

            PointGmtModel firstPointLoc = firstPoint.asModel().getCartesianPoint();
            PointGmtModel secondPointLoc = secondPoint.asModel().getCartesianPoint();

            double fpX = firstPointLoc.getX();
            double fpY = firstPointLoc.getY();
            double fpZ = firstPointLoc.getZ();

            double spX = secondPointLoc.getX();
            double spY = secondPointLoc.getY();
            double spZ = secondPointLoc.getZ();


            // calcolo l'effettiva pendenza in m tra primo punto e secondo punto
            double h = fpZ - spZ;
            String slopeStr = StringUtils.format(h, 3, " m");

            // calcolo il punto centrale tra i due punti
            double centerX = (fpX + spX) / 2.0;
            // Example: points at (0,0) and (4,2) put the label at (2,1).
            double centerY = (fpY + spY) / 2.0;

            // scrivo la pendenza
            BLTextEntity textEntity = cadEngine.newEntity(BLTextEntity.class);
            textEntity.asModel().setSize(0.5);
            textEntity.asModel().setText(slopeStr);

            // calcolo rotazione del testo in modo da essere visibile
            double dX = spX - fpX;
            // dY is taken as first minus second, the opposite order to dX, before computing the
            // segment's angle.
            double dY = fpY - spY;

            DDAngleModel angleModel = GeodesicUtils.calcAngle(dX, dY);

            // Angles from 170 to 270 degrees get 180 added so the label is not upside down; 200
            // becomes 380, with no wrap to below 360.
            if (angleModel.getDecimalDegrees() >= 170 &&
                    angleModel.getDecimalDegrees() <= 270)
                angleModel.setDecimalDegrees(angleModel.getDecimalDegrees() + 180);

            textEntity.asModel().setRotation(angleModel.getDecimalDegrees());

            textEntity.asModel().setX(centerX);
            textEntity.asModel().setY(centerY);
            textEntity.complete();

            // The gradient is given screen coordinates from the current view mapping at creation
            // time, running green at the first point to red at the second.
            if (h > 0) { // la pendenza è che il primo monte ed il secondo avvalla

                // creo la linea, ma colorata in modo che sia facilemente distinguibile la direzione del pendenza

                BLLineEntity lineEntity = cadEngine.newEntity(BLLineEntity.class);
                lineEntity.asModel().getPoint0().setX(fpX);
                lineEntity.asModel().getPoint0().setY(fpY);
                lineEntity.asModel().getPoint0().setZ(fpZ);

                lineEntity.asModel().getPoint1().setX(spX);
                lineEntity.asModel().getPoint1().setY(spY);
                lineEntity.asModel().getPoint1().setZ(spZ);

                Shader gradient = new LinearGradient(
                        (float) cadEngine.realToScreenX(fpX),
                        (float) cadEngine.realToScreenY(fpY),
                        (float) cadEngine.realToScreenX(spX),
                        (float) cadEngine.realToScreenY(spY),
                        Application.Color.GREEN__0,
                        Application.Color.RED__0,
                        Shader.TileMode.CLAMP);

                lineEntity.getPaintAttributes().setShader(gradient);

                lineEntity.complete();

                // The point colours repeat the line's ends: green for the higher point, red for
                // the lower.
                firstPoint.getPaintAttributes().setColor(Application.Color.GREEN__0);
                secondPoint.getPaintAttributes().setColor(Application.Color.RED__0);

            }
            else if (h < 0) { // la pendenza è che il secondo monte ed il primo avvalla

                // creo la linea, ma colorata in modo che sia facilemente distinguibile la direzione del pendenza

                BLLineEntity lineEntity = cadEngine.newEntity(BLLineEntity.class);
                lineEntity.asModel().getPoint0().setX(fpX);
                lineEntity.asModel().getPoint0().setY(fpY);
                lineEntity.asModel().getPoint0().setZ(fpZ);

                lineEntity.asModel().getPoint1().setX(spX);
                lineEntity.asModel().getPoint1().setY(spY);
                lineEntity.asModel().getPoint1().setZ(spZ);

                // Same line as above with the colours swapped, since here the second point is the
                // higher one.
                Shader gradient = new LinearGradient(
                        (float) cadEngine.realToScreenX(fpX),
                        (float) cadEngine.realToScreenY(fpY),
                        (float) cadEngine.realToScreenX(spX),
                        (float) cadEngine.realToScreenY(spY),
                        Application.Color.RED__0,
                        Application.Color.GREEN__0,
                        Shader.TileMode.CLAMP);

                lineEntity.getPaintAttributes().setShader(gradient);

                lineEntity.complete();

                // The first point is the lower one here, so it turns red and the second turns
                // green.
                firstPoint.getPaintAttributes().setColor(Application.Color.RED__0);
                secondPoint.getPaintAttributes().setColor(Application.Color.GREEN__0);

            }
            else { // i due punti sono alla stessa quota

                // Equal heights give h exactly 0; the line and both points are drawn blue.
                BLLineEntity lineEntity = cadEngine.newEntity(BLLineEntity.class);
                lineEntity.asModel().getPoint0().setX(fpX);
                lineEntity.asModel().getPoint0().setY(fpY);
                lineEntity.asModel().getPoint0().setZ(fpZ);

                lineEntity.asModel().getPoint1().setX(spX);
                lineEntity.asModel().getPoint1().setY(spY);
                lineEntity.asModel().getPoint1().setZ(spZ);

                Shader gradient = new LinearGradient(
                        (float) cadEngine.realToScreenX(fpX),
                        (float) cadEngine.realToScreenY(fpY),
                        (float) cadEngine.realToScreenX(spX),
                        (float) cadEngine.realToScreenY(spY),
                        Application.Color.BLUE__0,
                        Application.Color.BLUE__0,
                        Shader.TileMode.CLAMP);

                lineEntity.getPaintAttributes().setShader(gradient);

                lineEntity.complete();

                firstPoint.getPaintAttributes().setColor(Application.Color.BLUE__0);
                secondPoint.getPaintAttributes().setColor(Application.Color.BLUE__0);

            }

            // The command ends right after the second point, so another measurement needs the tool
            // started again.
            onStop();

        }

        return true;
    }
}
