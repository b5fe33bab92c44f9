package com.belravel.nba.mobile.rewards;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The terms dialog a workflow shows before registration: its texts, button labels and the terms
 * page.
 */
public class TermsDialogConfigData implements Serializable {

    public String title;
    public String description;
    public String acceptLabel;
    public String termsLabel;
    public String termsUrl;

    public TermsDialogConfigData(Node n) {
        title = n.getTextForChild("Title");
        description = n.getTextForChild("Description");
        acceptLabel = n.getTextForChild("AcceptLabel");
        termsLabel = n.getTextForChild("TermsLabel");
        termsUrl = n.getTextForChild("TermsURL");
    }
}
