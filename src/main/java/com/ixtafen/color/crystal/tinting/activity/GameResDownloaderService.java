/*
 * Downloads a remote game-resource config to a fixed file, parses it with Gson and, only when its
 * version is higher than the stored one, adds new topic groups and image records to the local
 * database and updates the stored recommendations and newest-entry timestamp. onCreate sets up a
 * notification channel and foreground notification on Android O and later. onStartCommand deletes
 * any old config and queues an IO-thread task, unless the static STATE already says a download is
 * running. runDownload then fetches the file, raises the shown progress to 10%, applies the
 * config, cancels the notification and stops the service. Entries whose createdAt lies in the
 * future are skipped throughout.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.model.ExtrasInfo;
import com.ixtafen.color.crystal.tinting.model.GameResConfigInfo;
import com.ixtafen.color.crystal.tinting.model.TopicsInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.google.gson.Gson;
import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.FileDownloader;
import com.tjbaobao.framework.utils.FileUtil;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class GameResDownloaderService extends Service {
    private static final int STATE_BASE=0;
    private static final int STATE_DOWNING=1;
    private static final int STATE_FINISH=2;
    /**
     * Static, so the running/finished state is shared across service instances; onStartCommand
     * reads it to refuse a second concurrent download.
     */
    public static int STATE=STATE_BASE;
    private static final int Notification_ID=1;
    /**
     * Fixed download target, deleted at each new start before the download begins.
     */
    private static final String ConfigPath = ConstantUtil.getConfigFilesPath()+"game.config";
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    private FileDownloader fileDownloader = FileDownloader.getInstance();
    /**
     * These two fields are only set on Android O and later; runDownload checks each for null
     * before using it.
     */
    private Notification.Builder notificationBuilder = null;
    private NotificationManager notificationManager = null;
    private int progress = 0;
    private static final String CHANNEL_ID = "mChannel";
    private static final String CHANNEL_NAME = "PictureUpdateService";

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from API 26, so on older versions the service runs with no
        // notification at all.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            notificationBuilder = new Notification.Builder(this, CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(getString(R.string.update_service_content));
            notificationBuilder.setContentText("0%");
            Notification notification = notificationBuilder.build();
            // FLAG_ONGOING_EVENT stops the user from swiping the notification away while the
            // download runs.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // The same Notification_ID is reused to refresh and later cancel this notification.
            startForeground(Notification_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(STATE!=STATE_DOWNING){
            STATE=STATE_DOWNING;
            FileUtil.delFileIfExists(ConfigPath);
            // runDownload blocks on the download and writes to the database, so it is handed to
            // the IO thread rather than run here.
            RxJavaUtil.runOnIOThread(new GameResDownloaderIoTask(this));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification(){
        // Rebuilding from the shared builder picks up the latest content text and replaces the
        // notification with the same ID.
        notificationManager.notify(Notification_ID, notificationBuilder.build());
    }
    private void runDownload(){
        STATE=STATE_DOWNING;
        String url  = AppConstantUtil.getUrlConfig();
        String path = ConfigPath;
        // A null file name means the download failed; the config step is skipped, but the
        // notification is still cancelled and the service stopped.
        String fileName= fileDownloader.downloadExecute(url, path, null);
        if(fileName!=null) {
            if (notificationBuilder != null) {
                progress = 10;
                notificationBuilder.setContentText(progress+"%");
                // The content text was changed on the IO thread; the notify call is posted to the
                // UI thread.
                RxJavaUtil.runOnUI(new GameResDownloaderUiTask(this));
            }
            utilConfig(path);
        }
        if(notificationManager!=null){
            notificationManager.cancel(Notification_ID);
        }
        stopSelf();
        // Reaching STATE_FINISH lets the next onStartCommand start a fresh download.
        STATE=STATE_FINISH;
    }

    private void updateRes(@NonNull GameResConfigInfo gameResConfigInfo){
        // Recommendations are kept as a JSON string; comparing with the stored string avoids
        // rewriting it and flagging a home refresh when nothing changed.
        if(gameResConfigInfo.recommends!=null&&!gameResConfigInfo.recommends.isEmpty()){
            String json = new Gson().toJson(gameResConfigInfo.recommends);
            String recommends = GameConfigUtil.RECOMMEND.value();
            if(recommends==null||!recommends.equals(json)){
                GameConfigUtil.RECOMMEND.value(json);
                // This static flag on the fragment is checked at the end of updateRes to decide
                // whether to broadcast.
                IndexHomeNewFragment.isAddDataHome=true;
            }
        }
        // Starts from the stored value and only ever grows.
        long newDate=GameConfigUtil.GAME_RES_NEW_DATE.value();
        if(gameResConfigInfo.extras!=null){
            for (ExtrasInfo extrasInfo:gameResConfigInfo.extras){
                if(extrasInfo.createdAt<=System.currentTimeMillis()){
                    String tjPath= AppConstantUtil.getGameResPath()+extrasInfo.name;
                    if(!FileUtil.exists(tjPath)){
                    }
                }
            }
            // Example: stored date 1000, past entries with createdAt 1500 then 1200; 1500 is
            // saved, and 1200 is not greater so nothing changes.
            for (ExtrasInfo extrasInfo:gameResConfigInfo.extras){
                if(extrasInfo.createdAt>System.currentTimeMillis())continue;
                if(extrasInfo.createdAt>newDate){
                    newDate=extrasInfo.createdAt;
                   GameConfigUtil.GAME_RES_NEW_DATE.value(newDate);
                }
                String tjPath= AppConstantUtil.getGameResPath()+extrasInfo.name;
                String url= AppConstantUtil.getUrlTjHome(extrasInfo.name);
                if(!FileUtil.exists(tjPath)){

                }
            }
            // An image record is inserted only when none exists with the same name, so rerunning
            // the same config adds no duplicates.
            for (ExtrasInfo extrasInfo:gameResConfigInfo.extras){
                if(extrasInfo.createdAt>System.currentTimeMillis())continue;
                String tjPath= AppConstantUtil.getGameResPath()+extrasInfo.name;
                String imgUrl= AppConstantUtil.getUrlImageHome(extrasInfo.img);
                if(TbImageDAO.getImageByName(extrasInfo.name)==null){
                    GameResUtil.toDatabase(extrasInfo, imgUrl, tjPath);
                    IndexHomeNewFragment.isAddDataHome=true;
                }
            }
            // Sent when recommendations changed or at least one image was added.
            if(IndexHomeNewFragment.isAddDataHome){
                Intent intent = new Intent();
                intent.setAction("INDEX_UPDATE_ACTION");
                sendBroadcast(intent);
            }
        }
    }
    /**
     * Any exception while parsing or applying is swallowed, leaving whatever was written before it
     * in place. Example: stored version 3, file version 4 is applied; file version 3 is ignored.
     */
    private void utilConfig(@NonNull String path){
        File file = new File(path);
        if(file.exists()){
            String json=FileUtil.Reader.readTextByPath(path);
            if(json!=null){
                try {
                    GameResConfigInfo gameResConfigInfo=new Gson().fromJson(json,GameResConfigInfo.class);
                    if(gameResConfigInfo!=null){
                        int gameConfigVersion = GameConfigUtil.GAME_CONFIG_VERSION.value();
                        if(gameResConfigInfo.version>gameConfigVersion){
                            utilConfig(gameResConfigInfo);
                        }
                    }
                }catch (Exception ignore){}
            }
        }

    }

    private void utilConfig(@NonNull GameResConfigInfo gameResConfigInfo){
        updateGroup(gameResConfigInfo);
        updateRes(gameResConfigInfo);
    }

    private void updateGroup(@NonNull GameResConfigInfo gameResConfigInfo){
        // A null topics list throws here; the catch in utilConfig(String) swallows it, so
        // updateRes never runs for that config.
        for (TopicsInfo topicsInfo:gameResConfigInfo.topics){
            if(topicsInfo.createdAt>System.currentTimeMillis())continue;
            // Groups are matched by name; an existing group is left unchanged even if the topic's
            // fields differ.
            TbImageGroupObj imageGroupObj=TbImageGroupDAO.getImageGroupByName(topicsInfo.name);
            if(imageGroupObj==null){
                imageGroupObj=new TbImageGroupObj();
                // Each new group gets a random UUID as its code.
                imageGroupObj.code= UUID.randomUUID().toString();
                imageGroupObj.name=topicsInfo.name;
                imageGroupObj.nameLanguage = topicsInfo.nameLanguage;
                imageGroupObj.img = AppConstantUtil.getUrlGroupImageHome(topicsInfo.img);
                imageGroupObj.title = topicsInfo.title;
                imageGroupObj.bgColor = topicsInfo.bgColor;
                imageGroupObj.btColor = topicsInfo.btColor;
                imageGroupObj.createdAt = topicsInfo.createdAt;
                imageGroupObj.updatedAt = topicsInfo.updatedAt;
                TbImageGroupDAO.addImageGroup(imageGroupObj);
            }
        }
    }


    /**
     * Static forwarders that give outside callers access to the private showNotification and
     * runDownload.
     */
    public static void postNotification(GameResDownloaderService service) {
        service.showNotification();
    }

    public static void downloadConfig(GameResDownloaderService service) {
        service.runDownload();
    }
}
