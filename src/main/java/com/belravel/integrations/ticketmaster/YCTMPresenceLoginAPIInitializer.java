/*
 * Keeps process-wide Presence settings as a static instance whose params is the Builder itself.
 * Callers fill a Builder through chained setters and pass it to initialize, which stores it when
 * there is no instance yet or when the host key differs. TicketMasterPresLauncherActivity reads
 * instance.params in onCreate and configurePresence and sets instance back to null in onDestroy
 * unless the configuration is changing. The string-taking flag setters turn text into booleans,
 * each with its own default for an empty value.
 */
package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.text.TextUtils;

public class YCTMPresenceLoginAPIInitializer {

    /**
     * volatile lets readers outside the lock, such as the activity, see the newest instance
     * written inside initialize.
     */
    public static volatile YCTMPresenceLoginAPIInitializer instance;
    public Builder params;

    public static void initialize(Builder paramsBuilder) {
        synchronized (YCTMPresenceLoginAPIInitializer.class) {
            // A call with the same host key keeps the old instance and ignores every other new
            // value. For example, a first call with hostKey "k" and teamName "A" followed by one
            // with hostKey "k" and teamName "B" leaves teamName as "A".
            if (YCTMPresenceLoginAPIInitializer.instance == null) {
                YCTMPresenceLoginAPIInitializer.instance = new YCTMPresenceLoginAPIInitializer(paramsBuilder);
            }
            else if (!YCTMPresenceLoginAPIInitializer.instance.params.hostKey.equals(paramsBuilder.hostKey)) {
                YCTMPresenceLoginAPIInitializer.instance = new YCTMPresenceLoginAPIInitializer(paramsBuilder);
            }
        }
    }

    private YCTMPresenceLoginAPIInitializer(Builder builder) {
        // The builder is kept by reference, so later setter calls on that same Builder change the
        // live params that the activity reads.
        this.params = builder;
    }

    /**
     * Fields are package-private and the activity reads some of them directly, e.g. teamName,
     * loginButton and the exp* values, as well as through the getters.
     */
    public static class Builder {
        String client;
        String secret;
        String uwd;
        String teamName;
        String attraction;
        String venue;
        Context context;
        String apiKey;
        String redirect;

        String hostKey;
        String hostSecret;

        /**
         * Defaults: the new account manager and the tickets screen are on, SSO login and host
         * login are off, until the string setters below change them.
         */
        boolean useNewAccountManager = true;

        String loginButton;
        boolean showTicketsScreen = true;
        boolean logInToSSO = false;
        boolean allowHostLogin = false;

        // Experience Config Params
        String expSubDomain;
        String expAppID;
        String expAppName;
        String expAppSource;
        String expAPIKey;
        String expSSOSigningKey;
        String expAPIVersion;

        public String getTeamName(){
            return this.teamName;
        }

        public String getHostKey(){
            return this.hostKey;
        }

        public boolean shouldUseNewAccountManager(){
            return this.useNewAccountManager;
        }

        public boolean showTicketsScreen(){return showTicketsScreen;}
        public boolean logIntoSSO(){return logInToSSO;}
        public boolean allowHostLogin(){return allowHostLogin;}

        public Builder clientId(String clientId){
            this.client = clientId;
            return this;
        }

        public Builder clientSecret(String secret){
            this.secret = secret;
            return this;
        }

        public Builder uwd(String uwd){
            this.uwd = uwd;
            return this;
        }

        public Builder teamName(String teamName){
            this.teamName = teamName;
            return this;
        }

        public Builder attraction(String attractionKey){
            this.attraction = attractionKey;
            return this;
        }

        public Builder venue(String venueKey){
            this.venue = venueKey;
            return this;
        }

        public Builder apiKey(String apiKey){
            this.apiKey = apiKey;
            return this;
        }

        public Builder redirect(String redirect){
            this.redirect = redirect;
            return this;
        }

        public Builder context(Context context){
            this.context = context;
            return this;
        }

        public Builder hostKey(String hostKey){
            this.hostKey = hostKey;
            return this;
        }

        public Builder hostSecret(String hostSecret){
            this.hostSecret = hostSecret;
            return this;
        }

        /**
         * The activity recognises the values "createAccount" and "forgotPassword"; any other value
         * falls back to forgot-password.
         */
        public Builder loginButton(String buttonTitleNamespace){
            this.loginButton = buttonTitleNamespace;
            return this;
        }

        // Experience Configuration params
        public Builder expSubDomain(String expSubDomain){
            this.expSubDomain = expSubDomain;
            return this;
        }

        public Builder expAppID(String expAppID){
            this.expAppID = expAppID;
            return this;
        }

        public Builder expAppName(String expAppName){
            this.expAppName = expAppName;
            return this;
        }

        public Builder expAppSource(String expAppSource){
            this.expAppSource = expAppSource;
            return this;
        }

        public Builder expAPIKey(String expAPIKey){
            this.expAPIKey = expAPIKey;
            return this;
        }

        public Builder expSSOSigningKey(String expSSOSigningKey){
            this.expSSOSigningKey = expSSOSigningKey;
            return this;
        }

        public Builder expAPIVersion(String expAPIVersion){
            this.expAPIVersion = expAPIVersion;
            return this;
        }

        /**
         * Empty or null gives true; any other text goes through Boolean.parseBoolean, so "TRUE"
         * gives true and "yes" gives false.
         */
        public Builder useNewAccountManager(String useNewAccountManager){
            if (TextUtils.isEmpty(useNewAccountManager)) {
                this.useNewAccountManager = true;
            }
            else {
                this.useNewAccountManager = Boolean.parseBoolean(useNewAccountManager);
            }
            return this;
        }

        /**
         * Same parsing as useNewAccountManager, with true for an empty value.
         */
        public Builder showTicketsScreen(String showTicketsScreen) {
            if (TextUtils.isEmpty(showTicketsScreen)) {
                this.showTicketsScreen = true;
            }
            else {
                this.showTicketsScreen = Boolean.parseBoolean(showTicketsScreen);
            }
            return this;
        }

        /**
         * Empty or null gives false; otherwise only a case-insensitive "true" turns SSO login on.
         */
        public Builder logIntoSSO(String logIntoSSO) {
            if (TextUtils.isEmpty(logIntoSSO)) {
                this.logInToSSO = false;
            }
            else {
                this.logInToSSO = Boolean.parseBoolean(logIntoSSO);
            }
            return this;
        }

        /**
         * An empty or null string gives false; any text other than a case-insensitive "true"
         * also gives false.
         */
        public Builder allowHostSSO(String allowHostLogin) {
            if (TextUtils.isEmpty(allowHostLogin)) {
                this.allowHostLogin = false;
            }
            else {
                this.allowHostLogin = Boolean.parseBoolean(allowHostLogin);
            }
            return this;
        }
    };

}
