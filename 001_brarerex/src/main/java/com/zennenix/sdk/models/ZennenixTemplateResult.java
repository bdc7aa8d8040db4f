package com.zennenix.sdk.models;

/**
 * Receives a template response together with its transaction id.
 */
public interface ZennenixTemplateResult {
    void zennenixTemplateResultCallback(String response, String transactionId);
}
