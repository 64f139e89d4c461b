/*
 * Marks activities built on the AppCompat base as IActivity implementations.
 */
package it.quatalia.tpad.Interfaces.Activities.AppCompats;

import it.quatalia.tpad.Interfaces.Activities.IActivity;

public interface IAppCompatActivity extends IActivity {
}
