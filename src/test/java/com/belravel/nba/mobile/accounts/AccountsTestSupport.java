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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import accountsstub.AccountsServer;

/**
 * Starts the accounts server stand-in on loopback, where the app's start points the account manager (signon_server_url).
 */
public class AccountsTestSupport {

    /** The stand-in's folder, with the sign-in configuration the account manager loads (the email sign-in and registration). */
    static final File SAMPLES = new File("stubs/accountsstub/accounts");

    public final AccountsServer accounts;

    public AccountsTestSupport(Application app) throws IOException, InterruptedException {
        // the account manager's requests under way (the start's SSO config, an earlier test's) end first, so none reaches this server
        for (Thread request : Thread.getAllStackTraces().keySet()) {
            if (request.getClass().getName().startsWith(BelravelAccountManager.class.getName() + "$")) request.join();
        }
        // the accounts server of the signon_server_url setting
        accounts = new AccountsServer(SAMPLES, 8090);
        startScreens(app);
    }

    /** What the app's start sets up for its screens: the config and the image loader's provider, which the system starts. */
    public static void startScreens(Application app) {
        Config.loadContextConfig(app);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    public static SSOConfigData.Workflow workflow(String type) throws IOException {
        return new SSOConfigData(NodeFactory.nodeFromBytes(Files.readAllBytes(new File(SAMPLES, "sso/config.xml").toPath()))).workflows.get(type);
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

    public void stop() throws IOException {
        BelravelAccountManager.logoutSync(org.robolectric.RuntimeEnvironment.getApplication());
        accounts.stop();
    }
}
