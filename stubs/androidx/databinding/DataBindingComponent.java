/*
 * Stand-in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler
 * generates for an app (not served). The app's layouts name no instance binding adapters, so it
 * declares no getters.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
