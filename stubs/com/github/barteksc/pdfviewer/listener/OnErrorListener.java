// Stand-in for the android-pdf-viewer library (not served here); see PDFView.java.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
