/*
 * Reacts to child views being added to or removed from a parent, in one of two modes fixed by the
 * constructor. In mode 0 it registers each Chip added directly to the target ChipGroup with the
 * group's check manager, giving the chip an id if it lacks one and syncing its checked state. On
 * removal it undoes that registration, and in both events it then forwards the call to an optional
 * delegate listener. In mode 1 it waits for a SplashScreenView child and then clears the hierarchy
 * listener on the activity's decor view.
 */
package ui.listener

import android.app.Activity
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.OnHierarchyChangeListener
import android.window.SplashScreenView
import app.activity.ActivityDecorObserver
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.ui.popup.MultiTypeCallback
import ui.insets.WindowInsetsBuilderFactory

class HierarchyChangeListener : OnHierarchyChangeListener {
    val target: KeyEvent.Callback
    val mode: Int
    /**
     * In mode 0 this is null unless assigned later, and it must be an OnHierarchyChangeListener or
     * the cast fails; in mode 1 it holds the decor observer but is never called.
     */
    var delegate: Any? = null

    constructor(
        target: ChipGroup,
    ) {
        mode = 0
        this.target = target
    }

    constructor(
        delegate: ActivityDecorObserver,
        target: Activity
    ) {
        mode = 1
        this.target = target
        this.delegate = delegate
    }

    override fun onChildViewAdded(parent: View, child: View) {
        when (mode) {
            0 -> {
                val chipGroup = target as ChipGroup
                if (parent === chipGroup && child is Chip) {
                    // The check manager keys chips by id, so a chip without one gets a generated
                    // id before registration.
                    if (child.id == View.NO_ID) {
                        child.id = View.generateViewId()
                    }
                    val checkManager = chipGroup.h
                    checkManager.checkables.put(child.id, child)
                    // A chip that is added already checked is passed to check, so the manager's
                    // selection matches it from the start.
                    if (child.isChecked) {
                        checkManager.check(child)
                    }
                    // Routes later checked changes of this chip through a callback built around
                    // the check manager.
                    child.setInternalOnCheckedChangeListener(MultiTypeCallback(checkManager, 14))
                }
                val onHierarchyChangeListener =
                    delegate as OnHierarchyChangeListener?
                onHierarchyChangeListener?.onChildViewAdded(parent, child)
            }
            else -> {
                // Children that are not splash screen views are ignored, so the listener stays
                // attached until one appears.
                if (child is SplashScreenView) {
                    val rootView = child.getRootView()
                    val zero = WindowInsetsBuilderFactory.newBuilder().build()
                    val bounds = Rect(
                        Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE,
                        Int.MAX_VALUE
                    )
                    if (zero === rootView.computeSystemWindowInsets(zero, bounds)) {
                        bounds.isEmpty()
                    }
                    ((target as Activity).window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
                    return
                }
            }
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {
        when (mode) {
            0 -> {
                val chipGroup = target as ChipGroup
                if (parent === chipGroup && child is Chip) {
                    val checkManager = chipGroup.h
                    // The internal listener is cleared before the chip leaves both maps, so a
                    // removed chip no longer updates the group's selection.
                    child.setInternalOnCheckedChangeListener(null)
                    checkManager.checkables.remove(child.id)
                    checkManager.checkedIds.remove(child.id)
                }
                val onHierarchyChangeListener =
                    delegate as OnHierarchyChangeListener?
                onHierarchyChangeListener?.onChildViewRemoved(parent, child)
            }
            else -> {
            }
        }

    }

    private fun onChildChanged(parent: View, child: View) {
    }

}
