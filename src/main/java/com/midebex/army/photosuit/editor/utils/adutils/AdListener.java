/*
 * Callbacks that a loader fires when an ad loads, fails or closes.
 */
package com.midebex.army.photosuit.editor.utils.adutils;

public interface AdListener {
    public void onAdLoaded();

    public void onLoadError(String errorCode);

    public void onAdClosed();
}
