/*
 * Binds the account passed to setupUserScope and one UserStateAuthenticatedDelegate per user
 * scope, so reopening that scope for another account yields fresh instances.
 */
package com.selrorel.core.di.module

import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.repository.UserStateAuthenticatedDelegate
import toothpick.config.Module

class UserModule(
    myAccount: MyAccount
) : Module() {

    init {
        bind(UserStateAuthenticatedDelegate::class.java).singletonInScope()

        bind(MyAccount::class.java)
            .toInstance(myAccount)
    }
}
