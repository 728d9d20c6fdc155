/*
 * Downloads a remote game config, adds any new topic groups and images it lists to the local
 * database, and reports the outcome through a CallBack. checkUpdate stores the callback on a
 * single shared instance. begin then runs downloadConfig on an IO thread, unless a download is
 * already under way. STATE tracks that progress across threads. A parsed config is used only when
 * its version exceeds the stored one. Its groups are added before its images, and when anything is
 * added an INDEX_UPDATE_ACTION broadcast is sent.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.activity.IndexHomeNewFragment;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.model.ExtrasInfo;
import com.ixtafen.color.crystal.tinting.model.GameResConfigInfo;
import com.ixtafen.color.crystal.tinting.model.TopicsInfo;
import com.google.gson.Gson;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.database.TJDataBaseHelper;
import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.FileDownloader;
import com.tjbaobao.framework.utils.FileUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * 描述：图片各种事件更新
 */
public class GameResUpdateUtil {
    private static final int STATE_BASE = 0;
    private static final int STATE_DOWNING = 1;
    private static final int STATE_FINISH = 2;

    /**
     * Read by begin to refuse a second download while one is running.
     */
    public static volatile int STATE = STATE_BASE;

    private static final GameResUpdateUtil gameResUpdateUtil = new GameResUpdateUtil();
    private static final String configPath = ConstantUtil.getConfigFilesPath() + "game.config";

    /**
     * A later checkUpdate replaces this callback, even when its begin is refused.
     */
    private CallBack callBack;
    private Disposable disposable;
    /**
     * Lets dispose tell whether downloadConfig has begun and will set STATE itself.
     */
    private volatile boolean isTaskStarted;
    private FileDownloader fileDownloader = FileDownloader.getInstance();

    public interface CallBack {
        void fail();

        void noUpdate();

        void success(int updateNum);
    }

    /**
     * Returns false, starting nothing, when a download is already in progress.
     */
    public static boolean checkUpdate(CallBack callBack) {
        gameResUpdateUtil.callBack = callBack;
        return gameResUpdateUtil.begin();
    }

    public static void dispose() {
        Disposable disposable = gameResUpdateUtil.disposable;
        if (disposable != null) {
            disposable.dispose();
            gameResUpdateUtil.fileDownloader.stop();
            // A task that never ran can't end its own downloading state.
            if (!gameResUpdateUtil.isTaskStarted) {
                STATE = STATE_FINISH;
            }
        }
    }

    /**
     * Synchronized so two callers cannot both pass the state check. The old config file is deleted
     * first so that only a fresh download gets parsed.
     */
    private synchronized boolean begin() {
        if (STATE != STATE_DOWNING) {
            STATE = STATE_DOWNING;
            isTaskStarted = false;
            FileUtil.delFileIfExists(configPath);
            disposable = RxJavaUtil.runOnIOThread(() -> downloadConfig());
            return true;
        }
        return false;
    }

    private void downloadConfig() {
        isTaskStarted = true;
        STATE = STATE_DOWNING;
        // A null result from downloadExecute counts as failure. Callbacks fire on the IO thread,
        // and STATE is set to finished once parsing returns.
        if (fileDownloader.downloadExecute(AppConstantUtil.getUrlConfig(), configPath, null) != null) {
            utilConfig(configPath);
        } else {
            if (callBack != null) {
                callBack.fail();
            }
        }
        STATE = STATE_FINISH;
    }

    /**
     * These cases all call fail: a missing file, a null parse result, a version not above
     * GAME_CONFIG_VERSION (stored 5, config 5), or an exception while parsing or updating. Text
     * read as null returns with no callback. The stop-update flag is saved before the version
     * check, so it applies even to an older config.
     */
    private void utilConfig(@NonNull String path) {
        File file = new File(path);
        if (!file.exists()) {
            if (callBack != null) {
                callBack.fail();
            }
            return;
        }
        String json = FileUtil.Reader.readToText(path);
        if (json != null) {
            Gson gson = new Gson();
            try {
                GameResConfigInfo resConfigInfo = gson.fromJson(json, GameResConfigInfo.class);
                if (resConfigInfo != null) {
                    GameConfigUtil.APP_IS_STOP_UPDATE.setValue(resConfigInfo.isStopUpdate);
                    int version = GameConfigUtil.GAME_CONFIG_VERSION.value();

                    if (resConfigInfo.version > version) {
                        utilConfig(resConfigInfo);
                    } else {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.fail();
                    }
                }
            } catch (Exception e) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        }
    }

    private void utilConfig(@NonNull GameResConfigInfo resConfigInfo) {
        // 1、进行主题更新（只新增）
        boolean isUpdateGroup = updateGroup(resConfigInfo);
        // 2、进行图片更新
        int updateNum = updateRes(resConfigInfo);
        // Success reports the image count, which can be 0 when only groups were added.
        if (isUpdateGroup || updateNum > 0) {
            IndexHomeNewFragment.isAddDataHome = true;
            Intent intent = new Intent();
            intent.setAction("INDEX_UPDATE_ACTION");
            BaseApplication.getContext().sendBroadcast(intent);
            if (callBack != null) {
                callBack.success(updateNum);
            }
        } else {
            if (callBack != null) {
                callBack.noUpdate();
            }
        }
    }

    /**
     * 更新分组
     * @return 是否更新图片分组
     */
    private boolean updateGroup(@NonNull GameResConfigInfo resConfigInfo) {
        // Apostrophes become underscores here and in image themes, so names still match. Only
        // names not already stored are inserted, each with a fresh UUID code, and a failing topic
        // is logged while the loop goes on.
        List<TopicsInfo> topics = resConfigInfo.topics;
        HashSet<String> imageGroupsNameSet = TbImageGroupDAO.getImageGroupsNameSet();
        boolean isGroupAdded = false;
        for (TopicsInfo topicsInfo : topics) {
            topicsInfo.name = topicsInfo.name.replace("'", "_");
            try {
                if (!imageGroupsNameSet.contains(topicsInfo.name)) {
                    isGroupAdded = true;
                    TbImageGroupObj groupObj = new TbImageGroupObj();
                    groupObj.code = UUID.randomUUID().toString();
                    groupObj.name = topicsInfo.name;
                    groupObj.nameLanguage = topicsInfo.nameLanguage;
                    groupObj.img = AppConstantUtil.getUrlGroupImageHome(topicsInfo.img);
                    groupObj.title = topicsInfo.title;
                    groupObj.bgColor = topicsInfo.bgColor;
                    groupObj.btColor = topicsInfo.btColor;
                    groupObj.createdAt = topicsInfo.createdAt;
                    groupObj.updatedAt = topicsInfo.updatedAt;
                    TbImageGroupDAO.addImageGroup(groupObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isGroupAdded;
    }

    private static void toDatabase(@NonNull ExtrasInfo extrasInfo, String indexPath, String path,
            HashMap<String, TbImageGroupObj> groupNameHashMap) {
        TbImageObj imageObj = new TbImageObj();
        imageObj.name = extrasInfo.name;
        imageObj.code = extrasInfo.name;
        imageObj.path = path;
        imageObj.indexPath = indexPath;
        // isFree gives 0, else canVideo gives 2, else isLock gives 3, else 1; so isFree=false,
        // canVideo=true and isLock=true gives 2. A default or unknown theme leaves groupCode
        // unset.
        imageObj.type = extrasInfo.isFree ? 0 : extrasInfo.canVideo ? 2 : extrasInfo.isLock ? 3 : 1;
        imageObj.version = extrasInfo.version;
        imageObj.layerNum = extrasInfo.layerNum;
        imageObj.showAt = extrasInfo.createdAt;
        imageObj.lockType = extrasInfo.lockType;

        if (!extrasInfo.theme.equals("default")) {
            extrasInfo.theme = extrasInfo.theme.replace("'", "_");
            TbImageGroupObj groupObj = groupNameHashMap.get(extrasInfo.theme);
            if (groupObj != null) {
                imageObj.groupCode = groupObj.code;
            }
        }
        TbImageDAO.addImage(imageObj);
    }

    /**
     * 更新图像
     * @return 更新数量
     */
    private int updateRes(@NonNull GameResConfigInfo resConfigInfo) {
        long lastCreateTime = GameConfigUtil.GAME_RES_NEW_DATE.value();
        List<ExtrasInfo> extras = resConfigInfo.extras;
        int updateNum = 0;
        if (extras != null) {
            // Raises GAME_RES_NEW_DATE to the latest createdAt that is not in the future. Stored
            // 100 with entries 150, 120 and one after now gives 150.
            for (ExtrasInfo extrasInfo : extras) {
                long createTime = extrasInfo.createdAt;
                if (createTime <= System.currentTimeMillis()) {
                    if (createTime > lastCreateTime) {
                        lastCreateTime = createTime;
                        GameConfigUtil.GAME_RES_NEW_DATE.value(Long.valueOf(lastCreateTime));
                    }
                }
            }

            // Inserts, within one transaction, only extras whose name is not already stored.
            HashSet<String> imagePathHashSet = TbImageDAO.getImageNameLocal();
            HashMap<String, TbImageGroupObj> groupNameHashMap = TbImageGroupDAO.getImageGroupsNameHashMap();
            try {

                TJDataBaseHelper tjDataBaseHelper = TJDataBaseHelper.create(BaseApplication.getContext());
                SQLiteDatabase sqLiteDatabase = tjDataBaseHelper.getDatabase();
                sqLiteDatabase.beginTransaction();
                try {
                    for (ExtrasInfo extrasInfo : extras) {
                        String path = AppConstantUtil.getGameResPath() + extrasInfo.name;
                        String indexPath = AppConstantUtil.getUrlImageHome(extrasInfo.img);

                        if (!imagePathHashSet.contains(extrasInfo.name)) {
                            toDatabase(extrasInfo, indexPath, path, groupNameHashMap);
                            updateNum++;
                        }

                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } finally {
                    sqLiteDatabase.endTransaction();
                }

            } catch (Exception e) {
                // Without setTransactionSuccessful, endTransaction rolls the transaction back, and
                // the count is reported as 0.
                e.printStackTrace();
                updateNum = 0;
            }
        }
        return updateNum;
    }

}
