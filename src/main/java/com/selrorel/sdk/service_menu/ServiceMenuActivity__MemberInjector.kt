package com.selrorel.sdk.service_menu

import com.selrorel.core.preferences.AppData
import com.selrorel.core.repository.INotificationInteractor
import com.selrorel.core.repository.user.IUserStateRepository
import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for ServiceMenuActivity: sets its @Inject fields from the scope.
 */
class ServiceMenuActivity__MemberInjector : MemberInjector<ServiceMenuActivity> {
    override fun inject(target: ServiceMenuActivity, scope: Scope) {
        target.userStateRepository = scope.getInstance(IUserStateRepository::class.java)
        target.appData = scope.getInstance(AppData::class.java)
        target.notificationInteractor = scope.getInstance(INotificationInteractor::class.java)
    }
}
