package com.dranotix.presencesdk.transfer;

/**
 * What a failed transfer request means for the dialog.
 */
enum TmxTransferError {
    GENERIC, INVALID_DVT
}
