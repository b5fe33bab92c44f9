/*
 * Maps the server's numeric error codes to named constants.
 */
package com.selrorel.core.rest.service

enum class ErrorCodes(val number: Int) {

    InvalidDeviceUniqueIdentifier(101),
    IncorrectPhoneNumberFormat(102),
    InvalidDeviceOperatingSystemId(103),
    IncorectVerificationCode(104),
    VerificationCodeExpired(105),
    VerificationCodeHasBeenUsed(106),
    IncorrectCountryCodeFormat(107);

    companion object {
        /**
         * first throws NoSuchElementException when no constant matches, for example for 100.
         */
        fun getByNumber(number: Int) = values().first { it.number == number }
    }


}
