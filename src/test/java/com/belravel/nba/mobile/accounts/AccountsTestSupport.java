package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.util.config.Config;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the accounts server on loopback, where the app's start points the account manager (signon_server_url).
 */
public class AccountsTestSupport {

    /** The sign-in configuration the account manager would load: the email sign-in and registration. */
    static final String SSO_CONFIG = "<SSOConfig><Workflows>"
            + "<Workflow Type=\"BELRAVEL_LOGIN\"><Steps><Step ID=\"login\"><Title>Sign in</Title>"
            + "<Description>Sign in with your email</Description></Step></Steps></Workflow>"
            + "<Workflow Type=\"TICKETMASTER\"><Steps><Step ID=\"login\"><Title>Link tickets</Title></Step></Steps></Workflow>"
            + "<Workflow Type=\"BELRAVEL_REGISTER\"><Steps><Step ID=\"register\"><Title>Join</Title></Step></Steps></Workflow>"
            + "</Workflows></SSOConfig>";

    public final AccountsServer accounts = new AccountsServer();
    final MockWebServer server = new MockWebServer();

    public AccountsTestSupport(Application app) throws IOException, InterruptedException {
        // the account manager's requests under way (the start's SSO config, an earlier test's) end first, so none reaches this server
        for (Thread request : Thread.getAllStackTraces().keySet()) {
            if (request.getClass().getName().startsWith(BelravelAccountManager.class.getName() + "$")) request.join();
        }
        server.setDispatcher(accounts);
        // the accounts server of the signon_server_url setting
        server.start(InetAddress.getByName("127.0.0.1"), 8090);
        startScreens(app);
    }

    /** What the app's start sets up for its screens: the config and the image loader's provider, which the system starts. */
    public static void startScreens(Application app) {
        Config.loadContextConfig(app);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    public static SSOConfigData.Workflow workflow(String type) {
        return new SSOConfigData(NodeFactory.nodeFromString(SSO_CONFIG)).workflows.get(type);
    }

    /** Runs the main looper until the condition holds (the requests run on their own threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public boolean requested(String path) {
        synchronized (accounts.requests) {
            for (okhttp3.mockwebserver.RecordedRequest r : accounts.requests) {
                if (r.getPath().replaceFirst("\\?.*", "").endsWith(path)) return true;
            }
        }
        return false;
    }

    public void stop() throws IOException {
        BelravelAccountManager.logoutSync(org.robolectric.RuntimeEnvironment.getApplication());
        server.shutdown();
    }
}
