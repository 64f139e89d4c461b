/*
 * Places a text label at a tapped point. A tap, when no text dialog is showing, converts the
 * screen point to real coordinates and opens a text dialog. When the dialog is dismissed, a text
 * entity is created at that point if text was entered, and the command then stops. onStart locks
 * panning and scaling, and onStop restores them.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws;

import android.content.Context;
import android.content.DialogInterface;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Draws.Texts.DTextDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

/**
 * Command per disegnare testi
 */
public class DBLTextCommandTool extends ACommandTool<BLTextEntity>
{
    /**
     * Engine di controllo
     */
    public CADEngine cadEngine;

    /**
     * Testo da inserire
     */
    public BLTextEntity textEntity;

    /**
     * Finestra di inserimento testo
     */
    public DTextDialog textDialog;

    /**
     * Contesto per la finestra di inserimento testo
     */
    public Context context;

    /**
     * Costruttore di comando
     * @param engine Engine del CAD
     */
    public DBLTextCommandTool(CADEngine engine, Context context)
    {
        super(engine);
        this.cadEngine = engine;

        this.context = context;
    }

    /**
     * Inizio comando
     */
    @Override
    public boolean onStart()
    {
        // If the parent refuses to start, onStop is still run so the engine flags and command
        // message are reset before returning false.
        if (!super.onStart()) {
            this.onStop();
            return false;
        }

        // Prefer screen for object selection this mode
        cadEngine.setIsCursorHighlight(true);
        // Panning and scaling are off while the tool runs, so a tap is read as a placement point
        // and not as a view gesture; onStop turns them back on.
        cadEngine.setIsTranslatingEnabled(false);
        cadEngine.setIsScalingEnabled(false);

        // Show command message
        cadEngine.setCommandMessage(Application.String.DBLTEXTCOMMANDTOOL__MESSAGE);

        return true;
    }

    /**
     * Fine comando
     */
    @Override
    public boolean onStop()
    {
        // Reset command message
        cadEngine.setCommandMessage(null);

        // Release selection
        cadEngine.setIsCursorHighlight(false);
        cadEngine.setIsTranslatingEnabled(true);
        cadEngine.setIsScalingEnabled(true);

        // Reset command message
        cadEngine.setCommandMessage("");

        return super.onStop();
    }

    /**
     * Invocato con il click dell'utente
     */
    @Override
    public boolean onTouch(TouchEventModel event)
    {
        // Trigger event
        if (!super.onTouch(event))
            return false;

        // Toccato atto startClick e nessun dialog aperto
        if (event.getAction() == TEAction.TAP && (this.textDialog == null || !this.textDialog.isShowing()))
        {
            // Compute real point
            final double x = cadEngine.screenToRealX(event.getPoint0().getX());
            // The real coordinates are captured as finals here because the dismiss listener reads
            // them later, so the text lands where this tap happened.
            final double y = cadEngine.screenToRealY(event.getPoint0().getY());

            // Info to user
            cadEngine.setCommandMessage(Application.String.DBLTEXTCOMMANDTOOL__DRAW_POINT);

            // Show Dialog
            this.textDialog = new DTextDialog(context);
            // The listener runs on any dismissal, and every path through it ends in onStop, so the
            // command closes after a single placement whether or not text was entered.
            this.textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Check for text
                    String text = textDialog.getText();
                    // Null or empty text creates no entity; the command just stops.
                    if (!StringUtils.isNullOrEmpty(text))
                    {
                        // Prepare entity and props
                        textEntity = cadEngine.newEntity(BLTextEntity.class);
                        BLTextModel textModel = textEntity != null ? (BLTextModel) textEntity.asModel() : null;

                        // apply
                        if (textModel != null) {
                            // The size is fixed at 3 for every new text, and x and y are the real
                            // coordinates computed from the tap.
                            textModel.setText(text)
                                    .setSize(3d)
                                    .setX(x).setY(y);
                            textEntity.complete();

                            // The entity is set before the events are dispatched, so listeners
                            // receive the new text entity.
                            setEntity(textEntity);
                            dispatchEntityEvents();
                        }
                    }

                    // Termine operazioni
                    onStop();
                }
            });
            this.textDialog.show();

            // The cursor is moved to the tapped real point while the dialog is open.
            cadEngine.getCursorPoint().setX(x).setY(y);
            return true;
        }

        // Non-tap actions, and taps while the dialog is showing, return false, so a second dialog
        // cannot be opened over the first.
        return false;
    }
}
