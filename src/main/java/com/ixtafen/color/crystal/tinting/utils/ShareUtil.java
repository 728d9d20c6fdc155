/*
 * Launches an Android share sheet for a local image, a video or plain text, optionally aimed at
 * one of three social apps picked by a view id. shareClick maps the id to an app package and a
 * not-installed message, records analytics events, and hands off to shareIntent. shareIntent
 * builds the ACTION_SEND intent, pins it to the matching installed activity and shows a chooser
 * through startActivity. checkShare is a separate pre-check that only tests whether the mapped app
 * is installed and shows a toast when it is not.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ixtafen.color.crystal.tinting.R;
import com.safedk.android.utils.Logger;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享图片(视频)的快捷工具类
 */
public class ShareUtil {
    /**
     * 分享检测
     * @param resId 分享类型Id
     * @param context 上下文
     * @return true：可以分享
     */
    public static boolean checkShare(@IdRes int resId, Context context) {
            // An id not listed below leaves packageName null, and the next check treats that as
            // shareable, so the general share button passes this check.
            String packageName = null;
            int toastStr = 0;
            switch (resId) {
                case R.id.iv_share_face:
                    packageName = "com.facebook.katana";
                    toastStr = R.string.toast_share_facebook_not_install;
                    break;
                case R.id.iv_share_twi:
                    packageName = "com.twitter.android";
                    toastStr = R.string.toast_share_twi_not_install;
                    break;
                case R.id.iv_share_ins:
                    packageName = "com.instagram.android";
                    toastStr = R.string.toast_share_instagram_not_install;
                    break;
            }
            if (packageName == null) {
                return true;
            }
            // getApplicationInfo throws NameNotFoundException instead of returning null when the
            // package is absent, so the catch is where the toast is shown and false is returned.
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                if (info != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Tools.showToast(Tools.getResString(toastStr));
                return false;
            }
        return false;
    }

    /**
     * 分享图片
     * @param resId 分享类型Id
     * @param context 上下文
     * @param imagePath 图片本地地址
     * @return 分享结果
     */
    @SuppressLint("SdCardPath")
    public static boolean shareClick(@IdRes int resId, Context context, String imagePath) {
        // With null text, shareIntent picks the MIME type from the file extension alone.
        return shareClick(resId,context, imagePath, null);
    }

    public static boolean shareIntent(String packageName, int toastStr, Context context, String imagePath) {
        // Form without share text; a null packageName means the chooser lists every app that
        // accepts the intent.
        return shareIntent(packageName, toastStr, context, imagePath, null);
    }

    /**
     * 分享图片
     * @param resId 分享类型Id
     * @param context 上下文
     * @param imagePath 图片本地地址
     * @param text 分享语句
     * @return 分享结果
     */
    @SuppressLint("SdCardPath")
    public static boolean shareClick(@IdRes int resId, Context context, String imagePath, String text) {
        // The map becomes the attributes of the share-count event sent at the end. type records
        // link, video or image, and tag, set in the switch, names the target.
        Map<String, String> eventMap = new HashMap<>();
        if (imagePath == null) {
            eventMap.put("type","链接");
        } else {
            // Any path containing mp4 anywhere counts as video, both for this attribute and for
            // the Adjust token chosen below; every other path counts as an image.
            eventMap.put("type", imagePath.contains("mp4")?"视频":"图片");
            if (imagePath.contains("mp4")) {
                Adjust.trackEvent(new AdjustEvent("ehbewn"));
            } else {
                Adjust.trackEvent(new AdjustEvent("41trdo"));
            }
        }
        // An id outside the switch leaves isShared false, but the share count event below is still sent.
        boolean isShared = false;
        switch (resId) {
            case R.id.iv_share_twi:
                eventMap.put("tag","Twitter");
                isShared = shareIntent("com.twitter.android", R.string.toast_share_twi_not_install, context, imagePath, text);
                break;
            case R.id.iv_share_face:
                eventMap.put("tag","Facebook");
                isShared = shareIntent("com.facebook.katana", R.string.toast_share_facebook_not_install, context, imagePath, text);
                break;
            case R.id.iv_share_ins:
                eventMap.put("tag","Instagram");
                isShared = shareIntent("com.instagram.android", R.string.toast_share_instagram_not_install, context, imagePath, text);
                break;
            case R.id.iv_share_more:
                eventMap.put("tag","Order");
                isShared = shareIntent(null, 0, context, imagePath, text);
        }
        // Sent once per click whatever the outcome, with value 1, so the count also includes
        // shares that returned false because no matching app was found.
        MobclickAgent.onEventValue(context, Tools.getResString(R.string.umeng_SHARE_COUNT), eventMap, 1);
        return isShared;
    }

    /**
     * 开始分享
     * @param packageName 包名
     * @param toastStr toast
     * @param context 上下文
     * @param imagePath 图片本地地址
     * @param text 分享语句
     * @return 分享结果
     */
    public static boolean shareIntent(String packageName, @StringRes int toastStr, Context context, String imagePath, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imagePath == null) {
            intent.setType("text/plain");
        } else if (text == null) {
            if (imagePath.contains(".jpg") || imagePath.contains(".png")) {
                intent.setType("image/*");
            }else if(imagePath.contains(".mp4")){
                intent.setType("video/mp4");
            }
        } else {
            intent.setType("image/png;text/plain");
        }
        //图片
        if (imagePath != null) {
            // The file is exposed as a content URI from the FileProvider whose authority is this
            // string resource, so the file must sit under a path that provider serves, or
            // getUriForFile throws IllegalArgumentException.
            String authorities = context.getResources().getString(R.string.authorities);
            File file = new File(imagePath);
            Uri qiaoDaUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                qiaoDaUri = FileProvider.getUriForFile(context, authorities, file);
            } else {
                qiaoDaUri = FileProvider.getUriForFile(context, authorities, file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, qiaoDaUri);
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        //文字
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        //分享
        if(packageName!=null) {
            boolean isFind = false;
            // Matching is by substring. The first resolved activity whose lowercased package or
            // class name contains packageName wins, and the intent is pinned to that package so
            // only it receives the share.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!list.isEmpty()) {
                for (ResolveInfo info : list) {
                    if (info.activityInfo.packageName.toLowerCase().contains(packageName) || info.activityInfo.name.toLowerCase().contains(packageName)) {
                        intent.setPackage(info.activityInfo.packageName);
                        isFind = true;
                        break;
                    }
                }
            }
            // No resolved activity matched the target app for this intent type, so nothing is
            // shown and false is returned.
            if (!isFind) {
                return false;
            }
        }
        startActivity(context, Intent.createChooser(intent, context.getString(R.string.share_tip)));
        // true only means the chooser was started, not that the user finished sharing.
        return true;
    }

    /**
     * 记录日志后启动Activity，intent为空时忽略
     */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
