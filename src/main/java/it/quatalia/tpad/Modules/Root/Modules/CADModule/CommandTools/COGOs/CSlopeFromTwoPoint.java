/*
 * Measures the height difference between two point entities picked by two taps. The second tap
 * computes start Z minus end Z and shows it as a text entity at the midpoint of the pair, rotated
 * along their direction. It also draws a line between them shaded from green at the higher point
 * to red at the lower, or blue on both ends when they are level. The points are recolored the same
 * way, with their earlier colors saved on selection, and onStop deletes the line and text,
 * restores those colors and clears the command message.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;

/**
 * Keeps the chosen pair and the temporary line and text; the line and text exist only between the
 * second tap and onStop.
 */
public class CSlopeFromTwoPoint extends ACommandTool<BLPointEntity>
{
    public CADEngine cadEngine;

    public BLPointEntity startPoint;
    public BLPointEntity endPoint;
    /**
     * Colors of the points before selection, restored in onStop after the slope coloring changed
     * them.
     */
    public Integer startColor;
    public Integer endColor;

    public BLLineEntity lineEntity;
    public BLTextEntity textEntity;

    public CSlopeFromTwoPoint(CADEngine engine) {
        super(engine);
        cadEngine = engine;
    }

    /**
     * Removes the selection highlight and, once a result text exists, shows that text in the
     * command message; called after the result is drawn and again from onStop.
     */
    public void invalidateBLPoints() {
        if(startPoint != null) {
            startPoint.setIsHighlighted(false);
        }
        if(endPoint != null) {
            endPoint.setIsHighlighted(false);
        }
        if(textEntity != null) {
            cadEngine.setCommandMessage("Dislivello: " + textEntity.asModel().getText());
        }
    }

    @Override
    public boolean onStart() {
        if(!super.onStart()) {
            onStop();
            return false;
        }
        cadEngine.setCommandMessage(Application.String.CSLOPEFROMTWOPOINT__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }

    @Override
    public boolean onStop() {
        // The temporary line and text are deleted before the points get their saved colors back,
        // so the drawing returns to its state before the command.
        if(lineEntity != null) {
            lineEntity.delete();
        }
        if(textEntity != null) {
            textEntity.delete();
        }
        invalidateBLPoints();
        if(startPoint != null) {
            startPoint.getPaintAttributes().setColor(startColor);
        }
        if(endPoint != null) {
            endPoint.getPaintAttributes().setColor(endColor);
        }
        // The tool's entity is cleared and its events dispatched before the message reset and the
        // redraw.
        setEntity(null);
        dispatchEntityEvents();
        cadEngine.setCommandMessage(null);
        cadEngine.invalidate();
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {
        if(!super.onTouch(event) || (event.getAction() != TEAction.TAP && event.getAction() != TEAction.UP)) {
            return false;
        }
        double screenX = event.getPoint0().getX();
        double screenY = event.getPoint0().getY();
        double realX = cadEngine.screenToRealX(screenX);
        double realY = cadEngine.screenToRealY(screenY);
        // Of the entities under the tap, the first point entity in the array is used; a tap with
        // no point entity returns false.
        AEntity[] entities = cadEngine.grabEntities(new PointGmtModel().setX(realX).setY(realY));
        BLPointEntity point = null;
        if(entities != null) {
            for (int i = 0; i < entities.length; i++) {
                AEntity entity = entities[i];
                if (entity != null && entity instanceof BLPointEntity) {
                    point = (BLPointEntity) entity;
                    break;
                }
            }
        }
        if(point == null) {
            return false;
        }
        // Taps fill start and then end; with both set, later taps change nothing but still return
        // true.
        if(startPoint == null) {
            startPoint = point;
            startColor = point.getPaintAttributes().getColor();
            startPoint.setIsHighlighted(true);
            cadEngine.invalidate();
            cadEngine.setCommandMessage(Application.String.CSLOPEFROMTWOPOINT__MESSAGE_SELECT_SECOND_POINT);
        } else if(endPoint == null) {
            endPoint = point;
            endColor = point.getPaintAttributes().getColor();
            endPoint.setIsHighlighted(true);
            cadEngine.invalidate();

            PointGmtModel pointStartCartesian = startPoint.asModel().getCartesianPoint();
            PointGmtModel pointEndCartesian = endPoint.asModel().getCartesianPoint();
            double xStart = pointStartCartesian.getX();
            double yStart = pointStartCartesian.getY();
            double zStart = pointStartCartesian.getZ();
            double xEnd = pointEndCartesian.getX();
            double yEnd = pointEndCartesian.getY();
            double zEnd = pointEndCartesian.getZ();
            // Positive when the start is higher. For example, start Z 12.5 and end Z 10.25 give
            // 2.25, formatted to three decimals with the meter suffix.
            double zDelta = zStart - zEnd;
            String slope = StringUtils.format(zDelta, 3, " m");
            double xMedium = (xStart + xEnd)/2;
            double yMedium = (yStart + yEnd)/2;
            textEntity = cadEngine.newEntity(BLTextEntity.class);
            textEntity.asModel().setSize(0.5);
            textEntity.asModel().setText(slope);
            // The X difference is end minus start while the Y difference is start minus end;
            // angles from 90 to 270 degrees are turned by 180, so 120 becomes 300.
            DDAngleModel axisAngle = GeodesicUtils.calcAngle(xEnd - xStart, yStart - yEnd);
            if(axisAngle.getDecimalDegrees() >= 90 && axisAngle.getDecimalDegrees() <= 270) {
                double angle = axisAngle.getDecimalDegrees() + 180;
                axisAngle.setDecimalDegrees(angle);
            }
            textEntity.asModel().setRotation(axisAngle.getDecimalDegrees());
            textEntity.asModel().setX(xMedium);
            textEntity.asModel().setY(yMedium);
            textEntity.complete();
            // Each branch builds the same line; only the gradient and point colors differ, so the
            // higher end is green and the lower red.
            if(zDelta > 0) {
                lineEntity = cadEngine.newEntity(BLLineEntity.class);
                lineEntity.asModel().getPoint0().setX(xStart);
                lineEntity.asModel().getPoint0().setY(yStart);
                lineEntity.asModel().getPoint0().setZ(zStart);
                lineEntity.asModel().getPoint1().setX(xEnd);
                lineEntity.asModel().getPoint1().setY(yEnd);
                lineEntity.asModel().getPoint1().setZ(zEnd);
                // The gradient ends are the screen positions at this moment, converted from real
                // coordinates, and CLAMP holds the end colors beyond them.
                lineEntity.getPaintAttributes().setShader(new LinearGradient((float)cadEngine.realToScreenX(xStart), (float)cadEngine.realToScreenY(yStart), (float)cadEngine.realToScreenX(xEnd), (float)cadEngine.realToScreenY(yEnd), Application.Color.GREEN__0, Application.Color.RED__0, Shader.TileMode.CLAMP));
                lineEntity.complete();
                startPoint.getPaintAttributes().setColor(Application.Color.GREEN__0);
                endPoint.getPaintAttributes().setColor(Application.Color.RED__0);
            } else if(zDelta < 0) {
                lineEntity = cadEngine.newEntity(BLLineEntity.class);
                lineEntity.asModel().getPoint0().setX(xStart);
                lineEntity.asModel().getPoint0().setY(yStart);
                lineEntity.asModel().getPoint0().setZ(zStart);
                lineEntity.asModel().getPoint1().setX(xEnd);
                lineEntity.asModel().getPoint1().setY(yEnd);
                lineEntity.asModel().getPoint1().setZ(zEnd);
                lineEntity.getPaintAttributes().setShader(new LinearGradient((float)cadEngine.realToScreenX(xStart), (float)cadEngine.realToScreenY(yStart), (float)cadEngine.realToScreenX(xEnd), (float)cadEngine.realToScreenY(yEnd), Application.Color.RED__0, Application.Color.GREEN__0, Shader.TileMode.CLAMP));
                lineEntity.complete();
                endPoint.getPaintAttributes().setColor(Application.Color.GREEN__0);
                startPoint.getPaintAttributes().setColor(Application.Color.RED__0);
            } else {
                lineEntity = cadEngine.newEntity(BLLineEntity.class);
                lineEntity.asModel().getPoint0().setX(xStart);
                lineEntity.asModel().getPoint0().setY(yStart);
                lineEntity.asModel().getPoint0().setZ(zStart);
                lineEntity.asModel().getPoint1().setX(xEnd);
                lineEntity.asModel().getPoint1().setY(yEnd);
                lineEntity.asModel().getPoint1().setZ(zEnd);
                lineEntity.getPaintAttributes().setShader(new LinearGradient((float)cadEngine.realToScreenX(xStart), (float)cadEngine.realToScreenY(yStart), (float)cadEngine.realToScreenX(xEnd), (float)cadEngine.realToScreenY(yEnd), Application.Color.BLUE__0, Application.Color.BLUE__0, Shader.TileMode.CLAMP));
                lineEntity.complete();
                startPoint.getPaintAttributes().setColor(Application.Color.BLUE__0);
                endPoint.getPaintAttributes().setColor(Application.Color.BLUE__0);
            }
            // Drops both highlights, leaving the slope colors visible, and puts the result in the
            // command message.
            invalidateBLPoints();
        }
        return true;
    }
}
