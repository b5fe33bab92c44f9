// Stand-in for the ticketing SDK's event details model (outside code, not served).
package com.dranotix.voltron.datamodel.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An event as the discovery API returns it (discovery/v2/events/{id}.json).
 */
public class DiscoveryEventDetailsData implements Serializable {
    private String id;
    private String legacyId;
    private String name;
    private Boolean test;
    private String source;
    private Dates dates;
    @SerializedName("classifications")
    private List<Classification> classification;
    @SerializedName("_embedded")
    private Embedded embedded;

    public String id() { return id; }
    public String legacyId() { return legacyId; }
    public String name() { return name; }
    public Boolean test() { return test; }
    public String source() { return source; }
    public Dates dates() { return dates; }
    public List<Classification> classification() { return classification; }
    public List<Venue> venueDataList() { return embedded == null ? null : embedded.venues; }
    public List<Attraction> attractionDataList() { return embedded == null ? null : embedded.attractions; }

    static class Embedded implements Serializable {
        List<Venue> venues;
        List<Attraction> attractions;
    }

    public static class Dates implements Serializable {
        private DateData start;
        private DateData end;
        private String timezone;
        private boolean spanMultipleDays;

        public DateData eventStartData() { return start; }
        public DateData eventEndData() { return end; }
        public String timezone() { return timezone; }
        public boolean spanMultipleDays() { return spanMultipleDays; }
    }

    public static class DateData implements Serializable {
        private String dateTime;
        private boolean dateTBD;
        private boolean dateTBA;
        private boolean timeTBA;
        private boolean noSpecificTime;

        public String dateTime() { return dateTime; }
        public boolean dateTBD() { return dateTBD; }
        public boolean dateTBA() { return dateTBA; }
        public boolean timeTBA() { return timeTBA; }
        public boolean noSpecificTime() { return noSpecificTime; }
    }

    public static class Venue implements Serializable {
        private String id;
        private String legacyId;
        private String name;
        private String timezone;
        private Country country;

        public String id() { return id; }
        public String legacyId() { return legacyId; }
        public String name() { return name; }
        public String timezone() { return timezone; }
        public String countryCode() { return country == null ? null : country.countryCode; }
    }

    static class Country implements Serializable {
        String countryCode;
    }

    public static class Attraction implements Serializable {
        private String id;
        private String legacyId;
        private String name;

        public String id() { return id; }
        public String legacyId() { return legacyId; }
        public String name() { return name; }
    }

    public static class Classification implements Serializable {
        private Named segment;
        private Named genre;

        public Named segment() { return segment; }
        public Named genre() { return genre; }
    }

    public static class Named implements Serializable {
        private String name;

        public String name() { return name; }
    }
}
