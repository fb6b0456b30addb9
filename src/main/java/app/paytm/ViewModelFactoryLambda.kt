/*
 * Supplies lazily built values by type: type 0 creates a MenuViewModel through its create()
 * factory, and every other type returns a new EventLiveData on each call. The companion holds one
 * shared instance for each type from 0 to 4, to pass to lazy() as AddPaytmFragment does with type
 * 0.
 */
package app.paytm

import app.booking3.ObservableValue as EventLiveData
import com.paytm.pgsdk.PaytmPGService as MenuViewModel

// Initializers chosen by type
public class ViewModelFactoryLambda(public val type: Int) : Function0<Any?> {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                return MenuViewModel.create();
            }
            1, 2, 3, 4 -> {
                return EventLiveData<Any>();
            }
            else -> {
                return EventLiveData<Any>();
            }
        }
    }

    public companion object {
        val viewModelInit: ViewModelFactoryLambda = ViewModelFactoryLambda(0);
        val firstLiveData: ViewModelFactoryLambda = ViewModelFactoryLambda(1);
        val secondLiveData: ViewModelFactoryLambda = ViewModelFactoryLambda(2);
        val thirdLiveData: ViewModelFactoryLambda = ViewModelFactoryLambda(3);
        val fourthLiveData: ViewModelFactoryLambda = ViewModelFactoryLambda(4);
    }
}
