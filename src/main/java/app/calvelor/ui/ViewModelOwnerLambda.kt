package app.calvelor.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerLambda(val ownerLazy: Lazy<*>, val kind: Int) : Function0<Any>
{
    override fun invoke(): Any
    {
        val owner = ownerLazy.value as ViewModelStoreOwner
        // Even kinds up to 28 supply the view model store, all others the default creation extras
        if (kind in 0..28 && kind % 2 == 0)
        {
            return owner.viewModelStore
        } else
        {
            val factoryOwner = owner as? HasDefaultViewModelProviderFactory
            return factoryOwner?.defaultViewModelCreationExtras ?: androidx.lifecycle.viewmodel.CreationExtras.Empty
        }
    }
}
