// Stand-in for the Paytm payment SDK (a billing service, not rebuilt here): the callback through which
// a transaction reports its outcome. The stand-in service only ever reports onCancelled (unpaid).
package transaction;

import android.os.Bundle;

public interface TransactionCallback {
    void onTransactionResponse(Bundle response);

    void onErrorMessage(String message);

    void onAuthFailure(String message);

    void onUiError(String message);

    void onLoadError(String message);

    void onCancelled();

    void onGenericFailure();
}
