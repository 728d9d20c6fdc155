/*
 * Decides which stored pictures and themes become visible over time, revealing hidden entries in
 * batches sized by the days passed since the last reveal. Both lists are kept as Gson JSON in
 * files under the config files path, while reveal days and one-time flags live in the
 * SharedPreferences file res_loop_share. prepare seeds and merges entries from an
 * OnPrepareListener; loadData and loadDataTheme then reveal a batch, persist it and report it to
 * their listeners. update writes back used flags, and does nothing until loadData has stored a
 * reveal day. loadData also clones shown, unused pictures under a _new code when too few hidden
 * ones remain.
 */
package com.ixtafen.color.crystal.tinting.utils

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.tjbaobao.framework.utils.ConstantUtil
import com.tjbaobao.framework.utils.FileUtil
import com.tjbaobao.framework.utils.LogUtil
import com.tjbaobao.framework.utils.OKHttpUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet

@Keep
object ResLoopHelper {

    /**
     * Fixed to true, so getNowDay always reads the device clock and the nowTime fetched by
     * updateTime does not affect day counting.
     */
    private const val IS_USE_LOCAL_TIME = true

    /**
     * Name of the SharedPreferences file holding the date keys and one-time flags; the two list
     * keys serve as file names instead.
     */
    private const val SHARE_NAME = "res_loop_share"
    private const val KEY_LIST_RES = "res_loop_list_res"
    private const val KEY_LIST_THEME = "res_loop_list_theme"
    /**
     * Hold the yyyy-MM-dd day of the last reveal; their absence marks a first run.
     */
    private const val KEY_LOAD_DATA_RES_DATE = "res_loop_load_data_res_date"
    private const val KEY_LOAD_DATA_THEME_DATE = "res_loop_load_data_theme_date"
    /**
     * Present once prepare has merged the bundled lists; getAllData removes it when the stored
     * picture list is empty, so the bundled merge runs again.
     */
    private const val KEY_PREPARE_FIRST = "res_loop_prepare_first"
    private const val KEY_IS_COPY = "res_loop_is_copy"
    /**
     * Set once onStopUpdate has fired, so that callback happens at most once while this preference
     * is kept.
     */
    private const val KEY_IS_SUPER_FANS = "res_loop_is_super_fans"

    /**
     * Picture schedule by default: 3 entries per period of 2 days, at most 5 periods per reveal, 3
     * periods on a first run.
     */
    private val configRes = Config()
    private val configTheme = ConfigTheme()
    /**
     * Day string written by updateTime's background thread; getNowDay reads it only in the branch
     * IS_USE_LOCAL_TIME skips.
     */
    private var nowTime: String? = null

    /**
     * Checked only when loadData has to clone entries; while true, onStopUpdate fires once.
     */
    @JvmField
    var isStopUpdate = false

    /**
     * Returns the newly revealed pictures first, then the already shown ones newest first. Batch
     * size is batchCount times configRes.num: a first run gives 3 times 3 = 9; later, a stored day
     * 7 days back gives min(7 / 2, 5) = 3 periods, so 9, and 12 days give min(6, 5) = 5 periods,
     * so 15.
     */
    @JvmStatic
    fun loadData(context: Context, onLoadDataListener: OnLoadDataListener): List<Info> {
        configRes.update()

        val infoList = ArrayList<Info>()
        // Candidates for cloning: shown, not yet used, and not clones themselves (codes containing
        // _new).
        val hasDataList = ArrayList<Info>()
        val hiddenList = ArrayList<Info>()
        val setting = getAllData(context)
        for (info in setting) {
            if (info.code == null) {
                continue
            }

            if (info.isShowed) {
                infoList.add(info)
                if(!info.isUsed && info.code?.contains("_new") == false){
                    hasDataList.add(info)
                }
            } else {
                hiddenList.add(info)
            }
        }
        if (infoList.size > 1) {
            //倒序
            infoList.sortBy { -it.showTimeNow }
        }
        if (hasDataList.size > 1) {
            //倒序
            hasDataList.sortBy { -it.showTimeNow }
        }
        // Hidden entries are revealed from the front, so the highest showTimeBase comes out first.
        if (hiddenList.size > 1) {
            hiddenList.sortBy { -it.showTimeBase }
        }

        // A first run needs no stored reveal day and at most 56 shown pictures; a larger shown set
        // instead gets its day stored below without a first-run batch.
        val isFirst =
                (getSharedPreferencesValue(context, KEY_LOAD_DATA_RES_DATE, null) == null)
                        && infoList.size <= 56
        // Zero when no day is stored, since getUpdateDay falls back to today.
        val diffDay = getUpdateDay(context, KEY_LOAD_DATA_RES_DATE)
        val batchCount = if(isFirst) configRes.firstUpdateDay else minOf(diffDay / configRes.day, configRes.maxUpdateDay)
        val updateNum = batchCount * configRes.num
        val resultList = ArrayList<Info>()
        // When the hidden stock cannot fill the batch, the shortfall is cloned from shown entries;
        // e.g. updateNum 9 with 5 hidden gives copySize 4.
        if (updateNum > hiddenList.size && !isFirst) {
            val copySize = updateNum - hiddenList.size
            val listNeedCopy = ArrayList<Info>()
            val listUsedCopy = ArrayList<Info>()
            for (n in 0 until copySize) {
                // hasDataList shrinks each pass, so the window is recomputed: 40 candidates and
                // copySize 4 give min = max(10, 4) = 10 and a position in 10..19; 8 candidates
                // give min 4 = copySize and a position in 0..3.
                val min = maxOf(hasDataList.size / 4, copySize)
                val position = if(min == copySize){
                    (min * Math.random()).toInt()
                }else{
                    min + (Math.random() * min).toInt()
                }
                // Positions past the shrinking list skip the pass, so fewer than copySize clones
                // can result.
                if (position < 0 || position >= hasDataList.size) {
                    continue
                }
                val copy = hasDataList[position]
                // Slot n % num picks the clone's lock type in Info.copy, so with num 3 each group
                // of three starts FREE and has VIDEO third.
                listNeedCopy.add(
                        copy.copy(
                                n % configRes.num
                        )
                )
                // The source is marked used and removed so it is cloned only once; updateData
                // stores that flag before preData saves the clones.
                copy.isUsed = true
                listUsedCopy.add(copy)
                hasDataList.removeAt(position)
            }
            if (listNeedCopy.isNotEmpty()) {
                updateData(context, listUsedCopy)
                //更新回原数据,主要是更新使用状态
                onLoadDataListener.onCopy(listNeedCopy)
                //再到数据改写数据中
                preData(context, listNeedCopy)
                // Clones join the end of hiddenList without a re-sort, so in this same call they
                // are revealed after the existing hidden entries.
                hiddenList.addAll(listNeedCopy)
            }

            //白嫖标记
            if (isStopUpdate) {
                // The empty string only makes the key present; the null check is what limits
                // onStopUpdate to one call.
                if (getSharedPreferencesValue(context, KEY_IS_SUPER_FANS, null) == null) {
                    onLoadDataListener.onStopUpdate()
                    setSharedPreferencesValue(context, KEY_IS_SUPER_FANS, "")
                }
            }
        }


        // A list with no stored day but over 56 shown pictures starts its day count now; isFirst
        // is false and diffDay 0, so this call reveals nothing.
        if(getSharedPreferencesValue(
                        context,
                        KEY_LOAD_DATA_RES_DATE,
                        null
                ) == null && infoList.size > 56){
            setSharedPreferencesValue(
                    context,
                    KEY_LOAD_DATA_RES_DATE,
                    getNowDay()
            )
        }

        // Takes up to updateNum entries from the front of hiddenList, fewer if it runs out.
        if (hiddenList.isNotEmpty() && updateNum > 0) {
            val updateEnd = ArrayList<Info>()
            //进行刷新
            for (i in 0 until updateNum) {
                if (hiddenList.isNotEmpty()) {
                    val data = hiddenList[0]
                    // The reveal time becomes showTimeNow, which orders the shown list on later
                    // loads.
                    data.showTimeNow = System.currentTimeMillis()
                    data.isShowed = true
                    updateEnd.add(data)
                    hiddenList.removeAt(0)
                }
            }
            if (updateEnd.size > 1) {
                // Latest stamps go first; entries stamped in the same millisecond keep their
                // hidden-list order because sortBy is stable.
                updateEnd.sortBy { -it.showTimeNow }
            }
            updateData(context, updateEnd)
            resultList.addAll(updateEnd)
            onLoadDataListener.onChange(updateEnd)
            // The day count restarts only when something was revealed; while nothing is hidden the
            // stored day stays, so the next batch grows until maxUpdateDay caps it.
            setSharedPreferencesValue(
                    context,
                    KEY_LOAD_DATA_RES_DATE,
                    getNowDay()
            )
        }

        resultList.addAll(infoList)
        return resultList
    }

    /**
     * Same reveal flow as loadData for themes, without cloning and with ConfigTheme: a first run
     * (no stored day, at most 3 shown) reveals 2 times 1 = 2 themes; later, 7 days give min(1, 2)
     * = 1 and 14 or more days give 2.
     */
    @JvmStatic
    fun loadDataTheme(
        context: Context,
        onLoadDataListener: OnThemeLoadDataListener
    ): List<Info> {
        configTheme.update()

        val infoList = ArrayList<Info>()
        val hiddenList = ArrayList<Info>()
        val setting = getAllDataTheme(context)
        for (info in setting) {
            if (info.code == null) {
                continue
            }
            if (info.isShowed) {
                infoList.add(info)
            } else {
                hiddenList.add(info)
            }
        }
        if (infoList.size > 1) {
            infoList.sortBy { -it.showTimeNow }
        }
        if (hiddenList.size > 1) {
            hiddenList.sortBy { -it.showTimeBase }
        }

        val isFirst = (getSharedPreferencesValue(context, KEY_LOAD_DATA_THEME_DATE, null) == null)
                && infoList.size <= 3
        val batchCount = if(isFirst) configTheme.firstUpdateDay else minOf(getUpdateDay(context, KEY_LOAD_DATA_THEME_DATE) / configTheme.day, configTheme.maxUpdateDay)
        val updateNum = batchCount * configTheme.num
        val resultList = ArrayList<Info>()

        // A theme list already showing more than 3 entries starts its day count here instead of
        // getting a first-run batch.
        if(getSharedPreferencesValue(
                        context,
                        KEY_LOAD_DATA_THEME_DATE,
                        null
                ) == null && infoList.size > 3){
            setSharedPreferencesValue(
                    context,
                    KEY_LOAD_DATA_THEME_DATE,
                    getNowDay()
            )
        }

        if (hiddenList.isNotEmpty() && updateNum > 0) {
            val updateEnd = ArrayList<Info>()
            for (i in 0 until updateNum) {
                if (hiddenList.isNotEmpty()) {
                    val data = hiddenList[0]
                    data.showTimeNow = System.currentTimeMillis()
                    data.isShowed = true
                    updateEnd.add(data)
                    hiddenList.removeAt(0)
                }
            }
            if (updateEnd.size > 1) {
                updateEnd.sortBy { -it.showTimeNow }
            }
            updateDataTheme(context, updateEnd)
            resultList.addAll(updateEnd)
            onLoadDataListener.onChange(updateEnd)
            setSharedPreferencesValue(
                    context,
                    KEY_LOAD_DATA_THEME_DATE,
                    getNowDay()
            )
        }

        resultList.addAll(infoList)
        return resultList
    }

    /**
     * 提前进行资源更新
     */
    @JvmStatic
    fun prepare(context: Context, onPrepareListener: OnPrepareListener) {
        updateTime()

        val isFirst = null == getSharedPreferencesValue(context, KEY_PREPARE_FIRST, null)
        LogUtil.i("[prepare]:isFirst:$isFirst")
        // Bundled lists are merged only while KEY_PREPARE_FIRST is absent, which getAllData can
        // bring back by clearing it.
        if (isFirst) {
            preData(context, onPrepareListener.onPreFirst())
            preDataTheme(context, onPrepareListener.onPreFirstTheme())
            setSharedPreferencesValue(context, KEY_PREPARE_FIRST, "")
        }
        // Online lists arrive whenever the listener invokes these callbacks; preData stores their
        // new codes as hidden, so they wait for a reveal.
        onPrepareListener.onPreOnLine {
            if (it != null) {
                preData(context, it, true)
            }
        }
        onPrepareListener.onPreOnLineTheme {
            if (it != null) {
                preDataTheme(context, it, true)
            }
        }
    }

    /**
     * Copies only isUsed from the listener's entries onto stored pictures with the same code.
     */
    @JvmStatic
    fun update(context: Context, onUpdateListener: OnUpdateListener) {
        if (getSharedPreferencesValue(context, KEY_LOAD_DATA_RES_DATE, null) != null) {
            val updateDBList = onUpdateListener.onUpdate()
            if (updateDBList.isNotEmpty()) {
                updateData(context, updateDBList, true)
            }
        }

    }

    /**
     * One picture or theme entry keyed by code: isShowed splits visible from waiting entries,
     * showTimeBase orders the waiting ones, showTimeNow records the reveal, and isUsed keeps a
     * picture out of cloning.
     */
    @Keep
    class Info {
        var code: String? = null
        var showTimeBase: Long = 0
        var showTimeNow: Long = 0
        var isShowed = false
        var isUsed = false
        var isLocal = false
        var lockType: LockType = LockType.FREE
            get() = field
            set(value){
                field = value
            }

        /**
         * Builds a hidden clone whose code ends in _new exactly once: abc and abc_new both give
         * abc_new. showTimeNow stays 0 and lockType follows newAdd: 0 gives FREE, 2 gives VIDEO,
         * any other slot FREE or VIDEO at even odds.
         */
        fun copy(newAdd: Int): Info {
            val info = Info()
            info.code = "${code?.replace("_new", "")}_new"
            info.showTimeBase = showTimeBase
            info.isShowed = false
            info.isUsed = false
            info.isLocal = isLocal
            when(newAdd){
                //新增的第一个写死为免费
                0 -> info.lockType = LockType.FREE
                //新增的第三个写死为视频解锁
                2 -> info.lockType = LockType.VIDEO
                else -> {
                    if ((2 * Math.random()).toInt() == 0) {
                        if (info.lockType == LockType.VIP) {
                            info.lockType = LockType.VIDEO
                        } else {
                            info.lockType = LockType.FREE
                        }
                    } else {
                        info.lockType = LockType.VIDEO
                    }
                }
            }
            return info
        }

        /**
         * Overwrites this stored entry from info: every field, or only isUsed when isUpdateUsed is
         * true, as update requests.
         */
        fun copy(info: Info, isUpdateUsed: Boolean = false) {
            if (isUpdateUsed) {
                isUsed = info.isUsed
            } else {
                code = info.code
                showTimeBase = info.showTimeBase
                showTimeNow = info.showTimeNow
                isShowed = info.isShowed
                isLocal = info.isLocal
                lockType = info.lockType
                isUsed = info.isUsed
            }
        }
    }

    @Keep
    enum class LockType {
        FREE, VIDEO, VIP
    }


    interface OnLoadDataListener {
        fun onChange(infoList: List<Info>)
        fun onCopy(infoList: List<Info>)
        fun onStopUpdate()
    }

    interface OnThemeLoadDataListener {
        fun onChange(infoList: List<Info>)
    }

    interface OnUpdateListener {
        fun onUpdate(): List<Info>
    }

    interface OnPrepareListener {
        fun onPreFirst(): List<Info>
        fun onPreFirstTheme(): List<Info>
        fun onPreOnLine(listener: (list: List<Info>?) -> Unit)
        fun onPreOnLineTheme(listener: (list: List<Info>?) -> Unit)
    }

    @Keep
    private class Config {
        /**
         * 用于控制显隐，每多少天（天）增加
         */
        var day = 2

        /**
         * 用于控制显隐，每天增加几个
         */
        var num = 3

        /**
         * 用于控制显隐，最多可以增加多少天
         */
        var maxUpdateDay = 5

        /**
         * 初始进入时，自动生成多少天的图
         */
        var firstUpdateDay = 3

        fun update() {

        }
    }

    @Keep
    private class ConfigTheme {
        /**
         * 用于控制显隐，每多少天（天）增加
         */
        var day = 7

        /**
         * 用于控制显隐，每天增加几个
         */
        var num = 1

        /**
         * 用于控制显隐，最多可以增加多少天
         */
        var maxUpdateDay = 2

        /**
         * 初始进入时，自动生成多少天的图
         */
        var firstUpdateDay = 2

        fun update() {

        }
    }

    /**
     * 兼容另一种字段名格式的已存数据
     */
    @Keep
    class InfoX {
        /**
         * Short JSON names a to g match the alternative stored format; getAllData maps each field
         * one to one onto Info.
         */
        @SerializedName("a")
        var code: String? = null
        @SerializedName("b")
        var showTimeBase: Long = 0
        @SerializedName("c")
        var showTimeNow: Long = 0
        @SerializedName("d")
        var isShowed = false
        @SerializedName("e")
        var isUsed = false
        @SerializedName("f")
        var isLocal = false
        @SerializedName("g")
        var lockType: LockType = LockType.FREE
    }

    /**
     * The quotient is rounded to whole days. Both dates are parsed at midnight from yyyy-MM-dd, so two days
     * apart gives 172800000 / 86400000 = 2.
     */
    private fun differentDays(date1: Date, date2: Date): Int {
        // Math.round absorbs a daylight-saving hour, so a 23 or 25 hour gap still counts as one
        // day.
        return Math.round((date1.time - date2.time) / (1000.0 * 3600 * 24)).toInt()
    }

    /**
     * Gson leaves code null when field names do not match, so a null first code means the
     * short-name format and the text is parsed again as InfoX. An empty result rewrites the file
     * as an empty array and clears KEY_PREPARE_FIRST so prepare merges again; malformed JSON is
     * logged and gives an empty list without touching the file.
     */
    private fun getAllData(context: Context): List<Info> {
        val keyRes = "res_loop_list_res"
        val configText = getSharedPreferencesValue(keyRes, null)

        return if (!configText.isNullOrEmpty()) {
            try {
                val list = Gson().fromJson<MutableList<Info>>(configText, object: TypeToken<List<Info>>(){}.type)
                if (!list.isNullOrEmpty() && list.first().code == null) {
                    list.clear()
                    val listX = Gson().fromJson<MutableList<InfoX>>(configText, object: TypeToken<List<InfoX>>(){}.type)
                    // If the short-name parse also lacks a code, the list stays empty and is reset
                    // below.
                    if(!listX.isNullOrEmpty() && listX.first().code != null){
                        for (info in listX) {
                            val obj = Info()
                            obj.code = info.code
                            obj.showTimeBase = info.showTimeBase
                            obj.showTimeNow = info.showTimeNow
                            obj.isShowed = info.isShowed
                            obj.isUsed = info.isUsed
                            obj.isLocal = info.isLocal
                            obj.lockType = info.lockType
                            list.add(obj)
                        }
                    }
                }

                if(list.isEmpty()){
                    setSharedPreferencesValue(keyRes, "[]")
                    setSharedPreferencesValue(context, KEY_PREPARE_FIRST, null)
                }
                list
            } catch (e: JsonSyntaxException) {
                LogUtil.exception(e)
                ArrayList()
            }
        } else {
            ArrayList()
        }
    }

    /**
     * Theme counterpart of getAllData; it converts InfoX entries without checking their first
     * code, leaves an empty list as it is and drops parse errors without logging.
     */
    private fun getAllDataTheme(context: Context): List<Info> {
        val keyRes = "res_loop_list_theme"
        val configText = getSharedPreferencesValue(keyRes, null)

        return if (!configText.isNullOrEmpty()) {
            try {
                val list = Gson().fromJson<MutableList<Info>>(configText, object: TypeToken<List<Info>>(){}.type)
                if (!list.isNullOrEmpty() && list.first().code == null) {
                    list.clear()
                    val listX = Gson().fromJson<List<InfoX>>(configText, object: TypeToken<List<InfoX>>(){}.type)
                    for (info in listX) {
                        val obj = Info()
                        obj.code = info.code
                        obj.showTimeBase = info.showTimeBase
                        obj.showTimeNow = info.showTimeNow
                        obj.isShowed = info.isShowed
                        obj.isUsed = info.isUsed
                        obj.isLocal = info.isLocal
                        obj.lockType = info.lockType
                        list.add(obj)
                    }
                }

                list
            } catch (e: JsonSyntaxException) {
                ArrayList()
            }
        } else {
            ArrayList()
        }
    }

    /**
     * Each list key becomes a file name: the config files path, the key, then .json.
     */
    private fun getConfigFilePath(keyRes: String) =
        "${ConstantUtil.getConfigFilesPath()}${keyRes}.json"

    /**
     * Formats the current day as yyyy-MM-dd, the pattern parseDate reads back.
     */
    private fun getNowDay(): String {
        return when {
            IS_USE_LOCAL_TIME -> {
                val date = Date()
                return (DateFormat.getInstance() as SimpleDateFormat).run {
                    applyPattern("yyyy-MM-dd")
                    format(date)
                }
            }
            else -> {
                return when {
                    "" == nowTime -> {
                        val date = Date()
                        (DateFormat.getInstance() as SimpleDateFormat).run {
                            applyPattern("yyyy-MM-dd")
                            format(date)
                        }
                    }
                    else -> nowTime!!
                }
            }
        }
    }

    /**
     * Whole days from the day stored under keyLoad to today; a missing key defaults to today and
     * so gives 0.
     */
    private fun getUpdateDay(context:Context, keyLoad:String) : Int{
        val nowDay = getNowDay()
        val value = getSharedPreferencesValue(context, keyLoad, nowDay)
        return value?.let {
            differentDays(parseDate(nowDay), parseDate(it))
        } ?: 0
    }

    /**
     * A new formatter per call; the parsed Date is midnight of that day in the default time zone.
     */
    private fun parseDate(date: String): Date {
        val sf = (DateFormat.getInstance() as SimpleDateFormat).run {
            applyPattern("yyyy-MM-dd")
            this
        }
        return sf.parse(date)
    }

    /**
     * Appends input entries whose code is not already stored, keeping the stored entry for
     * existing codes, then rewrites the whole picture file. Online entries are forced hidden
     * first, so they appear only through a reveal; null codes are skipped.
     */
    private fun preData(context: Context, infoList: List<Info>, isOnline: Boolean = false) {
        val sourceList = ArrayList(getAllData(context))

        //避免重复，重做新的清单
        val code = toHashSet(sourceList)

        for (info in infoList) {
            if (info.code == null) {
                continue
            }

            if (isOnline) {
                //服务器更新的时候，是否需要马上标记isShow变成false？
                info.isShowed = false
            }
            if (!code.contains(info.code)) {
                sourceList.add(info)
            }
        }

        setSharedPreferencesValue(KEY_LIST_RES, Gson().toJson(sourceList))
    }

    /**
     * Theme counterpart of preData, writing the theme file.
     */
    private fun preDataTheme(context: Context, infoList: List<Info>, isOnline: Boolean = false) {
        val sourceList = ArrayList(getAllDataTheme(context))

        //避免重复，重做新的清单
        val code = toHashSet(sourceList)

        for (info in infoList) {
            if (info.code == null) {
                continue
            }

            if (isOnline) {
                //服务器更新的时候，是否需要马上标记isShow变成false？
                info.isShowed = false
            }
            if (!code.contains(info.code)) {
                sourceList.add(info)
            }
        }

        setSharedPreferencesValue(KEY_LIST_THEME, Gson().toJson(sourceList))
    }

    /**
     * Maps each code to its entry, skipping null codes; a repeated code keeps the last entry.
     */
    @JvmStatic
    fun toHashMap(infoList: List<Info>): HashMap<String, Info> {
        val hashMap = HashMap<String, Info>()
        for (info in infoList) {
            if (info.code == null) {
                continue
            }
            hashMap[info.code!!] = info
        }
        return hashMap
    }

    /**
     * The counter also advances on null-code entries, so each value is the entry's real index in
     * infoList; a repeated code keeps the last index.
     */
    @JvmStatic
    fun toHashMapPosition(infoList: List<Info>): HashMap<String, Int> {
        val hashMap = HashMap<String, Int>()
        var i = 0
        for (info in infoList) {
            if (info.code == null) {
                i++
                continue
            }
            hashMap[info.code!!] = i
            i++
        }
        return hashMap
    }

    /**
     * Collects the codes present in the list; preData uses it to skip codes already stored.
     */
    @JvmStatic
    fun toHashSet(infoList: List<Info>): HashSet<String> {
        val hashSet = HashSet<String>()
        for (info in infoList) {
            if (info.code == null) {
                continue
            }
            hashSet.add(info.code!!)
        }
        return hashSet
    }

    /**
     * Loads the stored picture list, applies Info.copy to each stored entry whose code matches an
     * input, and rewrites the file. Input codes must be non-null; inputs with unknown codes are
     * ignored.
     */
    private fun updateData(context: Context, infoList: List<Info>, isUpdateUsed: Boolean = false) {
        val sourceList = getAllData(context)
        val map = toHashMapPosition(sourceList)
        for (info in infoList) {
            val code: String = info.code!!
            if (map.containsKey(code)) {
                val index = map[code] ?: -1
                if (index < 0 || index >= sourceList.size) {
                    continue
                }
                val inf = sourceList[index]
                inf.copy(info, isUpdateUsed)
            }
        }

        setSharedPreferencesValue(KEY_LIST_RES, Gson().toJson(sourceList))
    }

    /**
     * Theme counterpart of updateData, always copying every field.
     */
    private fun updateDataTheme(context: Context, infoList: List<Info>) {
        val sourceList = getAllDataTheme(context)
        val map = toHashMapPosition(sourceList)
        for (info in infoList) {
            val code: String = info.code!!
            if (map.containsKey(code)) {
                val index = map[code] ?: -1
                if (index < 0 || index >= sourceList.size) {
                    continue
                }
                sourceList[index].copy(info)
            }
        }

        setSharedPreferencesValue(KEY_LIST_THEME, Gson().toJson(sourceList))
    }

    private fun updateTime() {
        // Runs on a background thread, so nowTime is set some time after prepare returns. The
        // response is read as epoch milliseconds; a null, empty or non-numeric response falls back to the
        // device clock.
        Thread{
            var time = OKHttpUtil.doGet("https://time-service.example/time")
            if(time == null || time.isEmpty()){
                time = System.currentTimeMillis().toString()
            }
            val millis = time.toLongOrNull() ?: System.currentTimeMillis()
            val date = Date(millis)
            val sf = (DateFormat.getInstance() as SimpleDateFormat).run {
                applyPattern("yyyy-MM-dd")
                this
            }
            nowTime = sf.format(date)
        }.start()
    }

    /**
     * File store for the lists: null or empty text deletes the file, anything else overwrites it.
     */
    private fun setSharedPreferencesValue(key: String, value: String?) {
        val configFilePath = getConfigFilePath(key)
        if(value.isNullOrEmpty()){
            FileUtil.delFileIfExists(configFilePath)
        }else{
            FileUtil.Writer.writeFile(value, configFilePath)
        }
    }

    /**
     * Preference store for days and flags: null removes the key and any other value, an empty
     * string included, is kept, so presence checks work. apply saves to disk in the background.
     */
    private fun setSharedPreferencesValue(context: Context, key: String, value: String?) {
        val preferences = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        if (null == value) {
            editor.remove(key)
        } else {
            editor.putString(key, value)
        }
        editor.apply()
    }

    /**
     * Reads the list file for key as text; getAllData treats null or empty text as no data.
     */
    private fun getSharedPreferencesValue(key: String, defValue: String?): String? {
        return FileUtil.Reader.readToText(getConfigFilePath(key))
    }

    /**
     * Reads from res_loop_share, returning defValue when the key is absent.
     */
    private fun getSharedPreferencesValue(context: Context, key: String, defValue: String?): String? {
        val preferences = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
        return preferences.getString(key, defValue)
    }
}
