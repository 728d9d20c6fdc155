/*
 * Content provider over the SQLite table taskTb that stores task records and links inserts to task
 * verification. A static UriMatcher maps the whole table to code 1 and a numbered taskId path to
 * code 2. query accepts both codes, insert accepts only code 1, and update and delete accept only
 * code 2. query, insert, update and delete each reopen the shared handle first when it is null or
 * closed, so calls made after closeDatabase still work. An insert is skipped when a check query
 * finds a row for the taskId, and filterTask then reports a verified task to TaskManager when the
 * running task's target and branch match.
 */
package com.ew.sdk.task.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.ew.sdk.common.Logger;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.bean.TaskBranch;
import com.ew.sdk.task.bean.TaskContentBean;
import com.ew.sdk.task.core.AppTaskVerifier;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.core.TaskRepository;
import com.ew.sdk.task.util.TaskConfig;

public class TaskContentProvider extends ContentProvider {

    private final String tag = TaskContentProvider.class.getSimpleName();

    private TaskDbHelper dbHelper;

    /**
     * Volatile because provider methods can run on several binder threads, so each thread sees the
     * latest handle.
     */
    private volatile SQLiteDatabase database;

    /**
     * Null only if the UriMatcher constructor throws in the static block; every method then
     * returns null or 0.
     */
    private static UriMatcher uriMatcher;

    static {
        try {

            /*
             * uriMatcher 自动匹配相应的路径
             * 1 代表 taskTb 表格（全集）
             * 2 代表 taskTb 中按 taskId 定位的单条数据
             */
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

            // Code 1 is the whole table, and code 2 adds a numeric segment after taskId, such as
            // taskTb/taskId/42. The number is never used as a filter below; callers pass their own
            // selection.
            uriMatcher.addURI(TaskConfig.TaskProviderConfig.authority, "taskTb", 1);
            uriMatcher.addURI(TaskConfig.TaskProviderConfig.authority, "taskTb/taskId/#", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreate() {
        // Returns true once the helper exists; the database itself is opened lazily by the first
        // query, insert, update or delete.
        dbHelper = new TaskDbHelper(getContext());
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // SQLiteOpenHelper.getReadableDatabase normally returns a writable database, which is why
        // insert, update and delete also use this handle.
        if (database == null) {
            if (dbHelper != null) {
                database = dbHelper.getReadableDatabase();
            }
        } else if (!database.isOpen()) {
            if (dbHelper != null) {
                database = dbHelper.getReadableDatabase();
            }
        }

        if (uriMatcher != null) {

            switch (uriMatcher.match(uri)) {
                case 1:
                case 2:
                    // Both codes run the same table query with the caller's projection, selection
                    // and sort order, with no grouping.
                    return database.query("taskTb", projection, selection,
                            selectionArgs, null, null, sortOrder);

                default:
                    if (uri != null) {
                        Logger.error(tag + " not found uri:" + uri);
                    }
                    break;
            }
        }
        // Returns null for an unmatched uri or a missing matcher.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        if (database == null) {
            if (dbHelper != null) {
                database = dbHelper.getReadableDatabase();
            }
        } else if (!database.isOpen()) {
            if (dbHelper != null) {
                database = dbHelper.getReadableDatabase();
            }
        }
        Uri result = null;

        Cursor cr = null;
        try {

            if (uriMatcher == null) {
                return null;
            }
            switch (uriMatcher.match(uri)) {
                case 1:

                    if (database.isOpen()) {
                        if (values != null) {

                            // Both taskId and targetId must be present and non-empty; otherwise
                            // nothing is inserted and null is returned.
                            Object obj = values.get("taskId");
                            Object objTarget = values.get("targetId");

                            if (obj != null && objTarget != null) {
                                boolean isCanInsertData = true;

                                String tempTaskId = obj.toString();
                                String tempTargetId = objTarget.toString();

                                Logger.debug(tag + " targetId:" + tempTargetId + " targetId:" + tempTargetId);
                                if (TextUtils.isEmpty(tempTaskId) || TextUtils.isEmpty(tempTargetId)) {
                                    Logger.debug(tag + " taskId OR targetId is null");
                                    return null;
                                }

                                // Looks up the taskId through a separate URI taken from
                                // TaskConfig, with the id both appended to the path and bound as a
                                // selection argument.
                                Uri checkTaskUri = Uri.parse(TaskConfig.TaskProviderConfig.checkUri);

                                String selection = "taskId=?";
                                String[] selectionArgs = {tempTaskId};
                                cr = getContext().getContentResolver().query(
                                        Uri.withAppendedPath(checkTaskUri, tempTaskId),
                                        null, selection, selectionArgs, null);

                                if (cr != null) {

                                    // Any returned row blocks the insert. A row with rewards 1
                                    // also asks AppTaskVerifier to verify the task and ends the
                                    // scan; other rows just continue the loop.
                                    while (cr.moveToNext()) {
                                        String checkId = cr.getString(cr.getColumnIndex("taskId"));
                                        int isRewards = cr.getInt(cr.getColumnIndex("rewards"));
                                        Logger.debug(tag + " tempTaskId:" + checkId + " isRewards:" + isRewards);
                                        if (isRewards == 1) {

                                            isCanInsertData = false;

                                            // 验证任务成功并领取奖励
                                            AppTaskVerifier.getInstance().verifyTask(getContext(), tempTaskId, false);
                                            break;
                                        }
                                        // 已存在未领奖的记录时不再插入
                                        isCanInsertData = false;
                                    }
                                }

                                if (isCanInsertData) {
                                    if (dbHelper != null) {
                                        // Takes the handle from the helper again right before
                                        // writing, rather than reusing the one checked at the top.
                                        database = dbHelper.getReadableDatabase();
                                    }

                                    // SQLiteDatabase.insert returns -1 on failure; that value is
                                    // still appended to the returned uri, and the change is still
                                    // announced.
                                    long id = database.insert("taskTb",
                                            "id", values);

                                    result = Uri.withAppendedPath(uri, "/" + id);

                                    // 数据添加成功后，调用这句话
                                    getContext().getContentResolver().notifyChange(uri, null);

                                    Logger.debug(tag + " insert");
                                }

                                // Runs whether or not a row was inserted, including when an
                                // existing record blocked the insert.
                                filterTask(tempTaskId, tempTargetId);
                            }
                        }
                    }
                    break;

                default:
                    if (uri != null) {
                        Logger.error(tag + " not found uri:" + uri);
                    }
                    break;
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the insert path yields a null result. The finally
            // block closes the check cursor, including after the early returns.
            e.printStackTrace();
            result = null;
        } finally {

            if (cr != null && !cr.isClosed()) {
                cr.close();
            }
        }
        return result;
    }

    /**
     * Reports the task as verified only when every check passes: it exists in TaskRepository, is
     * RUNNING, its content target_id equals targetId, and its current branch is verified by app.
     * Each failed check logs a message and returns.
     */
    private void filterTask(String taskId, String targetId) {

        Logger.debug(tag + " filterTask");
        Task task = TaskRepository.getInstance().getTask(taskId);
        if (task != null) {

            Task.TaskState taskState = task.getTaskState();
            if (!Task.TaskState.RUNNING.equals(taskState)) {
                Logger.debug(tag + " task not running");
                return;
            }

            TaskContentBean taskContentBean = task.getTaskContentBean();
            if (taskContentBean == null) {
                Logger.debug(this.tag + " task content is null");
                return;
            } else {

                String tempTargetId = taskContentBean.getTarget_id();
                if (TextUtils.isEmpty(tempTargetId)) {
                    Logger.debug(this.tag + " targetId is null Or difference ");
                    return;
                } else if (!tempTargetId.equals(targetId)) {
                    Logger.debug(this.tag + " targetId is null Or difference ");
                    return;
                }
            }

            TaskBranch tempBranch = task.getCurTaskBranch();
            if (tempBranch == null) {
                Logger.debug(this.tag + " task branch is null");
                return;
            }
            if (!tempBranch.isVerificationByApp()) {
                Logger.debug(this.tag + " task not isVerificationByApp");
                return;
            }
            // 验证通过
            TaskManager.getInstance().onTaskVerified(getContext(), task);
        } else {

            Logger.debug(tag + " task is null");
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int count = 0;

        if (database == null) {
            if (dbHelper != null) {
                database = dbHelper.getReadableDatabase();
            }
        } else if (!database.isOpen()) {
            if (dbHelper != null) {
                database = dbHelper.getReadableDatabase();
            }
        }

        if (uriMatcher != null) {
            switch (uriMatcher.match(uri)) {
                // Only code 2 deletes, using the caller's selection; the whole-table uri and a
                // closed database both return 0.
                case 2:
                    if (database.isOpen()) {
                        return database.delete("taskTb", selection, selectionArgs);
                    }
                    break;

                default:

                    if (uri != null) {
                        Logger.error(tag + " not found uri:" + uri);
                    }
                    break;
            }
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        if (database == null) {
            if (dbHelper != null) {
                database = dbHelper.getReadableDatabase();
            }
        } else if (!database.isOpen()) {
            if (dbHelper != null) {
                database = dbHelper.getReadableDatabase();
            }
        }

        try {

            if (uriMatcher == null) {
                return 0;
            }
            switch (uriMatcher.match(uri)) {
                // Update works like delete: code 2 only, with the caller's selection. Any
                // exception is printed, and 0 is returned.
                case 2:

                    if (database.isOpen()) {

                        count = database.update("taskTb", values, selection, selectionArgs);

                    } else {
                        Logger.error(tag + " not found uri:" + uri);
                    }
                    break;

                default:
                    if (uri != null) {
                        Logger.error(tag + " not found uri:" + uri);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Closing here is not final: the next provider call sees isOpen as false and reopens through
     * the helper.
     */
    public void closeDatabase() {

        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every uri, so no MIME type is reported.
        return null;
    }
}
