/*
 * Finds one CA UI implementation among installed packages and keeps it in static state. setCotext
 * must be called before initTvCAUI. initTvCAUI scans packages whose name starts with a prefix and
 * loads the named class from each through ExternalApkLoader. It initialises each result as a
 * SkyTvDigitalCA and keeps the first UI reported by the first of them. getTvCAUI then returns that
 * UI, or null until a scan succeeds.
 */
package com.elraro.tv.framework.digital.ca;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.elraro.tv.framework.externalapk.ExternalApkLoader;
import com.elraro.tv.utils.SkyTvDebug;

import java.util.ArrayList;
import java.util.List;

public class SkyTvUILoader {

    private static Context mContext = null;
    private static List<PackageInfo> packages = null;
    private static SkyTvCAUI caUiInstance = null;

    public static void setCotext(Context context) {
        mContext = context;
    }

    public static SkyTvCAUI getTvCAUI() {
        return caUiInstance;
    }

    public static boolean initTvCAUI(String className, String prefix) {

        // Once a UI is set, later calls return true without rescanning, so a different className
        // or prefix has no effect.
        if (caUiInstance != null)
            return true;

        // The installed package list is fetched once and reused by later calls that found no UI.
        if (packages == null)
            packages = mContext.getPackageManager().getInstalledPackages(0);

        if (packages == null || packages.size() == 0)
            return false;

        List<ExternalApkLoader.ExternalApk> apks = new ArrayList<ExternalApkLoader.ExternalApk>();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pkgInfo = packages.get(i);
            if (pkgInfo.packageName.startsWith(prefix)) {
                ExternalApkLoader.ExternalApk apk = ExternalApkLoader.getInstance().load(mContext, pkgInfo.packageName, className);
                if (apk != null)
                    apks.add(apk);
            }
        }

        SkyTvDebug.debug("caui >>>>>>>>><<<<<<<<< getTvCAUI apks.size = " + apks.size());
        List<SkyTvDigitalCA> listapks =new ArrayList<SkyTvDigitalCA>();
        for (int i = 0; i < apks.size(); i++) {
            ExternalApkLoader.ExternalApk pkg = apks.get(i);
            SkyTvDigitalCA tempInstance = (SkyTvDigitalCA)pkg.obj;
            tempInstance.init(pkg);
            listapks.add(tempInstance);
        }
        SkyTvDebug.debug("caui >>>>>>>>>>>><<<<<<<<<<<<< listapks "+listapks.size());


        if (listapks.size() == 0) {
            return false;
        }
        // Only the first loaded module and the first UI in its list are used. If either list is
        // empty the call returns false and the UI stays null.
        List<SkyTvCAUI> ll = listapks.get(0).getAppList();
        if (ll.size() != 0){
            {
                caUiInstance = ll.get(0);
            }

        }else{
            return false;
        }


        return true;
    }

}
