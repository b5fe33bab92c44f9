/*
 * Registers the share-moment factory and the Instagram and Twitter interactors as concrete
 * singletons, one instance each per scope installing this module.
 */
package com.selrorel.core.di.module.repository

import com.selrorel.core.use_case.share.InstagramInteractor
import com.selrorel.core.use_case.share.ShareMomentInteractor
import com.selrorel.core.use_case.share.twitter.TwitterInteractor
import toothpick.config.Module

class UserThirdPartySdkModule : Module() {
    init {
        // The nested factory, not ShareMomentInteractor itself, is the shared object here.
        bind(ShareMomentInteractor.ShareMomentInteractorFactory::class.java).singletonInScope()
        bind(InstagramInteractor::class.java).singletonInScope()
        bind(TwitterInteractor::class.java).singletonInScope()
    }
}
