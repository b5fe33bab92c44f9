package com.selrorel.sdk.screen.common

import com.selrorel.core.preferences.AppData
import com.selrorel.core.repository.INotificationInteractor
import com.selrorel.core.use_case.RemoteConfigInteractor
import com.selrorel.core.util.IFileProviderHelper
import ru.terrakok.cicerone.NavigatorHolder
import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for CommonActivity: sets its @Inject fields from the scope.
 */
class CommonActivity__MemberInjector : MemberInjector<CommonActivity> {
    override fun inject(target: CommonActivity, scope: Scope) {
        target.navigatorHolder = scope.getInstance(NavigatorHolder::class.java)
        target.bindings = scope.getInstance(CommonBindings::class.java)
        target.notificationInteractor = scope.getInstance(INotificationInteractor::class.java)
        target.fileProviderHelper = scope.getInstance(IFileProviderHelper::class.java)
        target.appData = scope.getInstance(AppData::class.java)
        target.remoteConfigInteractor = scope.getInstance(RemoteConfigInteractor::class.java)
    }
}
