package com.belravel.nba.mobile.statistics.data;

/**
 * The team entry of a statistics list; the rows that carry one read nothing from it.
 */
public class StatisticsTeam
{
}
