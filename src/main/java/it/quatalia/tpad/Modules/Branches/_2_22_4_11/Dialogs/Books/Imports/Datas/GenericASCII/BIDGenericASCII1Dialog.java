/*
 * Runs the first of two setup steps for importing generic ASCII data, where the user picks a
 * coordinate type, an angle type (offered only for geographic coordinates) and a separator, which
 * may be a custom typed text. The spinner and text listeners store each choice in a field and call
 * invalidate, which shows or hides the dependent controls, resets dependent values and decides
 * whether confirm is offered. Confirm copies the four choices into the shared result model and
 * opens the second dialog, hiding this one while it is shown. When the second dialog closes, its
 * result decides whether this dialog closes too or comes back. While the dialog is open, a
 * configuration listener registered with the hosting activity re-runs invalidate, and dismiss
 * removes it.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Imports.Datas.GenericASCII;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Separators.DSeparator;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines.DAngleHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines.DCoordinateHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;

public class BIDGenericASCII1Dialog extends ABookDialog {
  /**
   * The model shared with the second dialog; it is replaced by that dialog's result when the
   * second dialog is dismissed.
   */
  public BIDGenericASCIIResultModel resultModel;
  public TextView coordinateTypeCaption;
  public Spinner coordinateTypeSpinner;
  public TextView angleTypeCaption;
  public TextView angleTypeLabel;
  public Spinner angleTypeSpinner;
  public TextView separatorCharacterCaption;
  public TextView separatorTokenLabel;
  public TextView separatorTokenCaption;
  public Spinner separatorTokenSpinner;
  public EditText separatorTokenEditText;
  /**
   * Each enum array is paired with a names array: spinner position i shows name i and selects enum
   * i. The constructor overwrites name 0 with the select prompt.
   */
  public DCoordinate.EType[] coordinateTypes;
  public String[] coordinateTypeNames;
  public DAngle.EType[] angleTypes;
  public String[] angleTypeNames;
  public DSeparator.EToken[] separatorTokens;
  public String[] separatorTokenNames;
  public LinearLayout linearLayout;
  public ScrollView scrollView;
  public IActivity activity;
  /**
   * The id returned when the configuration listener is registered, kept so dismiss can remove the
   * listener; it stays null when the activity is not an IActivity.
   */
  public Integer configurationListenerId;
  /**
   * The current choices, null until a spinner or the text field reports a value; invalidate may
   * overwrite angleType and customSeparatorToken.
   */
  public DCoordinate.EType coordinateType;
  public DAngle.EType angleType;
  public DSeparator.EToken separatorToken;
  public String customSeparatorToken;

  public BIDGenericASCII1Dialog(BIDGenericASCIIResultModel result) {
    super();
    // With no model, the dialog is dismissed before any view is looked up, so every view field
    // stays null.
    if (result == null) {
      this.dismiss();
      return;
    }
    this.resultModel = result;

    coordinateTypes = DCoordinateHelper.getOrderedTypesEnums();
    coordinateTypeNames = DCoordinateHelper.getOrderedTypesNames();
    coordinateTypeNames[0] = Application.String.SELECT;

    angleTypes = DAngleHelper.getOrderedTypesEnums();
    angleTypeNames = DAngleHelper.getOrderedTypesNames();
    angleTypeNames[0] = Application.String.SELECT;

    separatorTokens = DSeparatorHelper.getOrderedTokensEnums();
    separatorTokenNames = DSeparatorHelper.getOrderedTokensNames();
    separatorTokenNames[0] = Application.String.SELECT;


    // The layout must be set before the findViewById lookups below, or they find nothing.
    this.setContentView(R.layout._2_22_4_11__dialog__book__import_data__generic_ascii__1);

    separatorTokenEditText = findViewById(R.id.x_etSeparatorToken);
    separatorTokenLabel = findViewById(R.id.x_tvSeparatorToken);
    coordinateTypeSpinner = findViewById(R.id.x_spnCoordinateType);
    angleTypeLabel = findViewById(R.id.x_tvAngleType);
    angleTypeSpinner = findViewById(R.id.x_spnAngleType);
    separatorTokenSpinner = findViewById(R.id.x_spnSeparatorToken);

    linearLayout = this.findViewById(R.id.x_oLinearLayout);
    scrollView = this.findViewById(R.id.x_oScrollView);

    coordinateTypeCaption = this.findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__TYPE_COORDINATE);
    coordinateTypeCaption.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__TYPE_COORDINATE);

    // This looks up the same view as angleTypeLabel, so the caption text ends up on the label that
    // invalidate shows and hides.
    angleTypeCaption = this.findViewById(R.id.x_tvAngleType);
    angleTypeCaption.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__GEOGRAPHIC_COORDIANTE_MESURE);

    separatorCharacterCaption = this.findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER);
    separatorCharacterCaption.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER);

    // This is the same view as separatorTokenLabel, so the caption is hidden together with the
    // custom text field.
    separatorTokenCaption = this.findViewById(R.id.x_tvSeparatorToken);
    separatorTokenCaption.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER_SUB);

    // Each spinner gets its own adapter over its names array, so a selected position indexes the
    // matching enum array directly.
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getContext(), R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, coordinateTypeNames);
    adapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
    coordinateTypeSpinner.setAdapter(adapter);

    adapter = new ArrayAdapter<>(this.getContext(), R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, angleTypeNames);
    adapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
    angleTypeSpinner.setAdapter(adapter);

    adapter = new ArrayAdapter<>(this.getContext(), R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, separatorTokenNames);
    adapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
    separatorTokenSpinner.setAdapter(adapter);


    coordinateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!ArrayUtils.isValidIndex(coordinateTypes, position) &&
            !ArrayUtils.isValidIndex(coordinateTypeNames, position)) {
          return;
        }
        // The stored choice is followed by invalidate, because a new coordinate type can show or
        // hide the angle spinner and change whether confirm is offered.
        coordinateType = coordinateTypes[position];
        invalidate();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });


    angleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!ArrayUtils.isValidIndex(angleTypeNames, position) &&
            !ArrayUtils.isValidIndex(angleTypes, position)) {
          return;
        }
        angleType = angleTypes[position];
        invalidate();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    separatorTokenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!ArrayUtils.isValidIndex(separatorTokenNames, position) &&
            !ArrayUtils.isValidIndex(separatorTokens, position)) {
          return;
        }
        separatorToken = separatorTokens[position];
        invalidate();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    separatorTokenEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s == null) {
          return;
        }
        // Every edit stores the text and re-checks confirm; invalidate itself also rereads the
        // field whenever the separator is CUSTOM.
        customSeparatorToken = s.toString();
        invalidate();
      }
    });

    this.setOnConfirmButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The choices are copied only at confirm time, so the second dialog sees the values
        // current at that moment.
        resultModel.setAngleType(angleType);
        resultModel.setCoordinateType(coordinateType);
        resultModel.setSeparatorToken(separatorToken);
        resultModel.setCustomSeparatorToken(customSeparatorToken);


        // Second step: hide this dialog while it is shown and come back if the result is incomplete
        BIDGenericASCII2Dialog dialog = new BIDGenericASCII2Dialog(resultModel);
        dialog.setParent(BIDGenericASCII1Dialog.this);
        dialog.setOnShowListener(new OnShowListener() {
          @Override
          public void onShow(DialogInterface dialog) {
            BIDGenericASCII1Dialog.this.hide();
          }
        });
        dialog.setOnDismissListener(new OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialogInterface) {
            // The second dialog's result replaces this model; a null result also closes this
            // dialog, and closing runs the overridden dismiss, which unregisters the listener.
            resultModel = dialog.getResult();
            if (resultModel == null || resultModel.isWhole()) {
              BIDGenericASCII1Dialog.this.dismiss();
            } else {
              BIDGenericASCII1Dialog.this.show();
            }
          }
        });
        dialog.show();
      }
    });


    // The configuration listener is registered only when the activity implements IActivity;
    // otherwise dismiss has nothing to remove.
    Activity activity = this.getActivity();
    if (activity instanceof IActivity) {
      this.activity = (IActivity) activity;
    }

    if (this.activity != null) {
      configurationListenerId = this.activity.addEditOnConfigurationChangedEvent(new AEventTModel<Configuration>() {
        @Override
        public boolean dispatch(Configuration configuration) {
          // A configuration change re-runs invalidate so the scroll view height is recomputed for
          // the new orientation.
          invalidate();
          return true;
        }
      });
    }

    // The first pass runs with every choice null: it hides the angle and custom separator
    // controls, forces angleType to UNKNOWN and hides confirm.
    invalidate();
    invalidateString();

  }


  /**
   * Derives the dependent state from the current choices: it shows or hides the controls,
   * normalizes angleType and customSeparatorToken, sets confirm visibility and, when the root view
   * exists, schedules the scroll view height.
   */
  public final void invalidate() {
    boolean visibility;

    if (coordinateType != null &&
        coordinateType == DCoordinate.EType.GEOGRAPHIC) {
      angleTypeLabel.setVisibility(View.VISIBLE);
      angleTypeSpinner.setVisibility(View.VISIBLE);
      // The angle type is read again from the spinner so it always matches the visible selection
      // when the angle spinner is shown.
      angleType = angleTypes[angleTypeSpinner.getSelectedItemPosition()];
    } else {
      angleTypeLabel.setVisibility(View.GONE);
      angleTypeSpinner.setVisibility(View.GONE);
      // For a coordinate type that is not geographic, the angle is forced to UNKNOWN and the
      // spinner goes back to position 0, so a later switch to geographic starts from the prompt.
      angleType = DAngle.EType.UNKNOWN;
      angleTypeSpinner.setSelection(0);
    }

    if (separatorToken != null &&
        separatorToken == DSeparator.EToken.CUSTOM) {
      separatorTokenLabel.setVisibility(View.VISIBLE);
      separatorTokenEditText.setVisibility(View.VISIBLE);
      customSeparatorToken = separatorTokenEditText.getText().toString();
    } else {
      separatorTokenEditText.setVisibility(View.GONE);
      separatorTokenLabel.setVisibility(View.GONE);
      // Clearing the custom text when the separator is not CUSTOM is what lets the non-custom
      // branch of the confirm rule pass.
      customSeparatorToken = null;
      KeyboardUtils.hide(separatorTokenEditText);
    }

    // Confirm only when the coordinate type, the angle type (geographic only) and the separator agree
    visibility = false;
    // Example: PLANE-like types that are not geographic pass because angleType was just forced to
    // UNKNOWN. GEOGRAPHIC with angle still UNKNOWN fails. CUSTOM with the text "  " fails as
    // whitespace only, while CUSTOM with ";" passes.
    if (coordinateType != null &&
        coordinateType != DCoordinate.EType.UNKNOWN &&
        ((coordinateType == DCoordinate.EType.GEOGRAPHIC &&
            angleType != null &&
            angleType != DAngle.EType.UNKNOWN) ||
            (coordinateType != DCoordinate.EType.GEOGRAPHIC &&
                (angleType == null ||
                angleType == DAngle.EType.UNKNOWN))) &&
        separatorToken != null &&
        separatorToken != DSeparator.EToken.UNKNOWN &&
        ((separatorToken == DSeparator.EToken.CUSTOM && !StringUtils.isNullOrEmptyOrWhiteSpace(customSeparatorToken)) ||
            (separatorToken != DSeparator.EToken.CUSTOM && StringUtils.isNullOrEmptyOrWhiteSpace(customSeparatorToken)))) {
      visibility = true;
    }

    setIsConfirmButtonVisible(visibility);

    // With no root view, only the height adjustment is skipped; confirm visibility is already set.
    View root = getRoot();
    if (root == null) {
      return;
    }
    // In landscape the scroll view takes the height left over by the linear layout
    root.post(new Runnable() {
      @Override
      public void run() {
        // The three nested posts defer the height calculation to later turns of the UI message
        // queue instead of running it inside this call.
        linearLayout.post(new Runnable() {
          @Override
          public void run() {
            scrollView.post(new Runnable() {
              @Override
              public void run() {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                // Example in landscape: root 1000 px, linear layout 600 px, margins 20 and 20 give
                // a scroll height of 360 px; in portrait it wraps its content.
                lp.height = (!DeviceUtils.isPortraitOrientation()) ?
                    (root.getMeasuredHeight() - linearLayout.getMeasuredHeight() - mlp.topMargin - mlp.bottomMargin)
                    :
                    ViewGroup.LayoutParams.WRAP_CONTENT;
                scrollView.setLayoutParams(lp);
                scrollView.requestLayout();
              }
            });
          }
        });
      }
    });
  }

  /**
   * Sets the title, subtitle and confirm text; the constructor calls it once after the first
   * invalidate.
   */
  public void invalidateString() {

    setTitle(Application.String.BIDGENERIC_ASCII_TITLE_1);
    setSubTitle(Application.String.BIDGENERIC_ASCII_SUB_TITLE_1);
    setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
    setConfirmButtonText(Application.String.PROCEED);
  }

  /**
   * The configuration listener goes with the dialog, so the activity no longer holds it.
   */
  @Override
  public void dismiss() {
    // The guard covers dialogs built without a model or outside an IActivity, where no listener
    // was registered.
    if (this.activity != null && configurationListenerId != null) {
      this.activity.removeOnConfigurationChangedEvent(configurationListenerId);
    }
    super.dismiss();
  }

  /**
   * After the second step this is that dialog's result, so it may be null.
   */
  @Nullable
  public BIDGenericASCIIResultModel getResult() {
    return this.resultModel;
  }
}
