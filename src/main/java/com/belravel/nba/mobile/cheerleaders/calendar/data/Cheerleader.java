package com.belravel.nba.mobile.cheerleaders.calendar.data;

/**
 * A cheerleader item of a home card; the card only looks it up by its class.
 */
public class Cheerleader
{
}
