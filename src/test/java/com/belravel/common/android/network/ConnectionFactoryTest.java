package com.belravel.common.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ConnectionFactoryTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void loadsTheServersDocumentIntoANodeWithTheDefaultParameters() throws Exception {
        server.enqueue(new MockResponse().setBody("<Doc><YinzNode InHomeMarket=\"I\"/><Item Id=\"7\">Seven</Item></Doc>"));
        ConnectionFactory.DEFAULT_PARAMETERS.put("app_version", "1.0");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("team", "home");

        Connection connection = ConnectionFactory.getConnection(server.url("/doc").toString(), ConnectionFactory.RequestMethod.GET,
                null, null, parameters, true, false, false);

        assertTrue(connection.successfulResponse());
        Node doc = NodeFactory.nodeFromBytes(connection.data);
        assertEquals("Seven", doc.getTextForChild("Item"));
        assertEquals("7", doc.getChildWithName("Item").getAttributeWithName("Id"));
        RecordedRequest request = server.takeRequest();
        assertEquals("home", request.getRequestUrl().queryParameter("team"));
        assertEquals("1.0", request.getRequestUrl().queryParameter("app_version"));
    }

    @Test
    public void anErrorStatusTakesTheServersTitleAndMessage() {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"UserMessage\":{\"Title\":\"Not here\",\"Content\":\"This page is gone\"}}"));

        Connection connection = ConnectionFactory.getConnectionNoParameters(server.url("/missing").toString());

        assertFalse(connection.successfulResponse());
        assertEquals(404, connection.code);
        assertEquals("Not here", connection.errorTitle);
        assertEquals("This page is gone", connection.errorMessage);
    }

    @Test
    public void aServerThatIsDownGivesNoDataAndTheFallbackError() throws IOException {
        String url = server.url("/down").toString();
        server.shutdown();

        Connection connection = ConnectionFactory.getConnectionNoParameters(url);

        assertFalse(connection.successfulResponse());
        assertNull(connection.data);
        assertEquals("Error", connection.errorTitle);
        assertTrue(connection.errorMessage.contains("\"Error "));
    }

    @Test
    public void badXmlGivesAnEmptyNode() {
        Node doc = NodeFactory.nodeFromBytes("<Doc><Item>Seven</Doc>".getBytes());

        assertEquals("", doc.name);
        assertFalse(doc.hasChildren());
    }
}
