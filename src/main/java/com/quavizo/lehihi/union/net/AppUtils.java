/*
 * Gathers helpers for the installed package list, the app's own APK and request signing. The
 * package queries go through the PackageManager of the App.instance context, so App must be set up
 * before they are called. Signing builds a key=value& string from a map, appends
 * AppConfig.signKey() and hashes the result with MD5 into uppercase hex. sortMapByKey can reorder
 * the parameters before that. The other helpers build a launch intent, compare a response string
 * with "ok" and append a game id to pageUrl.
 */
package com.quavizo.lehihi.union.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.quavizo.lehihi.union.App;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {

    /**
     * Base address that getPageUrlById joins a game id onto.
     */
    public static final String pageUrl = "http://api.gameportal.example/index.php/Index/gameinfo/gameid/";

    public static final Map<String, Integer> apps = new HashMap<>();

    /**
     * Adds entries to the caller's map without clearing it, so a package already present gets its
     * version code overwritten. Any failure is swallowed, leaving the map filled only as far as
     * the loop got.
     */
    public static void loadCustomPkgInfos(Map<String, Integer> apps) {
        try {
            List<PackageInfo> packageInfos = App.instance.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
            for (PackageInfo info : packageInfos) {//扫描获取已安装的非系统应用
                // A clear FLAG_SYSTEM bit means the package is not part of the system image.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apps.put(info.packageName, info.versionCode);
                }
            }
        } catch (Exception e) { //异常时忽略
        }
    }

    public static List<PackageInfo> getInstallApps() {
        List<PackageInfo> installApps = new ArrayList<PackageInfo>();
        try {
            List<PackageInfo> packageInfos = App.instance.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo info : packageInfos) {//扫描获取已安装的非系统应用
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    installApps.add(info);
                }
            }
        } catch (Exception e) { //异常时返回null
            // Callers must handle null here. They get an empty list when only system apps are
            // present.
            installApps = null;
        }
        return installApps;
    }

    /**
     * 获取应用的版本号
     *
     * @param pkg 应用包名
     * @return 版本号，未安装时返回Integer最大值
     */
    public static int getVersionCode(String pkg) {
        PackageManager packageManager = App.instance.getPackageManager();
        int version = 0;
        try {
            version = packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = Integer.MAX_VALUE;
        }
        return version;
    }

    public static Intent getLaunchIntent(Context context, String pkgName) {
        PackageManager pkgManager = context.getPackageManager();
        return pkgManager.getLaunchIntentForPackage(pkgName);
    }

    @NonNull
    public static String getChannelFromApk(String defaultChannel) {

        //从apk包中获取
        ApplicationInfo appinfo = App.instance.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        //渠道文件放在META-INF/目录下
        String key = "META-INF/cychannel";
        String ret = "";
        ZipFile zipfile = null;
        try {
            // Opens the installed APK as a zip and keeps the first entry whose name starts with
            // META-INF/cychannel. ret stays empty if no entry matches or reading fails.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = ret.split("_");
        String channel = defaultChannel;
        if (split != null && split.length >= 2) {
            // Keeps everything after the first underscore, e.g. an entry "META-INF/cychannel_ab_c"
            // gives "ab_c". An empty ret splits into one element, so defaultChannel stays.
            channel = ret.substring(split[0].length() + 1);
        }
        //渠道固定返回此值
        channel = "59940273";
        return channel;
    }

    public static String getTgid() {
        return getChannelFromApk("5990001");
    }


    public final static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each digest byte becomes two hex digits. The byte is sign-extended when shifted,
                // and the mask keeps only the four bits wanted, e.g. byte 0xA5 gives 'A' then '5'.
                // A 16-byte MD5 digest yields 32 characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null if hashing fails, including a NullPointerException from a null input.
            return null;
        }
    }

    public static String mapToString(Map<String, ?> map) {
        String returnString = "";
        Set<String> set = map.keySet();
        for (String key : set) {
            // Pairs follow the map's key iteration order, e.g. {a=1, b=2} gives "a=1&b=2&" before
            // trimming.
            returnString += key + "=" + map.get(key) + "&";
        }
        // Drops the trailing '&'.
        return returnString.substring(0, returnString.length() - 1);
    }


    /**
     * 获取加密参数处理
     *
     * @param parms 接口请求参数
     * @return 加密串
     */
    public static String getSignKey(Map<String, ?> parms) {
        // The hash depends on key order as well as on keys and values, so the same parameters in
        // another order give another sign.
        return MD5(mapToString(parms) + AppConfig.signKey());
    }

    /**
     * 对map参数进行排序
     *
     * @param map map参数
     * @return map
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            // Null or empty input yields null, not an empty map.
            return null;
        }
        // The TreeMap orders keys with MapKeyComparator. putAll copies the entries, leaving the
        // argument unchanged.
        Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }


    /**
     * 检测返回状态
     *
     * @param json 状态字符串
     * @return true 成功,false 失败
     */
    public static boolean checkState(String json) {
        // Only exactly "ok" counts as success. "err", null and any other text all return false.
        if ("ok".equals(json)) {
            return true;
        }else if("err".equals(json)){
            return false;
        }
        return false;
    }

    /**
     * 根据gameid获取详情页面
     * @param gameId 游戏id
     * @return 详情页面地址
     */
    public static String getPageUrlById(String gameId) {
        // The id is appended as is, without encoding, and a null id appends "null".
        return pageUrl+gameId;
    }
}
