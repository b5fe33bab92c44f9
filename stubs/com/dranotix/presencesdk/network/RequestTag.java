// Stand-in for the Presence SDK's request tags (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.network;

public enum RequestTag { START_TRANSFER }
