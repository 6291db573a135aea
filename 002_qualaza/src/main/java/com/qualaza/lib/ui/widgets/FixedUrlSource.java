/*
 * Holds a URL string set at construction and returns it unchanged from getUrl.
 */
package com.qualaza.lib.ui.widgets;

final class FixedUrlSource implements UrlSource {
    private final String url;

    FixedUrlSource(String url) {
        this.url = url;
    }

    @Override
    public final String getUrl() {
        return url;
    }
}
