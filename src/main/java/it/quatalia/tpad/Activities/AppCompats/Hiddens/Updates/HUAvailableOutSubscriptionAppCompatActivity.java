/*
 * Shows the screen for an update that is available while the subscription has run out, with three
 * ripple actions wired in onCreate. Continue starts the module launcher activity and finishes this
 * one, while see-change-log opens HAChangeLogAppCompatActivity on top without finishing.
 * Request-renewal reads the software and customer data from the GS software handler and passes
 * them, with message texts from Application.String, to QuotationHelper.send2ServerWithUX. The
 * event model handed to that call moves on to the launcher and finishes this activity when
 * dispatched. onCreate has no early exit, so the layout is always built.
 */
package it.quatalia.tpad.Activities.AppCompats.Hiddens.Updates;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gssoftwarehandler.Models.Customers.CustomerModel;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.AHiddenAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Helpers.Quotations.QuotationHelper;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Hiddens.Accordions.ChangesLogs.HAChangeLogAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class HUAvailableOutSubscriptionAppCompatActivity extends AHiddenAppCompatActivity {

    public TextView messageText;
    public TextView detailText;
    public TextView availableText;
    public TextView expiredText;
    public Button requestRenewalButton;
    public MaterialRippleLayout continueRipple;
    public MaterialRippleLayout requestRenewalRipple;
    public MaterialRippleLayout seeChangeLogRipple;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setSkipPortraitOrientationAdjusts(true);
        this.setActionButtonMode(EActionButtonStyle.CLOSE);

        this.setContentView(R.layout.app_compat_activity__hidden__update_available_out_subscription);


        requestRenewalRipple = (MaterialRippleLayout) this.findViewById(R.id.x_mrlRequestSubscriptionRenewal);

        messageText = (TextView)this.findViewById(R.id.app_compat_activity__hidden__update_available_out_subscription__tv_1);
        detailText = (TextView)this.findViewById(R.id.app_compat_activity__hidden__update_available_out_subscription__tv_2);

        continueRipple = (MaterialRippleLayout)this.findViewById(R.id.x_mrlContinue);
        seeChangeLogRipple = (MaterialRippleLayout)this.findViewById(R.id.x_mrlSeeNewChangeLog);


        // Each label's text comes from Application.String and replaces whatever the layout
        // defines.
        availableText = (TextView)this.findViewById(R.id.APP_COMPAT_ACTIVITY__HIDDEN__UPDATE_AVAIABLE_OUT_SUBSCRIPTION_DISPONIBIE_AGGIORNAMENTO);
        this.availableText.setText(Application.String.APP_COMPAT_ACTIVITY__HIDDEN__UPDATE_AVAIABLE_OUT_SUBSCRIPTION_DISPONIBIE_AGGIORNAMENTO);

        this.messageText.setText(Application.String.app_compat_activity__hidden__update_available_out_subscription__tv_1);
        this.detailText.setText(Application.String.app_compat_activity__hidden__update_available_out_subscription__tv_2);


        expiredText = (TextView)this.findViewById(R.id.APP_COMPAT_ACTIVITY__HIDDEN__UPDATE_AVAIABLE_OUT_SUBSCRIPTION_SCADUTA);
        this.expiredText.setText(Application.String.APP_COMPAT_ACTIVITY__HIDDEN__UPDATE_AVAIABLE_OUT_SUBSCRIPTION_SCADUTA);

        requestRenewalButton = (Button)this.findViewById(R.id.APP_COMPAT_ACTIVITY__HIDDEN__UPDATE_AVAIABLE_OUT_SUBSCRIPTION_RICHIEDI_RINNOVO);
        this.requestRenewalButton.setText(Application.String.APP_COMPAT_ACTIVITY__HIDDEN__UPDATE_AVAIABLE_OUT_SUBSCRIPTION_RICHIEDI_RINNOVO);


        MaterialRippleLayoutUtils.setOnClickListener(continueRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves for the launcher and finishes, so back does not return here.
                HUAvailableOutSubscriptionAppCompatActivity.this.startAppCompatActivity(Application.getModuleLauncherClass());
                HUAvailableOutSubscriptionAppCompatActivity.this.finish();
            }
        });

        // Opens the change log over this screen; this activity is not finished, so back comes back
        // here.
        MaterialRippleLayoutUtils.setOnClickListener(seeChangeLogRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HUAvailableOutSubscriptionAppCompatActivity.this.startAppCompatActivity(HAChangeLogAppCompatActivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(requestRenewalRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Software and customer data are read when the button is clicked, not in onCreate,
                // so each request uses the handler's data at that moment.
                SoftwareModel softwareModel = HUAvailableOutSubscriptionAppCompatActivity.this.getGSSoftwareHandler().getData();
                CustomerModel customerModel = softwareModel.getCustomer();

                // Callback for send2ServerWithUX: when dispatched it starts the launcher, finishes
                // this screen and returns true.
                AEventModel eventModel = new AEventModel() {
                    @Override
                    public boolean dispatch() {
                        HUAvailableOutSubscriptionAppCompatActivity.this.startAppCompatActivity(Application.getModuleLauncherClass());
                        HUAvailableOutSubscriptionAppCompatActivity.this.finish();
                        return true;
                    }
                };

                // Arguments in order: the in-progress text and the literal "TPad". Next come the
                // three renewal message parts joined by blank lines, the event model, and a text
                // built from RICHIESTA_RINNOVO_4. That text embeds
                // QuotationHelper.getWhenWasRequested() formatted as day/month/year with 24-hour
                // time, then the sales-contact text. After that come the error text, the product
                // ID, a true flag, and the customer's full name, first email and first mobile
                // phone; the other slots are null. The timestamp is formatted at click time,
                // before the call runs.
                QuotationHelper.send2ServerWithUX(
                        Application.String.HREQUEST_QUOTATION_REQUEST_IN_PROGRESS_,
                        "TPad",
                        Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_1 + "\n\n" +
                                Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_2 +"\n\n"+
                                Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_3,
                        eventModel,
                        Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_4 +
                                TimeStampUtils.format(QuotationHelper.getWhenWasRequested(), "dd/MM/yyyy HH:mm:ss") +". "+
                                Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_CONTATTO_COMMERCIALE,
                        null,
                        Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_ERRORE_RICHIESTA_RINNOVO,
                        null,
                        softwareModel.getProductID(),
                        true,
                        customerModel.getFullName(),
                        customerModel.getEmail1(),
                        customerModel.getMobilephone1(),
                        null
                        );

            }
        });

        // The title is set twice: first the general title, then a smartphone-worded title passed
        // with ESLayout.NORMAL for that screen layout.
        this.setActionBarTitle(Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_NUOVO_AGGIORNAMENTO_TITLE);
        this.setActionBarTitle(Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_NUOVO_AGGIORNAMENTO_TITLE_SMARTPHONE, ESLayout.NORMAL);
    }



}
