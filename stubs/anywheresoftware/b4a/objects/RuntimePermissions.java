// Stand-in for the Basic4Android runtime: RuntimePermissions (the app only creates one).
package anywheresoftware.b4a.objects;

public class RuntimePermissions {
}
