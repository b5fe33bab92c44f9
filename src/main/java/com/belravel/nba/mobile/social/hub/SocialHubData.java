/*
 * Parses a JSON document into the social streams of one group for one client. The constructor
 * descends through clientId, groups and groupId, then orders the group's stream keys numerically.
 * It turns each stream's content array into a SocialStream of SocialHubItems, also indexed by item
 * id. Along the way it records the newest created value across all items, makes the
 * lowest-numbered stream the default, and reads the compose hashtags from the client's appConfig.
 * As a JSONObject subclass, it also keeps the full parsed document.
 */
package com.belravel.nba.mobile.social.hub;

import com.belravel.common.android.util.DLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialHubData extends JSONObject implements Serializable {

    private static final long serialVersionUID = 6118209723168654233L;
    /**
     * Text used to prefill the tweet composer; empty when the config does not provide it.
     */
    public String hashtag_append_string;
    public JSONObject streams;
    public JSONObject group;
    public String group_name;
    public String groupId;
    public HashMap<String, SocialStream> streamMap;
    public ArrayList<SocialStream> streamArray;
    public ArrayList<String> streamNameArray;
    public int stream_count;
    public long mostRecentCreated = 0;
    public String defaultStreamId = "";

    public SocialHubData(String jsonString, String groupId, String clientId) throws JSONException {
        super(jsonString);

        this.groupId = groupId;
        this.streamMap = new HashMap<String, SocialStream>();
        this.streamArray = new ArrayList<SocialStream>();
        this.streamNameArray = new ArrayList<String>();

        JSONObject clientObject = this.getJSONObject(clientId);

        this.group = clientObject.getJSONObject("groups").getJSONObject(groupId);
        this.group_name = this.group.getString("name");
        this.streams = this.group.getJSONObject("streams");

        Iterator<String> iter = this.streams.keys();
        // Keys are sorted as integers rather than strings, so "10", "2", "5" give streams 2, 5, 10
        // and a default of "2". A key that fails to parse becomes Integer.MAX_VALUE and so sorts
        // last.
        List<Integer> values = new ArrayList<Integer>(this.streams.length());
        while(iter.hasNext()){
            String key = iter.next();
            int value= Integer.MAX_VALUE;
            try{
                value = Integer.parseInt(key);
            }catch(NumberFormatException e){
                DLog.e("Error parsing key to int: ", e);
            }
            values.add(value);
        }

        Collections.sort(values);

        Iterator<Integer> iterator = values.iterator();
        while (iterator.hasNext()) {
            int streamId = iterator.next();
            JSONObject streamJSON = this.streams.getJSONObject( "" + streamId );

            String name = streamJSON.getString("name");

            SocialStream stream = new SocialStream("" + streamId, name);

            JSONArray items = streamJSON.getJSONArray( "content" );

            for(int i=0; i<items.length(); i++)
            {
                JSONObject item = items.getJSONObject(i);

                long itemCreated = item.getLong("created");
                // Largest created value over every item of every stream; it stays 0 when no stream
                // has content.
                if (itemCreated > mostRecentCreated)
                    mostRecentCreated = itemCreated;

                SocialHubItem hubItem = new SocialHubItem(item);

                stream.add(hubItem);
                // The list keeps items in content order, while the map looks them up by id. A
                // repeated id appears twice in the list, but the map holds only the later item.
                stream.map.put(hubItem.id, hubItem);
            }

            streamMap.put("" + streamId, stream);
            streamArray.add(stream);
            this.streamNameArray.add(stream.name);
        }

        if( streamArray.size() > 0 )
        {
            defaultStreamId = streamArray.get(0).id;
        }

        try
        {
            // A missing appConfig or twitterComposeHashTags falls back to an empty string, so the
            // composer still gets text.
            hashtag_append_string = clientObject.getJSONObject("appConfig").getString("twitterComposeHashTags");
        }
        catch(JSONException ex)
        {
            this.hashtag_append_string = "";
            ex.printStackTrace();
        }
    }

    public SocialHubData(byte[] data, String groupId, String clientId) throws JSONException {
        // Decodes the bytes with the platform default charset before parsing.
        this( new String(data), groupId, clientId );
    }

    public SocialStream getStream(String id) {
        // Returns null for an unknown stream id.
        return streamMap.get(id);
    }

    /**
     * A stream is itself the ordered list of its items; its id and name come from the stream's key
     * and its JSON name.
     */
    public static class SocialStream extends ArrayList<SocialHubItem> {

        private static final long serialVersionUID = -3165168719773663938L;

        public HashMap<String, SocialHubItem> map;

        public String id;
        public String name;

        public SocialStream(String id, String name) {
            this.id = id;
            this.name = name;
            this.map = new HashMap<String, SocialHubItem>();
        }
    }

    /**
     * Reverses the list in place: it pushes every element, clears the list, then pops the same
     * count. For example, [a, b, c] becomes [c, b, a]; an empty list stays empty.
     */
    private void reverseStrings(ArrayList<String>data){
        Stack<String> stack = new Stack<String>();
        int i = 0;
        for (; i<data.size(); i++)
            stack.push(data.get(i));

        data.clear();

        for (; i>0; i--)
            data.add(stack.pop());
    }

    /**
     * Same stack reversal as reverseStrings, applied to streams.
     */
    private void reverseStreams(ArrayList<SocialStream>data){
        Stack<SocialStream> stack = new Stack<SocialStream>();
        int i = 0;
        for (; i<data.size(); i++)
            stack.push(data.get(i));

        data.clear();

        for (; i>0; i--)
            data.add(stack.pop());
    }

}
