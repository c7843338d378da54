package com.weltaria.h5;

/**
 * Gets the value that a javascript call gives back.
 */
public interface DBTJSCallback {
    void onJsValue(String value);
}
