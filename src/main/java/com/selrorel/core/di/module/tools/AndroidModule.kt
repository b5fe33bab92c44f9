/*
 * Registers Toothpick bindings for Android-facing tools. The resource provider is built here from
 * the context. The file provider helper and push token provider are passed in as ready instances
 * and shared. FileUtils, EmailSender and ConnectionChecker each get one instance per installing
 * scope.
 */
package com.selrorel.core.di.module.tools

import android.content.Context
import com.selrorel.core.datastore.DeviceDataStore
import com.selrorel.core.repository.ConnectionChecker
import com.selrorel.core.repository.device.IDeviceDataStore
import com.selrorel.core.tools.notifications.IPushNotificationTokenProvider
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.core.tools.resource.ResourceProvider
import com.selrorel.core.use_case.EmailSender
import com.selrorel.core.util.FileUtils
import com.selrorel.core.util.IFileProviderHelper
import toothpick.config.Module

internal class AndroidModule(
    context: Context,
    fileProviderHelper: IFileProviderHelper,
    pushNotificationTokenProvider: IPushNotificationTokenProvider
) : Module() {
    init {
        bind(IResourceProvider::class.java).toInstance(ResourceProvider(context))
        // DeviceDataStore is bound by class, so Toothpick constructs it and injects its own
        // dependencies; whether it is shared depends on that class.
        bind(IDeviceDataStore::class.java).to(DeviceDataStore::class.java)
        bind(FileUtils::class.java).singletonInScope()
        bind(EmailSender::class.java).singletonInScope()
        bind(ConnectionChecker::class.java).singletonInScope()
        bind(IFileProviderHelper::class.java).toInstance(fileProviderHelper)
        bind(IPushNotificationTokenProvider::class.java).toInstance(pushNotificationTokenProvider)

    }
}
