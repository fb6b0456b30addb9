/*
 * Builds and updates the layered background a MaterialButton draws. updateInternalShape makes
 * three h_2 drawables from the current shape appearance. A themed layer and the tinted, stroked
 * background go into a LayerDrawable inside an InsetDrawable, and a third h_2 serves as the ripple
 * mask; a RippleDrawable holds them and is set as the button's internal background. The getters
 * later find these layers by index, so they must agree with the build order. Shape, stroke and
 * padding changes then edit the existing drawables in place.
 */
package app.button;

import S.FileChooser;

import S5.h_2;
import S5.m_2;
import S5.x_2;

import app.booking.callbacks.JsonValidator;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

public final class MaterialButtonHelper {
    public int cornerRadius;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public h_2 rippleMask;
    public m_2 shapeAppearance;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public final MaterialButton button;
    public int insetBottom;
    public int size;
    public int strokeWidth;
    public boolean checkable = false;
    public boolean initialized = false;
    public boolean toggled = false;
    public boolean visible = true;
    public RippleDrawable rippleDrawable;
    public boolean rippleVisible;

    public MaterialButtonHelper(MaterialButton button, m_2 shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * Returns null when no ripple is built or it has one layer; otherwise layer 2 if present, else
     * layer 1, cast to x_2.
     */
    public final x_2 getBackgroundShape() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                return (x_2) this.rippleDrawable.getDrawable(2);
            }
            return (x_2) this.rippleDrawable.getDrawable(1);
        }
        return null;
    }

    /**
     * Goes through ripple layer 0, the InsetDrawable, to the LayerDrawable inside it: index 0 is
     * the themed drawable and index 1 the background. Returns null before the first build.
     */
    public final h_2 getShapeDrawable(boolean themed) {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            LayerDrawable layerDrawable = (LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable();
            return (h_2) (!themed ? layerDrawable.getDrawable(1) : layerDrawable.getDrawable(0));
        }
        return null;
    }

    /**
     * Stores the model first so a later rebuild uses it, then pushes it to each layer that exists;
     * missing layers are skipped.
     */
    public final void updateShapeAppearance(m_2 shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getBackgroundShape() != null) {
            getBackgroundShape().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Padding moves by the change in inset, not by the inset itself, so padding set elsewhere is
     * kept. For example, top padding 20 with old inset 6 and new inset 10 becomes 20 + 10 - 6 =
     * 24.
     */
    public final void updatePadding(int insetTop, int insetBottom) {
        WeakHashMap weakHashMap = FileChooser.tagMap;
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = insetBottom;
        this.insetTop = insetTop;
        // The background is rebuilt with the new insets only while initialized is false; otherwise
        // only the padding changes.
        if (!this.initialized) {
            updateInternalShape();
        }
        materialButton.setPaddingRelative(paddingStart, (paddingTop + insetTop) - oldInsetTop, paddingEnd, (paddingBottom + insetBottom) - oldInsetBottom);
    }

    public final void updateInternalShape() {
        h_2 backgroundDrawable = new h_2(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        backgroundDrawable.k(materialButton.getContext());
        J.a_2.h(backgroundDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            J.a_2.i(backgroundDrawable, mode);
        }
        float f = this.cornerRadius;
        ColorStateList colorStateList = this.strokeColor;
        // cornerRadius is written straight into a.k, bypassing any setter, so invalidateSelf must
        // follow.
        backgroundDrawable.a.k = f;
        backgroundDrawable.invalidateSelf();
        backgroundDrawable.r(colorStateList);
        // The themed layer is tinted 0 and stroked with the theme color only when checkable;
        // otherwise its stroke color is 0.
        h_2 themedDrawable = new h_2(this.shapeAppearance);
        themedDrawable.setTint(0);
        float f2 = this.cornerRadius;
        // 2130968896 is a theme attribute resource id
        int viewThemeColor = this.checkable ? JsonValidator.getViewThemeColor(materialButton, 2130968896) : 0;
        themedDrawable.a.k = f2;
        themedDrawable.invalidateSelf();
        themedDrawable.r(ColorStateList.valueOf(viewThemeColor));
        h_2 maskDrawable = new h_2(this.shapeAppearance);
        this.rippleMask = maskDrawable;
        J.a_2.g(maskDrawable, -1);
        ColorStateList rippleColor = Q5.a_2.b(this.rippleColor);
        // This array order sets the indices getShapeDrawable depends on: themed at 0, background
        // at 1.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{themedDrawable, backgroundDrawable});
        RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
        this.rippleDrawable = rippleDrawable;
        materialButton.setInternalBackground(rippleDrawable);
        // Runs only after rippleDrawable is assigned, because getShapeDrawable reaches the
        // background through that field.
        h_2 shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.m(this.strokeWidth);
            shapeDrawable.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Reapplies radius and stroke colors without rebuilding; the themed layer is updated only when
     * the background layer exists too.
     */
    public final void updateStrokeColors() {
        h_2 shapeDrawable = getShapeDrawable(false);
        h_2 shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float f = this.cornerRadius;
            ColorStateList colorStateList = this.strokeColor;
            shapeDrawable.a.k = f;
            shapeDrawable.invalidateSelf();
            shapeDrawable.r(colorStateList);
            if (shapeDrawable2 != null) {
                float f2 = this.cornerRadius;
                int viewThemeColor = this.checkable ? JsonValidator.getViewThemeColor(this.button, 2130968896) : 0;
                shapeDrawable2.a.k = f2;
                shapeDrawable2.invalidateSelf();
                shapeDrawable2.r(ColorStateList.valueOf(viewThemeColor));
            }
        }
    }
}
