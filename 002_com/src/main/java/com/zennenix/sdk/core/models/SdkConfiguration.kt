package com.zennenix.sdk.core.models

import androidx.annotation.Keep

/**
 * adsEnabled is a var, so it can change after build while testMode stays fixed.
 */
@Keep
class SdkConfiguration constructor(
    val testMode: Boolean,
    var adsEnabled: Boolean,
) {

    /**
     * Builder for creating a `SdkConfiguration` instance.
     */
    class Builder {

        /**
         * These defaults apply when no setter is called: testMode off and ads enabled.
         */
        var testMode: Boolean = false

        var adsEnabled: Boolean = true

        /**
         * Sets if the SDK should run on TEST or PROD mode.
         *
         * @param testMode If the SDK should run on TEST or PROD mode.
         */
        fun testMode(testMode: Boolean): Builder {
            this.testMode = testMode
            return this
        }

        /**
         * Sets if the SDK can show ADS.
         *
         * @param adsEnabled If the SDK can show ADS.
         */
        fun adsEnabled(adsEnabled: Boolean): Builder {
            this.adsEnabled = adsEnabled
            return this
        }

        fun build(): SdkConfiguration {
            return SdkConfiguration(
                testMode = testMode,
                adsEnabled = adsEnabled,
            )
        }
    }
}
