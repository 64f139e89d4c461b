/*
 * Toggles the circle command tool on a toolbar click, with flags[2] of the book activity as the
 * on/off state. Starting builds a new circle tool and attaches a CircleToolStopEvent, so the
 * layouts and the flag are reset when the tool stops by itself. It then starts the tool on the CAD
 * engine and highlights the two related layouts. Stopping reverses this.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

class CircleToolClickListener implements View.OnClickListener {
    private final BookToolbarClickListener owner;

    public CircleToolClickListener(BookToolbarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BookAppCompatActivity bookActivity = owner.getActivity();
        // flags[2] true means the circle tool is running, so this click stops it and shows the
        // lateral and draw menu layouts again.
        if(BookAppCompatActivity.getFlags(bookActivity)[2]){
            bookActivity.cadEngine.stopCommandTool();
            bookActivity.flags[2] = false;
            bookActivity.showLayout(bookActivity.lateralLayouts[2]);
            bookActivity.showLayout(bookActivity.drawMenuLayouts[4]);
        }else {
            ICommandTool<BLCircleEntity> command = bookActivity.newCircleCommandTool();
            command.addEditOnStopEvent(new CircleToolStopEvent(this));
            bookActivity.cadEngine.startCommandTool(command);
            bookActivity.flags[2] = true;
            bookActivity.updatePendingLayouts();
            bookActivity.highlightLayout(bookActivity.drawMenuLayouts[4]);
            bookActivity.highlightLayout(bookActivity.lateralLayouts[2]);
        }
    }

    BookToolbarClickListener getOwner(){return owner;}
}
