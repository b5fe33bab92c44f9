package com.dranotix.presencesdk.transfer;

/**
 * How the transfer reaches its recipient.
 */
enum TransferRecipientType {
    RECIPIENT_TYPE_EMAIL, RECIPIENT_TYPE_SMS
}
