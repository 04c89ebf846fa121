/*
 * Stand-in for androidx.databinding.BaseObservableField of databinding-runtime (not served): an
 * observable field that may also change whenever one of the observables it depends on changes.
 */
package androidx.databinding;

abstract class BaseObservableField extends BaseObservable {

    public BaseObservableField() {
    }

    public BaseObservableField(Observable... dependencies) {
        if (dependencies != null && dependencies.length != 0) {
            DependencyCallback callback = new DependencyCallback();
            for (Observable dependency : dependencies) {
                dependency.addOnPropertyChangedCallback(callback);
            }
        }
    }

    class DependencyCallback extends Observable.OnPropertyChangedCallback {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            notifyChange();
        }
    }
}
