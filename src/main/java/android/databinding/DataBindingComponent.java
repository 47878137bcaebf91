/*
 * The component data binding passes to the bindings. The app's binding adapters are all static, so
 * it supplies nothing.
 */
package android.databinding;

public interface DataBindingComponent {
}
