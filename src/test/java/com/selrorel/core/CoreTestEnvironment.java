package com.selrorel.core;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.selrorel.core.analytics.AnalyticScreen;
import com.selrorel.core.analytics.AnalyticsHelper;
import com.selrorel.core.di.ComponentManager;
import com.selrorel.core.model.entity.db.account.MyAccount;
import com.selrorel.core.preferences.AppData;
import com.selrorel.core.presentation.ScreenItem;
import com.selrorel.core.repository.INotificationInteractor;
import com.selrorel.core.rest.service.ApiService;
import com.selrorel.core.statics.BackendEnvironment;
import com.selrorel.core.statics.BuildType;

import java.io.IOException;
import java.net.InetAddress;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the core as the SDK does (Core.init, ComponentManager scopes) against a MockWebServer on
 * the loopback port of the backend setting (fsof_backend_base_url). The only test bindings are
 * what the SDK part supplies (analytics, notifications).
 */
public final class CoreTestEnvironment {

    public final MockWebServer server = new MockWebServer();
    public Context context;
    public Scope appScope;

    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        server.start(InetAddress.getLoopbackAddress(), HttpUrl.get(context.getString(R.string.fsof_backend_base_url)).port());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        initCore();
        Toothpick.reset();
        Toothpick.openScope(ComponentManager.CoreScope.Application.INSTANCE).installTestModules(new Module() {{
            bind(AnalyticsHelper.class).toInstance(new AnalyticsHelper(context) {
                @Override
                protected AnalyticScreen getAnalyticScreen(ScreenItem screen) {
                    return null;
                }
            });
            bind(INotificationInteractor.class).toInstance(new SilentNotifications());
        }});
        ComponentManager.INSTANCE.init(context, (ctx, file) -> Uri.fromFile(file), () -> Single.just("push-token"));
        appScope = ComponentManager.INSTANCE.setupApplicationScope();
        appScope.getInstance(AppData.class).setDeviceId("device-1");
    }

    public void tearDown() throws IOException {
        server.shutdown();
        Toothpick.reset();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Opens the user scope for the account, as the SDK does after sign-in. */
    public Scope userScope(MyAccount account) {
        return ComponentManager.INSTANCE.setupUserScope(account);
    }

    public ApiService apiService() {
        return appScope.getInstance(ApiService.class);
    }

    /** The core for the test partner; the app's start (its Application) may have set it up for its own first. */
    private static void initCore() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance();
        } catch (IllegalStateException notYet) {
            app = FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("test-key").setProjectId("test").build());
        }
        try {
            java.lang.reflect.Field initialized = Core.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.setBoolean(Core.INSTANCE, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Core.INSTANCE.init(context, BuildType.Development, new BackendEnvironment.Partner("partner-1", "secret-1"), app, false);
    }

    private static final class SilentNotifications implements INotificationInteractor {
        @Override public void checkAndInitializePushNotifications(AppData appData, Context context) { }
        @Override public void replaceDeviceIdOnBackend(AppData appData, ApiService apiService, long myAccountId) { }
        @Override public void removeUserNotifications() { }
        @Override public void showLoggingNotification() { }
        @Override public void removeLoggingNotification() { }
        @Override public void showNewFameNotification(String title, String body, Long objectId) { }
        @Override public void showCreateAccountNotification() { }
        @Override public void hideCreateAccountNotification() { }
    }
}
