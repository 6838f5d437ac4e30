// Stand-in for the Basic4Android runtime: the package manager's installed packages and labels.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class PackageManagerWrapper {
    PackageManager pm() {
        return BA.applicationContext.getPackageManager();
    }

    /** The names of the installed packages. */
    public List GetInstalledPackages() {
        List list = new List();
        list.Initialize();
        for (PackageInfo p : pm().getInstalledPackages(0))
            list.Add(p.packageName);
        return list;
    }

    public String GetApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return pm().getApplicationLabel(pm().getApplicationInfo(packageName, 0)).toString();
    }
}
