/*
 * Places a text label at a tapped position. onStart disables panning and scaling and shows a
 * prompt, and onStop enables them again. A TAP or UP converts the touch's first screen point to
 * real coordinates, moves the cursor there and opens a DTextDialog. On dismiss, non-empty text
 * becomes a BLTextEntity of size 1.0 at that point, which is passed to the entity events. The tool
 * stops whether or not text was entered, so each run places at most one label.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws;

import android.content.Context;
import android.content.DialogInterface;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Draws.Texts.DTextDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class DBLTextCommandTool extends ACommandTool<BLTextEntity> {

    public CADEngine engine;
    public Context context;
    public DTextDialog textDialog;
    public BLTextEntity textEntity;

    public DBLTextCommandTool(CADEngine engine, Context context){
        super(engine);
        this.engine = engine;
        this.context = context;
    }

    @Override
    public boolean onStart() {
        if (!super.onStart()){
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
    public boolean onTouch (final TouchEventModel touchEvent){
        if (!super.onTouch(touchEvent) || (touchEvent.getAction() != TEAction.TAP && touchEvent.getAction() != TEAction.UP))
            return false;
        // A tap while the dialog is still showing is ignored, so only one dialog is open at a
        // time.
        if (textDialog != null && textDialog.isShowing())
            return false;
        // Uses the raw first touch point converted by the engine, not a snapped point. It is
        // captured once for the dismiss listener.
        final double realX = engine.screenToRealX(touchEvent.getPoint0().getX());
        final double realY = engine.screenToRealY(touchEvent.getPoint0().getY());

        engine.setCommandMessage(Application.String.DBLTEXTCOMMANDTOOL__DRAW_POINT);
        textDialog = new DTextDialog(context);
        textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                String text = textDialog.getText();
                // Null or empty text creates no entity.
                if (!StringUtils.isNullOrEmpty(text)){
                    textEntity = engine.newEntity(BLTextEntity.class);
                    // If the engine returns no entity or no model, nothing is added, but the tool
                    // still stops below.
                    if (textEntity != null) {
                        BLTextModel textModel = textEntity.asModel();
                        if (textModel != null) {
                            textModel
                                    .setText(text)
                                    .setSize(1.0)
                                    .setX(realX)
                                    .setY(realY)
                            ;
                            textEntity.complete();
                            setEntity(textEntity);
                            dispatchEntityEvents();
                        }
                    }
                }
                // Every dismiss ends the tool, including when nothing was created.
                onStop();
            }
        });
        textDialog.show();
        // The cursor is placed where the text will be anchored while the dialog is open.
        engine.getCursorPoint().setX(realX).setY(realY);
        return true;
    }
}
