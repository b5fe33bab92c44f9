/*
 * Runs the selfie capture screen as an MVI store. Camera face-check wishes, onboarding upload news
 * and the stored image path become Actions. ActorImpl turns each (State, Action) pair into a
 * stream of Effects, and ReducerImpl folds every Effect into the immutable State. After an effect,
 * PostProcessorImpl may ask for a follow-up Action such as a timer. The news, integration and
 * navigation publishers map the same (Action, Effect, State) triple to optional UI messages, a
 * PreviewSelfieCompleted event or a screen change. Three stop subjects in ActorImpl cancel the
 * manual-mode, lock and error-lock timers.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take

import com.selrorel.core.repository.selfie.ISelfieRepository
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import com.selrorel.sdk.extensions.cropHalfBitmapStartFromCenter
import com.selrorel.sdk.extensions.getBitmap
import com.selrorel.sdk.extensions.getHalfScaledBitmap
import com.selrorel.sdk.extensions.isTooDark
import com.selrorel.sdk.mvi.store.BaseStore
import com.selrorel.sdk.mvi.store.NavigationProcessor
import com.selrorel.sdk.navigation.ChildNavigationDispatcher
import com.selrorel.sdk.navigation.INavigationEvent
import com.selrorel.sdk.navigation.IParentNavigationDispatcher
import com.selrorel.sdk.navigation.NavigationCommand
import com.selrorel.sdk.navigation.NavigationCommand.OpenScreen
import com.selrorel.sdk.navigation.SdkScreen
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore.Action
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore.Effect
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore.IntegrationEvent
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore.News
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore.SelfieTakerNavigationEvent
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore.State
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore.Wish
import io.reactivex.Observable
import io.reactivex.Observable.empty
import io.reactivex.Observable.fromCallable
import io.reactivex.Observable.just
import io.reactivex.Observable.merge
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.jvm.functions.Function2

/**
 * Every Wish reaches ActorImpl wrapped in Action.Execute. The store starts from a default State
 * with an empty file path and every flag false. Its navigation events become commands through
 * SelfieTakerNavigationDispatcher, which is placed under the onboarding dispatcher.
 */
class SelfieTakerStore @Inject constructor(
  bootstrapper: BootStrapperImpl,
  actor: ActorImpl,
  onboardingNavigationDispatcher: OnboardingStore.OnboardingNavigationDispatcher
) :
  BaseStore<Wish, Action, Effect, State, News, IntegrationEvent, SelfieTakerNavigationEvent>(
    initialState = State(),
    bootstrapper = bootstrapper,
    wishToAction = { Action.Execute(it) },
    actor = actor,
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(),
    integrationEventPublisher = IntegrationEventPublisherImpl(),
    navigationProcessor = NavigationProcessor(
      NavigationPublisherImpl(),
      SelfieTakerNavigationDispatcher(onboardingNavigationDispatcher)
    )
  ) {

  sealed class Wish {
    object StartTakingSelfie : Wish()

    object TakePhoto : Wish()

    /**
     * toString returns a fixed name so the image bytes are never printed. Because this is a data
     * class with a ByteArray property, equality compares the array by reference, so two wishes
     * holding identical bytes are not equal.
     */
    data class ProcessPhoto(val image: ByteArray) : Wish() {
      override fun toString(): String {
        return "ProcessPhoto"
      }
    }
    object RetakeSelfie : Wish()

    object UploadSelfie : Wish()

    object OnBackPressed : Wish()

    object SetNewFaceFound : Wish()

    object SetFaceIsGone : Wish()

    data class SetFilePath(val filePath: String) : Wish()

    data class SetFaceInFrame(val isInFrame: Boolean) : Wish()

    data class SetFaceRotation(val isSuitable: Boolean) : Wish()

    data class SetEyeDistance(val isSuitable: Boolean) : Wish()

    data class FaceAreaUpdated(val isSuitable: Boolean) : Wish()
  }

  sealed class Effect {
    object StartTakingSelfie : Effect()

    object TakePhoto : Effect()

    object SelfieTaken : Effect()

    object ResetCamera : Effect()

    object ResetStateCamera : Effect()

    object FileCreationError : Effect()

    object PhotoProcessingError : Effect()

    object ClearErrors : Effect()

    object SwitchedToManualMode : Effect()

    object PhotoProcessingStarted : Effect()

    object UnlockCamera : Effect()

    object StartedLoadData : Effect()

    object LoadDataCompleted : Effect()

    object BackPressedCompleted : Effect()

    data class FilePathUpdated(val filePath: String) : Effect()

    data class PreviewSelfieCompleted(val filePath: String) : Effect()

    data class FaceInFrameUpdated(val isInFrame: Boolean) : Effect()

    data class EyeDistanceUpdated(val isSuitable: Boolean) : Effect()

    data class FaceRotationUpdated(val isSuitable: Boolean) : Effect()

    data class FaceSizeUpdated(val isSuitable: Boolean) : Effect()

    object LockTimerStarted : Effect()

    object LockTimerStopped : Effect()

    object ErrorLockTimerStarted : Effect()

    object ErrorLockTimerStopped : Effect()
  }

  sealed class Action {
    data class Execute(val wish: Wish) : Action()

    object ScheduleManualMode : Action()

    object FileCreationError : Action()

    object StartLoadData : Action()

    object LoadDataCompleted : Action()

    object StartLockTimer : Action()

    object StartErrorLockTimer : Action()

    data class SetFilePath(val filePath: String) : Action()
  }

  // Face-check flags start false and are cleared on every camera reset, so each new attempt needs
  // fresh positive reports before a selfie is allowed. filePath stays empty until the repository
  // or a SetFilePath supplies one.
  data class State(
    val filePath: String = "",
    val isCameraLocked: Boolean = false,
    val isInManualMode: Boolean = false,

    val isFaceInFrame: Boolean = false,
    val isFaceSizeSuitable: Boolean = false,
    val isEyeDistanceSuitable: Boolean = false,
    val isFaceRotationSuitable: Boolean = false,
    val isLoading: Boolean = false,
    val isLockTimerInProgress: Boolean = false,
    val isErrorLockTimerInProgress: Boolean = false
  ) {
    /**
     * True only when all four face checks pass and the camera is unlocked. Manual mode is not part
     * of this test, so NewsPublisherImpl checks isInManualMode separately.
     */
    fun canMakeSelfie(): Boolean = isFaceInFrame &&
        isEyeDistanceSuitable &&
        isFaceRotationSuitable &&
        !isCameraLocked &&
        isFaceSizeSuitable
  }

  sealed class News {
    object TakePhoto : News()

    object ResetCamera : News()

    object ClearError : News()

    object SwitchedToManualMode : News()

    object NoFaceInFrameError : News()

    object BadEyeDistanceError : News()

    object BadFaceRotationError : News()

    object FileCreationError : News()

    object PhotoProcessingError : News()

    object FaceAreaTooLargeError : News()
  }

  sealed class IntegrationEvent {
    data class PreviewSelfieCompleted(val filePath: String) : IntegrationEvent()
  }

  class BootStrapperImpl @Inject constructor(
    selfieRepository: ISelfieRepository,
    onboardingStore: OnboardingStore
  ) : () -> Observable<Action> {

    /**
     * The repository's file path becomes SetFilePath. A repository error is turned into
     * FileCreationError, so the bootstrap stream itself does not fail.
     */
    private val getImageFilePathObservable: Observable<Action> =
      selfieRepository
        .imageFilePath
        .map<Action> { Action.SetFilePath(it) }
        .onErrorReturn { Action.FileCreationError }
        .toObservable()

    /**
     * Only four onboarding news kinds pass the filter. The upload start maps to StartLoadData,
     * while completion, any ApiError and NoNetworkError all end loading through LoadDataCompleted.
     */
    private val onboardingNewsObservable: Observable<Action> =
      Observable.wrap(onboardingStore.news).filter { news ->
        news == OnboardingStore.News.UploadUserDataCompleted ||
          news == OnboardingStore.News.StartedUploadUserData ||
          news is OnboardingStore.News.ApiError ||
          news == OnboardingStore.News.NoNetworkError
      }.map { news ->
        when (news) {
          OnboardingStore.News.StartedUploadUserData -> Action.StartLoadData
          else -> Action.LoadDataCompleted
        }
      }

    override fun invoke(): Observable<Action> {
      // Both sources run concurrently, so SetFilePath and the loading actions arrive in whatever
      // order their sources emit.
      return merge(
        getImageFilePathObservable,
        onboardingNewsObservable
      )
    }
  }

  class ActorImpl @Inject constructor(
    private val schedulers: IRxSchedulersProvider,
    private val selfieRepository: ISelfieRepository
  ) : (State, Action) -> Observable<out Effect> {
    /**
     * Emitting on this subject cancels a pending ScheduleManualMode timer; processPhoto fires it
     * whenever a photo arrives.
     */
    private val timerStopSignal: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Emitting on this subject ends a running two-second lock timer without its LockTimerStopped
     * effect. Only back press fires it, and that path emits LockTimerStopped itself.
     */
    private val lockTimerStopSignal: PublishSubject<Unit> = PublishSubject.create()
    /**
     * runErrorLockTimer fires this subject so that starting a new error timer cancels any earlier
     * one.
     */
    private val errorLockTimerStopSignal: PublishSubject<Unit> = PublishSubject.create()

    override fun invoke(state: State, action: Action): Observable<out Effect> =
      when (action) {
        is Action.Execute -> {
          when (val wish = action.wish) {
            is Wish.StartTakingSelfie -> {
              // With no stored path, the path is fetched first, so FilePathUpdated reaches the
              // reducer before StartTakingSelfie. A fetch error still starts the camera but leaves
              // filePath empty.
              if (state.filePath.isEmpty()) {
                selfieRepository
                  .imageFilePath
                  .toObservable()
                  .flatMap { just<Effect>(Effect.FilePathUpdated(it), Effect.StartTakingSelfie) }
                  .onErrorReturn { Effect.StartTakingSelfie }
              } else {
                just(Effect.StartTakingSelfie)
              }
            }
            is Wish.OnBackPressed -> {
              // Cancels the lock timer before emitting. The three effects then clear the
              // lock-timer flag, reset camera and face state, and trigger back navigation, in that
              // order.
              lockTimerStopSignal.onNext(Unit)
              just(
                Effect.LockTimerStopped,
                Effect.ResetStateCamera,
                Effect.BackPressedCompleted
              )
            }
            is Wish.RetakeSelfie -> just(Effect.ResetStateCamera, Effect.BackPressedCompleted)
            is Wish.UploadSelfie -> just(Effect.PreviewSelfieCompleted(state.filePath))
            is Wish.SetFilePath -> just(Effect.FilePathUpdated(wish.filePath))
            is Wish.TakePhoto -> just(
              Effect.LockTimerStopped,
              Effect.ErrorLockTimerStopped,
              Effect.TakePhoto
            )
            is Wish.SetFaceIsGone -> {
              // A lost face only matters if one was counted as in frame; otherwise nothing is
              // emitted. Even then, updateSelfieParams drops the update while the camera is locked
              // or in manual mode.
              if (state.isFaceInFrame) {
                updateSelfieParams(state, Effect.FaceInFrameUpdated(false))
              } else {
                empty()
              }
            }
            is Wish.SetNewFaceFound -> {
              // A newly found face is handled like a lost one: the in-frame flag is cleared, so
              // the new face must be reported in frame again before a selfie is allowed.
              if (state.isFaceInFrame) {
                updateSelfieParams(state, Effect.FaceInFrameUpdated(false))
              } else {
                empty()
              }
            }
            is Wish.SetFaceInFrame -> {
              updateSelfieParams(state, Effect.FaceInFrameUpdated(wish.isInFrame))
            }
            is Wish.SetFaceRotation -> {
              updateSelfieParams(state, Effect.FaceRotationUpdated(wish.isSuitable))
            }
            is Wish.SetEyeDistance -> {
              updateSelfieParams(state, Effect.EyeDistanceUpdated(wish.isSuitable))
            }
            is Wish.FaceAreaUpdated -> {
              updateSelfieParams(state, Effect.FaceSizeUpdated(wish.isSuitable))
            }
            is Wish.ProcessPhoto -> {
              // PhotoProcessingStarted is emitted before any result so the reducer locks the
              // camera first. For example, a dark photo yields PhotoProcessingStarted, then
              // ResetCamera, then UnlockCamera five seconds later.
              processPhoto(wish.image, state.isInManualMode)
                .startWith(Observable.just(Effect.PhotoProcessingStarted))
            }
          }
        }
        is Action.SetFilePath -> {
          just(Effect.FilePathUpdated(action.filePath))
        }
        is Action.FileCreationError -> {
          just(Effect.FileCreationError)
        }
        is Action.ScheduleManualMode -> {
          // After 30 seconds without a photo, this emits SwitchedToManualMode. A timerStopSignal
          // before then completes the stream with no effect.
          Observable.timer(MAX_SECONDS_TO_PERFORM_VISION_SCAN, TimeUnit.SECONDS)
            .observeOn(schedulers.androidThread())
            .takeUntil(timerStopSignal)
            .map<Effect> { Effect.SwitchedToManualMode }
        }
        is Action.LoadDataCompleted -> {
          just(Effect.LoadDataCompleted)
        }
        is Action.StartLoadData -> {
          just(Effect.StartedLoadData)
        }
        is Action.StartLockTimer -> {
          // Emits LockTimerStarted at once and LockTimerStopped two seconds later on the Android
          // scheduler. If lockTimerStopSignal fires first, the stream ends after LockTimerStarted.
          Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(schedulers.androidThread())
            .takeUntil(lockTimerStopSignal)
            .map<Effect> { Effect.LockTimerStopped }
            .startWith(Effect.LockTimerStarted)
        }
        is Action.StartErrorLockTimer -> runErrorLockTimer()
      }

    /**
     * Emits ErrorLockTimerStarted, then ErrorLockTimerStopped after one second, unless another
     * error timer starts in the meantime.
     */
    private fun runErrorLockTimer(): Observable<Effect> {
      // The signal is sent before the new timer is subscribed. A PublishSubject does not replay,
      // so the signal stops only the earlier timer and not this one.
      errorLockTimerStopSignal.onNext(Unit)
      return Observable.timer(1, TimeUnit.SECONDS)
        .observeOn(schedulers.androidThread())
        .takeUntil(errorLockTimerStopSignal)
        .map<Effect> { Effect.ErrorLockTimerStopped }
        .startWith(Effect.ErrorLockTimerStarted)
    }

    private fun updateSelfieParams(
      state: State,
      effect: Effect
    ): Observable<out Effect> {
      // Face-check updates are ignored while the camera is locked or in manual mode, so the flags
      // stay frozen during capture and after the scan times out.
      return if (!shouldUpdateState(state)) {
        empty()
      } else {
        just(effect)
      }
    }

    private fun shouldUpdateState(state: State): Boolean {
      return !state.isCameraLocked && !state.isInManualMode
    }

    private fun processPhoto(
      imageArray: ByteArray,
      isInManualMode: Boolean
    ): Observable<Effect> {
      // Any photo arriving, manual or automatic, cancels the pending manual-mode timer.
      timerStopSignal.onNext(Unit)

      // In manual mode the darkness check is skipped and the photo is accepted as taken.
      if (isInManualMode) {
        return just(Effect.SelfieTaken)
      }

      // The try only catches exceptions thrown while the stream is being built; a failure inside
      // the callable is turned into PhotoProcessingError by onErrorReturn.
      return try {
        fromCallable {
          // The bytes go through getBitmap, getHalfScaledBitmap and cropHalfBitmapStartFromCenter,
          // and isTooDark gives the Boolean that picks the branch below. This work runs on the
          // compute scheduler, and the result is observed on the Android thread.
          imageArray.getBitmap().getHalfScaledBitmap().cropHalfBitmapStartFromCenter().isTooDark()
        }
          .subscribeOn(schedulers.compute())
          .observeOn(schedulers.androidThread())
          .flatMap { isPhotoTooDark ->
            if (isPhotoTooDark) {
              resetCameraAfterErrorWithLight()
            } else {
              just<Effect>(Effect.SelfieTaken)
            }
          }
          .onErrorReturn { Effect.PhotoProcessingError }
      } catch (e: Exception) {
        just<Effect>(Effect.PhotoProcessingError)
      }
    }

    /**
     * Emits ResetCamera at once, which clears face flags but keeps the camera locked, then
     * UnlockCamera after 5000 ms. The camera therefore stays locked for five seconds after a dark
     * photo.
     */
    private fun resetCameraAfterErrorWithLight(): Observable<Effect> {
      return Observable.timer(TIME_SHOWING_LIGHT_ERROR_MS, TimeUnit.MILLISECONDS)
        .observeOn(schedulers.androidThread())
        .map<Effect> { Effect.UnlockCamera }
        .startWith(Effect.ResetCamera)
    }
  }

  // Maps every effect to a copy of the state. Effects that only feed the publishers return the
  // state unchanged.
  internal class ReducerImpl : (State, Effect) -> State {
    /**
     * SelfieTaken and ResetCamera both clear manual mode and the face flags but leave the camera
     * locked. ResetStateCamera and StartTakingSelfie also unlock it. Only the four timer effects
     * change the timer flags.
     */
    override fun invoke(state: State, effect: Effect): State =
      when (effect) {
        is Effect.SelfieTaken -> state.copy(
          isInManualMode = false,
          isFaceInFrame = false,
          isFaceSizeSuitable = false,
          isEyeDistanceSuitable = false,
          isFaceRotationSuitable = false
        )
        is Effect.TakePhoto -> state.copy(isCameraLocked = true)
        is Effect.PhotoProcessingStarted -> state.copy(isCameraLocked = true)
        is Effect.StartedLoadData -> state.copy(isLoading = true)
        is Effect.LoadDataCompleted -> state.copy(isLoading = false)
        is Effect.ResetCamera -> state.copy(
          isInManualMode = false,
          isFaceInFrame = false,
          isFaceSizeSuitable = false,
          isEyeDistanceSuitable = false,
          isFaceRotationSuitable = false
        )
        is Effect.ResetStateCamera -> state.copy(
          isCameraLocked = false,
          isInManualMode = false,
          isFaceInFrame = false,
          isFaceSizeSuitable = false,
          isEyeDistanceSuitable = false,
          isFaceRotationSuitable = false
        )
        is Effect.UnlockCamera -> state.copy(isCameraLocked = false)
        is Effect.SwitchedToManualMode -> state.copy(isInManualMode = true)
        is Effect.FilePathUpdated -> state.copy(filePath = effect.filePath)
        is Effect.FaceInFrameUpdated -> state.copy(isFaceInFrame = effect.isInFrame)
        is Effect.EyeDistanceUpdated -> state.copy(isEyeDistanceSuitable = effect.isSuitable)
        is Effect.FaceRotationUpdated -> state.copy(isFaceRotationSuitable = effect.isSuitable)
        is Effect.StartTakingSelfie -> state.copy(
          isCameraLocked = false,
          isInManualMode = false,
          isFaceInFrame = false,
          isFaceSizeSuitable = false,
          isEyeDistanceSuitable = false,
          isFaceRotationSuitable = false
        )
        is Effect.FaceSizeUpdated -> state.copy(isFaceSizeSuitable = effect.isSuitable)
        is Effect.LockTimerStarted -> state.copy(isLockTimerInProgress = true)
        is Effect.LockTimerStopped -> state.copy(isLockTimerInProgress = false)
        is Effect.ErrorLockTimerStarted -> state.copy(isErrorLockTimerInProgress = true)
        is Effect.ErrorLockTimerStopped -> state.copy(isErrorLockTimerInProgress = false)
        is Effect.PreviewSelfieCompleted,
        is Effect.FileCreationError,
        is Effect.PhotoProcessingError,
        is Effect.ClearErrors,
        is Effect.BackPressedCompleted -> state
      }
  }

  // Chooses at most one follow-up Action per effect; the first matching branch of the when below
  // wins.
  internal class PostProcessorImpl : (Action, Effect, State) -> Action? {
    override fun invoke(action: Action, effect: Effect, state: State): Action? {
      // allSuitable covers the four face checks but, unlike State.canMakeSelfie, ignores the
      // camera lock.
      val allSuitable = state.isEyeDistanceSuitable &&
        state.isFaceInFrame &&
        state.isFaceRotationSuitable &&
        state.isFaceSizeSuitable

      // A stopped lock timer only leads to the error timer when some face check still fails
      val shouldStartErrorTimer = !allSuitable

      // The two-second lock timer may start only when all checks pass, the camera is unlocked,
      // manual mode is off and no lock timer is already running.
      val canStartTimer = !state.isInManualMode &&
        allSuitable && !state.isCameraLocked &&
        !state.isLockTimerInProgress

      // The error timer is considered after any face-check update, good or bad, or when the lock
      // timer stops while some check still fails.
      val errorTimerCheck =
        (effect is Effect.FaceInFrameUpdated) or
          (effect is Effect.EyeDistanceUpdated) or
          (effect is Effect.FaceRotationUpdated) or
          (effect is Effect.FaceSizeUpdated) or
          (effect is Effect.LockTimerStopped && shouldStartErrorTimer)

      // Camera resets and capture start always reschedule the manual-mode timer. Example: all
      // checks pass, the camera is unlocked, no timers run, and the effect is
      // FaceSizeUpdated(true). errorTimerCheck is true, so StartErrorLockTimer wins over
      // StartLockTimer. An effect outside that list, with the same state, would give
      // StartLockTimer.
      return when {
        effect is Effect.ResetCamera -> Action.ScheduleManualMode

        effect == Effect.StartTakingSelfie -> Action.ScheduleManualMode

        effect == Effect.ResetStateCamera -> Action.ScheduleManualMode

        !state.isErrorLockTimerInProgress && errorTimerCheck -> Action.StartErrorLockTimer

        canStartTimer -> Action.StartLockTimer

        else -> null
      }
    }
  }

  internal class NewsPublisherImpl : (Action, Effect, State) -> News? {
    override fun invoke(action: Action, effect: Effect, state: State): News? {
      // Live face-check errors are shown only when the camera is unlocked, manual mode is off and
      // neither timer is running.
      val canShowErrors =
        !state.isCameraLocked && !state.isInManualMode && !state.isLockTimerInProgress &&
          !state.isErrorLockTimerInProgress

      // Reports the first failing check in a fixed order: rotation, eye distance, face size, then
      // in frame. Returns null when all checks pass.
      val getNewsToShowAfterUnlockTimerFinished: () -> News? = {
        when {
          !state.isFaceRotationSuitable -> News.BadFaceRotationError

          !state.isEyeDistanceSuitable -> News.BadEyeDistanceError

          !state.isFaceSizeSuitable -> News.FaceAreaTooLargeError

          !state.isFaceInFrame -> News.NoFaceInFrameError

          else -> null
        }
      }

      // Branch order matters. Camera and processing effects always publish, per-check errors need
      // canShowErrors, and timer ends or UnlockCamera re-report the first failing check. Example:
      // UnlockCamera with every check passing yields null, not ClearError, because its branch is
      // already taken.
      return when {
        effect is Effect.TakePhoto -> News.TakePhoto

        effect is Effect.ResetCamera -> News.ResetCamera

        effect is Effect.FileCreationError -> News.FileCreationError

        effect is Effect.PhotoProcessingError -> News.PhotoProcessingError

        effect is Effect.SwitchedToManualMode -> News.SwitchedToManualMode

        effect is Effect.FaceInFrameUpdated && !effect.isInFrame && canShowErrors ->
          News.NoFaceInFrameError

        effect is Effect.EyeDistanceUpdated && !effect.isSuitable && canShowErrors ->
          News.BadEyeDistanceError

        effect is Effect.FaceRotationUpdated && !effect.isSuitable && canShowErrors ->
          News.BadFaceRotationError

        effect is Effect.FaceSizeUpdated && !effect.isSuitable && canShowErrors ->
          News.FaceAreaTooLargeError
        // When these conditions fail, evaluation falls through to the later branches, so an
        // ErrorLockTimerStopped can still produce ClearError.
        effect is Effect.ErrorLockTimerStopped &&
          !state.isInManualMode &&
          !state.isCameraLocked &&
          !state.isLockTimerInProgress -> getNewsToShowAfterUnlockTimerFinished.invoke()

        effect is Effect.LockTimerStopped &&
          !state.isInManualMode &&
          !state.isCameraLocked -> getNewsToShowAfterUnlockTimerFinished.invoke()

        effect is Effect.UnlockCamera -> getNewsToShowAfterUnlockTimerFinished.invoke()

        // Any other effect clears the shown error when a selfie is possible. For example,
        // FaceInFrameUpdated(true) in a state where all checks pass and the camera is unlocked
        // gives ClearError.
        !state.isInManualMode && state.canMakeSelfie() -> News.ClearError

        else -> null
      }
    }
  }

  // Only PreviewSelfieCompleted, produced by UploadSelfie with the current filePath, leaves the
  // store as an integration event.
  internal class IntegrationEventPublisherImpl : (Action, Effect, State) -> IntegrationEvent? {
    override fun invoke(action: Action, effect: Effect, state: State): IntegrationEvent? {
      return when (effect) {
        is Effect.PreviewSelfieCompleted -> IntegrationEvent.PreviewSelfieCompleted(effect.filePath)
        else -> null
      }
    }
  }

  enum class SelfieTakerNavigationEvent : INavigationEvent {
    StartTakingSelfie, SelfieTaken, RetakeSelfie, BackPressed
  }

  internal class SelfieTakerNavigationDispatcher(
    parentDispatcher: IParentNavigationDispatcher
  ) : ChildNavigationDispatcher<SelfieTakerNavigationEvent>(parentDispatcher) {

    /**
     * Each event maps to exactly one command. Capture start opens the take-selfie screen, a taken
     * selfie opens the preview, and both retake and back pop the stack.
     */
    override fun processEvent(event: SelfieTakerNavigationEvent): List<NavigationCommand> {
      return when (event) {
        SelfieTakerNavigationEvent.StartTakingSelfie ->
          listOf(OpenScreen(SdkScreen.TakeSelfieScreen))
        SelfieTakerNavigationEvent.SelfieTaken ->
          listOf(OpenScreen(SdkScreen.PreviewSelfieScreen))
        SelfieTakerNavigationEvent.RetakeSelfie ->
          listOf(NavigationCommand.Back)
        SelfieTakerNavigationEvent.BackPressed ->
          listOf(NavigationCommand.Back)
      }
    }
  }

  // StartTakingSelfie and SelfieTaken effects open screens. BackPressedCompleted, which both back
  // press and retake emit, navigates back.
  internal class NavigationPublisherImpl : (Action, Effect, State) -> SelfieTakerNavigationEvent? {
    override fun invoke(
      action: Action,
      effect: Effect,
      state: State
    ): SelfieTakerNavigationEvent? {
      return when (effect) {
        is Effect.StartTakingSelfie -> SelfieTakerNavigationEvent.StartTakingSelfie

        is Effect.SelfieTaken -> SelfieTakerNavigationEvent.SelfieTaken

        is Effect.BackPressedCompleted -> SelfieTakerNavigationEvent.BackPressed

        else -> null
      }
    }
  }

  companion object {
    /**
     * Seconds of automatic face scanning before ScheduleManualMode switches the store to manual
     * mode.
     */
    private const val MAX_SECONDS_TO_PERFORM_VISION_SCAN = 30L
    /**
     * How long the camera stays locked after a too-dark photo before UnlockCamera.
     */
    private const val TIME_SHOWING_LIGHT_ERROR_MS = 5000L
  }
}
