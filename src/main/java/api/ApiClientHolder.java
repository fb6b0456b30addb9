/*
 * Holds a NetworkState taken from the application's API manager once, when the class is first
 * initialized.
 */
package api;

import com.prinorel.sytenor.common.RTApplication;

import app.core.AppContainer;
import app.network2.NetworkState;

public abstract class ApiClientHolder {

    public static final NetworkState client;

    static {
        RTApplication application = RTApplication.instance;
        client = AppContainer.getApplication().getApiManager();
    }
}
