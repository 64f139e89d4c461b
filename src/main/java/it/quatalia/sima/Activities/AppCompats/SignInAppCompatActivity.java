/*
 * Plain Activity subclass with no members; all of its behaviour comes from the platform.
 */
package it.quatalia.sima.Activities.AppCompats;

import android.app.Activity;

public class SignInAppCompatActivity extends Activity
{
}
