/*
 * Base dialog that checks application state when built, binds a common set of title, subtitle,
 * close and confirm views by id once content is set, and sizes and places its window on each show.
 * Setting content runs onContentChanged, which looks the views up. The text and confirm setters
 * store their value and refresh those views at once if they are bound. The size, position, gravity
 * and dim setters are only stored, and the next show applies them through invalidate. A dialog
 * marked not whole binds no views and never shows, and dismissing copies the close-request flag to
 * any parent dialog.
 */
package it.quatalia.tpad.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Helpers.SharedPreferences.Preferences.PreferencesSPHelper;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public abstract class ADialog
        extends Dialog
{
    //region Attributes
    protected final Object lock = new Object();

    /**
     * Single listener put on the confirm ripple layout while the button is visible; it records the
     * click before handing it on, so getIsConfirmButtonClicked turns true even when no caller
     * listener is set.
     */
    private final View.OnClickListener confirmClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            confirmButtonClicked = true;
            synchronized (lock)
            {
                if(confirmButtonListener != null)
                {
                    confirmButtonListener.onClick(view);
                }
            }
        }
    };

    /**
     * Sizes in pixels, applied with COMPLEX_UNIT_PX; null keeps the size given by the layout.
     */
    private Float titleTextSize;
    private Float subTitleTextSize;

    private String title;
    private String subTitle;
    private String confirmButtonText;

    /**
     * Window overrides read only by invalidate; null leaves the layout or window value alone, and
     * a set value takes effect at the next show, not when it is set.
     */
    private Integer gravity;
    private Integer width;
    private Integer height;
    private Integer posX;
    private Integer posY;

    private View.OnClickListener confirmButtonListener;

    private SharedPreferencesController spController;
    private PreferencesModel preferences;

    private ADialog parent;
    private View root;
    private Button closeButton;
    private Button confirmButton;
    /**
     * Target of the forwarding dismiss listener installed in the constructor; setOnDismissListener
     * replaces only this field.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private MaterialRippleLayout confirmButtonLayout;
    private TextView titleView;
    private TextView subTitleView;
    private ProgressDialog progressDialog;

    private boolean confirmButtonClicked;
    private boolean confirmButtonVisible;
    private boolean behindEnabled;
    /**
     * Set when the close button dismisses the dialog, then copied to the parent during dismiss.
     */
    private boolean closeRequested;
    /**
     * Cleared by isNotWhole when construction fails; once false, onContentChanged binds nothing
     * and show does nothing.
     */
    private boolean whole = true;
    //endregion

    //region Constructors

    public ADialog()
    {
        this(Application.getContext());
    }

    public ADialog(Context context)
    {
        super(context);
        // The real Dialog dismiss listener is set once here and forwards to dismissListener,
        // because setOnDismissListener is overridden to store the listener instead of passing it
        // to Dialog.
        super.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if(dismissListener != null)
                {
                    dismissListener.onDismiss(dialog);
                }
            }
        });

        // Construction fails when no context is given, when the application's preferences
        // controller or model is not ready, or when onInitialize returns false; onInitialize runs
        // before the fields below are set and before any subclass constructor body, so it cannot
        // rely on them.
        if
        (
            context == null ||
            !Application.isSPControllerWhole() ||
            !Application.isPreferencesWhole() ||
            !onInitialize()
        )
        {
            isNotWhole();
            dismiss();
            return;
        }

        // Android requires requestWindowFeature before setContentView, so this has to run before a
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Empty defaults keep these non-null, so the title and subtitle views stay hidden until
        // text is given.
        confirmButtonText = "";
        subTitle = "";
        title = "";

        spController = Application.getSPController();
        preferences = Application.getPreferences();

        behindEnabled = true;
    }

    public ADialog(Integer layoutRes)
    {
        this(Application.getContext(), layoutRes);
    }

    public ADialog(Context context, Integer layoutRes)
    {
        // If this(context) already failed, the layout is still set, but onContentChanged returns
        // early and binds no views.
        this(context);
        if(layoutRes == null)
        {
            isNotWhole();
            dismiss();
            return;
        }
        setContentView(layoutRes);
    }
    //endregion

    //region Methods
    private void invalidate()
    {
        // Refreshes the text views first, then resizes the window from the root view's layout
        // params; it stops quietly when the root, its params or the window are missing.
        updateTitle();
        updateSubTitle();
        updateConfirmButton();

        if(root == null)
        {
            return;
        }

        ViewGroup.LayoutParams rootLp = root.getLayoutParams();
        if(rootLp == null)
        {
            return;
        }

        Window window = getWindow();
        if(window == null)
        {
            return;
        }

        int rawWidth = rootLp.width;
        int rawHeight = rootLp.height;

        // An explicit height or width overrides both the root view's params and the size requested
        // for the window.
        if(height != null)
        {
            rawHeight = height;
            rootLp.height = height;
        }

        if(width != null)
        {
            rawWidth = width;
            rootLp.width = width;
        }

        // A root with a fixed size is wrapped by the window
        if(rootLp.width > -1)
        {
            // MATCH_PARENT is -1 and WRAP_CONTENT is -2, so only a fixed pixel size gets here; for
            // example setWidth(600) keeps the root at 600 px and asks the window for WRAP_CONTENT.
            rawWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if(rootLp.height > -1)
        {
            rawHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // A window that fills the screen both ways has no outside area to touch, so cancelling on
        // outside touch is turned off.
        if(rawWidth == ViewGroup.LayoutParams.MATCH_PARENT && rawHeight == ViewGroup.LayoutParams.MATCH_PARENT)
        {
            setCanceledOnTouchOutside(false);
        }

        window.setLayout(rawWidth,rawHeight);
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Counts the attributes changed, so setAttributes is called only when at least one
        // override applies.
        int invalidations = 0;
        if(gravity != null)
        {
            wlp.gravity = gravity;
            invalidations++;
        }
        if(posX != null)
        {
            wlp.x = posX;
            invalidations++;
        }
        if(posY != null)
        {
            wlp.y = posY;
            invalidations++;
        }

        // Only removes the dim flag; with behindEnabled true the window's own flags are left as
        // they are.
        if(!behindEnabled)
        {
            wlp.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            invalidations++;
        }

        if(invalidations > 0)
        {
            window.setAttributes(wlp);
        }
    }

    public void dismissProgress()
    {
        // Posted to the foreground thread because the progress dialog is a UI object; nothing
        // happens if showProgress was never called.
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                if(progressDialog == null)
                {
                    return;
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Marks construction as failed; a subclass can call it from onInitialize or its constructor to
     * keep the dialog from binding views or showing.
     */
    public void isNotWhole()
    {
        whole = false;
    }

    /**
     * These accessors delegate to Application and return application-wide values, not values tied
     * to this dialog's context.
     */
    public Activity getActivity()
    {
        return Application.getActivity();
    }

    public AAppCompatActivity getAppCompatActivity()
    {
        return Application.getAppCompatActivity();
    }

    public gsSoftwareHandler getGSSoftwareHandler()
    {
        return Application.getGSSoftwareHandler();
    }

    public Resources getResources()
    {
        return Application.getResources();
    }

    public <SPControllerType extends ASPController> SPControllerType
    getSPController(Class<SPControllerType> clazz)
    {
        return Application.getSPController(clazz);
    }

    public boolean isSiMaFlavor()
    {
        return Application.isSiMaFlavor();
    }

    public boolean isStandardFlavor()
    {
        return Application.isStandardFlavor();
    }

    /**
     * Hook run from the constructor before the window is set up; returning false marks the dialog
     * not whole and dismisses it.
     */
    public boolean onInitialize()
    {
        return true;
    }

    /**
     * Hook run right after super.show in show.
     */
    public void onShow()
    {

    }

    /**
     * When visible, the shared confirm listener is attached through MaterialRippleLayoutUtils;
     * when hidden, the layout is removed from the layout pass and its listener cleared.
     */
    private void updateConfirmButton()
    {
        if(confirmButtonLayout != null)
        {
            if (confirmButtonVisible)
            {
                confirmButtonLayout.setVisibility(View.VISIBLE);
                MaterialRippleLayoutUtils.setOnClickListener
                (
                        confirmButtonLayout,
                        confirmClickListener
                );
            }
            else
            {
                confirmButtonLayout.setVisibility(View.GONE);
                confirmButtonLayout.setOnClickListener(null);
            }
        }

        if(confirmButton != null)
        {
            confirmButton.setText(confirmButtonText);
        }
    }

    private void updateSubTitle()
    {
        if(subTitleView == null)
        {
            return;
        }

        // Null, empty or whitespace-only text hides the view, but the text is still set on it.
        subTitleView.setVisibility
        (
                StringUtils.isNullOrEmptyOrWhiteSpace(subTitle) ?
                 View.GONE :
                 View.VISIBLE
        );

        subTitleView.setText(subTitle);

        if(subTitleTextSize != null)
        {
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,subTitleTextSize);
        }

    }

    private void updateTitle()
    {
        if(titleView == null)
        {
            return;
        }

        // Same rule as the subtitle: null, empty or whitespace-only text hides the title view.
        titleView.setVisibility
        (
                StringUtils.isNullOrEmptyOrWhiteSpace(title) ?
                 View.GONE :
                 View.VISIBLE
        );

        titleView.setText(title);

        if(titleTextSize != null)
        {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
        }
    }
    //endregion

    //region Overrides
    @Override
    public void dismiss()
    {
        // Passes this dialog's close request up, so a parent can tell whether its child was closed
        // with the close button; a child closed any other way sets the parent's flag back to
        // false.
        if(parent != null)
        {
            parent.closeRequested = closeRequested;
        }
        super.dismiss();
    }

    @Override
    public void onContentChanged()
    {
        super.onContentChanged();

        // A dialog that is not whole keeps every view field null, so each update method does
        // nothing for it.
        if(!getIsWhole())
        {
            return;
        }

        // The first child of the content frame is the inflated layout root, whose params
        // invalidate resizes.
        ViewGroup content = (ViewGroup)findViewById(android.R.id.content);

        // Each id is optional; a layout without one leaves that field null and the matching
        // feature off.
        titleView = (TextView)findViewById(R.id.x_tvTitle);
        subTitleView = (TextView)findViewById(R.id.x_tvSubTitle);
        closeButton = (Button)findViewById(R.id.x_bttClose);
        confirmButtonLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlConfirmButton);
        confirmButton = (Button)findViewById(R.id.x_bttConfirm);

        if(content != null)
        {
            root = content.getChildAt(0);
        }

        if(closeButton != null)
        {
            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The flag is set before dismiss so that dismiss can copy it to the parent.
                    closeRequested = true;
                    dismiss();
                }
            });
        }
    }

    /**
     * Stores the listener rather than registering it; the forwarder from the constructor calls it,
     * and a later call replaces it.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        this.dismissListener = listener;
    }

    @Override
    public void show()
    {
        // Order matters: sizes are applied before super.show, and onShow runs only after the
        // window is up.
        if(!getIsWhole())
        {
            return;
        }
        invalidate();
        super.show();
        onShow();
    }
    //endregion

    //region Publics
    public void setParent(ADialog parent)
    {
        this.parent = parent;
    }

    public void showProgress(String message)
    {
        // One progress dialog is reused: the first call creates it with the message, and later
        // calls only change the message, passed through parseToNotNullable.
        final String m = message;

        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                if(progressDialog == null)
                {
                    progressDialog = ProgressDialogController.create(m);
                }
                else
                {
                    progressDialog.setMessage(StringUtils.parseToNotNullable(m));
                }
                progressDialog.show();
            }
        });
    }

    public void performClickOnConfirmButton()
    {
        // Does nothing before content is bound or when the layout has no confirm ripple.
        if(confirmButtonLayout == null)
        {
            return;
        }
        // The ripple layout hands its click listener to its child, so the child is the one clicked.
        confirmButtonLayout.getChildView().performClick();
    }

    public void putPreferences()
    {
        // Saves this dialog's preferences model on a background thread; nothing is saved if the
        // constructor failed before these fields were set.
        if(spController == null || preferences == null)
        {
            return;
        }
        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                PreferencesSPHelper.put(spController,preferences);
            }
        });
    }
    //endregion

    //region Getters / Setters
    public boolean getIsCloseRequested()
    {
        return closeRequested;
    }

    public boolean getIsConfirmButtonClicked()
    {
        return confirmButtonClicked;
    }

    public boolean getIsConfirmButtonVisible()
    {
        return confirmButtonVisible;
    }

    public boolean getIsWhole()
    {
        return whole;
    }

    public PreferencesModel getPreferences()
    {
        return preferences;
    }

    @Nullable
    public View getRoot()
    {
        return root;
    }

    public SharedPreferencesController getSPController()
    {
        return spController;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * parseToNotNullable turns null into a plain boolean; the value is applied at the next show.
     */
    public ADialog setBehindEnabled(Boolean behindEnabled)
    {
        this.behindEnabled = BooleanUtils.parseToNotNullable(behindEnabled);
        return this;
    }

    /**
     * Text setters refresh bound views at once, unlike the size and position setters.
     */
    public ADialog setConfirmButtonText(String confirmButtonText)
    {
        this.confirmButtonText = StringUtils.parseToNotNullable(confirmButtonText);
        updateConfirmButton();
        return this;
    }

    public ADialog setGravity(Integer gravity)
    {
        this.gravity = gravity;
        return this;
    }

    public ADialog setHeight(Integer height)
    {
        this.height = height;
        return this;
    }

    public ADialog setIsConfirmButtonVisible(Boolean confirmButtonVisible)
    {
        this.confirmButtonVisible = BooleanUtils.parseToNotNullable(confirmButtonVisible);
        updateConfirmButton();
        return this;
    }

    /**
     * Set under the same lock that confirmClickListener reads it under, so a click sees either the
     * old listener or the new one.
     */
    public ADialog setOnConfirmButtonClickListener(View.OnClickListener confirmButtonListener)
    {
        synchronized (lock)
        {
            this.confirmButtonListener = confirmButtonListener;
        }
        updateConfirmButton();
        return this;
    }

    public ADialog setSubTitle(String subTitle)
    {
        this.subTitle = StringUtils.parseToNotNullable(subTitle);
        updateSubTitle();
        return this;
    }

    public ADialog setSubTitleTextSize(Float subTitleTextSize)
    {
        this.subTitleTextSize = subTitleTextSize;
        updateSubTitle();
        return this;
    }

    public ADialog setTitle(String title)
    {
        this.title = StringUtils.parseToNotNullable(title);
        updateTitle();
        return this;
    }

    public ADialog setTitleTextSize(Float titleTextSize)
    {
        this.titleTextSize = titleTextSize;
        updateTitle();
        return this;
    }

    /**
     * A pixel width for the root view; a non-negative value also makes the window wrap its content
     * at the next show.
     */
    public ADialog setWidth(Integer width)
    {
        this.width = width;
        return this;
    }

    /**
     * The window's x and y are offsets from the gravity position and are applied at the next show.
     */
    public ADialog setX(Integer posX)
    {
        this.posX = posX;
        return this;
    }

    public ADialog setY(Integer posY)
    {
        this.posY = posY;
        return this;
    }
    //endregion
}
