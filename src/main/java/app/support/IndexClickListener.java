/*
 * Click handler that reports a deleted attachment at a position fixed at construction; the
 * adapter's listener must implement AttachmentActions, or the cast throws.
 */
package app.support;

import android.view.View;

import app.booking.ui.SupportItemAdapter;
import app.attachments.AttachmentActions;
import app.booking3.SafeClickListener;

public final class IndexClickListener extends SafeClickListener {

    public final int position;
    public final SupportItemAdapter holder;

    public IndexClickListener(SupportItemAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSafeClick(View view) {
        ((AttachmentActions) holder.getListener()).onAttachmentDeleted(position);
    }
}
