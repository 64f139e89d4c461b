/*
 * Clears the intersection tool on the owning setup's activity by passing null to
 * setIntersectionTool. Dispatch always reports the event as handled.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

@SuppressWarnings("WeakerAccess")
public class ClearIntersectionEvent extends AEventModel {

    public final BookAppCompatActivity.CadToolsSetup owner;


    public ClearIntersectionEvent(BookAppCompatActivity.CadToolsSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean dispatch() {
        BookAppCompatActivity.setIntersectionTool(owner.activity, null);
        return true;
    }
}
