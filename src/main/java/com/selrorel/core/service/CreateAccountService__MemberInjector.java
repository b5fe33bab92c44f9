package com.selrorel.core.service;

import com.selrorel.core.repository.INotificationInteractor;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects CreateAccountService's members from the scope it is given.
 */
public final class CreateAccountService__MemberInjector implements MemberInjector<CreateAccountService> {
  @Override
  public void inject(CreateAccountService target, Scope scope) {
    target.notificationInteractor = scope.getInstance(INotificationInteractor.class);
  }
}
