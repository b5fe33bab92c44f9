/*
 * Keeps the state of a ticket-transfer dialog and sends the transfer request. The caller first
 * sets the recipient through setEmailOrPhone and setContactName, then the selected tickets and
 * note, then calls initiateTransfer. That builds a JSON body from the selected tickets and queues
 * a POST that carries backend access tokens and, when MFA applies, the validator's DVT and the
 * host member id. Building the body also sets mIsArchticsRequest and transferringTickets, which
 * the response, detail and error handlers read afterwards. Errors clear transferringTickets and
 * may start a token refresh.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.mfa.ValidatorApi;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody.TmxTransferDetailItem;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TransferUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressWarnings("ConstantConditions")
class TmxTransferDialogModel {

    /**
     * Stored as the contact email whenever the recipient is treated as a phone number.
     */
    private static final String DEFAULT_EMAIL = "noreply@mailer.example";
    private static final String TAG = "TmxTransferDialogModel";

    private TmxNetworkRequestQueue mRequestQueue;
    private String contactFirstName;
    private String contactLastName;
    private String contactEmail;
    private String contactPhone;
    /**
     * Set by setEmailOrPhone and copied into the response body by handleTransferResponse.
     */
    private TransferRecipientType mTransferRecipientType;
    private List<EventTicket> mEventTickets;
    private TmxTransferDetailsRepo mTransferDetailsRepo;
    private List<EventTicket> mSelectedTickets;
    private ValidatorApi mValidatorApi;
    private Context mContext;
    /**
     * Built in createTransferPostBody and reused in handleTransferResponse, so the response
     * carries the recipient that was actually sent.
     */
    private TmxInitiateTransferPostBody.TransferRecipient mRecipient;
    private String mNote;
    private TmxInitiateTransferResponseBody tmxInitiateTransferResponseBody;
    /**
     * The selected tickets that share the first ticket's order or event id. It is null until a
     * body is built, and again after an error or clearTransferringTickets.
     */
    private ArrayList<EventTicket> transferringTickets;
    /**
     * Rewritten for every ticket in createTransferPostBody, so it holds the kind of the last
     * ticket processed. isMfaEnabled, the request flags and token refresh all depend on it.
     */
    private boolean mIsArchticsRequest;
    private UserInfoManager mUserInfoManager;
    private Pattern mEmailPattern;

    TmxTransferDialogModel(Context context,
                           Pattern emailPattern,
                           TmxNetworkRequestQueue requestQueue,
                           List<EventTicket> tickets,
                           TmxTransferDetailsRepo transferDetailsRepo,
                           ValidatorApi validatorApi,
                           UserInfoManager userInfoManager) {
        mContext = context;
        mEmailPattern = emailPattern;
        mRequestQueue = requestQueue;
        mEventTickets = tickets;
        mTransferDetailsRepo = transferDetailsRepo;
        mValidatorApi = validatorApi;
        mUserInfoManager = userInfoManager;
    }

    void setEmailOrPhone(String emailOrPhone) {
        // Any input the pattern accepts is treated as an email; everything else becomes an SMS
        // recipient with the placeholder email.
        if (mEmailPattern.matcher(emailOrPhone).matches()) {
            mTransferRecipientType = TransferRecipientType.RECIPIENT_TYPE_EMAIL;
            contactEmail = emailOrPhone;
        } else {
            mTransferRecipientType = TransferRecipientType.RECIPIENT_TYPE_SMS;
            contactEmail = DEFAULT_EMAIL;
            parseNumbersFromPhone(emailOrPhone);
        }
    }

    private void parseNumbersFromPhone(String emailOrPhone) {
        try {
            // Strips every non-digit, e.g. "+1 (555) 010-0199" becomes "15550100199". If stripping
            // throws, the raw input is kept.
            contactPhone = emailOrPhone.replaceAll("[^0-9]","");
        } catch (Exception e) {
            Log.e(TAG, "getPhoneNumber :" + e);
            contactPhone = emailOrPhone;
        }
    }

    void setContactName(String firstName, String lastName) {
        // Null names become empty strings and others are trimmed, so the post body never carries
        // surrounding whitespace.
        contactFirstName = (firstName != null) ? firstName.trim() : "";
        contactLastName = (lastName != null) ? lastName.trim() : "";
    }

    /**
     * Clears the values to empty strings, not null. The recipient type is left as it was.
     */
    void resetContactDetails() {
        contactFirstName = "";
        contactLastName  = "";
        contactEmail     = "";
        contactPhone     = "";
    }

    String getContactEmail() {
        return contactEmail;
    }

    String getContactPhone() {
        return contactPhone;
    }

    String getContactFirstName() {
        return contactFirstName;
    }

    String getContactLastName() {
        return contactLastName;
    }

    private String getDvt() {
        return mValidatorApi.readDvt();
    }

    @SuppressWarnings("unused")
    public String getNote() {
        return mNote;
    }

    /**
     * Decided by the first selected ticket only.
     */
    boolean isHost() {
        //noinspection SimplifiableIfStatement
        if (mSelectedTickets == null || mSelectedTickets.isEmpty()) {
            return false;
        } else {
            return mSelectedTickets.get(0).mIsHostTicket;
        }
    }

    boolean isStreamingEvent() {
        //noinspection SimplifiableIfStatement
        if (mSelectedTickets == null || mSelectedTickets.isEmpty()) {
            return false;
        } else {
            return mSelectedTickets.get(0).mStreamingEvent;
        }
    }

    List<EventTicket> getSelectedTickets() {
        return mSelectedTickets;
    }

    List<EventTicket> getEventTickets() {
        return mEventTickets;
    }

    void setSelectedTickets(List<EventTicket> selectedTickets) {
        mSelectedTickets = selectedTickets;
    }

    ArrayList<EventTicket> getTransferringTickets() {
        return transferringTickets;
    }

    void setTransferNote(String note) {
        mNote = note;
    }

    void clearTransferringTickets() {
        transferringTickets = null;
    }

    TmxInitiateTransferResponseBody getTransferInitiateResponseBody() {
        return tmxInitiateTransferResponseBody;
    }

    private String getHostAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
    }

    private String getArchticsAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    /**
     * Returns null when nothing is selected; otherwise returns the JSON body that was queued.
     */
    String initiateTransfer(TmxNetworkRequestListener listener) {
        if (mSelectedTickets == null || mSelectedTickets.isEmpty()) return null;

        // Must run before isMfaEnabled is called, because building the body is what sets
        // mIsArchticsRequest.
        final String transferPostBody = createTransferPostBody(mSelectedTickets);
        final String transferUrl =
                isMfaEnabled()
                        ? TransferUrlUtils.getTransferUrlForMfa(mSelectedTickets.get(0))
                        : TransferUrlUtils.getTransferUrl(mSelectedTickets.get(0));
        TmxNetworkRequest request = new TmxNetworkRequest(mContext,
                Request.Method.POST, transferUrl, transferPostBody,
                new TmxNetworkResponseListener(listener),
                new TmxNetworkResponseErrorListener(listener)) {
            // Volley calls getHeaders when it performs the request, so the DVT, member id and
            // tokens are read at send time rather than when the request is queued.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) headers = new HashMap<>();
                if (isMfaEnabled()) {
                    // The DVT and member id headers are only added under MFA. Empty or null values
                    // are left out rather than sent blank.
                    if (!TextUtils.isEmpty(getDvt())) headers.put("x-tmx-dvt", getDvt());
                    String memberId = getMemberId();
                    if (memberId != null) headers.put("x-host-member-id", memberId);
                }
                if (!TextUtils.isEmpty(getHostAccessToken())) {
                    headers.put("Access-Token-Host", getHostAccessToken());
                }
                if (!TextUtils.isEmpty(getArchticsAccessToken())) {
                    headers.put("Access-Token-Archtics", getArchticsAccessToken());
                }
                return headers;
            }
        };
        // The Archtics flag follows whether an Archtics token exists, while the host flag follows
        // the ticket kind decided in createTransferPostBody.
        request.enableArchticsRequest(!TextUtils.isEmpty(getArchticsAccessToken()));
        request.enableHostRequest(!mIsArchticsRequest);
        request.setTag(RequestTag.START_TRANSFER);
        mRequestQueue.addNewRequest(request);
        return transferPostBody;
    }

    private String getMemberId() {
        UserInfoManager.MemberInfo memberInfo = UserInfoManager.getInstance(mContext)
                .getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        return (memberInfo != null) ? memberInfo.getMemberId() : null;
    }

    /**
     * MFA is checked per backend. Host tickets use the host setting and Archtics tickets use the
     * Archtics setting. For example, host enabled, Archtics disabled and mIsArchticsRequest true
     * gives false.
     */
    private boolean isMfaEnabled() {
        return (ConfigManager.getInstance(mContext).mMfaHostEnabled && !mIsArchticsRequest)
                || (ConfigManager.getInstance(mContext).mMfaArchticsEnabled && mIsArchticsRequest);
    }

    private String createTransferPostBody(List<EventTicket> eventTickets) {
        if (eventTickets == null || eventTickets.size() == 0) {
            return null;
        }

        // A fresh list replaces any earlier one each time a body is built.
        transferringTickets = new ArrayList<>();
        TmxInitiateTransferPostBody tmxInitiateTransferPostBody = new TmxInitiateTransferPostBody();
        tmxInitiateTransferPostBody.mEventId = eventTickets.get(0).mEventId;
        tmxInitiateTransferPostBody.mSeatTransferIds = new ArrayList<>();
        tmxInitiateTransferPostBody.mTicketIds = new ArrayList<>();

        mRecipient = new TmxInitiateTransferPostBody.TransferRecipient(getContactFirstName(),
                getContactLastName(), getContactEmail(), getContactPhone());

        tmxInitiateTransferPostBody.mRecipient = mRecipient;
        tmxInitiateTransferPostBody.mNote = mNote;

        // The first ticket sets the grouping key: its order id for host tickets, otherwise its
        // event id. Only tickets matching it, ignoring case, are counted as transferring.
        String id;
        if (eventTickets.get(0).mIsHostTicket) {
            id = eventTickets.get(0).mOrderId;
        } else {
            id = eventTickets.get(0).mEventId;
        }

        tmxInitiateTransferPostBody.mTicketIds = new ArrayList<>();
        for (int i = 0; i < eventTickets.size(); i++) {
            EventTicket ticket = eventTickets.get(i);
            // Host tickets add their ticket id unconditionally, but add a seat transfer id only
            // when matched. For [host A1, host B2] with key A1, both ticket ids go in, but only
            // A1's seat transfer id, and only A1 goes into transferringTickets.
            if (ticket.mIsHostTicket) {
                mIsArchticsRequest = false;
                if (ticket.mOrderId != null &&
                        tmxInitiateTransferPostBody.mSeatTransferIds.size() < eventTickets.size()) {
                    if (ticket.mOrderId.equalsIgnoreCase(id)) {
                        tmxInitiateTransferPostBody.mSeatTransferIds.add(ticket.mSeatTransferId);
                        transferringTickets.add(ticket);
                    }
                }
                tmxInitiateTransferPostBody.mIsDisplayPrice = null;
                tmxInitiateTransferPostBody.mTicketIds.add(ticket.mTicketId);
            } else {
                // Archtics tickets add a ticket id only when the event id matches. They null the
                // seat transfer ids and force the display price to true.
                mIsArchticsRequest = true;
                if (ticket.mEventId != null && tmxInitiateTransferPostBody.mTicketIds.size() < eventTickets.size()) {
                    if (ticket.mEventId.equalsIgnoreCase(id)) {
                        tmxInitiateTransferPostBody.mTicketIds.add(ticket.mTicketId);
                        transferringTickets.add(ticket);
                    }
                }
                tmxInitiateTransferPostBody.mSeatTransferIds = null;
                tmxInitiateTransferPostBody.mIsDisplayPrice = true;
            }
        }

        return TmxInitiateTransferPostBody.toJson(tmxInitiateTransferPostBody);
    }

    void getTransferDetailsHost(TmxNetworkRequestListener listener) {
        if (getTransferringTickets() != null && !getTransferringTickets().isEmpty()) {
            // All transferring host tickets matched the first ticket's order id, so this list
            // repeats that id (up to letter case) once per ticket.
            List<String> ordersId = getOrdersId(getTransferringTickets());
            mTransferDetailsRepo.getTransferDetailsHost(ordersId, listener);
        }
    }

    void getTransferDetailsArchtics(TmxNetworkRequestListener listener) {
        if (getTransferringTickets() != null && !getTransferringTickets().isEmpty()) {
            // All transferring tickets share one event id here, so the first ticket's event id
            // stands for the whole group.
            String eventId = getTransferringTickets().get(0).mEventId;
            mTransferDetailsRepo.getTransferDetailsArchtics(eventId, listener);
        }
    }

    private List<String> getOrdersId(List<TmxEventTicketsResponseBody.EventTicket> transferTickets) {
        List<String> ordersId = new ArrayList<>();
        for (TmxEventTicketsResponseBody.EventTicket transferTicket : transferTickets) {
            ordersId.add(transferTicket.mOrderId);
        }
        return ordersId;
    }

    TmxTransferError handleTransferErrorResponse(int errorCode, String errorMessage) {
        // null transfer tickets.
        this.transferringTickets = null;

        // try refresh token.
        if ((errorCode == 400) && (!TextUtils.isEmpty(errorMessage))
                && errorMessage.contains("Unauthorized")) {
            // A 400 whose message contains "Unauthorized" refreshes the token of the backend used
            // last. The caller still gets GENERIC.
            TokenManager.getInstance(mContext)
                    .refreshAccessToken(mIsArchticsRequest
                            ? TMLoginApi.BackendName.ARCHTICS
                            : TMLoginApi.BackendName.HOST);
            return TmxTransferError.GENERIC;
        } else if ((errorCode == 403) && isMfaEnabled()) {
            return TmxTransferError.INVALID_DVT;
        } else {
            return TmxTransferError.GENERIC;
        }
    }

    void handleTransferResponse(String response) {
        // If parsing fails, the stored body becomes null and nothing is annotated.
        tmxInitiateTransferResponseBody = TmxInitiateTransferResponseBody.fromJson(response);
        if (tmxInitiateTransferResponseBody != null) {
            // Adds the recipient, recipient type and note from this model, which the response JSON
            // itself does not supply.
            tmxInitiateTransferResponseBody.recipient = mRecipient;
            tmxInitiateTransferResponseBody.transferType = mTransferRecipientType;
            tmxInitiateTransferResponseBody.note = mNote;
        }
    }

    void processTransferDetailsResponse(String mTransferDetailsResponse) {
        List<TmxTransferDetailItem> tmxTransferDetailItems = TmxTransferDetailsResponseBody.fromJson(mTransferDetailsResponse);
        if ((getTransferringTickets() == null) || (tmxTransferDetailItems == null)) return;
        for (TmxTransferDetailItem transferDetail : tmxTransferDetailItems) {
            List<TmxTransferDetailItem.Ticket> tickets = transferDetail.getTickets();
            if (tickets == null) continue;
            for (TmxTransferDetailItem.Ticket transferTicket : tickets) {
                for (EventTicket ticket : getTransferringTickets()) {
                    // Tickets match on "seat-section-row", ignoring case, e.g. "12-101-B" equals
                    // "12-101-b". A null label formats as "null", so tickets with the same missing
                    // labels also match.
                    String ticketInfo = String.format("%s-%s-%s", ticket.mSeatLabel, ticket.mSectionLabel, ticket.mRowLabel);
                    String transferTicketInfo = String.format("%s-%s-%s", transferTicket.getSeatLabel(), transferTicket.getSectionLabel(), transferTicket.getRowLabel());
                    if (ticketInfo.equalsIgnoreCase(transferTicketInfo)) {
                        // Writes onto the EventTicket objects themselves, so any list holding the
                        // same objects sees the new transfer id.
                        ticket.mTransferId = transferDetail.getTransferId();
                    }
                }
            }
        }
    }

    public boolean isRecipientEqualSender() {
        UserInfoManager.MemberInfo memberInfo =
                mUserInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        // Missing host member info gives an empty sender email. A null contactEmail never compares
        // equal.
        String senderEmail = memberInfo != null ? memberInfo.getEmail() : "";
        return senderEmail.equalsIgnoreCase(contactEmail);
    }
}
