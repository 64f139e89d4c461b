package it.quatalia.gsark.Services;

import android.app.Service;

import it.quatalia.gsark.Controllers.ServiceController;

/**
 * Class representing an abstraction class of Android Services.<br>
 * <br>
 * All custom/custom-logic' services must extend this class.
 * <br>
 * NB: This object is already prepared to be registered/used into gsArk module/framework.
 */
public abstract class AService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // The service is registered after super.onCreate() and removed before super.onDestroy().
        // The stack therefore holds it only between those two lifecycle points.
        ServiceController.putIntoApplicationStack(this) ;
    }

    @Override
    public void onDestroy() {
        ServiceController.removeFromApplicationStack(this) ;
        super.onDestroy();
    }
}
