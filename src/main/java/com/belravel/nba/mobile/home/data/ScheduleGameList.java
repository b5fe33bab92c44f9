package com.belravel.nba.mobile.home.data;

public class ScheduleGameList {
}
