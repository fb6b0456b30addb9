// Cases and members of EmptyStateBinding that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
// Also kept here: first-commit lines of EmptyStateBinding's own cases that were rewritten in EmptyStateBinding.kt, or that belong to kinds nothing in the tree creates.
package app.callbacks2

 * tickets or complaint view model, and failures raise the network error flag for the first two.
 * Other methods treat task as a ByteBuffer for hashing longs, as Resources or a ContentResolver
 * for loaders, or as a SwipeDismissBehavior, a SheetDialog, a Context provider, a Class or a
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.view.View
import api.ApiCallback
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTValidationError
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonIOException
import encoding.CacheKeyUpdater
import inject.InstanceProvider
import java.io.InputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.EnumMap
import java.util.WeakHashMap
import loader.DataLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.LruModelCache
import loader.PassThroughLoader
import loader.ResourceLoader
import loader.UriFetcherFactory
import loader.UriLoader
import reflection.InstanceAllocator
import reflection.ObjectFactory
import sheet.InsetsSheetCallback
import sheet.SheetDialog
import tasks.TaskSource
import tasks.TokenCanceledListener
import viewcompat.ViewAction
import viewcompat.ViewRegistry
import viewcompat.WindowInsetsWrapper
import viewinsets.InsetsListener

class EmptyStateBinding_rest(private val task: Any, private val kind: Int) :
    TokenCanceledListener, ApiCallback, ObjectFactory, LoaderFactory, UriFetcherFactory, InsetsListener, CacheKeyUpdater, InstanceProvider, ViewAction {
    /**
     * Kind 13 gets an 8-byte ByteBuffer, exactly one long, for updateDigest. Any other kind gets
     * an LruModelCache built with 500L.
     */
    constructor(kind: Int) : this(
        when (kind) {
            13 -> ByteBuffer.allocate(8)
            else -> LruModelCache(500L)
        },
        kind
    )

    /**
     * 用键的字节和 [value] 的 long 值更新提供的[MessageDigest]。
     *
     * @param keyBytes 键的字节表示。
     * @param value 要写入摘要的 long 值。
     * @param digest 要更新的[MessageDigest]。
     */
    override fun updateDigest(keyBytes: ByteArray, value: Any, digest: MessageDigest) {
        val longKey = value as Long
        // The key bytes go in first, then the long's eight bytes in the buffer's order, which is
        // big-endian unless changed. For example, 1L adds 00 00 00 00 00 00 00 01.
        digest.update(keyBytes)
        val buffer = task as ByteBuffer
        // 共享缓冲区，需同步访问
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            // Resetting the position to 0 makes putLong write bytes 0 to 7 every time. Without it,
            // a second call would overflow the 8-byte buffer. The lock stops concurrent callers
            // from interleaving the reset, the write and the array read.
            digest.update(buffer.putLong(longKey).array())
        }
    }

    override fun onSuccess(successResponse: Any?) {

        if (task is SupportViewModel) {

            viewModel.apply {
                supportResponseLiveData.value =
            }
        } else if (task is SupportComplaintViewModel) {

            viewModel.apply {
                _isLoading.value = false
                complaintSubmitLiveData.value =
                    successResponse as RTCommonMessageResponse
            }
        }
    }

    override fun onError(errorMessage: String?) {

        if (task is SupportViewModel) {

            viewModel.apply {
                _isNetworkError.value = true
            }
        } else if (task is TicketsViewModel) {

            viewModel.apply {
                _isNetworkError.value = true
            }
        }
    }

    override fun onValidationErrors(validationErrors: ArrayList<*>) {
        // Validation errors raise the same flag as network errors for these two view models.

        if (task is SupportViewModel) {

            viewModel.apply {
                _isNetworkError.value = true
                onValidationErrors(validationErrors as ArrayList<RTValidationError>)
            }
        } else if (task is TicketsViewModel) {

            viewModel.apply {
                _isNetworkError.value = true
                onValidationErrors(validationErrors as ArrayList<RTValidationError>)
            }
        } else if (task is SupportComplaintViewModel) {

            viewModel.apply {
                onValidationErrors(validationErrors as ArrayList<RTValidationError>)
            }
        }
    }

     * 当取消活动请求时调用此回调。
     */
    override fun onCanceled() {
        (task as TaskSource).task.cancel()
    }

    /**
     */

    override fun cancel() {
        // This is separate from onCanceled above, which cancels a TaskSource's task. This method

        if (task is SupportViewModel) {

            viewModel.apply {
                _isNetworkError.value = true
                onCancel()
            }
        } else if (task is TicketsViewModel) {

            viewModel.apply {
                _isNetworkError.value = true
                onCancel()
            }
        } else if (task is SupportComplaintViewModel) {

            viewModel.apply {
                onCancel()
            }
        }
    }

    /**
     * 构建一个[DataLoader]。
     *
     * @param multiFactory 加载器注册表。
     * @return 返回的实现类取决于 [kind]。
     */
    override fun buildLoader(multiFactory: LoaderRegistry): DataLoader {
        // Kind 9 needs a Resources task and wraps the shared PassThroughLoader. Any other kind
        // returns a UriLoader built on this object, so createDataFetcher then needs a
        // ContentResolver task.
        return when (kind) {
            9 -> {
                val loader = PassThroughLoader.instance
                val resources = task as Resources
                ResourceLoader(resources, loader)
            }
            else -> UriLoader(this)
        }
    }

    /**
     * 以无障碍操作的方式将[view]滑出并隐藏。
     *
     * @param view 要关闭的视图。
     * @return 视图可被滑动关闭时返回true。
     */
    override fun applySwipe(view: View): Boolean {
        val dismissBehavior = task as SwipeDismissBehavior<*>

        // The view moves only if the behavior allows dismissing it, and the return value reports
        // which case happened.
        if (dismissBehavior.canSwipeDismissView(view)) {
            val viewMap: WeakHashMap<*, *> = ViewRegistry.viewMap
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            // Direction 0 in a right-to-left layout, or 1 in a left-to-right layout, shifts the
            // view left by its width. Every other combination shifts it right. For example, width
            // 300, left-to-right and direction 1 give an offset of -300.
            val direction = dismissBehavior.swipeDirection
            // 根据滑动方向和布局方向决定向左还是向右移出
            view.offsetLeftAndRight(
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            )
            view.alpha = 0f
            return true
        }
        return false
    }

    /**
     * 构建要加载数据的新数据获取器。
     *
     * @param model 要从中加载数据的[Uri]。
     * @return 一个新的数据获取器。
     */
    override fun createDataFetcher(model: Uri): com.bumptech.glide.load.data.e_2<InputStream> {
        // Each call builds a new fetcher for the Uri from the ContentResolver held in task.
        return com.bumptech.glide.load.data.a_2(task as ContentResolver, model, 0)
    }

    /**
     * 返回所提供[Context]的包名。
     * @return 包名，不会为null。
     */
    override fun get(): Any {
        // task must supply a Context, and its package name is returned.
        val packageNameObj = ((task as InstanceProvider).get() as Context).packageName
        if (packageNameObj == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageNameObj
    }

    /**
     * 根据新的窗口插图重新创建并注册底部表单的回调。
     *
     * @param view 接收插图的视图。
     * @param windowInsets 新的窗口插图。
     * @return 原样返回[windowInsets]。
     */
    override fun onApplyInsets(view: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper {
        val displayFrame = task as SheetDialog
        val previous = displayFrame.edgeToEdgeCallback
        // The callback from an earlier insets pass is removed first, so only the newest one stays
        // registered.
        if (previous != null) {
            displayFrame.behavior.m0.remove(previous)
        }
        // The new callback is built from the bottom sheet and the latest insets. It is stored on
        // the dialog and applied to the window, then added only if m0 lacks it.
        val callbackBottomSheet = InsetsSheetCallback(displayFrame.bottomSheet, windowInsets)
        displayFrame.edgeToEdgeCallback = callbackBottomSheet
        callbackBottomSheet.applyWindow(displayFrame.window)
        val behavior: BottomSheetBehavior<*> = displayFrame.behavior
        val current = displayFrame.edgeToEdgeCallback
        val callbacks = behavior.m0
        if (!callbacks.contains(current)) {
            callbacks.add(current)
        }
        // The insets come back unchanged, so they are not consumed here.
        return windowInsets
    }

    /**
     * 按 [kind] 创建实例：无参实例化给定类，或创建空的[EnumMap]。
     */
    override fun createCollection(): Any? {
        when (kind) {
            // Kind 5 treats task as a Class to instantiate. Every other kind treats it as an
            // EnumMap type.
            5 -> {
                val instanceClass = task as Class<*>
                try {
                    return InstanceAllocator.instance.newInstance(instanceClass)
                } catch (e: Exception) {
                    // Any failure is rethrown as a RuntimeException that names the class and keeps
                    // the original exception as its cause.
                    throw RuntimeException(
                        "Unable to create instance of " + instanceClass +
                            ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
            else -> {
                val arrayType = task as Type

                // task must be parameterized, for example EnumMap<TimeUnit, String>, and its first
                // argument must be a concrete Class, or JsonIOException is thrown.
                if (arrayType !is ParameterizedType) {
                    throw JsonIOException(
                        "Invalid EnumMap type: $arrayType"
                    )
                }

                val elementType = arrayType.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: $arrayType")
                }
                // The result is an empty map keyed by that enum class.
                return EnumMap<Nothing, Any?>(elementType as Class<Nothing>)
            }
        }
    }
}
