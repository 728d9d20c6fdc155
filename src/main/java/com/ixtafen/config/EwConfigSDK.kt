/*
 * Offers a static facade for configuration values. Every getter and setter forwards to whichever
 * RemoteSource is currently main, and that source forwards to its DataManager. Before Builder.init
 * runs, each source answers from a DataManagerDefault built from its own id. Init loads version
 * info and the local default file, creates a DataManagerImp for every source, applies library
 * version info and registers ValueHandlerCreator with StatePool. Listeners are stored per source,
 * so switching the main source does not move them.
 */
package com.ixtafen.config

import android.app.Application
import android.content.pm.PackageManager
import com.ixtafen.config.core.DataManager
import com.ixtafen.config.core.DataManagerDefault
import com.ixtafen.config.core.DataManagerImp
import com.ixtafen.config.core.DefaultConfig
import com.ixtafen.config.debugger.Debugger
import com.ixtafen.config.debugger.ParamDesc
import com.ixtafen.config.interf.OnParamChangeListener
import com.ixtafen.config.interf.OnParamsListener
import com.ixtafen.config.interf.OnParamsLoadedListener
import com.ixtafen.config.interf.OnlineParamsProvider
import com.ixtafen.config.notifier.AnalyticsChangeNotifier
import com.ixtafen.config.util.AnalyticsVersionInfo
import com.ixtafen.config.util.ConfigLibCheck
import com.ixtafen.config.util.LibVersionInfo
import com.ixtafen.config.value.RemoteValue
import com.ixtafen.pool.StatePool
import java.io.IOException

object EwConfigSDK {

    @JvmStatic
    val FIREBASE = RemoteSource.FIREBASE
    @JvmStatic
    val UMENG = RemoteSource.UMENG
    @JvmStatic
    val YIFAN = RemoteSource.YIFAN
    @JvmStatic
    val SDKX = RemoteSource.SDKX

    @Deprecated("建议使用onParamChangeListener,addOnParamsLoadedListener", ReplaceWith("onParamChangeListener,OnParamsLoadedListener", "com.ixtafen.config.interf.OnParamsLoadedListener"))
    @JvmStatic
    var onParamsListener: OnParamsListener? = null
    @JvmStatic
    var onParamChangeListener: OnParamChangeListener? = null

    @JvmStatic
    var onlineParamsProvider: OnlineParamsProvider? = null

    /**
     * The initial value comes from ConfigLibCheck's default. Every later assignment, including
     * those from setMainRemoteSource and Builder.setMainRemoteSource, goes through
     * checkRemoteSource first.
     */
    internal var mainRemoteSource_ = ConfigLibCheck.getDefaultRemoteSource()
        set(value) {
            ConfigLibCheck.checkRemoteSource(value)
            field = value
        }

    @JvmStatic
    fun addConfigDesc(key: String, name: String, desc: String? = null) {
        // A later call with the same key replaces the earlier entry in Debugger.descMap.
        Debugger.descMap[key] = ParamDesc(key, name, desc)
    }

    @JvmStatic
    fun addOnParamsLoadedListener(listener: OnParamsLoadedListener) {
        // Registers only on the current main source; a listener added here stays with that source
        // after setMainRemoteSource switches away from it.
        mainRemoteSource_.addOnParamsLoadedListener(listener)
    }

    @JvmStatic
    operator fun get(key: String): RemoteValue {
        return mainRemoteSource_[key]
    }

    @JvmStatic
    fun getBooleanValue(key: String, defaultValue: Boolean = false) =
        mainRemoteSource_.getBooleanValue(key, defaultValue)

    @JvmStatic
    fun getDoubleValue(key: String, defaultValue: Double = 0.0) =
        mainRemoteSource_.getDoubleValue(key, defaultValue)

    @JvmStatic
    fun getFloatValue(key: String, defaultValue: Float = 0f) =
        mainRemoteSource_.getFloatValue(key, defaultValue)

    @JvmStatic
    fun getIntValue(key: String, defaultValue: Int = 0) =
        mainRemoteSource_.getIntValue(key, defaultValue)

    @JvmStatic
    fun getLongValue(key: String, defaultValue: Long = 0L) =
        mainRemoteSource_.getLongValue(key, defaultValue)

    @JvmStatic
    fun getOnlineParam(key: String): String? {
        return mainRemoteSource_.getOnlineParam(key)
    }

    @JvmStatic
    fun getStringValue(key: String, default: String = "") =
        mainRemoteSource_.getStringValue(key, default)

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    fun initialize(application: Application, remoteSource: RemoteSource) {
        // The exceptions declared here come from Builder.init.
        Builder(application)
            .setMainRemoteSource(remoteSource)
            .init()
    }

    @JvmStatic
    fun removeOnParamsLoadedListener(listener: OnParamsLoadedListener) {
        mainRemoteSource_.removeOnParamsLoadedListener(listener)
    }

    @JvmStatic
    operator fun set(key: String, value: String) {
        mainRemoteSource_[key] = value
    }

    @JvmStatic
    fun setMainRemoteSource(remoteSource: RemoteSource) {
        this.mainRemoteSource_ = remoteSource
    }

    /**
     * Has no effect; the flag is ignored.
     */
    @JvmStatic
    @Deprecated("废弃")
    fun setLogEnable(isEnable: Boolean) {

    }

    @DataManager.LoadState
    fun loadState(): Int {
        return mainRemoteSource_.loadState()
    }

    /**
     * Tags where a RemoteValue came from. saveAble is false for CONDITION, FORCE_ADB and
     * FORCE_DEBUG and true for every other constant.
     */
    enum class ValueSource(val value: Int, val saveAble: Boolean) {
        STATIC(0, true),
        STATIC_FOR_USE(1, true),
        LOCAL_CONFIG(2, true),
        LOCAL_SAVED(3, true),
        REMOTE(4, true),
        CONDITION(5, false),


        FORCE_APP(6, true),
        FORCE_REMOTE(7, true),
        FORCE_ADB(8, false),
        FORCE_DEBUG(9, false),
    }

    enum class RemoteSource(
        val source: Int,
    ) {
        FIREBASE(1),
        UMENG(2),
        YIFAN(3),
        SDKX(4),
        ;

        private var imp: DataManager? = null
        private val defaultImp = DataManagerDefault(source)
        /**
         * Each constant keeps its own notifier. It is handed to DataManagerImp at creation, so
         * listeners added before or after init share the same object.
         */
        private var paramLoadedListeners: AnalyticsChangeNotifier<OnParamsLoadedListener> = AnalyticsChangeNotifier()

        fun addOnParamsLoadedListener(listener: OnParamsLoadedListener) {
            paramLoadedListeners.addListener(listener)
        }

        fun createImpInstance(application: Application) {
            // Builder.init calls this once for each constant; calling it again replaces the
            // previous DataManagerImp.
            imp = DataManagerImp(application, this, paramLoadedListeners)
        }

        operator fun get(key: String): RemoteValue {
            return proxy[key, null]
        }

        fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean {
            return proxy.getBooleanValue(key, defaultValue)
        }

        fun getDoubleValue(key: String, defaultValue: Double = 0.0): Double {
            return proxy.getDoubleValue(key, defaultValue)
        }

        fun getFloatValue(key: String, defaultValue: Float = 0f): Float {
            return proxy.getFloatValue(key, defaultValue)
        }

        fun getIntValue(key: String, defaultValue: Int = 0): Int {
            return proxy.getIntValue(key, defaultValue)
        }

        fun getLongValue(key: String, defaultValue: Long = 0L): Long {
            return proxy.getLongValue(key, defaultValue)
        }

        fun getOnlineParam(key: String): String? {
            // Returns text only when the value's source is REMOTE, so defaults, saved, condition
            // or forced values give null even when a value exists.
            this[key].let {
                return when (it.source) {
                    ValueSource.REMOTE -> it.asString()
                    else -> null
                }
            }
        }

        fun getStringValue(key: String, default: String = ""): String {
            return proxy.getStringValue(key, default)
        }

        /**
         * Compares the id reported by whichever DataManager proxy picks with this constant's id,
         * so the answer can change once createImpInstance sets imp.
         */
        val isSupport get() = proxy.source == source

        /**
         * Uses imp once createImpInstance has run and otherwise defaultImp, so reads made before
         * Builder.init still get an answer.
         */
        internal val proxy get() = imp ?: defaultImp

        @DataManager.LoadState
        fun loadState(): Int = proxy.loadState()

        fun removeOnParamsLoadedListener(listener: OnParamsLoadedListener) {
            paramLoadedListeners.removeListener(listener)
        }

        operator fun set(key: String, value: String) {
            // Writes through the active proxy, so a write made before Builder.init goes to
            // defaultImp rather than DataManagerImp.
            proxy.saveValue(key, value)
        }
    }

    class Builder(private val application: Application) {


        @Throws(PackageManager.NameNotFoundException::class, IOException::class)
        fun init() {
            // Version info and the local default file are loaded before any DataManagerImp is
            // built; applyLibVersionInfo runs only after every source has its imp.
            AnalyticsVersionInfo.initialize(application)
            LibVersionInfo.initializeLib(application)

            //静态默认值配置文件加载
            DefaultConfig.loadLocalFile(application)

            for (e in RemoteSource.values()) {
                e.createImpInstance(application)
            }
            LibVersionInfo.applyLibVersionInfo(application)


            // Referencing the Debugger object here forces its initializer to run during init.
            Debugger
            //注册value处理类
            StatePool.registerValueHandlerCreator(ValueHandlerCreator)
        }

        fun setMainRemoteSource(remoteSource: RemoteSource): Builder {
            // Assigns through the checked setter, so ConfigLibCheck.checkRemoteSource sees the
            // source before init runs.
            mainRemoteSource_ = remoteSource
            return this
        }

        @Deprecated("废弃", ReplaceWith("this", "com.ixtafen.config.EwConfigSDK.Builder"))
        fun setLogEnable(isEnable: Boolean): Builder {
            return this
        }
    }
}
