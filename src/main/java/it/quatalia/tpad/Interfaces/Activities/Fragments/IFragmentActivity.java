/*
 * Marks fragment-hosting activities as IActivity implementations.
 */
package it.quatalia.tpad.Interfaces.Activities.Fragments;

import it.quatalia.tpad.Interfaces.Activities.IActivity;

public interface IFragmentActivity extends IActivity {
}
