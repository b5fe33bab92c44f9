package com.dranotix.presencesdk.transfer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a ticket transfer request, filled by TmxTransferDialogModel.
 */
class TmxInitiateTransferPostBody {
    @SerializedName("event_id")
    String mEventId;
    @SerializedName("seat_transfer_ids")
    List<String> mSeatTransferIds;
    @SerializedName("ticket_ids")
    List<String> mTicketIds;
    @SerializedName("recipient")
    TransferRecipient mRecipient;
    @SerializedName("note")
    String mNote;
    @SerializedName("is_display_price")
    Boolean mIsDisplayPrice;

    static String toJson(TmxInitiateTransferPostBody body) {
        return new Gson().toJson(body);
    }

    static class TransferRecipient {
        @SerializedName("first_name")
        final String firstName;
        @SerializedName("last_name")
        final String lastName;
        @SerializedName("email")
        final String email;
        @SerializedName("phone")
        final String phone;

        TransferRecipient(String firstName, String lastName, String email, String phone) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.phone = phone;
        }
    }
}
