/*
 * Shows one point's code, description, fix quality and acquisition time, and offers action buttons
 * whose clicks are passed on to listeners that can be set after construction. The constructor
 * fills every view once from the given BLPointModel. Each ripple button is wired to a wrapper that
 * reads its listener field at click time, so the setters below work whether they are called before
 * or after the dialog is shown. IS_TRACKING decides which one of the Track and Terminate Tracking
 * buttons is visible. A null point, or one whose ID is below 1, makes the constructor dismiss at
 * once and leave every view field null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BLPointFastActionsDialog extends ABookDialog     {
    public MaterialRippleLayout mrlInformations,mrlNavigate,mrlTrack,mrlTerminateTracking;
    public TextView tvDescription,tvCode,tvFixQuality,tvAcquisitionTime;
    /**
     * Each field stays null until its setter is called, and a null field makes the matching button
     * click do nothing.
     */
    public View.OnClickListener onInformationsClickListener,onNavigateClickListener,onTrackClickListener,onTerminateTrackingClickListener;
    //
    //  Costructor
    //
    public BLPointFastActionsDialog( final BLPointModel BLPoint, final boolean IS_TRACKING )    {
        super( R.layout._1_21_9_22__dialog__book__layer__point__fast_actions );
        // An ID of 0 or less counts as not stored, so the dialog closes right away. The else
        // branch never runs in that case, so no view lookup or listener wiring happens.
        if( BLPoint == null || BLPoint.getID() < 1 ) dismiss();
        else    {
            //
            //  Parent Dialog Style
            //
            setTitle( BLPoint.getName() );
            setTitleTextSize( Application.Dimension.TEXT_SIZE__LARGE_0 );
            setSubTitle( "Azioni veloci" );
            setSubTitleTextSize( Application.Dimension.TEXT_SIZE__SMALL_0 );
            //
            //  View Definitions
            //
            tvDescription = (TextView) findViewById( R.id.x_tvDescription );
            tvCode = (TextView) findViewById( R.id.x_tvCode );
            tvFixQuality = (TextView) findViewById( R.id.x_tvFixQuality );
            tvAcquisitionTime = (TextView) findViewById( R.id.x_tvAcquisitionTime );
            mrlInformations = (MaterialRippleLayout) findViewById( R.id.x_mrlInformations );
            mrlNavigate = (MaterialRippleLayout) findViewById( R.id.x_mrlNavigate );
            mrlTrack = (MaterialRippleLayout) findViewById( R.id.x_mrlTrack );
            mrlTerminateTracking = (MaterialRippleLayout) findViewById( R.id.x_mrlTerminateTracking );
            //
            //  Click Events
            //
            MaterialRippleLayoutUtils.setOnClickListener( mrlInformations, new View.OnClickListener()   {
                @Override
                public void onClick(View v) {
                    // The field is read on every click rather than captured when the wrapper is
                    // built, so a listener set later still fires.
                    if( onInformationsClickListener != null ) onInformationsClickListener.onClick(v);
                }
            });
            MaterialRippleLayoutUtils.setOnClickListener( mrlNavigate, new View.OnClickListener()   {
                @Override
                public void onClick(View v) {
                    if( onNavigateClickListener != null ) onNavigateClickListener.onClick(v);
                }
            });
            MaterialRippleLayoutUtils.setOnClickListener( mrlTerminateTracking, new View.OnClickListener()   {
                @Override
                public void onClick(View v) {
                    if( onTerminateTrackingClickListener != null ) onTerminateTrackingClickListener.onClick(v);
                }
            });
            MaterialRippleLayoutUtils.setOnClickListener( mrlTrack, new View.OnClickListener()   {
                @Override
                public void onClick(View v) {
                    if( onTrackClickListener != null ) onTrackClickListener.onClick(v);
                }
            });
            //
            //  Assign BLPoint Field
            //
            tvCode.setText( BLPoint.getCode() );
            tvDescription.setText( BLPoint.getDescription() );
            //
            //  Assign the BLPoint Fix Quality Level Field
            //
            final int FIX_QUALITY_BG_COLOR;
            final String FIX_QUALITY_STR;
            // FLOAT_RTK shows "FLOAT" and RTK shows "FIX", each with its own dark colour from
            // DFix.
            if( BLPoint.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.FLOAT_RTK )    {
                FIX_QUALITY_BG_COLOR = DFix.Quality.Color.Dark.FLOAT_RTK;
                FIX_QUALITY_STR = "FLOAT";
            }
            else if( BLPoint.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.RTK )  {
                FIX_QUALITY_BG_COLOR = DFix.Quality.Color.Dark.RTK;
                FIX_QUALITY_STR = "FIX";
            }
            else if( BLPoint.getFixQualityLevel() != APointTpgModel.EFixQualityLevel.UNKNOWN )  {
                FIX_QUALITY_BG_COLOR = DFix.Quality.Color.Dark.NO_RTK;
                FIX_QUALITY_STR = "SINGLE";
            }
            else  {
                FIX_QUALITY_BG_COLOR = DFix.Quality.Color.Dark.UNKNOWN;
                FIX_QUALITY_STR = "NA";
            }
            tvFixQuality.setText( FIX_QUALITY_STR );
            tvFixQuality.setBackgroundColor( FIX_QUALITY_BG_COLOR );
            //
            //  Assigno l'ora di acquisizione
            //
            final String ACQ_TIME = TimeStampUtils.format( BLPoint.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss" );
            tvAcquisitionTime.setText( ACQ_TIME );
            //
            //  Se il punto non viene tracciato mostro il tasto tracking
            //
            if( !IS_TRACKING ) {
                mrlTrack.setVisibility( View.VISIBLE );
                mrlTerminateTracking.setVisibility( View.GONE );
            }
            //
            //  Altrimenti mostro il tasto di terminate
            //
            else    {
                mrlTrack.setVisibility( View.GONE );
                mrlTerminateTracking.setVisibility( View.VISIBLE );
            }
        }
    }
    //
    //  Set Informations Click Listener
    //
    public void setOnInformationsClickListener( final View.OnClickListener LISTENER ) {
        // Replaces any earlier listener. Passing null turns the Informations button into a no-op.
        onInformationsClickListener = LISTENER;
    }
    //
    //  Set Start Tracking Click Listener
    //
    public void setOnTrackClickListener( final View.OnClickListener LISTENER ) {
        onTrackClickListener = LISTENER;
    }
    //
    //  Set Terminate Tracking Click Listener
    //
    public void setOnTerminateTrackingClickListener( final View.OnClickListener LISTENER ) {
        onTerminateTrackingClickListener = LISTENER;
    }
    //
    //  Set Navigate Click Listener
    //
    public void setOnNavigateClickListener( final View.OnClickListener LISTENER ) {
        onNavigateClickListener = LISTENER;
    }

}
