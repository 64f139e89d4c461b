/*
 * First step of a two-dialog ASCII import: the user picks a coordinate type, an angle type when
 * the coordinates are geographic, and a separator token that may be custom text. Each spinner and
 * the text field store their choice in a field and call invalidate. Invalidate shows or hides the
 * dependent inputs, resets values that no longer apply, shows the confirm button only for a
 * consistent set, and resizes the scroll view after layout. Confirming copies the choices into the
 * shared result model and opens the second dialog on it, hiding this one while that dialog is
 * shown; its result then decides whether this dialog comes back or closes. When the activity
 * implements IActivity, a configuration-change listener re-runs invalidate until dismiss removes
 * it.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII;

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
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;
import it.quatalia.tpad.Modules.Root.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Helpers.Defines.DAngleHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Defines.DCoordinateHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;

public class BIDGenericASCII1Dialog
		extends
			ABookDialog
{
	/**
	 * Shared with the second dialog, which receives it and hands it back; null when construction
	 * was given null or the second dialog returned null.
	 */
	@Nullable
	private BIDGenericASCIIResultModel	resultModel;
	/**
	 * Each enum array is parallel to the names array after it, both in the helper's order, so one
	 * spinner position indexes both; slot 0 of each names array is replaced with the SELECT
	 * prompt.
	 */
	private DCoordinate.EType[]			coordinateTypes;
	private String[]					coordinateTypeNames;
	private DAngle.EType[]				angleTypes;
	private String[]					angleTypeNames;
	private DSeparator.EToken[]			separatorTokens;
	private String[]					separatorTokenNames;
	private TextView					coordinateTypeTitle;
	private TextView					angleTypeLabel;
	private TextView					angleTypeHint;
	private TextView					separatorTitle;
	private TextView					separatorTokenLabel;
	private TextView					separatorTokenHint;
	private EditText					separatorTokenInput;
	private Spinner						coordinateTypeSpinner;
	private Spinner						angleTypeSpinner;
	private Spinner						separatorTokenSpinner;
	private LinearLayout				containerLayout;
	private ScrollView					scrollView;
	/**
	 * Current selections, null until a spinner or the text field reports one; invalidate resets
	 * angleType and customSeparatorToken when they no longer apply.
	 */
	private DCoordinate.EType			coordinateType;
	private DAngle.EType				angleType;
	private DSeparator.EToken			separatorToken;
	private String						customSeparatorToken;

	private IActivity					activity;
	/**
	 * Id returned when the configuration listener is registered, null when the activity is not an
	 * IActivity; dismiss uses it to unregister.
	 */
	private Integer						configurationListenerId;

	public BIDGenericASCII1Dialog(@Nullable BIDGenericASCIIResultModel pFGenericASCIIResultModel)
	{
		super();

		// With no model there is nothing to fill, so the dialog closes before any view is bound;
		// activity is still null here, so dismiss skips the listener removal.
		if (pFGenericASCIIResultModel == null)
		{
			this.dismiss();
			return;
		}

		this.resultModel = pFGenericASCIIResultModel;

		this.coordinateTypes = DCoordinateHelper.getOrderedTypesEnums();
		this.coordinateTypeNames = DCoordinateHelper.getOrderedTypesNames();
		// Position 0 shows a prompt instead of the first name, so the spinner starts on a "select"
		// entry rather than a real choice.
		this.coordinateTypeNames[0] = Application.String.SELECT;

		this.angleTypes = DAngleHelper.getOrderedTypesEnums();
		this.angleTypeNames = DAngleHelper.getOrderedTypesNames();
		this.angleTypeNames[0] = Application.String.SELECT;

		this.separatorTokens = DSeparatorHelper.getOrderedTokensEnums();
		this.separatorTokenNames = DSeparatorHelper.getOrderedTokensNames();
		this.separatorTokenNames[0] = Application.String.SELECT;

		this.setContentView(R.layout.dialog__book__import_data__generic_ascii__1);
			this.separatorTokenInput = this.findViewById(R.id.x_etSeparatorToken);
			this.separatorTokenLabel = this.findViewById(R.id.x_tvSeparatorToken);
			this.coordinateTypeSpinner = this.findViewById(R.id.x_spnCoordinateType);
			this.angleTypeLabel = this.findViewById(R.id.x_tvAngleType);
			this.angleTypeSpinner = this.findViewById(R.id.x_spnAngleType);
			this.separatorTokenSpinner = this.findViewById(R.id.x_spnSeparatorToken);
			this.containerLayout = this.findViewById(R.id.x_oLinearLayout);
			this.scrollView = this.findViewById(R.id.x_oScrollView);

			this.coordinateTypeTitle = this.findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__TYPE_COORDINATE);
			this.coordinateTypeTitle.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__TYPE_COORDINATE);
			// Found by the same id as angleTypeLabel, so both fields refer to one view: this text
			// is what it shows, and invalidate's visibility changes apply to it;
			// separatorTokenHint and separatorTokenLabel below share a view the same way.
			this.angleTypeHint = this.findViewById(R.id.x_tvAngleType);
			this.angleTypeHint.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__GEOGRAPHIC_COORDIANTE_MESURE);
			this.separatorTitle = this.findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER);
			this.separatorTitle.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER);
			this.separatorTokenHint = this.findViewById(R.id.x_tvSeparatorToken);
			this.separatorTokenHint.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER_SUB);

		ArrayAdapter<String> lCoordinateTypeSpinnerAdapter = new ArrayAdapter<>(this.getContext(), R.layout.spinner__item__dark, R.id.x_tvName, this.coordinateTypeNames);
		lCoordinateTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
		this.coordinateTypeSpinner.setAdapter(lCoordinateTypeSpinnerAdapter);

		ArrayAdapter<String> lAngleTypeSpinnerAdapter = new ArrayAdapter<>(this.getContext(), R.layout.spinner__item__dark, R.id.x_tvName, this.angleTypeNames);
		lAngleTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
		this.angleTypeSpinner.setAdapter(lAngleTypeSpinnerAdapter);

		ArrayAdapter<String> lSeparatorTokenSpinnerAdapter = new ArrayAdapter<>(this.getContext(), R.layout.spinner__item__dark, R.id.x_tvName, this.separatorTokenNames);
		lSeparatorTokenSpinnerAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
		this.separatorTokenSpinner.setAdapter(lSeparatorTokenSpinnerAdapter);

		this.coordinateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// A selection stores the enum at the same position as the chosen name, then
				// invalidate re-checks visibility and the confirm button.
				if (ArrayUtils.isValidIndex(coordinateTypes, position) || ArrayUtils.isValidIndex(coordinateTypeNames, position))
				{
					coordinateType = coordinateTypes[position];
					invalidate();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		this.angleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (ArrayUtils.isValidIndex(angleTypeNames, position) || ArrayUtils.isValidIndex(angleTypes, position))
				{
					angleType = angleTypes[position];
					invalidate();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		this.separatorTokenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (ArrayUtils.isValidIndex(separatorTokenNames, position) || ArrayUtils.isValidIndex(separatorTokens, position))
				{
					separatorToken = separatorTokens[position];
					invalidate();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		this.separatorTokenInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				if (editable == null)
				{
					return;
				}

				// Invalidate then replaces this with the field text when the token is CUSTOM, or
				// with null for any other token.
				customSeparatorToken = editable.toString();
				invalidate();
			}
		});

		this.setOnConfirmButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The model receives nothing from this dialog until confirm, and then all four
				// values at once.
				resultModel.setAngleType(angleType);
				resultModel.setCoordinateType(coordinateType);
				resultModel.setSeparatorToken(separatorToken);
				resultModel.setCustomSeparatorToken(customSeparatorToken);

				final BIDGenericASCII2Dialog lBIDGenericASCII2Dialog = new BIDGenericASCII2Dialog(resultModel);
				lBIDGenericASCII2Dialog.setParent(BIDGenericASCII1Dialog.this);
				// Hiding rather than dismissing keeps this dialog and its configuration listener
				// alive, so the user can come back to it.
				lBIDGenericASCII2Dialog.setOnShowListener(new DialogInterface.OnShowListener()
				{
					@Override
					public void onShow(DialogInterface dialog)
					{
						BIDGenericASCII1Dialog.this.hide();
					}
				});
				lBIDGenericASCII2Dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						// The second dialog returns the model it received, or null if it was given
						// null; a model that is not whole brings this dialog back for changes,
						// while a whole model or null closes it, and getResult then reports that
						// value.
						resultModel = lBIDGenericASCII2Dialog.getResult();
						if (resultModel != null && resultModel.isWhole() == false)
						{
							BIDGenericASCII1Dialog.this.show();
						}
						else
						{
							BIDGenericASCII1Dialog.this.dismiss();
						}
					}
				});
				lBIDGenericASCII2Dialog.show();
			}
		});

		Activity lActivity = this.getActivity();
		// Only an IActivity can carry the listener; otherwise none is registered and
		// configurationListenerId stays null.
		if (lActivity instanceof IActivity)
		{
			this.activity = (IActivity) lActivity;
		}
		if (this.activity != null)
		{
			this.configurationListenerId = this.activity.addEditOnConfigurationChangedEvent(new AEventTModel<Configuration>()
			{
				@Override
				public boolean dispatch(Configuration content)
				{
					BIDGenericASCII1Dialog.this.invalidate();
					return true;
				}
			});
		}

		// Run once at construction so the dependent inputs and the confirm button start hidden
		// while no coordinate type is chosen.
		this.invalidate();
		this.invalidateString();
	}

	public final void invalidate()
	{
		// Angle inputs apply to GEOGRAPHIC only; for any other type angleType is forced to UNKNOWN
		// and the spinner back to position 0, so an old angle cannot reach the model.
		if (this.coordinateType != null && (this.coordinateType == DCoordinate.EType.GEOGRAPHIC))
		{
			angleTypeLabel.setVisibility(View.VISIBLE);
			angleTypeSpinner.setVisibility(View.VISIBLE);
		}
		else
		{
			angleTypeLabel.setVisibility(View.GONE);
			angleTypeSpinner.setVisibility(View.GONE);
			this.angleType = DAngle.EType.UNKNOWN;
			this.angleTypeSpinner.setSelection(0);
		}

		if (this.separatorToken != null && this.separatorToken == DSeparator.EToken.CUSTOM)
		{
			separatorTokenLabel.setVisibility(View.VISIBLE);
			separatorTokenInput.setVisibility(View.VISIBLE);
			// Reading the field here keeps the custom text current when the user switches back to
			// CUSTOM without typing.
			this.customSeparatorToken = separatorTokenInput.getText().toString();
		}
		else
		{
			separatorTokenInput.setVisibility(View.GONE);
			separatorTokenLabel.setVisibility(View.GONE);
			this.customSeparatorToken = null;
			KeyboardUtils.hide(this.separatorTokenInput);
		}

		// Geographic coordinates need an angle type, the other types must have none
		boolean lIsAngleTypeValid =
			this.coordinateType != null && this.coordinateType != DCoordinate.EType.UNKNOWN &&
					((this.coordinateType == DCoordinate.EType.GEOGRAPHIC && this.angleType != null && this.angleType != DAngle.EType.UNKNOWN) ||
							(this.coordinateType != DCoordinate.EType.GEOGRAPHIC && (this.angleType == null || this.angleType == DAngle.EType.UNKNOWN)));

		// The token must be known, and the custom text must be non-blank exactly when the token is
		// CUSTOM; CUSTOM with only spaces fails because whitespace counts as empty, and since the
		// branch above nulls the custom text, any other known token passes.
		boolean lIsSeparatorTokenValid =
		(this.separatorToken != null && this.separatorToken != DSeparator.EToken.UNKNOWN) &&
			(
				(this.separatorToken == DSeparator.EToken.CUSTOM && StringUtils.isNullOrEmptyOrWhiteSpace(this.customSeparatorToken) == false) ||
				(this.separatorToken != DSeparator.EToken.CUSTOM && StringUtils.isNullOrEmptyOrWhiteSpace(this.customSeparatorToken) == true)
			);

		// Both checks must hold; GEOGRAPHIC with the angle still UNKNOWN hides the button even
		// when the separator is valid.
		this.setIsConfirmButtonVisible(lIsAngleTypeValid && lIsSeparatorTokenValid);

		final View lRoot = this.getRoot();
		// Before the content view has a root there is nothing to measure, so only the sizing step
		// is skipped.
		if (lRoot == null)
		{
			return;
		}

		// Each post queues the next step after that view's pending work, so the heights measured
		// below come from a finished layout pass.
		lRoot.post(new Runnable()
		{
			@Override
			public void run()
			{
				containerLayout.post(new Runnable()
				{
					@Override
					public void run()
					{
						scrollView.post(new Runnable()
						{
							@Override
							public void run()
							{
								// Class.cast throws ClassCastException if the container's layout
								// params are not margin params, so the container must sit in a
								// parent that gives it margin params.
								ViewGroup.MarginLayoutParams lContainerLayoutParams = ViewGroup.MarginLayoutParams.class.cast(containerLayout.getLayoutParams());

								ViewGroup.LayoutParams lScrollViewLayoutParams = scrollView.getLayoutParams();
								// In landscape the scroll view takes the rest of the root height;
								// a root of 800, a container of 300 and margins of 16 and 16 give
								// 800 − 300 − 32 = 468.
								lScrollViewLayoutParams.height = DeviceUtils.isPortraitOrientation() ?
									ViewGroup.LayoutParams.WRAP_CONTENT :
									lRoot.getMeasuredHeight() - containerLayout.getMeasuredHeight() - lContainerLayoutParams.topMargin - lContainerLayoutParams.bottomMargin;
								scrollView.setLayoutParams(lScrollViewLayoutParams);
								scrollView.requestLayout();
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Sets texts only, so it can be re-run without touching any selection.
	 */
	public void invalidateString()
	{
		this.setTitle(Application.String.BIDGENERIC_ASCII_TITLE_1);

		this.setSubTitle(Application.String.BIDGENERIC_ASCII_SUB_TITLE_1);
		this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

		this.setConfirmButtonText(Application.String.PROCEED);
	}

	/**
	 * The configuration listener goes with the dialog, so the activity no longer holds it.
	 */
	@Override
	public void dismiss()
	{
		// Both checks matter: activity is null when the constructor dismissed early or the
		// activity is not an IActivity, and the id is null in those same cases.
		if (this.activity != null && this.configurationListenerId != null)
		{
			this.activity.removeOnConfigurationChangedEvent(this.configurationListenerId);
		}
		super.dismiss();
	}

	/**
	 * Returns the model as last set, which the second dialog's dismiss may have replaced,
	 * including with null.
	 */
	@Nullable
	public BIDGenericASCIIResultModel getResult()
	{
		return this.resultModel;
	}
}
