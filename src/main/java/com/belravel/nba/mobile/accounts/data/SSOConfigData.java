package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.rewards.TermsDialogConfigData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sign-in configuration the account manager loads from the server: the account types the app
 * offers, the features that need an account, the landing page of each feature (promos) and the
 * sign-in and registration workflows with their steps.
 *
 * <pre>
 * &lt;SSOConfig&gt;
 *   &lt;Config&gt;&lt;SSOv2Disabled/&gt;&lt;SegmentationTokenEnabled/&gt;&lt;UseSegmentationTokenWhenLoggedOut/&gt;&lt;/Config&gt;
 *   &lt;Accounts&gt;&lt;Account Type=""&gt;&lt;ButtonLabel/&gt;&lt;Description/&gt;&lt;UnlinkDialogTitle/&gt;&lt;UnlinkDialogMessage/&gt;&lt;Permissions&gt;a,b&lt;/Permissions&gt;&lt;/Account&gt;&lt;/Accounts&gt;
 *   &lt;Features&gt;&lt;Feature ID=""&gt;&lt;RequiredAccounts&gt;&lt;Account Type=""/&gt;&lt;/RequiredAccounts&gt;&lt;OptionalAccounts/&gt;&lt;Workflows/&gt;&lt;/Feature&gt;&lt;/Features&gt;
 *   &lt;Promos&gt;&lt;Promo ID="" Type=""&gt;&lt;Title/&gt;&lt;PageTitle/&gt;&lt;Description/&gt;&lt;ImageURL/&gt;&lt;MobileBackgroundURL/&gt;&lt;ExtraData/&gt;&lt;Buttons&gt;&lt;Button Type=""/&gt;&lt;/Buttons&gt;&lt;/Promo&gt;&lt;/Promos&gt;
 *   &lt;Workflows&gt;&lt;Workflow Type=""&gt;&lt;DisableYCCredentials/&gt;&lt;FlowYCURL/&gt;&lt;TermsDialog/&gt;&lt;Steps&gt;&lt;Step ID=""/&gt;&lt;/Steps&gt;&lt;/Workflow&gt;&lt;/Workflows&gt;
 * &lt;/SSOConfig&gt;
 * </pre>
 */
public class SSOConfigData implements Serializable {

    public boolean v2Enabled;
    public boolean segmentationTokenEnabled;
    public boolean useSegmentationTokenWhenLoggedOut;
    public ArrayList<AuthAccount> accounts = new ArrayList<AuthAccount>();
    public HashMap<String, SSOFeature> features = new HashMap<String, SSOFeature>();
    public HashMap<String, PromoConfig> promos = new HashMap<String, PromoConfig>();
    public HashMap<String, Workflow> workflows = new HashMap<String, Workflow>();
    public HashMap<String, HashMap<String, Workflow>> featureWorkflows = new HashMap<String, HashMap<String, Workflow>>();

    public SSOConfigData(Node root) {
        Node config = root.getChildWithName("Config");
        v2Enabled = !config.getBooleanChildWithName("SSOv2Disabled");
        segmentationTokenEnabled = config.getBooleanChildWithName("SegmentationTokenEnabled");
        useSegmentationTokenWhenLoggedOut = config.getBooleanChildWithName("UseSegmentationTokenWhenLoggedOut");
        for (Node n : root.getChildWithName("Accounts").getChildrenWithName("Account")) {
            accounts.add(new AuthAccount(n));
        }
        for (Node n : root.getChildWithName("Features").getChildrenWithName("Feature")) {
            String id = n.getAttributeWithName("ID");
            features.put(id, new SSOFeature(n));
            if (n.hasChildWithName("Workflows")) {
                featureWorkflows.put(id, readWorkflows(n.getChildWithName("Workflows")));
            }
        }
        for (Node n : root.getChildWithName("Promos").getChildrenWithName("Promo")) {
            promos.put(n.getAttributeWithName("ID"), new PromoConfig(n));
        }
        workflows = readWorkflows(root.getChildWithName("Workflows"));
    }

    private static HashMap<String, Workflow> readWorkflows(Node node) {
        HashMap<String, Workflow> map = new HashMap<String, Workflow>();
        for (Node n : node.getChildrenWithName("Workflow")) {
            Workflow w = new Workflow(n);
            map.put(WorkflowType.toString(w.type), w);
        }
        return map;
    }

    /**
     * The account of the given type, or an empty one when the config offers no such account.
     */
    /** How many of the workflows let a signed-in user link other accounts. */
    public int getNumberOfWorflowsWithLinkAccountsEnabled() {
        int count = 0;
        for (Workflow workflow : workflows.values()) {
            if (workflow.linkAccountsEnabled) {
                count++;
            }
        }
        return count;
    }

    public AuthAccount getAuthAccount(AuthenticationType type) {
        for (AuthAccount account : accounts) {
            if (account.type == type) return account;
        }
        return new AuthAccount(new Node());
    }

    /**
     * Child elements as values: "true" and "false" become Booleans, anything else stays text.
     */
    private static HashMap<String, Object> readExtraData(Node node) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Node n : node.getAllChildren()) {
            String text = n.text == null ? "" : n.text;
            if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
                map.put(n.name, Boolean.valueOf(text));
            } else {
                map.put(n.name, text);
            }
        }
        return map;
    }

    /**
     * The constant of that name (any case), else the fallback.
     */
    private static <E extends Enum<E>> E byName(E[] values, String s, E fallback) {
        for (E t : values) {
            if (t.name().equalsIgnoreCase(s)) return t;
        }
        return fallback;
    }

    public enum WorkflowType {
        BELRAVEL_LOGIN,
        BELRAVEL_REGISTER,
        FACEBOOK,
        TWITTER,
        TICKETMASTER,
        TICKETMASTER_PRESENCE,
        TICKETMASTER_REGISTER,
        ONESPORT,
        CLEENG,
        FF_LOGIN,
        FF_REGISTER,
        VERITIX,
        VERITIX2,
        INVISION,
        SPORTSGROUND_LOGIN,
        TICKETMASTER_ARCHTICS,
        ANONYMOUS,
        YC_URL,
        YCURL,
        EMBED,
        UNKNOWN;

        public static WorkflowType fromString(String s) {
            return byName(values(), s, UNKNOWN);
        }

        public static String toString(WorkflowType t) {
            return t == null ? UNKNOWN.name() : t.name();
        }
    }

    public enum SSOFeatureType {
        SETTINGS,
        EXPERIENCE,
        GATED_OOYALA,
        TOP_CATEGORY,
        LOYALTY,
        FF_LOYALTY,
        STH_HUB,
        PROMOTIONS_WEB,
        REFRESH_TICKET,
        APPETIZE,
        CYNETOR,
        UNKNOWN;

        public static SSOFeatureType fromString(String s) {
            return byName(values(), s, UNKNOWN);
        }

        public static String toString(SSOFeatureType t) {
            return t.name();
        }
    }

    public enum PromoType {
        DEFAULT,
        BUTTONS,
        AFL,
        WEB,
        TICKETMASTER_PRESENCE;

        static PromoType fromString(String s) {
            return byName(values(), s, DEFAULT);
        }
    }

    public static class AuthAccount implements Serializable {
        public AuthenticationType type;
        public String buttonLabel;
        public String description;
        public String unlinkDialogTitle;
        public String unlinkDialogMessage;
        public ArrayList<String> permissions;

        public AuthAccount(Node n) {
            type = AuthenticationType.fromString(n.getAttributeWithName("Type"));
            buttonLabel = n.getTextForChild("ButtonLabel");
            description = n.getTextForChild("Description");
            unlinkDialogTitle = n.getTextForChild("UnlinkDialogTitle");
            unlinkDialogMessage = n.getTextForChild("UnlinkDialogMessage");
            permissions = n.getCSVTextForChild("Permissions");
        }
    }

    /**
     * The accounts a feature needs: all of the required ones, or any one of the optional ones.
     */
    public static class FeatureConfig implements Serializable {
        public ArrayList<AuthAccount> requiredAccounts = new ArrayList<AuthAccount>();
        public ArrayList<AuthAccount> optionalAccounts = new ArrayList<AuthAccount>();

        FeatureConfig(Node n) {
            for (Node a : n.getChildWithName("RequiredAccounts").getChildrenWithName("Account")) {
                requiredAccounts.add(new AuthAccount(a));
            }
            for (Node a : n.getChildWithName("OptionalAccounts").getChildrenWithName("Account")) {
                optionalAccounts.add(new AuthAccount(a));
            }
        }
    }

    public static class SSOFeature extends FeatureConfig {
        public SSOFeature(Node n) {
            super(n);
        }
    }

    /**
     * A button on a feature's landing page, starting one workflow.
     */
    public static class AuthButton implements Serializable {
        public WorkflowType type;
        public String label;
        public String buttonHeading;
        public String buttonStyle;
        public String buttonType;
        public String backgroundColor;
        public String borderColor;
        public String textColor;
        public String logoUrl;
        public String ycurl;

        public AuthButton(Node n) {
            type = WorkflowType.fromString(n.getAttributeWithName("Type"));
            label = n.getTextForChild("Label");
            buttonHeading = n.getTextForChild("Heading");
            buttonStyle = n.getTextForChild("Style");
            buttonType = n.getTextForChild("ButtonType");
            backgroundColor = n.getTextForChild("BackgroundColor");
            borderColor = n.getTextForChild("BorderColor");
            textColor = n.getTextForChild("TextColor");
            logoUrl = n.getTextForChild("LogoURL");
            ycurl = n.getTextForChild("YCURL");
        }
    }

    /**
     * A feature's landing page: how it shows (promoType), its texts and images and its buttons.
     */
    public static class PromoConfig implements Serializable {
        public PromoType promoType;
        public String title;
        public String pageTitle;
        public String description;
        public String imageUrl;
        public String mobileBackgroundUrl;
        public HashMap<String, Object> extraData;
        public ArrayList<AuthButton> buttons = new ArrayList<AuthButton>();

        public PromoConfig(Node n) {
            promoType = PromoType.fromString(n.getAttributeWithName("Type"));
            title = n.getTextForChild("Title");
            pageTitle = n.getTextForChild("PageTitle");
            description = n.getTextForChild("Description");
            imageUrl = n.getTextForChild("ImageURL");
            mobileBackgroundUrl = n.getTextForChild("MobileBackgroundURL");
            extraData = readExtraData(n.getChildWithName("ExtraData"));
            for (Node b : n.getChildWithName("Buttons").getChildrenWithName("Button")) {
                buttons.add(new AuthButton(b));
            }
        }
    }

    /**
     * A sign-in or registration flow and the configuration of each of its steps.
     */
    public static class Workflow implements Serializable {
        public WorkflowType type;
        public boolean disableYCCredentials;
        public boolean linkAccountsEnabled;
        public String flowYcUrl;
        public TermsDialogConfigData termsData;
        private HashMap<String, WorkflowStepConfig> steps = new HashMap<String, WorkflowStepConfig>();

        public Workflow(Node n) {
            type = WorkflowType.fromString(n.getAttributeWithName("Type"));
            disableYCCredentials = n.getBooleanChildWithName("DisableYCCredentials");
            linkAccountsEnabled = n.getBooleanChildWithName("LinkAccountsEnabled");
            flowYcUrl = n.getTextForChild("FlowYCURL");
            if (n.hasChildWithName("TermsDialog")) {
                termsData = new TermsDialogConfigData(n.getChildWithName("TermsDialog"));
            }
            for (Node s : n.getChildWithName("Steps").getChildrenWithName("Step")) {
                steps.put(s.getAttributeWithName("ID"), new WorkflowStepConfig(s));
            }
        }

        /**
         * The step's configuration, or an empty one when the workflow does not configure it.
         */
        public WorkflowStepConfig getStepConfig(String step) {
            WorkflowStepConfig config = steps.get(step);
            return config != null ? config : new WorkflowStepConfig(new Node());
        }
    }

    public static class WorkflowStepConfig implements Serializable {
        public String title;
        public String description;
        public String imageUrl;
        public boolean hideForgotButton;
        public HashMap<String, Object> extraData;
        public HashMap<String, WorkflowButton> buttons = new HashMap<String, WorkflowButton>();
        public HashMap<String, FormField> fields = new HashMap<String, FormField>();
        public ArrayList<FormField> fieldList = new ArrayList<FormField>();

        public WorkflowStepConfig(Node n) {
            title = n.getTextForChild("Title");
            description = n.getTextForChild("Description");
            imageUrl = n.getTextForChild("ImageURL");
            hideForgotButton = n.getBooleanChildWithName("HideForgotButton");
            extraData = readExtraData(n.getChildWithName("ExtraData"));
            for (Node b : n.getChildWithName("Buttons").getChildrenWithName("Button")) {
                buttons.put(b.getAttributeWithName("ID"), new WorkflowButton(b));
            }
            for (Node f : n.getChildWithName("Fields").getChildrenWithName("Field")) {
                FormField field = new FormField(f);
                fields.put(f.getAttributeWithName("ID"), field);
                fieldList.add(field);
            }
        }
    }

    public static class WorkflowButton implements Serializable {
        public String title;
        public String label;
        public String ycUrl;

        public WorkflowButton(Node n) {
            title = n.getTextForChild("Title");
            label = n.getTextForChild("Label");
            ycUrl = n.getTextForChild("YCURL");
        }
    }

    public static class FormField implements Serializable {
        public String hint;

        public FormField(Node n) {
            hint = n.getTextForChild("Hint");
        }
    }
}
