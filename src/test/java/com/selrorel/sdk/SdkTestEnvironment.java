package com.selrorel.sdk;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.selrorel.core.Core;
import com.selrorel.core.preferences.AppData;
import com.selrorel.sdk.di.manager.ToothpickManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import toothpick.Scope;
import toothpick.Toothpick;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK through FsofSdk.init, as a host app does, with the REST server on the loopback
 * port of the backend setting (fsof_backend_base_url). The server answers each path with the body
 * set for it; Rx work runs on the test thread.
 */
public final class SdkTestEnvironment {

    public final MockWebServer server = new MockWebServer();
    public Application context;
    private final Map<String, String[]> routes = new ConcurrentHashMap<>();

    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String[] answer = routes.getOrDefault(request.getMethod() + " " + request.getPath(),
                        routes.get(request.getMethod() + " " + request.getRequestUrl().encodedPath()));
                return answer == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setResponseCode(Integer.parseInt(answer[0])).setBody(answer[1]);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), HttpUrl.get(context.getString(R.string.fsof_backend_base_url)).port());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        allowCoreInit();
        if (FirebaseApp.getApps(context).stream().noneMatch(app -> app.getName().equals(FirebaseApp.DEFAULT_APP_NAME))) {
            // The host app's own Firebase project, which the SDK uses when there is one.
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("test-key").setProjectId("test").build());
        }
        FsofSdk.INSTANCE.init(context, FsofSdk.BuildType.Test, "partner-1", "secret-1", "push-device-1", false);
        appScope().getInstance(AppData.class).setDeviceId("device-1");
    }

    public void tearDown() throws IOException {
        server.shutdown();
        Toothpick.reset();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    public Scope appScope() {
        return ToothpickManager.INSTANCE.getAppScope();
    }

    /** The server answers method and path with this status and body from now on; a path with a query beats one without. */
    public void answer(String method, String path, int status, String body) {
        routes.put(method + " /api/v1/" + path, new String[] {String.valueOf(status), body});
    }

    /** The next request the server got for this path, after any others. */
    public RecordedRequest takeRequest(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest();
        } while (!request.getPath().equals("/api/v1/" + path));
        return request;
    }

    /** Core.init runs once per process; each test starts the SDK again from the top. */
    private static void allowCoreInit() throws ReflectiveOperationException {
        Field initialized = Core.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(Core.INSTANCE, false);
    }
}
