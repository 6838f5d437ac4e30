// Stand-in for the Basic4Android runtime: a B4A type that wraps one Android or Java object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
    protected T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
