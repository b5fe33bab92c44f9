package com.belravel.sobek.agent.android;

import com.belravel.sobek.data.SobekDataUtilities;
import com.belravel.sobek.data.xjc.Tag;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SobekTags {

    private final Map<String,String> tagMap = new HashMap<>();

    private SobekTags() {}

    public Map<String, String> getTagMap() {
        return Collections.unmodifiableMap(tagMap);
    }

    public Set<Map.Entry<String,String>> getTagSet() {
        return Collections.unmodifiableSet(tagMap.entrySet());
    }

    public List<Tag> toTags()
    {
        return SobekDataUtilities.buildTags(tagMap);
    }

    public void fillTags(final List<Tag> tags)
    {
        SobekDataUtilities.fillTags(tags, tagMap);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private SobekTags obj = new SobekTags();

        private Builder() {
            // private constructor
        }

        public Builder addTag(final String key, final String value)
        {
            obj.tagMap.put(key, value);
            return this;
        }

        public Builder addTag(final String key, final Number value)
        {
            obj.tagMap.put(key, value.toString());
            return this;
        }

        public Builder addTag(final String key, final Boolean value)
        {
            final boolean v = value != null && value;
            final String booleanString = v ? "true" : "false";
            obj.tagMap.put(key, booleanString);
            return this;
        }

        public SobekTags build() {
            SobekTags ret = obj;
            obj = null;
            return ret;
        }

    }

}
