/*
 * Keeps a ResultContract together with the callback that receives its output of type O.
 */
package app.intent

import androidx.activity.result.ActivityResultCallback
import app.contract.ResultContract

public class CallbackContractPair<I, O>(public val contract: ResultContract<I, O>, public val callback: ActivityResultCallback<O>)
