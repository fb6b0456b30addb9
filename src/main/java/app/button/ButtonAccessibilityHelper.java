/*
 * Provides accessibility data for several widgets through one delegate class, branching on the
 * kind fixed at construction. Kind 0 handles a MaterialButton in a MaterialButtonToggleGroup, 1 a
 * CheckableImageButton, 2 a NavigationMenuItemView, 3 a k_2 from the datepicker package, and any
 * other kind a z5.e_2. Each branch first lets the wrapped platform delegate fill in its defaults,
 * then sets only its own fields. target must have the type its kind expects, or the casts fail.
 */
package app.button;

import T.i;
import T.j_2;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

public final class ButtonAccessibilityHelper extends S.b_2 {
    public final Object target;
    public final int kind;

    public ButtonAccessibilityHelper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void c(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.kind) {
            case 1:
                super.c(view, accessibilityEvent);
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).a);
                return;
            default:
                super.c(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public final void d(View view, j_2 info) {
        Object obj = this.target;
        // The View.AccessibilityDelegate held in the parent's field a runs first, so the default
        // node details are kept.
        View.AccessibilityDelegate accessibilityDelegate = this.a;
        switch (this.kind) {
            case 0:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, info.a);
                int toggleGroupValue = MaterialButtonToggleGroup.A;
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) obj;
                // position of the view among the group's counted buttons, -1 when it is not found
                int index = -1;
                if (view instanceof MaterialButton) {
                    int counted = 0;
                    // Counts only the MaterialButton children before the view that pass c(child).
                    // For children A (passes c), B (fails c), then the view, the index is 1.
                    for (int child = 0; child < materialButtonToggleGroup.getChildCount(); child++) {
                        if (materialButtonToggleGroup.getChildAt(child) == view) {
                            index = counted;
                            break;
                        }
                        if ((materialButtonToggleGroup.getChildAt(child) instanceof MaterialButton) && materialButtonToggleGroup.c(child)) {
                            counted++;
                        }
                    }
                }
                info.i(i.a(0, 1, index, 1, false, ((MaterialButton) view).B));
                return;
            case 1:
                AccessibilityNodeInfo accessibilityNodeInfo2 = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo2);
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                accessibilityNodeInfo2.setCheckable(checkableImageButton.b);
                accessibilityNodeInfo2.setChecked(checkableImageButton.a);
                return;
            case 2:
                AccessibilityNodeInfo accessibilityNodeInfo3 = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo3);
                accessibilityNodeInfo3.setCheckable(((NavigationMenuItemView) obj).y);
                return;
            case 3:
                AccessibilityNodeInfo accessibilityNodeInfo4 = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo4);
                k_2 pickerFragment = (k_2) obj;
                // The hint depends on whether B is visible: getVisibility() == 0 means
                // View.VISIBLE and picks the first string resource, otherwise the second.
                accessibilityNodeInfo4.setHintText(pickerFragment.B.getVisibility() == 0 ? pickerFragment.getString(2131952170) : pickerFragment.getString(2131952168));
                return;
            default:
                AccessibilityNodeInfo accessibilityNodeInfo5 = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo5);
                // When z is set, the node offers the dismiss action and is marked dismissable;
                // otherwise it is marked not dismissable.
                if (((z5.e_2) obj).z) {
                    // 1048576 is the dismiss action
                    info.a(1048576);
                    accessibilityNodeInfo5.setDismissable(true);
                    return;
                }
                accessibilityNodeInfo5.setDismissable(false);
                return;
        }
    }

    @Override
    public boolean g(View view, int action, Bundle bundle) {
        switch (this.kind) {
            case 4:
                if (action == 1048576) {
                    z5.e_2 dialog = (z5.e_2) this.target;
                    if (dialog.z) {
                        dialog.cancel();
                        return true;
                    }
                    return super.g(view, action, bundle);
                }
                return super.g(view, action, bundle);
            default:
                return super.g(view, action, bundle);
        }
    }
}
