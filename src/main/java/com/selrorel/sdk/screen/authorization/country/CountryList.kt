package com.selrorel.sdk.screen.authorization.country

import com.selrorel.sdk.screen.authorization.country.mapper.CountryListMapper
import com.selrorel.sdk.screen.authorization.country.mapper.TitleListMapper
import com.selrorel.sdk.view.base.adapter.BaseRecyclerViewModel
import io.reactivex.functions.Consumer

sealed class CountryListUiEvent {
    object ItemClicked : CountryListUiEvent()
}

data class CountryListViewModel(val viewModelList: List<BaseRecyclerViewModel>)

/** Met by the dialog itself. */
interface ICountryListNewsListener {
    fun dismiss()
}

class CountryListUiEventTransformer : (CountryListUiEvent) -> CountryListStore.Wish {
    override fun invoke(event: CountryListUiEvent): CountryListStore.Wish = when (event) {
        CountryListUiEvent.ItemClicked -> CountryListStore.Wish.ItemClicked
    }
}

/** Each letter heading is followed by the countries whose names start with it. */
class CountryListViewModelTransformer(
    private val countryMapper: CountryListMapper,
    private val titleMapper: TitleListMapper
) : (CountryListStore.State) -> CountryListViewModel {
    override fun invoke(state: CountryListStore.State): CountryListViewModel {
        val countries = countryMapper.map(state.countries)
        return CountryListViewModel(titleMapper.map(state.countries).flatMap { title ->
            listOf(title) + countries.filter { it.title.firstOrNull()?.uppercaseChar()?.toString() == title.title }
        })
    }
}

class CountryListNewsListener(private val listener: ICountryListNewsListener) : Consumer<CountryListStore.News> {
    override fun accept(news: CountryListStore.News) = when (news) {
        CountryListStore.News.Close -> listener.dismiss()
    }
}
