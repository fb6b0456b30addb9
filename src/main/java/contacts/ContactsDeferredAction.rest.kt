// Cases of ContactsDeferredAction that are library internals merged in by the shrinker (androidx.fragment's special
// effects start, androidx.datastore's preferences file); they use library-internal classes that can't be had here.
// Kept word for word; not in the build.
package contacts

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.d_2
import androidx.fragment.app.p
import datastore.PreferencesStoreDelegate
import java.io.File

private fun restCases(mode: Int, image: Any?, image_: Any?): Any? {
		when (mode) {
			1 -> {
				if (Log.isLoggable("FragmentManager", 2)) {
					Log.v("FragmentManager", "Animating to start")
				}
				val effect = image as p
				effect.f.d(effect.q!!, d_2(1, effect, image_ as ViewGroup?))
				return Unit
			}
			else -> {
				val context = image as Context
				val name = (image_ as PreferencesStoreDelegate).name
				val fileName = name + ".preferences_pb"
				return File(context.applicationContext.filesDir, "datastore/" + fileName)
			}
		}
		return Unit
}
