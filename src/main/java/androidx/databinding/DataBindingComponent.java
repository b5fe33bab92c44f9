package androidx.databinding;

/**
 * The app-wide binding component (normally generated). No binding adapter of the app is an
 * instance method, so it declares no getters.
 */
public interface DataBindingComponent {
}
