package com.selrorel.core.di

import javax.inject.Qualifier

/** Marks the application Context binding. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForApplication
