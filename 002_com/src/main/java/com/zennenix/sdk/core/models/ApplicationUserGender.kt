/*
 * Gender choices for an application user, each with an integer state code.
 */
package com.zennenix.sdk.core.models

import androidx.annotation.Keep

@Keep
enum class ApplicationUserGender(val state: Int) {

    FEMALE(0),

    MALE(1);
}
