package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

/**
 * Comando che, selezionati due punti topografici, scrive la differenza di quota tra i due
 * e disegna una linea colorata in base al verso della pendenza.
 */

public class CSlopeFromTwoPoint extends ACommandTool<BLPointEntity> {

    public CADEngine cadEngine;
    /**
     * Points are taken in tap order. While the command runs both are highlighted. After onStop
     * clears the highlight they keep the colour set by the slope.
     */
    public BLPointEntity firstPoint, secondPoint;

    public CSlopeFromTwoPoint(CADEngine cadEngine) {
        super(cadEngine);
        this.cadEngine = cadEngine;
    }

    /**
     * If the base start fails, onStop still runs so the command message is cleared and any
     * highlight is removed.
     */
    @Override
    public boolean onStart() {
        if (!super.onStart()) {
            onStop();
            return false;
        }

        // Messaggio
        cadEngine.setCommandMessage(Application.String.CSLOPEFROMTWOPOINT__MESSAGE_SELECT_FIRST_POINT);

        return true;
    }

    @Override
    public boolean onStop() {

        cadEngine.setCommandMessage(null);

        // Either point may still be null if the command stops before two points are picked.
        if (firstPoint != null) {
            firstPoint.setIsHighlighted(false);
        }
        if (secondPoint != null) {
            secondPoint.setIsHighlighted(false);
        }

        cadEngine.invalidate();
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEvent) {
        if (!super.onTouch(touchEvent)) {
            return false;
        }


        // Only a TAP moves the selection on. Any other action returns false and leaves both points
        // as they are.
        if (touchEvent.getAction() == TEAction.TAP) {

            double posXCicked = cadEngine.screenToRealX(touchEvent.getPoint0().getX());
            double posYCicked = cadEngine.screenToRealY(touchEvent.getPoint0().getY());
            // These are the entities under the tap in real coordinates. The first BLPointEntity in
            // the array wins, and other entity types are skipped.
            AEntity[] clickedEntitys = cadEngine.grabEntities(new Point2DGmtModel().setX(posXCicked).setY(posYCicked));

            // Cerco se ho un punto topografico
            BLPointEntity clickedEntity = null;
            if (clickedEntitys != null) {
                for (int i = 0; i < clickedEntitys.length; i++) {
                    AEntity clickedEntitySingle = clickedEntitys[i];
                    if (clickedEntitySingle != null && clickedEntitySingle instanceof BLPointEntity) {
                        clickedEntity = (BLPointEntity) clickedEntitySingle;
                        break;
                    }
                }
            }

            // A tap that hits no point is ignored, and the command keeps waiting at the same step.
            if (clickedEntity == null) {
                return false;
            }

            // The first valid tap fills firstPoint and the next fills secondPoint. Tapping the
            // same point twice is accepted and gives a zero difference.
            if (firstPoint == null) {
                firstPoint = clickedEntity;
                firstPoint.setIsHighlighted(true);
                cadEngine.invalidate();
                cadEngine.setCommandMessage(Application.String.CSLOPEFROMTWOPOINT__MESSAGE_SELECT_SECOND_POINT);

            } else if (secondPoint == null) {
                secondPoint = clickedEntity;
                secondPoint.setIsHighlighted(true);
                cadEngine.invalidate();

                //solo in lettura
                Point3DGmtModel firstPointCoor = firstPoint.asModel().getCartesianPoint();
                Point3DGmtModel secondPointCoor = secondPoint.asModel().getCartesianPoint();

                //Assegno le coordinate del primo punto
                double firstX = firstPointCoor.getX();
                double firstY = firstPointCoor.getY();
                double firstZ = firstPointCoor.getZ();

                //Assegno le coordinate del secondo punto
                double secondX = secondPointCoor.getX();
                double secondY = secondPointCoor.getY();
                double secondZ = secondPointCoor.getZ();

                // Calcolo la differenza di quota (DeltaZ)
                double deltaZ = firstZ - secondZ;
                String deltaZString = StringUtils.format(deltaZ, 3, " m"); //formatto il dato

                // Calcolo il centroide per la posizione del testo
                double centroidePosX = (firstX + secondX) / 2;
                double centroidePosY = (firstY + secondY) / 2;

                //ruoto la scritta in base all'angolo della retta
                BLTextEntity plottedDeltaZ = cadEngine.newEntity(BLTextEntity.class);
                plottedDeltaZ.asModel().setSize(0.5); // Dimensione del testo

                //Setto il testo da visualizzare
                plottedDeltaZ.asModel().setText(deltaZString);

                // Calcolo l'angolo per il testo seguendo il verso degli angoli
                DDAngleModel plottedDeltaZAngle = GeodesicUtils.calcAngle(secondX - firstX, firstY - secondY);

                // Verifica se l'angolo rientra nel range (170 - 270 gradi) e ruotalo di 180 se necessario
                if (plottedDeltaZAngle.getDecimalDegrees() >= 170 && plottedDeltaZAngle.getDecimalDegrees() <= 270) {
                    plottedDeltaZAngle.setDecimalDegrees(180 + plottedDeltaZAngle.getDecimalDegrees());
                }

                // Ruoto il testo in base all'angolo della retta
                plottedDeltaZ.asModel().setRotation(plottedDeltaZAngle.getDecimalDegrees());

                // Setto le coordinate del centroide
                plottedDeltaZ.asModel().setX(centroidePosX);
                plottedDeltaZ.asModel().setY(centroidePosY);

                // Completo il disegno del testo con la giusta angolazione
                plottedDeltaZ.complete();

                //disegno la linea colorata in base a come cambia la quota
                if (deltaZ > 0) {

                    //disegno la linea
                    BLLineEntity plottedLine = cadEngine.newEntity(BLLineEntity.class);

                    //dico al plottedLine che punti deve usare
                    plottedLine.asModel().getPoint0().setX(firstX);
                    plottedLine.asModel().getPoint0().setY(firstY);
                    plottedLine.asModel().getPoint0().setZ(firstZ);
                    plottedLine.asModel().getPoint1().setX(secondX);
                    plottedLine.asModel().getPoint1().setY(secondY);
                    plottedLine.asModel().getPoint1().setZ(secondZ);

                    //coloro la linea

                    //Uso i gradienti per colorare la linea
                    Shader shader = new LinearGradient(
                            (float) cadEngine.realToScreenX(firstX),
                            (float) cadEngine.realToScreenY(firstY),
                            (float) cadEngine.realToScreenX(secondX),
                            (float) cadEngine.realToScreenY(secondY),
                            Application.Color.GREEN__0, Application.Color.RED__0, Shader.TileMode.CLAMP);

                    plottedLine.getPaintAttributes().setShader(shader);

                    //completo la linea e la visualizzo
                    plottedLine.complete();

                    //coloro il primo punto
                    firstPoint.getPaintAttributes().setColor(Application.Color.GREEN__0);

                    //coloro il secondo punto
                    secondPoint.getPaintAttributes().setColor(Application.Color.RED__0);

                } else if (deltaZ < 0) {

                    // Disegno la linea
                    BLLineEntity plottedLine = cadEngine.newEntity(BLLineEntity.class);

                    // Dico al plottedLine che punti deve usare
                    plottedLine.asModel().getPoint0().setX(firstX);
                    plottedLine.asModel().getPoint0().setY(firstY);
                    plottedLine.asModel().getPoint0().setZ(firstZ);
                    plottedLine.asModel().getPoint1().setX(secondX);
                    plottedLine.asModel().getPoint1().setY(secondY);
                    plottedLine.asModel().getPoint1().setZ(secondZ);

                    // Colora la linea, ma con i colori invertiti rispetto a prima
                    Shader shader = new LinearGradient(
                            (float) cadEngine.realToScreenX(firstX),
                            (float) cadEngine.realToScreenY(firstY),
                            (float) cadEngine.realToScreenX(secondX),
                            (float) cadEngine.realToScreenY(secondY),
                            Application.Color.RED__0, Application.Color.GREEN__0, Shader.TileMode.CLAMP);

                    plottedLine.getPaintAttributes().setShader(shader);

                    // Completo la linea e la visualizzo
                    plottedLine.complete();

                    // Colora il secondo punto in verde e il primo in rosso (invertiti rispetto a prima)
                    secondPoint.getPaintAttributes().setColor(Application.Color.GREEN__0);
                    firstPoint.getPaintAttributes().setColor(Application.Color.RED__0);
                } else {
                    // Disegno la linea
                    BLLineEntity plottedLine = cadEngine.newEntity(BLLineEntity.class);

                    // Dico al plottedLine che punti deve usare
                    plottedLine.asModel().getPoint0().setX(firstX);
                    plottedLine.asModel().getPoint0().setY(firstY);
                    plottedLine.asModel().getPoint0().setZ(firstZ);
                    plottedLine.asModel().getPoint1().setX(secondX);
                    plottedLine.asModel().getPoint1().setY(secondY);
                    plottedLine.asModel().getPoint1().setZ(secondZ);

                    // Colora la linea di blu
                    Shader shader = new LinearGradient(
                            (float) cadEngine.realToScreenX(firstX),
                            (float) cadEngine.realToScreenY(firstY),
                            (float) cadEngine.realToScreenX(secondX),
                            (float) cadEngine.realToScreenY(secondY),
                            Application.Color.BLUE__0, Application.Color.BLUE__0, Shader.TileMode.CLAMP);

                    plottedLine.getPaintAttributes().setShader(shader);

                    // Completo la linea e la visualizzo
                    plottedLine.complete();

                    // Colora il primo e il secondo punto in blu
                    firstPoint.getPaintAttributes().setColor(Application.Color.BLUE__0);
                    secondPoint.getPaintAttributes().setColor(Application.Color.BLUE__0);
                }
                // The command ends after one measurement and clears both highlights.
                onStop();

            }
            return true;

        }


        return false;

    }


}
