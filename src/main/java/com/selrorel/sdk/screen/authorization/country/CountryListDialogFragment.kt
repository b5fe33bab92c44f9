/*
 * Shows the country picker as a dialog. Bindings set up in onCreate route UI events out through
 * onNextUiEvent and deliver list states to accept. accept replaces the adapter's rows. A tapped
 * country is handed to the parent fragment, if it implements OnCountryListDialogListener, and then
 * sent to the store as ItemClicked.
 */
package com.selrorel.sdk.screen.authorization.country

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.CountryListModule
import com.selrorel.sdk.screen.authorization.country.viewmodel.country.CountryViewModel
import com.selrorel.sdk.view.adapter.CountryAdapter
import com.selrorel.sdk.view.base.BaseMviDialogFragment
import com.selrorel.sdk.view.base.adapter.BaseRecyclerViewModel
import com.selrorel.sdk.view.base.adapter.OnItemClickListener
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__registration__country_list_dialog_fragment.*
import toothpick.Scope

class CountryListDialogFragment : BaseMviDialogFragment<CountryListUiEvent>(),
    Consumer<CountryListViewModel>, ICountryListNewsListener {

    /**
     * Assigned in initRecyclerView during setupUI and read by accept.
     */
    private lateinit var adapter: CountryAdapter

    @Inject
    lateinit var bindings: CountryListBindings

    /**
     * Stays null when the parent fragment is not a listener, for example when there is no parent
     * fragment. Then a tap only emits ItemClicked.
     */
    private var onCountryListSelectListener: OnCountryListDialogListener? = null

    override fun getLayoutResourceId(): Int =
        R.layout.fsof_sdk__registration__country_list_dialog_fragment

    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        if (parentFragment is OnCountryListDialogListener) {
            onCountryListSelectListener = parentFragment as? OnCountryListDialogListener
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding here happens once per fragment instance, before onCreateView builds the views.
        bindings.setup(this)
    }

    override fun setupUI() {
        super.setupUI()
        initRecyclerView()
        // On API 23 and up, the light status bar flag gives dark icons on the white bar. On 21 and
        // 22 the visibility flags are reset to 0 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = ContextCompat.getColor(
                context!!,
                R.color.fsof_sdk_color_white
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.decorView?.systemUiVisibility = 0
        }
        toolbar.setNavigationIcon(R.drawable.fsof_sdk__ic_arrow_left_black_big)
        toolbar.setNavigationOnClickListener { dismiss() }
    }

    private fun initRecyclerView() {
        adapter =
            CountryAdapter(ArrayList(), object :
                OnItemClickListener<BaseRecyclerViewModel> {
                override fun onItemClick(item: BaseRecyclerViewModel) {
                    // Rows that are not CountryViewModel are ignored. The parent hears about the
                    // selection before the store receives ItemClicked.
                    if (item is CountryViewModel) {
                        onCountryListSelectListener?.onSelectCountry(item)
                        onNextUiEvent(CountryListUiEvent.ItemClicked)
                    }
                }
            })

        this.countryRv.layoutManager = LinearLayoutManager(context)
        this.countryRv.adapter = adapter
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(CountryListModule(this))
    }

    override fun accept(viewModel: CountryListViewModel) {
        val viewModelList = viewModel.viewModelList
        // toMutableList hands the adapter its own copy, separate from the view model's list.
        adapter.setItems(viewModelList.toMutableList())
    }

    interface OnCountryListDialogListener {
        fun onSelectCountry(country: CountryViewModel)
    }
}
