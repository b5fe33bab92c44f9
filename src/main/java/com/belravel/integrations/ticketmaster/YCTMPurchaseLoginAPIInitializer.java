/*
 * Keeps one process-wide set of purchase and login settings, built through the fluent Builder and
 * installed by initialize. Readers get the settings from instance.params. initialize makes a new
 * holder when none exists or when the incoming hostKey differs from the stored one. Otherwise the
 * incoming builder is dropped.
 */
package com.belravel.integrations.ticketmaster;

import android.content.Context;

public class YCTMPurchaseLoginAPIInitializer {
  /**
   * volatile, so threads that read this reference outside the class lock see the holder that
   * initialize last assigned.
   */
  public volatile static YCTMPurchaseLoginAPIInitializer instance;

  public static void initialize(Builder newParams) {
    // The class lock makes the null check and the replacement one step, so two concurrent callers
    // can't both create holders from a stale view.
    synchronized (YCTMPurchaseLoginAPIInitializer.class) {
      if (instance == null) {
        instance = new YCTMPurchaseLoginAPIInitializer(newParams);
      } else {
        // Only hostKey is compared. A second call with the same hostKey but a different apiKey,
        // secret or context keeps the earlier params.
        if (!instance.params.hostKey.equals(newParams.hostKey))
          instance = new YCTMPurchaseLoginAPIInitializer(newParams);
      }
    }
  }

  public Builder params;

  private YCTMPurchaseLoginAPIInitializer(Builder params) {
    this.params = params;
  }

  /**
   * Collects settings through setters that return this for chaining. Fields are package-private,
   * and only teamName and hostKey have getters.
   */
  public static class Builder {

    String client;
    String secret;
    String uwd;
    String teamName;
    String attraction;
    String venue;
    String apiKey;
    String redirect;
    String hostKey;
    String hostSecret;
    Context context;

    public Builder clientId(String client){
      this.client = client;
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

    public Builder teamName(String team){
      this.teamName = team;
      return this;
    }

    public Builder attraction(String attraction){
      this.attraction = attraction;
      return this;
    }

    public Builder venue(String venue){
      this.venue = venue;
      return this;
    }

    public Builder apiKey(String apiKey){
      this.apiKey = apiKey;
      return this;
    }

    public String getTeamName() {
      return this.teamName;
    }

    public String getHostKey() {
      return hostKey;
    }

    public Builder redirect(String redirect){
      this.redirect = redirect;
      return this;
    }

    public Builder context(Context context){
      this.context = context;
      return this;
    }

    public Builder hostKey(String hostKey) {
      this.hostKey = hostKey;
      return this;
    }

    public Builder hostSecret(String hostSecret) {
      this.hostSecret = hostSecret;
      return this;
    }
  }
}
