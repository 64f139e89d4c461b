/*
 * Base dialog that drops the title bar, takes its content from a layout resource and records the
 * first child of the content frame as the root view. Callers set optional height, width, gravity,
 * offsets and background dimming through chained setters. show then folds these into the root
 * view's layout params and the window attributes before displaying. Any setter called after show
 * has no effect until the next show.
 */
package it.quatalia.gsark.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import it.quatalia.gsark.gsArk;

public abstract class ADialog extends Dialog {

    public View rootView;
    public ADialog parent;

    public boolean behindEnabled;
    public @Nullable Integer height, width, gravity, xPosition, yPosition;

    public ADialog() {
        this(gsArk.getContext());
    }

    /**
     * A null context makes the dialog dismiss itself and return early, so the title feature is not
     * requested and behindEnabled stays false.
     */
    public ADialog(Context context) {
        super(context);
        if(context == null){
            dismiss();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.behindEnabled = true;
    }

    public ADialog(@Nullable Integer layoutResourceId) {
        this(gsArk.getContext(), layoutResourceId);
    }

    /**
     * A null layout id dismisses the dialog, and no content view is set, so rootView stays null
     * and applyLayout does nothing.
     */
    public ADialog(Context context, @Nullable Integer layoutResourceId) {
        this(context);
        if(layoutResourceId == null){
            dismiss();
            return;
        }
        setContentView(layoutResourceId);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Fills rootView, which applyLayout and getRoot depend on. It stays null until content is
        // set.
        final ViewGroup contentFrame = findViewById(android.R.id.content);
        if (contentFrame != null)
            this.rootView = contentFrame.getChildAt(0);
    }

    /**
     * Copies any explicit height and width onto the root view's params, sizes the window from
     * them, then pushes gravity, offsets and dimming into the window attributes.
     */
    public final void applyLayout() {
        if(rootView == null) return;
        final ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams == null) return;
        final Window window = getWindow();
        if (window == null) return;
        int finalWidth, finalHeight, callsCount = 0;
        finalWidth = layoutParams.width;
        finalHeight = layoutParams.height;
        if (height != null) {
            finalHeight = height;
            layoutParams.height = finalHeight;
        }
        if (width != null) {
            finalWidth = width;
            layoutParams.width = finalWidth;
        }
        // A fixed size (0 or more, unlike MATCH_PARENT -1 or WRAP_CONTENT -2) is kept on the root
        // view while the window wraps it. For example, width 600 gives the root 600 and the window
        // WRAP_CONTENT.
        if (layoutParams.width > -1)
            finalWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (layoutParams.height > -1)
            finalHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Touches outside are ignored only when both dimensions fill the parent.
        if (finalWidth == ViewGroup.LayoutParams.MATCH_PARENT && finalHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            setCanceledOnTouchOutside(false);
        }
        window.setLayout(finalWidth, finalHeight);
        final WindowManager.LayoutParams windowAttributes = window.getAttributes();
        // callsCount counts attribute changes, so setAttributes is called only when at least one
        // of them was made.
        if (gravity != null) {
            windowAttributes.gravity = gravity;
            callsCount++;
        }
        if (this.xPosition != null) {
            windowAttributes.x = xPosition;
            callsCount++;
        }
        if (this.yPosition != null) {
            windowAttributes.y = yPosition;
            callsCount++;
        }
        if (!behindEnabled) {
            // Clears only the dim-behind flag and leaves the other window flags as they are.
            windowAttributes.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            callsCount++;
        }
        if (callsCount > 0)
            window.setAttributes(windowAttributes);
    }

    @Override
    public void show() {
        // The layout is applied before every show, so values set earlier take effect here.
        applyLayout();
        super.show();
    }

    @Nullable
    public View getRoot() {
        return rootView;
    }

    public ADialog setBehindEnabled(boolean behindEnabled) {
        this.behindEnabled = behindEnabled;
        return this;
    }

    public ADialog setGravity(@Nullable Integer gravity) {
        this.gravity = gravity;
        return this;
    }

    public ADialog setHeight(@Nullable Integer height) {
        this.height = height;
        return this;
    }

    public void setParent(ADialog parent) {
        this.parent = parent;
    }

    public ADialog setWidth(@Nullable Integer width) {
        this.width = width;
        return this;
    }

    public ADialog setX(@Nullable Integer xPosition) {
        this.xPosition = xPosition;
        return this;
    }

    public ADialog setY(@Nullable Integer yPosition) {
        this.yPosition = yPosition;
        return this;
    }
}
