/*
 * Keeps the application-wide user state and current screen as an MVI store, and drives the switch
 * between the authorization, onboarding and events flows. Wishes reach the store from three
 * places: callers through acceptApplicationStateStoreWish, navigation commands pushed through
 * ApplicationNavigationDispatcher's relay, and the LoadPartnerTeamInfo wish from the bootstrapper.
 * ActorImpl does the work for each wish. It makes Router calls and swaps Toothpick scopes
 * synchronously, then returns effects. ReducerImpl folds those effects into State, and
 * NewsPublisherImpl turns only the notification effect into News. Scope order matters throughout:
 * each launch method releases the previous flow's scope before it sets up the next one.
 */
package com.selrorel.sdk.feature

import com.badoo.mvicore.binder.Binder
import com.selrorel.core.Core
import com.selrorel.core.analytics.AuthenticationMethod
import com.selrorel.core.model.UserState
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.presentation.ScreenItem
import com.selrorel.core.repository.INotificationInteractor
import com.selrorel.core.repository.partner.IPartnerRepository
import com.selrorel.core.repository.user.IUserStateRepository
import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.di.module.stores.ApplicationStateModule
import com.selrorel.sdk.feature.ApplicationStateStore.Effect
import com.selrorel.sdk.feature.ApplicationStateStore.News
import com.selrorel.sdk.feature.ApplicationStateStore.State
import com.selrorel.sdk.feature.ApplicationStateStore.Wish
import com.selrorel.sdk.mvi.store.BaseStore
import com.selrorel.sdk.mvi.store.IntegrationBinder
import com.selrorel.sdk.navigation.ApplicationNavigationEvent
import com.selrorel.sdk.navigation.INavigationDispatcher
import com.selrorel.sdk.navigation.NavigationCommand
import com.selrorel.sdk.navigation.Router
import com.selrorel.sdk.navigation.SdkScreen
import com.selrorel.sdk.screen.authorization.AuthorizationStore
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import toothpick.Scope

/**
 * wishToAction is the identity, so the Action type equals Wish, and every collaborator except the
 * dispatcher and scope goes to ActorImpl.
 */
class ApplicationStateStore @Inject constructor(
    router: Router,
    userStateRepository: IUserStateRepository,
    partnerRepository: IPartnerRepository,
    applicationNavigationDispatcher: ApplicationNavigationDispatcher,
    scope: Scope,
    notificationInteractor: INotificationInteractor
) : BaseStore<Wish, Wish, Effect, State, News, Unit, ApplicationNavigationEvent>(
    State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { it },
    actor = ActorImpl(router, userStateRepository, partnerRepository, notificationInteractor),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl()
) {

    companion object {
        /**
         * Threshold for processingBackPressed: a count above this pops one screen, and a count at
         * or below it closes the whole chain.
         */
        const val EMPTY_BACK_STACK_ENTRY_COUNT = 0
    }

    private val navigationDispatcherBinder = Binder()

    init {
        // Every Wish the dispatcher accepts on its relay is forwarded into this store.
        navigationDispatcherBinder.bind(applicationNavigationDispatcher.wishRelay to this)
        // Puts a binder that wraps this store into the injected scope, so components resolved from
        // that scope can push Wishes without holding the store.
        scope.installModules(ApplicationStateModule(ApplicationStateIntegrationBinder(this)))
    }

    // Wraps this store as a Wish consumer so it can be provided through ApplicationStateModule.
    class ApplicationStateIntegrationBinder(wishConsumer: Consumer<Wish>):
        IntegrationBinder<Wish>(wishConsumer)

    // Turns navigation commands into Wishes and emits them on wishRelay, where the store's binder
    // picks them up.
    class ApplicationNavigationDispatcher @Inject constructor() :
        INavigationDispatcher<ApplicationNavigationEvent> {

        /**
         * A PublishRelay does not buffer, so commands sent before the store binds to it are lost.
         */
        val wishRelay: PublishRelay<Wish> = PublishRelay.create()

        override fun handleEvent(event: ApplicationNavigationEvent) {
            processEvent(event).forEach { handleCommand(it) }
        }

        override fun handleCommand(navigationCommand: NavigationCommand) {
            wishRelay.accept(processCommand(navigationCommand))
        }

        private fun processEvent(event: ApplicationNavigationEvent) : List<NavigationCommand> = when(event) {
            else -> throw IllegalArgumentException("Event $event not implemented")
        }

        /**
         * Each command maps one-to-one to a navigation Wish. For example, StartFlow(screen)
         * becomes OpenScreenInNewFlow(screen), which clears the router stack before opening.
         */
        private fun processCommand(navigationCommand: NavigationCommand): Wish = when(navigationCommand){
            is NavigationCommand.StartFlow -> {
                Wish.OpenScreenInNewFlow(navigationCommand.screen)
            }
            is NavigationCommand.OpenScreen -> {
                Wish.NavigateTo(navigationCommand.screen)
            }
            is NavigationCommand.ReplaceScreen -> {
                Wish.ReplaceScreen(navigationCommand.screen)
            }
            is NavigationCommand.BackTo -> {
                Wish.NavigateBackTo(navigationCommand.screen)
            }
            NavigationCommand.Back -> {
                Wish.NavigateBack
            }
        }
    }

    sealed class Wish {
        object ApplicationStart : Wish()
        data class AuthorizationCompleted(val myAccount: MyAccount, val sessionToken: String) :
            Wish()

        object OnboardingCompleted : Wish()
        object PerformLogout : Wish()
        object LeaveAuthorization : Wish()
        /**
         * The caller supplies the back stack size, and it is compared with
         * EMPTY_BACK_STACK_ENTRY_COUNT.
         */
        data class OnBackPressed(val backStackEntryCount: Int): Wish()

        data class NavigateTo(val screen: SdkScreen) : Wish()
        object NavigateBack : Wish()
        data class NavigateBackTo(val screen: SdkScreen) : Wish()
        data class ReplaceScreen(val screen: SdkScreen) : Wish()
        data class OpenScreenInNewFlow(val screen: SdkScreen) : Wish()

        object LoadPartnerTeamInfo : Wish()

        /**
         * isFirstStart decides whether the full app-start flow runs before the notification news
         * is sent.
         */
        data class NotificationNewFameClicked(
            val isFirstStart: Boolean,
            val mediaId: Long
        ) : Wish()
    }

    sealed class Effect {
        data class UserStateChanged(val userState: UserState) : Effect()
        data class ScreenChanged(val screenItem: ScreenItem) : Effect()
        data class OnboardingCompleted(val screenItem: ScreenItem) : Effect()

        /**
         * Changes no state. It exists only so NewsPublisherImpl can publish the media id.
         */
        data class SetNewEventFromNotification(val mediaId: Long) : Effect()
    }

    sealed class News{
        data class NewEventFromNotification(val mediaId: Long) : News()
    }

    // Defaults hold until the first UserStateChanged, ScreenChanged or OnboardingCompleted effect
    // is reduced.
    data class State(
        val userState: UserState = UserState.NotSignedIn,
        val currentScreen: ScreenItem = SdkScreen.WelcomeScreen
    )

    class BootstrapperImpl : () -> Observable<Wish> {
        override fun invoke(): Observable<Wish> {
            // Exactly one wish is emitted, so partner team info is requested once per bootstrap.
            return Observable.just(Wish.LoadPartnerTeamInfo)
        }
    }

    class ActorImpl(
        private val router: Router,
        private val userStateRepository: IUserStateRepository,
        private val partnerRepository: IPartnerRepository,
        private val notificationInteractor: INotificationInteractor
    ) : (State, Wish) -> Observable<out Effect> {
        /**
         * Router and scope side effects run while this method builds the Observable, before
         * anything subscribes. The exception is PerformLogout, whose cleanup is deferred until the
         * logout completes.
         */
        override fun invoke(state: State, wish: Wish): Observable<out Effect> = when (wish) {
            Wish.ApplicationStart -> processAppStart()
            is Wish.AuthorizationCompleted -> processSignIn(wish.myAccount, wish.sessionToken)
            Wish.PerformLogout -> performLogout()
            is Wish.OnBackPressed -> processingBackPressed(wish.backStackEntryCount)
            is Wish.NavigateTo -> openScreen(wish.screen)
            Wish.NavigateBack -> backScreen()
            is Wish.NavigateBackTo -> backTo(wish.screen)
            is Wish.ReplaceScreen -> replaceScreen(wish.screen)
            is Wish.OpenScreenInNewFlow -> openScreenInNewFlow(wish.screen)
            Wish.LeaveAuthorization -> finishAuthFlow()
            // The events flow is launched first. The returned effect then makes the reducer set
            // SignedIn and EventsScreen in one step.
            Wish.OnboardingCompleted -> {
                val screen = SdkScreen.EventsScreen
                launchEvents()
                Observable.just(Effect.OnboardingCompleted(screen))
            }
            Wish.LoadPartnerTeamInfo -> loadPartnerTeamInfo()
            is Wish.NotificationNewFameClicked -> processNotificationNewFame(wish.isFirstStart, wish.mediaId)
        }

        private fun processNotificationNewFame(isFirstStart: Boolean, mediaId: Long): Observable<out Effect> {
            return if (isFirstStart) {
                // startWith puts SetNewEventFromNotification before UserStateChanged, so the news
                // goes out first. processAppStart has already switched scopes by the time either
                // effect is emitted.
                processAppStart().startWith(Effect.SetNewEventFromNotification(mediaId))
            } else {
                Observable.just(Effect.SetNewEventFromNotification(mediaId))
            }
        }

        private fun finishAuthFlow(): Observable<out Effect> {
            // Closes the router chain and releases scopes without emitting an effect, so State
            // keeps its last userState and currentScreen.
            router.finishChain()
            ToothpickManager.releaseScopes()
            return Observable.empty()
        }

        private fun performLogout(): Observable<out Effect> {
            // andThen runs the deferred cleanup only after the logout Completable completes. If
            // logout fails, the error propagates and neither the router nor the scopes are
            // touched.
            return userStateRepository.performLogout()
                .andThen(Observable.defer<Effect> { finishAuthFlow() })
        }

        private fun openScreen(screenItem: SdkScreen): Observable<Effect> {
            // Each of these navigation helpers calls the router and then emits ScreenChanged with
            // the same screen, so currentScreen follows the target.
            router.openScreen(screenItem)
            return Observable.just(Effect.ScreenChanged(screenItem))
        }

        private fun openScreenInNewFlow(screenItem: SdkScreen): Observable<Effect> {
            router.openScreenRemovingAllFromStack(screenItem)
            return Observable.just(Effect.ScreenChanged(screenItem))
        }

        private fun replaceScreen(screenItem: SdkScreen): Observable<Effect> {
            router.replaceScreen(screenItem)
            return Observable.just(Effect.ScreenChanged(screenItem))
        }

        private fun backTo(screenItem: SdkScreen): Observable<Effect> {
            router.backTo(screenItem)
            return Observable.just(Effect.ScreenChanged(screenItem))
        }

        private fun backScreen(): Observable<Effect> {
            // No effect is emitted, so currentScreen still names the screen that was left.
            router.backScreen()
            return Observable.empty()
        }

        private fun processAppStart(): Observable<Effect> {
            val userState = getUserState()
            return processUserStateChange(userState)
        }

        private fun getUserState(): UserState {
            // A missing login or a null account both fall back to NotSignedIn, and in that case no
            // scopes are set up.
            if (!userStateRepository.isUserLoggedIn()) {
                return UserState.NotSignedIn
            }
            val account = userStateRepository.getUserAccount() ?: return UserState.NotSignedIn
            // Remote logging is enabled only when the account's phone number contains the configured number
            Core.run {
                remotePhoneNumberForLoggingEnabled?.let {
                    // Logging turns on only for a non-empty configured value that appears inside a
                    // non-null phone number. For example, the configured value "12" with the phone
                    // number "+3412" gives true.
                    remoteLoggingEnabled = it.isNotEmpty() && account.phoneNumber != null && account.phoneNumber!!.contains(it)
                    if (remoteLoggingEnabled) {
                        notificationInteractor.showLoggingNotification()
                    }
                }
            }

            // The user scope must exist, and the authorization scope must be released, before the
            // repository processes the login at startup.
            initUserScope(account)
            userStateRepository.processLoggedAtAppStart(account)
            return checkAccountForAuthorizationFlow(account) ?: UserState.NotSignedIn
        }

        /**
         * The checks run in order and the first unmet requirement returns WaitingOnboarding.
         * SignedIn is returned only when all six pass, so the result is never null.
         */
        private fun checkAccountForAuthorizationFlow(account: MyAccount): UserState? {
            if (!account.hasName()) return UserState.WaitingOnboarding
            if (!account.isBirthdaySet()) return UserState.WaitingOnboarding
            if (account.requiresParentConsent()) return UserState.WaitingOnboarding
            if (!account.hasEmail()) return UserState.WaitingOnboarding
            if (account.requiresSelfie()) return UserState.WaitingOnboarding
            if (!account.areTermsAccepted) return UserState.WaitingOnboarding

            return UserState.SignedIn
        }

        private fun processSignIn(account: MyAccount, sessionToken: String): Observable<out Effect> {
            initUserScope(account)
            // The authentication method is always recorded as Phone for this path.
            userStateRepository.processLoginOrRegistration(account, sessionToken, AuthenticationMethod.Phone)
            val accountStatus = checkAccountForAuthorizationFlow(account)
            return processUserStateChange(accountStatus!!)
        }

        private fun processUserStateChange(userState: UserState): Observable<Effect> {
            // Finished registration opens events, signed in without finished registration opens
            // onboarding, and any other state restarts authorization. The UserState methods decide
            // which case applies.
            if (userState.isSignedIn()) {
                if (userState.isSignedInAndFinishedRegistration()) {
                    launchEvents()
                } else {
                    launchOnboarding()
                }
            } else {
                launchAuthorization()
            }
            // The effect is emitted after the flow launch, so State changes only once the new
            // scope is already active.
            return Observable.just(Effect.UserStateChanged(userState))
        }

        private fun launchAuthorization() {
            // The user scope is dropped before a fresh authorization scope is built. The
            // AuthorizationStore resolved from that new scope then receives ShowStartScreen.
            ToothpickManager.releaseUserScope()
            ToothpickManager.setupAuthorizationScope()
                .getInstance(AuthorizationStore::class.java)
                .accept(AuthorizationStore.Wish.ShowStartScreen)

        }

        private fun launchOnboarding() {
            // The authorization scope is released first. The OnboardingStore resolved from the new
            // onboarding scope is then told to load user data.
            ToothpickManager.releaseAuthorizationScope()
            ToothpickManager.setupOnboardingScope()
                .getInstance(OnboardingStore::class.java)
                .accept(OnboardingStore.Wish.LoadUserDataAndInit)
        }

        private fun launchEvents() {
            ToothpickManager.releaseOnboardingScope()
            ToothpickManager.setupEventsScope()
            // The stack is cleared so that back from EventsScreen cannot return to authorization
            // or onboarding screens.
            router.openScreenRemovingAllFromStack(SdkScreen.EventsScreen)
        }

        private fun initUserScope(myAccount: MyAccount) {
            // The user scope is set up before the authorization scope is released, so user-bound
            // dependencies exist from here on.
            ToothpickManager.setupUserScope(myAccount)
            ToothpickManager.releaseAuthorizationScope()
        }

        private fun processingBackPressed(
            backStackEntryCount: Int
        ): Observable<Effect> {
            // With a count of 1, one screen is popped. With 0, the router chain is finished and
            // all scopes are released. Neither branch changes State.
            return if (backStackEntryCount > EMPTY_BACK_STACK_ENTRY_COUNT) {
                router.backScreen()
                Observable.empty()
            } else {
                router.finishChain()
                ToothpickManager.releaseScopes()
                Observable.empty()
            }
        }

        private fun loadPartnerTeamInfo(): Observable<Effect> {
            // The fetched team is discarded and errors are swallowed, so this wish never produces
            // an effect or fails the store.
            return partnerRepository.getTeam()
                .flatMap { team ->
                    Observable.empty<Effect>()
                }.onErrorResumeNext(Observable.empty<Effect>())
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        /**
         * Only user state and screen are stored. A notification effect returns the same State.
         */
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.UserStateChanged -> {
                    state.copy(userState = effect.userState)
                }
                is Effect.ScreenChanged -> {
                    state.copy(currentScreen = effect.screenItem)
                }
                is Effect.OnboardingCompleted -> {
                    state.copy(
                        userState = UserState.SignedIn,
                        currentScreen = effect.screenItem
                    )
                }
                is Effect.SetNewEventFromNotification -> state
            }
        }
    }

    class NewsPublisherImpl : (Wish, Effect, State) -> News? {
        /**
         * Only the notification effect creates News, carrying its mediaId. Every other effect
         * returns null, so nothing is published for it.
         */
        override fun invoke(action: Wish, effect: Effect, state: State): News? {
            return when(effect) {
                is Effect.SetNewEventFromNotification -> News.NewEventFromNotification(effect.mediaId)
                else -> null
            }
        }
    }
}

/**
 * Resolves the ApplicationStateStore from the application scope and feeds it one Wish. The store
 * must therefore be obtainable from ToothpickManager.appScope.
 */
fun acceptApplicationStateStoreWish(
    wish: ApplicationStateStore.Wish,
) = ToothpickManager.appScope
    .getInstance(ApplicationStateStore::class.java)
    .accept(wish)
