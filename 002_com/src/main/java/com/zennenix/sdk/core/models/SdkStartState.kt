/*
 * Outcomes of an SDK start, each with an integer state code.
 */
package com.zennenix.sdk.core.models

import androidx.annotation.Keep

@Keep
enum class SdkStartState(val state: Int) {

    FAILURE(0),

    SUCCESS(1),

    SKIPPED(2);
}
