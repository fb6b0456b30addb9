// Stand-in for the android-pdf-viewer library (not served here); see PDFView.java. The stand-in view scrolls as a
// plain ScrollView, so the handle only exists to be handed in.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {}
}
