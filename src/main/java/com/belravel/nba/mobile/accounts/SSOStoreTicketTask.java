package com.belravel.nba.mobile.accounts;

import android.text.TextUtils;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

/**
 * Stores the tickets a sign-in web page hands over: the account ticket (with the yinz id) and,
 * when given, the rewards ticket; then gives the stored account ticket back to the page.
 */
class SSOStoreTicketTask extends Thread {

    private final String yticket;
    private final String yvalidSpan;
    private final String yinzId;
    private final boolean accountCreated;
    private final String lticket;
    private final String lvalidSpan;
    private final YCNativeWebInterface webInterface;

    SSOStoreTicketTask(String yticket, String yvalidSpan, String yinzId, boolean accountCreated,
                       String lticket, String lvalidSpan, YCNativeWebInterface webInterface) {
        this.yticket = yticket;
        this.yvalidSpan = yvalidSpan;
        this.yinzId = yinzId;
        this.accountCreated = accountCreated;
        this.lticket = lticket;
        this.lvalidSpan = lvalidSpan;
        this.webInterface = webInterface;
    }

    @Override
    public void run() {
        DLog.v("Web|SSO", "Storing tickets from the web sign-in");
        BelravelAccountManager.setYCAccountFromWebBridge(yticket, yvalidSpan, yinzId, accountCreated);
        if (!TextUtils.isEmpty(lticket) && webInterface.getActivityRef() != null) {
            LoyaltyManager.setAuthInfo(webInterface.getActivityRef(), new AuthTicketInfo(lticket, lvalidSpan, accountCreated));
        }
        webInterface.getAppValidTicket();
    }
}
