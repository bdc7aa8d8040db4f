package com.zennenix.sdk.models;

/**
 * Receives the type and value of the template action that was taken.
 */
public interface ZennenixTemplateResult {
    void zennenixTemplateResultCallback(String actionType, String actionValue);
}
