/*
 * Copies text typed into a native input into a field of the loaded web page. The mode picks the
 * target type: 0 is a BrowserViewState, 1 is an OtpFragment, and anything else is a
 * PaymentViewState. Only afterTextChanged acts; the other two callbacks return in every mode. Each
 * branch restyles its screen's views, then builds a javascript: URL from four parts:
 * functionStart, the target's fields script, an assignment of the escaped text to the first
 * matched field, and functionEnd. It loads that URL in the target's WebView. The target's
 * activity, fieldsScript, functionMap and webView must all be set before any edit.
 */
package com.paytm.pgsdk.easypay.actions;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

import browser.BrowserViewState;
import payment.PaymentViewState;
import strings.CommaJoiner;
import urls.UrlBuilder;

public final class SwitchingTextWatcher implements TextWatcher
{
    public final int mode;
    public final Object target;

    public SwitchingTextWatcher(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    private final void beforeBrowserTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onBrowserTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeOtpTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onOtpTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforePaymentTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onPaymentTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added before quotes are not
        // doubled again; for example, a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            default:
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0: {
                String editable2 = editable.toString();
                final TextView textView = (TextView) ((Activity) ((BrowserViewState)this.target).activity).findViewById(2131361891);
                // Empty and non-empty input select different background colors for the view found
                // by id. The check runs on every edit, so clearing the field brings the first
                // color back.
                if (editable2 == null || editable2.length() <= 0) {
                    textView.setBackgroundColor(((Activity) ((BrowserViewState)this.target).activity).getResources().getColor(2131099812));
                } else {
                    textView.setBackgroundColor(((Activity) ((BrowserViewState)this.target).activity).getResources().getColor(2131099679));
                }
                ((EasypayBrowserFragment) ((BrowserViewState)this.target).fragment).logData((String) ((BrowserViewState)this.target).logKey, editable2);
                // The assignment runs only if the fields script found at least one element. For
                // input 12'3, the value written between the quotes is 12\'3.
                final String script = CommaJoiner.build(new StringBuilder(), (String) ((BrowserViewState)this.target).fieldsScript,
                        "if(fields.length){fields[0].value='", escapeJs(editable2), "';};");
                // Both functionStart and functionEnd come from the target's map; if functionStart
                // is missing, the string concatenation inserts the text null.
                final String url = UrlBuilder.newBuilder(CommaJoiner.join("javascript:" + (String) ((Map) ((BrowserViewState)this.target).functionMap).get("functionStart"), script))
                        .append((String) ((Map) ((BrowserViewState)this.target).functionMap).get("functionEnd")).toString();
                final WebView webView = (WebView) ((BrowserViewState) this.target).webView;
                // Loading a javascript: URL runs the script in the current page instead of
                // navigating away.
                webView.loadUrl(url);
                return;
            }
            case 1: {
                final Button button = (Button) ((OtpFragment) this.target).activity.findViewById(2131362010);
                String text = editable.toString();
                // The submit button is enabled only when the OTP has more than five characters, so
                // six is the shortest length accepted.
                button.setEnabled(text.length() > 5);
                // isEnabled returns the value just set, so this branch follows the length check.
                // Bold type (style 1) marks a usable OTP and normal type (style 0) marks anything
                // shorter.
                if (button.isEnabled()) {
                    button.setEnabled(true);
                    button.setBackgroundColor(((OtpFragment) this.target).activity.getResources().getColor(2131099679));
                    ((OtpFragment) this.target).otpEditText.setTypeface((Typeface) null, 1);
                } else {
                    button.setBackgroundColor(((OtpFragment) this.target).activity.getResources().getColor(2131099812));
                    ((OtpFragment) this.target).otpEditText.setTypeface((Typeface) null, 0);
                }
                final String script = CommaJoiner.build(new StringBuilder(), ((OtpFragment) this.target).fieldsScript,
                        "if(fields.length){fields[0].value='", escapeJs(text), "';};");
                final String url = UrlBuilder.newBuilder(CommaJoiner.join("javascript:" + (String) ((OtpFragment) this.target).functionMap.get("functionStart"), script))
                        .append((String) ((OtpFragment) this.target).functionMap.get("functionEnd")).toString();
                final WebView webView2 = ((OtpFragment) this.target).webView;
                // The OTP text is pushed to the page on every edit, even while the button stays
                // disabled.
                webView2.loadUrl(url);
                return;
            }
            case 2:
            // Mode 2 and every unknown mode share this branch, so the target must be a
            // PaymentViewState for them.
            default: {
                String text = editable.toString();
                final TextView textView = (TextView) ((Activity) ((PaymentViewState) this.target).activity).findViewById(2131362014);
                final Button button = (Button) ((Activity) ((PaymentViewState) this.target).activity).findViewById(2131362015);
                // Any text shows the view found by id (0 is VISIBLE) and an empty field hides it
                // (8 is GONE), and the button color changes to match.
                if (text != null && text.length() > 0) {
                    textView.setVisibility(0);
                    button.setBackgroundColor(((Activity) ((PaymentViewState) this.target).activity).getResources().getColor(2131099679));
                } else {
                    textView.setVisibility(8);
                    button.setBackgroundColor(((Activity) ((PaymentViewState) this.target).activity).getResources().getColor(2131099812));
                }
                ((PaymentViewState) this.target).enteredText = text;
                final String script = CommaJoiner.build(new StringBuilder(), (String) ((PaymentViewState) this.target).fieldsScript,
                        "if(fields.length){fields[0].value='", escapeJs(text), "';};");
                final String url = UrlBuilder.newBuilder(CommaJoiner.join("javascript:" + (String) ((Map) ((PaymentViewState) this.target).functionMap).get("functionStart"), script))
                        .append((String) ((Map) ((PaymentViewState) this.target).functionMap).get("functionEnd")).toString();
                ((WebView) ((PaymentViewState) this.target).webView).loadUrl(url);
                return;
            }
        }
    }
}
