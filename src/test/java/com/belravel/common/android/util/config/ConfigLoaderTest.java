package com.belravel.common.android.util.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void fetchedConfigsAreStoredAndServedAndAFailedOneFallsBackToTheBundledResource() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cfg/home_config.xml")) {
                    return new MockResponse().setBody("<Home><Section Id=\"news\"/></Home>");
                }
                return new MockResponse().setResponseCode(500);
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        ConfigLoader.init(context, new ArrayList<ConfigLoader.Batch>(Arrays.asList(
                new ConfigLoader.Batch(server.url("/cfg").toString(), new ArrayList<String>(Arrays.asList("home_config", "onboarding"))))));

        ConfigLoader.loadConfigs();
        server.takeRequest(5, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        Node home = awaitConfig("home_config", "Home");

        assertEquals("news", home.getChildWithName("Section").getAttributeWithName("Id"));
        Node onboarding = ConfigLoader.retrieveConfig("onboarding");
        assertEquals("OnboardingItems", onboarding.name);
        assertEquals(3, onboarding.countChildrenWithName("Item"));
    }

    @Test
    public void aConfigSavedByNameIsRetrievedByThatName() {
        ConfigLoader.init(RuntimeEnvironment.getApplication(), new ArrayList<ConfigLoader.Batch>());

        ConfigLoader.saveConfig(NodeFactory.nodeFromString("<Modes ModeSwitchUrl=\"yc://feature/MODES\"><Mode Id=\"A\"/></Modes>"), "static_app_modes");

        Node saved = ConfigLoader.retrieveConfig("static_app_modes");
        assertEquals("yc://feature/MODES", saved.getAttributeWithName("ModeSwitchUrl"));
        assertEquals("A", saved.getChildWithName("Mode").getAttributeWithName("Id"));
    }

    private static Node awaitConfig(String file, String rootName) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Node node = ConfigLoader.retrieveConfig(file);
            if (rootName.equals(node.name)) return node;
            Thread.sleep(20);
        }
        throw new AssertionError(file + " was never stored");
    }
}
