package com.belravel.sobek.agent.android;

import java.util.concurrent.TimeUnit;

public class SobekAgent1Builder {

    private SobekAgentUserCallbacks cbs;
    private String log_tag;
    private String uuid_key;
    private String entry_queue_file_name;
    private String retry_queue_file_name;
    private int entries_per_segment;
    private long csae_check_interval;
    private long report_check_interval;
    private long report_max_interval;
    private String sobek_base_url;
    private String report_endpoint;
    private long report_connect_timeout;
    private long report_read_timeout;
    private long network_retries;
    private long max_reports_per_cycle;
    private long max_entries_in_queue;
    private String csae_script_source_url;
    private String walled_garden_url;
    private int walled_garden_socket_timeout_ms;

    public SobekAgent1Builder() {
        log_tag = SobekAgent1.class.getSimpleName();
        uuid_key = "UUID";
        entry_queue_file_name = "entries";
        retry_queue_file_name = "retries";
        entries_per_segment = 50;
        csae_check_interval = TimeUnit.SECONDS.toMillis(1);
        report_check_interval = TimeUnit.SECONDS.toMillis(5);
        report_max_interval = TimeUnit.SECONDS.toMillis(10);
        sobek_base_url = "http://172.17.5.204:3002";
        report_endpoint = sobek_base_url + "/report";
        report_connect_timeout = TimeUnit.SECONDS.toMillis(2);
        report_read_timeout = TimeUnit.SECONDS.toMillis(3);
        network_retries = 3;
        max_reports_per_cycle = 25;
        max_entries_in_queue = 10 * 1000;
        csae_script_source_url = "http://scripts.example/csae/csae.js";
        walled_garden_url = "http://clients3.google.com/generate_204";
        walled_garden_socket_timeout_ms = 5 * 1000;
    }

    public SobekAgent1Builder setCbs(SobekAgentUserCallbacks cbs) {
        this.cbs = cbs;
        return this;
    }

    public SobekAgent1Builder setLOG_TAG(String LOG_TAG) {
        this.log_tag = LOG_TAG;
        return this;
    }

    public SobekAgent1Builder setUUID_KEY(String UUID_KEY) {
        this.uuid_key = UUID_KEY;
        return this;
    }

    public SobekAgent1Builder setENTRY_QUEUE_FILE_NAME(String ENTRY_QUEUE_FILE_NAME) {
        this.entry_queue_file_name = ENTRY_QUEUE_FILE_NAME;
        return this;
    }

    public SobekAgent1Builder setRETRY_QUEUE_FILE_NAME(String RETRY_QUEUE_FILE_NAME) {
        this.retry_queue_file_name = RETRY_QUEUE_FILE_NAME;
        return this;
    }

    public SobekAgent1Builder setENTRIES_PER_SEGMENT(int ENTRIES_PER_SEGMENT) {
        this.entries_per_segment = ENTRIES_PER_SEGMENT;
        return this;
    }

    public SobekAgent1Builder setCSAE_CHECK_INTERVAL(long CSAE_CHECK_INTERVAL) {
        this.csae_check_interval = TimeUnit.SECONDS.toMillis(CSAE_CHECK_INTERVAL);
        return this;
    }

    public SobekAgent1Builder setREPORT_CHECK_INTERVAL(long REPORT_CHECK_INTERVAL) {
        this.report_check_interval = TimeUnit.SECONDS.toMillis(REPORT_CHECK_INTERVAL);
        return this;
    }

    public SobekAgent1Builder setREPORT_MAX_INTERVAL(long REPORT_MAX_INTERVAL) {
        this.report_max_interval = TimeUnit.SECONDS.toMillis(REPORT_MAX_INTERVAL);
        return this;
    }

    public SobekAgent1Builder setSOBEK_BASE_URL(String SOBEK_BASE_URL) {
        this.sobek_base_url = SOBEK_BASE_URL;
        return this;
    }

    public SobekAgent1Builder setREPORT_ENDPOINT(String REPORT_ENDPOINT) {
        this.report_endpoint = REPORT_ENDPOINT;
        return this;
    }

    public SobekAgent1Builder setREPORT_CONNECT_TIMEOUT(long REPORT_CONNECT_TIMEOUT) {
        this.report_connect_timeout = TimeUnit.SECONDS.toMillis(REPORT_CONNECT_TIMEOUT);
        return this;
    }

    public SobekAgent1Builder setREPORT_READ_TIMEOUT(long REPORT_READ_TIMEOUT) {
        this.report_read_timeout = TimeUnit.SECONDS.toMillis(REPORT_READ_TIMEOUT);
        return this;
    }

    public SobekAgent1Builder setNETWORK_RETRIES(long NETWORK_RETRIES) {
        this.network_retries = NETWORK_RETRIES;
        return this;
    }

    public SobekAgent1Builder setMAX_REPORTS_PER_CYCLE(long MAX_REPORTS_PER_CYCLE) {
        this.max_reports_per_cycle = MAX_REPORTS_PER_CYCLE;
        return this;
    }

    public SobekAgent1Builder setMAX_ENTRIES_IN_QUEUE(long MAX_ENTRIES_IN_QUEUE) {
        this.max_entries_in_queue = MAX_ENTRIES_IN_QUEUE;
        return this;
    }

    public SobekAgent1Builder setCSAE_SCRIPT_SOURCE_URL(String CSAE_SCRIPT_SOURCE_URL) {
        this.csae_script_source_url = CSAE_SCRIPT_SOURCE_URL;
        return this;
    }

    public SobekAgent1Builder setWALLED_GARDEN_URL(String WALLED_GARDEN_URL) {
        this.walled_garden_url = WALLED_GARDEN_URL;
        return this;
    }

    public SobekAgent1Builder setWALLED_GARDEN_SOCKET_TIMEOUT_MS(int WALLED_GARDEN_SOCKET_TIMEOUT_MS) {
        this.walled_garden_socket_timeout_ms = WALLED_GARDEN_SOCKET_TIMEOUT_MS;
        return this;
    }

    public SobekAgent1 createSobekAgent1() {
        return new SobekAgent1(cbs, log_tag, uuid_key,
                entry_queue_file_name, retry_queue_file_name, entries_per_segment,
                csae_check_interval, report_check_interval, report_max_interval,
                sobek_base_url, report_endpoint, report_connect_timeout, report_read_timeout,
                network_retries, max_reports_per_cycle, max_entries_in_queue,
                csae_script_source_url, walled_garden_url, walled_garden_socket_timeout_ms
        );
    }

}
