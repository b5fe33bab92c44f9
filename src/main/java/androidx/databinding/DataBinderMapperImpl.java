package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads by this name (normally generated): it merges the
 * mappers of the modules whose layouts use data binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belravel.nba.mobileapp.DataBinderMapperImpl());
  }
}
