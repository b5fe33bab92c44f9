package com.selrorel.sdk.screen.authorization.country

import com.selrorel.core.model.entity.country.Country
import com.selrorel.core.repository.country.ICountryRepository
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import com.selrorel.sdk.mvi.store.ActorReducerStore
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Loads the countries once it is created; a picked country closes the list.
 */
class CountryListStore(actor: ActorImpl) :
    ActorReducerStore<CountryListStore.Wish, CountryListStore.Effect, CountryListStore.State, CountryListStore.News, Nothing>(
        initialState = State(),
        bootstrapper = { Observable.just(Wish.LoadCountries) },
        actor = actor,
        reducer = { state, effect ->
            when (effect) {
                is Effect.CountriesLoaded -> state.copy(countries = effect.countries)
                Effect.CountryPicked -> state
            }
        },
        newsPublisher = { _, effect, _ -> if (effect == Effect.CountryPicked) News.Close else null }
    ) {

    sealed class Wish {
        object LoadCountries : Wish()
        object ItemClicked : Wish()
    }

    sealed class Effect {
        data class CountriesLoaded(val countries: List<Country>) : Effect()
        object CountryPicked : Effect()
    }

    data class State(val countries: List<Country> = emptyList())

    sealed class News {
        object Close : News()
    }

    class ActorImpl @Inject constructor(
        private val countryRepository: ICountryRepository,
        private val schedulers: IRxSchedulersProvider
    ) : (State, Wish) -> Observable<out Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> = when (wish) {
            Wish.LoadCountries -> countryRepository.getCountryList()
                .toObservable()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .map<Effect> { Effect.CountriesLoaded(it) }
            Wish.ItemClicked -> Observable.just(Effect.CountryPicked)
        }
    }
}
