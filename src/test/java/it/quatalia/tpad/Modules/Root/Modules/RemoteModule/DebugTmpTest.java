package it.quatalia.tpad.Modules.Root.Modules.RemoteModule;

import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Provinces.ProvincesRemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Provinces.ProvincesSearchRemoteAction;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTmpTest {
    @Test
    public void t() {
        RemoteHosts.start();
        RootTestApp.initialize();
        System.out.println("DBG url " + it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines.DRURI.REMOTE);
        System.out.println("DBG ctrl " + Module.getSQLDBController(it.quatalia.tpad.Modules.Root.Controllers.Databases.Provinces.ProvincesDBController.class));
        ResponseRemoteModel r = ProvincesRemoteHandler.search(new ProvincesSearchRemoteAction());
        System.out.println("DBG resp " + r + " " + (r == null ? null : r.HTTPResponse.getCode() + " " + r.Result + " " + r.Status));
        System.out.println("DBG pop " + Module.populateProvincesTableUsingRemoteData());
    }
}
