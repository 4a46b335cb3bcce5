/*
 * Robolectric shadow for every WebView in these tests: content height comes from vyskaObsahu,
 * which the tests set, scale is always 1, and getUrl percent-encodes as a browser does.
 */
package com.app.misal;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectricov WebView doplneny o to, co by hlasil prehliadac: URL kodovane percentami,
 * vysku obsahu stranky a mierku 1.
 */
@Implements(WebView.class)
public class ShadowStranka extends ShadowWebView {
    static int vyskaObsahu;

    @Implementation
    protected int getContentHeight() {
        return vyskaObsahu;
    }

    @Implementation
    protected float getScale() {
        return 1f;
    }

    @Implementation
    protected String getUrl() {
        StringBuilder url = new StringBuilder();
        for (byte b : super.getUrl().getBytes(StandardCharsets.UTF_8)) {
            // Bytes above 0x7F are negative in Java; they and spaces become uppercase %XX, so "Á"
            // gives "%C3%81" and a space gives "%20".
            url.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        return url.toString();
    }
}
