package com.qualaza.lib.ui.widgets;

/**
 * A type that can provide a Url on demand.
 */
public interface UrlSource {
    /**
     * Read on demand at click time, so an implementation may return a different url on each call.
     */
    public String getUrl();
}
