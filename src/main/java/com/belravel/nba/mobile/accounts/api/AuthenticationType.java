package com.belravel.nba.mobile.accounts.api;

/**
 * Determines the authentication method employed by an account.
 *
 */
public enum AuthenticationType {

	BELRAVEL,
	FACEBOOK,
	TICKETMASTER,
	TICKETMASTER_ARCHTICS,
	TICKETMASTER_HOST,
	AMEX,
	FIVE_HUNDRED_FRIENDS,
	GOOGLE,
	INSTAGRAM,
	TWITTER,
    LINKED_IN,
	VERITIX,
	ONESPORT,
	CLEENG,
	INVISION,
	VERITIX2,
    ANONYMOUS,
	JANRAIN,
	JANRAIN_REGISTER,
	SPORTSGROUND,
	MLSEFACEBOOK,
	GIGYA,
	AUTH_INFO_GATE,
	APPLE,
	NONE,
	SEATGEEK;
	
	
	/**
	 * Case-insensitive match on the server or stored name. Null, unknown input, and the names
	 * "AUTH_INFO_GATE" and "NONE" all map to NONE. AMEX, FIVE_HUNDRED_FRIENDS and LINKED_IN also
	 * accept alternate spellings, so every spelling written by toString here is read back to the
	 * same constant except AUTH_INFO_GATE.
	 */
	public static AuthenticationType fromString(String s){
        if (s == null) {
            return NONE;
        }
		if (s.toUpperCase().equals("BELRAVEL")) return BELRAVEL;
		if (s.toUpperCase().equals("FACEBOOK")) return FACEBOOK;
		if (s.toUpperCase().equals("TICKETMASTER")) return TICKETMASTER;
		if (s.toUpperCase().equals("ONESPORT")) return ONESPORT;
		if (s.toUpperCase().equals("CLEENG")) return CLEENG;
		if (s.toUpperCase().equals("AMEX") || s.toUpperCase().equals("AMERICANEXPRESS")) return AMEX;
		if (s.toUpperCase().equals("FIVE_HUNDRED_FRIENDS") || s.toUpperCase().equals("FIVEHUNDREDFRIENDS") || s.toUpperCase().equals("500_FRIENDS")) return FIVE_HUNDRED_FRIENDS;
		if (s.toUpperCase().equals("GOOGLE")) return GOOGLE;
		if (s.toUpperCase().equals("INSTAGRAM")) return INSTAGRAM;
		if (s.toUpperCase().equals("TWITTER")) return TWITTER;
        if (s.toUpperCase().equals("LINKEDIN") || s.toUpperCase().equals("LINKED_IN")) return LINKED_IN;
		if (s.toUpperCase().equals("VERITIX")) return VERITIX;
		if (s.toUpperCase().equals("INVISION")) return INVISION;
		if (s.toUpperCase().equals("VERITIX2")) return VERITIX2;
        if (s.toUpperCase().equals("ANONYMOUS")) return ANONYMOUS;
		if (s.toUpperCase().equals("JANRAIN")) return JANRAIN;
		if (s.toUpperCase().equals("JANRAIN_REGISTER")) return JANRAIN_REGISTER;
		if (s.toUpperCase().equals("SPORTSGROUND")) return SPORTSGROUND;
		if (s.toUpperCase().equals("MLSEFACEBOOK")) return MLSEFACEBOOK;
		if (s.toUpperCase().equals("GIGYA")) return GIGYA;
		if (s.toUpperCase().equals("SEATGEEK")) return SEATGEEK;
		if (s.toUpperCase().equals("TICKETMASTER_ARCHTICS")) return TICKETMASTER_ARCHTICS;
		if (s.toUpperCase().equals("TICKETMASTER_HOST")) return TICKETMASTER_HOST;
		if (s.toUpperCase().equals("APPLE")) return APPLE;
		else return NONE;
	}

	
	/**
	 * Not a round trip with fromString for every constant: AUTH_INFO_GATE reads back as NONE.
	 * A null argument throws when
	 * the switch unboxes it.
	 */
	public static String toString(AuthenticationType t) {
		
		switch(t){
			case BELRAVEL: return "BELRAVEL";
			case FACEBOOK: return "FACEBOOK";
			case TICKETMASTER: return "TICKETMASTER";
			case ONESPORT: return "ONESPORT";
			case CLEENG: return "CLEENG";
			// These two spellings differ from the constant names but are accepted by fromString.
			case FIVE_HUNDRED_FRIENDS: return "FIVEHUNDREDFRIENDS";
			case AMEX: return "AMERICANEXPRESS";
			case TWITTER: return "TWITTER";
			case GOOGLE: return "GOOGLE";
			case INSTAGRAM: return "INSTAGRAM";
            case LINKED_IN: return "LINKED_IN";
			case VERITIX: return "VERITIX";
			case INVISION: return "INVISION";
			case VERITIX2: return "VERITIX2";
            case ANONYMOUS: return "ANONYMOUS";
			case SPORTSGROUND: return "SPORTSGROUND";
			case JANRAIN: return "JANRAIN";
			case JANRAIN_REGISTER: return "JANRAIN_REGISTER";
			case MLSEFACEBOOK: return "MLSEFACEBOOK";
			case GIGYA: return "GIGYA";
			case SEATGEEK: return "SEATGEEK";
			case TICKETMASTER_ARCHTICS: return "TICKETMASTER_ARCHTICS";
			case TICKETMASTER_HOST: return "TICKETMASTER_HOST";
			case AUTH_INFO_GATE: return "AUTH_INFO_GATE";
			case APPLE: return "APPLE";
			default: return "NONE";
		}
		
	}

}
