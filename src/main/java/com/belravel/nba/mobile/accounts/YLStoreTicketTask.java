package com.belravel.nba.mobile.accounts;

/**
 * The rewards web page's form of SSOStoreTicketTask: it always hands over both tickets.
 */
class YLStoreTicketTask extends SSOStoreTicketTask {

    YLStoreTicketTask(String yticket, String yvalidSpan, String yinzId, boolean accountCreated,
                      String lticket, String lvalidSpan, YCNativeWebInterface webInterface) {
        super(yticket, yvalidSpan, yinzId, accountCreated, lticket, lvalidSpan, webInterface);
    }
}
