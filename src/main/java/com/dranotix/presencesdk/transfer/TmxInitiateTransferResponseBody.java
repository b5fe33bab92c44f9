package com.dranotix.presencesdk.transfer;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The answer to a transfer request; TmxTransferDialogModel adds the recipient, type and note that
 * it sent.
 */
class TmxInitiateTransferResponseBody {
    TmxInitiateTransferPostBody.TransferRecipient recipient;
    TransferRecipientType transferType;
    String note;

    static TmxInitiateTransferResponseBody fromJson(String json) {
        try {
            return new Gson().fromJson(json, TmxInitiateTransferResponseBody.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
