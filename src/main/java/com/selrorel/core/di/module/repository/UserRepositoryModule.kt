/*
 * Binds the selfie, user and moments repository interfaces to their implementations as scope
 * singletons. The moments interface is served by MyMomentsRepository.
 */
package com.selrorel.core.di.module.repository

import com.selrorel.core.repository.moments.IMomentsRepository
import com.selrorel.core.repository.moments.MyMomentsRepository
import com.selrorel.core.repository.selfie.ISelfieRepository
import com.selrorel.core.repository.selfie.SelfieRepository
import com.selrorel.core.repository.user.IUserRepository
import com.selrorel.core.repository.user.UserRepository
import toothpick.config.Module

public class UserRepositoryModule : Module() {
  init {
    bind(ISelfieRepository::class.java).to(SelfieRepository::class.java).singletonInScope()
    bind(IUserRepository::class.java).to(UserRepository::class.java).singletonInScope()
    bind(IMomentsRepository::class.java).to(MyMomentsRepository::class.java).singletonInScope()
  }
}
