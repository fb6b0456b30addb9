// Stand-in for the android-pdf-viewer library's PDFView (the library is not served here; a renderer, so only a
// plain stand-in): it renders the document's pages with the platform's PdfRenderer into images stacked in a
// scroll view, and reports the page count to the load listener or the failure to the error listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends RelativeLayout {
    private final LinearLayout pagesLayout;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pagesLayout);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri, null);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, stream);
    }

    public class Configurator {
        private final Uri uri;
        private final InputStream stream;
        private int[] pages;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(Uri uri, InputStream stream) {
            this.uri = uri;
            this.stream = stream;
        }

        public Configurator pages(int... pages) { this.pages = pages; return this; }

        public Configurator defaultPage(int page) { return this; }

        public Configurator enableSwipe(boolean enable) { return this; }

        public Configurator enableDoubletap(boolean enable) { return this; }

        public Configurator swipeHorizontal(boolean horizontal) { return this; }

        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        public Configurator scrollHandle(DefaultScrollHandle handle) { return this; }

        public Configurator pageSnap(boolean snap) { return this; }

        public Configurator enableAntialiasing(boolean enable) { return this; }

        public Configurator onLoad(OnLoadCompleteListener listener) { this.onLoad = listener; return this; }

        public Configurator onError(OnErrorListener listener) { this.onError = listener; return this; }

        public void load() {
            pagesLayout.removeAllViews();
            try (ParcelFileDescriptor descriptor = open();
                 PdfRenderer renderer = new PdfRenderer(descriptor)) {
                int count = renderer.getPageCount();
                int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
                for (int i = 0; i < count; i++) {
                    if (pages != null && !contains(pages, i)) continue;
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        pagesLayout.addView(image);
                    }
                }
                if (onLoad != null) onLoad.loadComplete(count);
            } catch (Exception e) {
                if (onError != null) onError.onError(e);
            }
        }

        private ParcelFileDescriptor open() throws Exception {
            if (uri != null && "file".equals(uri.getScheme())) {
                return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
            }
            if (uri != null) {
                ParcelFileDescriptor descriptor = getContext().getContentResolver().openFileDescriptor(uri, "r");
                if (descriptor == null) throw new IllegalArgumentException("Cannot open " + uri);
                return descriptor;
            }
            File copy = File.createTempFile("document", ".pdf", getContext().getCacheDir());
            try (InputStream in = stream; OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            }
            return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) if (v == value) return true;
        return false;
    }
}
