package com.zennenix.sdk.core.models

import androidx.annotation.Keep

@Keep
class ApplicationUser(
    val userId: String?,
    val gender: ApplicationUserGender?,
    val yearOfBirth: Int?,
    val email: String?,
    val phoneNumber: String?,
    val other: Map<String, String>?,
) {

    /**
     * Builder for creating a `ApplicationUser` instance.
     */
    class Builder {

        var userId: String? = null

        var gender: ApplicationUserGender? = null

        var yearOfBirth: Int? = null

        var email: String? = null

        var phoneNumber: String? = null

        var other: Map<String, String>? = null

        /**
         * Sets the User Id.
         *
         * @param userId The User Id.
         */
        fun userId(userId: String): Builder {
            // Setters take only non-null values, so a field can be reset to null only by assigning
            // the public property directly.
            this.userId = userId
            return this
        }

        /**
         * Sets the Gender.
         *
         * @param gender The Gender.
         */
        fun gender(gender: ApplicationUserGender): Builder {
            this.gender = gender
            return this
        }

        /**
         * Sets the Year Of Birth.
         *
         * @param yearOfBirth The Year Of Birth.
         */
        fun yearOfBirth(yearOfBirth: Int): Builder {
            this.yearOfBirth = yearOfBirth
            return this
        }

        /**
         * Sets the email.
         *
         * @param email The email.
         */
        fun email(email: String): Builder {
            this.email = email
            return this
        }

        /**
         * Sets the phone number.
         *
         * @param phoneNumber The phone number.
         */
        fun phoneNumber(phoneNumber: String): Builder {
            this.phoneNumber = phoneNumber
            return this
        }

        /**
         * Sets the other fields.
         *
         * @param other The other fields.
         */
        fun other(other: Map<String, String>): Builder {
            // The map reference itself is stored, so later changes to the caller's map show up
            // here.
            this.other = other
            return this
        }

        /**
         * This does no validation, so an empty builder yields an all-null user. Each call creates
         * a new instance from the current field values.
         */
        fun build(): ApplicationUser {
            return ApplicationUser(
                userId = userId,
                gender = gender,
                yearOfBirth = yearOfBirth,
                email = email,
                phoneNumber = phoneNumber,
                other = other,
            )
        }
    }
}
