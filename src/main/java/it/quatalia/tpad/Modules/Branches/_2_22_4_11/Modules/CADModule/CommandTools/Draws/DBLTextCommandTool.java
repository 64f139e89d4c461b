/*
 * Lets the user place one text label on the drawing. onStart turns off panning and zooming and
 * shows a prompt, the first tap opens a text dialog, and closing that dialog creates the text
 * entity at the tapped point. The dismiss listener always calls onStop, so the tool ends after a
 * single dialog whether or not text was entered. onStop then turns translation, scaling and cursor
 * highlighting back to their normal state.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws;

import android.content.Context;
import android.content.DialogInterface;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Draws.Texts.DTextDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class DBLTextCommandTool extends ACommandTool<BLTextEntity> {

    private CADEngine engine;
    /**
     * Kept so that a later tap can check whether the dialog is still on screen.
     */
    private DTextDialog textDialog;
    private BLTextEntity textEntity;
    /**
     * Used only to build the text dialog.
     */
    private Context context;

    public DBLTextCommandTool(CADEngine cadEngine, Context context) {
        super(cadEngine);
        engine = cadEngine;
        this.context = context;
    }

    @Override
    public boolean onStart() {
        // When the base class refuses to start, onStop still runs, leaving translation and scaling
        // enabled and the cursor without highlight.
        if(!super.onStart()) {
            onStop();
            return false;
        }
        engine.setIsCursorHighlight(true);
        engine.setIsTranslatingEnabled(false);
        engine.setIsScalingEnabled(false);

        engine.setCommandMessage(Application.String.DBLTEXTCOMMANDTOOL__MESSAGE);
        return true;
    }

    @Override
    public boolean onStop() {
        engine.setCommandMessage(null);
        engine.setIsCursorHighlight(false);
        engine.setIsTranslatingEnabled(true);
        engine.setIsScalingEnabled(true);

        engine.setCommandMessage("");
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {
        if(!super.onTouch(event)
                || event.getAction() != TEAction.TAP)
            return false;
        // Taps are ignored while the dialog is open, so only one text can be pending at a time.
        if(textDialog != null && textDialog.isShowing())
            return false;
        // Screen coordinates are converted to real ones once, and the dismiss listener below uses
        // these final values.
        final double x = engine.screenToRealX(event.getPoint0().getX());
        final double y = engine.screenToRealY(event.getPoint0().getY());
        engine.setCommandMessage(Application.String.DBLTEXTCOMMANDTOOL__DRAW_POINT);

        textDialog = new DTextDialog(context);
        textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String text = textDialog.getText();
                // Null or empty text, as from a cancelled dialog, creates no entity, but the tool
                // still stops.
                if(!StringUtils.isNullOrEmpty(text)) {
                    textEntity = engine.newEntity(BLTextEntity.class);
                    if(textEntity != null) {
                        BLTextModel textModel = textEntity.asModel();
                        if(textModel != null) {
                            textModel.setText(text);
                            // A new text always gets size 1.0.
                            textModel.setSize(1.0);
                            textModel.setX(x);
                            textModel.setY(y);
                            // The entity is completed before it is passed to setEntity and its
                            // events are dispatched.
                            textEntity.complete();
                            setEntity(textEntity);
                            dispatchEntityEvents();
                        }
                    }
                }
                onStop();
            }
        });
        textDialog.show();

        // The cursor moves to the tapped point while the dialog is shown.
        engine.getCursorPoint().setX(x).setY(y);
        return true;
    }
}
