/*
 * Runs as a long-lived service that connects the app to an external car information service and a
 * tire-pressure helper, and periodically uploads log files. onCreate binds to the car service,
 * schedules the upload loop and creates the TmpsHelper; when the binding connects, a
 * DetachListener is registered on the remote proxy and each event it reports is passed on to the
 * one listener set through setListener. In-process clients reach the instance through LocalBinder
 * and set the listeners there; while a listener is null its events are dropped. onStartCommand
 * makes the service foreground, and onDestroy stops the upload loop before unregistering and
 * unbinding.
 */
package com.quamedex.cardashboard.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import ads.SettingsStore
import ads.TmpsHelper
import androidx.collection.SparseArrayCompat
import app.util.AppUtils
import callback.DetachListener
import carinfo.CarInfoAidl
import com.quamedex.cardashboard.bean.TmpsAidlState
import com.tencent.mars.xlog.DFLog
import com.tencent.mars.xlog.XLogUtils
import resources.AppResources2
import tire.TpmsData
import tpms.TmpsListener

class CarService : Service() {
    /**
     * Single receiver of car events, read at each event, so a new value takes effect without
     * re-registering the remote callback.
     */
    private var listener: DetachListener.Listener? = null
    /**
     * Kept so the upload runnable can repost itself and onDestroy can remove it.
     */
    private var uploadTask: Runnable? = null
    /**
     * Both set on connection and cleared on disconnect or release; while they are null, the next
     * connection rebuilds them.
     */
    var carInfoService: CarInfoAidl? = null
    var carInfoCallback: DetachListener? = null
    private val tag = "CarService"
    private var tmpsListener: TmpsListener? = null

    /**
     * Drops further events on both paths; the remote registration and the TPMS helper stay in
     * place.
     */
    fun clearListeners() {
        listener = null
        tmpsListener = null
    }

    fun setListener(listener: DetachListener.Listener?) {
        this.listener = listener
    }

    private val localBinder = LocalBinder()
    /**
     * Upload interval in seconds, read from SettingsStore once per instance; each run reschedules
     * with the current value, and 0 ends the loop. E.g. 30 gives a 30000 ms delay.
     */
    var uploadTimeInterval = SettingsStore.getLogTime()
    /**
     * Built on the looper of the thread that constructs the service, so the upload runnable runs
     * on that thread.
     */
    private val handler = Handler()
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            DFLog.d(tag, "onServiceConnected: ")
            // A connection that finds no proxy and callback (the first, or one after a disconnect
            // cleared them) creates and registers them. Later calls reuse what already exists.
            if (carInfoService == null) {
                // asInterface wraps the binder in a proxy for the remote interface.
                carInfoService = CarInfoAidl.CarInfoStub.asInterface(iBinder)
            }
            if (carInfoCallback == null) {
                // The anonymous listener forwards every callback to listener after a null check,
                // so events that arrive before setListener are lost.
                carInfoCallback =
                    DetachListener(carInfoService, object : DetachListener.Listener {
                        override fun onFlagChanged(flag: Boolean) {
                            if (listener != null) {
                                listener!!.onFlagChanged(flag)
                            }
                        }

                        override fun onElectricVoltage(voltage: Float, unit: String?) {
                            DFLog.d(tag, "onElectricVoltage: $voltage")
                            if (listener != null) {
                                listener!!.onElectricVoltage(voltage, unit)
                            }
                        }

                        override fun onDrivingTime(driverTimeMs: Int) {
                            DFLog.d(tag, "onDrivingTime: $driverTimeMs")
                            if (listener != null) {
                                listener!!.onDrivingTime(driverTimeMs)
                            }
                        }

                        override fun onRangeChanged(value: Float, unit: String?) {
                            if (listener != null) {
                                listener!!.onRangeChanged(value, unit)
                            }
                        }

                        override fun onCountChanged(count: Int) {
                            if (listener != null) {
                                listener!!.onCountChanged(count)
                            }
                        }

                        override fun onPressureChanged(value: Float, unit: String?) {
                            if (listener != null) {
                                listener!!.onPressureChanged(value, unit)
                            }
                        }

                        override fun onLevelChanged(level: Int) {
                            if (listener != null) {
                                listener!!.onLevelChanged(level)
                            }
                        }

                        override fun onTemperatureChanged(temp: Float, unit: String?) {
                            if (listener != null) {
                                listener!!.onTemperatureChanged(temp, unit)
                            }
                        }

                        override fun onSwitchChanged(status: Boolean) {
                            if (listener != null) {
                                listener!!.onSwitchChanged(status)
                            }
                        }

                        override fun onFuelChanged(value: Float, unit: String?) {
                            if (listener != null) {
                                listener!!.onFuelChanged(value, unit)
                            }
                        }

                        override fun onModeChanged(mode: Int) {
                            if (listener != null) {
                                listener!!.onModeChanged(mode)
                            }
                        }

                        override fun onMileageChanged(mileage: Double) {
                            if (listener != null) {
                                listener!!.onMileageChanged(mileage)
                            }
                        }

                        override fun onStatusChanged(type: Int, value: String?) {
                            if (listener != null) {
                                listener!!.onStatusChanged(type, value)
                            }
                        }
                    })
                // Registered only when a new callback was just created, so a repeated connection
                // does not register twice.
                carInfoService?.registerCallback(carInfoCallback)
            }
        }

        // Called when the connection is lost while the binding stays; a later reconnect runs
        // onServiceConnected again. Unregistering through a dead proxy may throw RemoteException,
        // which is only printed.
        override fun onServiceDisconnected(componentName: ComponentName) {
            try {
                Log.e("LS123", "onServiceDisconnected: ")
                carInfoService?.unregisterCallback(carInfoCallback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            // Nulling both makes the next connection build a fresh proxy and callback.
            carInfoService = null
            carInfoCallback = null
        }
    }

    /**
     * Each call, also with null, sends an implicit broadcast carrying the data-source request
     * action.
     */
    fun setTmpListener(listener: TmpsListener?) {
        tmpsListener = listener
        // Request data source immediately
        val intent = Intent("tpms.intent.action.EXTERNAL_REQUEST_DATA_SOURCE")
        sendBroadcast(intent)
    }

    override fun onCreate() {
        super.onCreate()
        // Binding starts first; the callback is registered only later, when onServiceConnected
        // runs.
        bindCarInfoService()
        // 定时上传日志，间隔为秒，为0时不再继续
        val task = Runnable {
            if (uploadTimeInterval != 0) {
                DFLog.d(tag, "onCreate: DFLog.uploadLogs")
                DFLog.uploadLogs(filesDir.absolutePath + XLogUtils.XLOG_TEXTERNAL_STORAGE_PATH)

                uploadTask?.let {
                    handler.postDelayed(
                        it,
                        (uploadTimeInterval * 1000).toLong()
                    )
                }
            }
        }
        // The first run is posted even when the interval is 0: it runs after 0 ms, sees 0 and
        // neither uploads nor reposts. uploadTask is assigned after posting, which is early enough
        // because the runnable runs later on this same looper.
        handler.postDelayed(task, (uploadTimeInterval * 1000).toLong())
        uploadTask = task
        // Its listener, like the car one, reads tmpsListener at each event and drops events while
        // it is null.
        val tpmsHelper = TmpsHelper(
            AppUtils.getAppContext(),
            object : TmpsListener {
                override fun onTmpsAidlStateChange(tmpsAidlState: TmpsAidlState?) {
                    Log.d(tag, "onTmpsAidlStateChange: $tmpsAidlState")
                    if (tmpsListener != null) {
                        tmpsListener!!.onTmpsAidlStateChange(tmpsAidlState)
                    }
                }

                override fun onTpmsAdded(tpmsData: TpmsData?) {
                    if (tmpsListener != null) {
                        tmpsListener!!.onTpmsAdded(tpmsData)
                    }
                }

                override fun onChange(tpmsDataSparseArray: SparseArrayCompat<TpmsData?>?) {
                    Log.d(tag, "onChange: $tpmsDataSparseArray")
                    if (tmpsListener != null) {
                        tmpsListener!!.onChange(tpmsDataSparseArray)
                    }
                }

                override fun onTpmsRemoved(tpmsData: TpmsData?) {
                    if (tmpsListener != null) {
                        tmpsListener!!.onTpmsRemoved(tpmsData)
                    }
                }

                override fun onTpmsUpdated(tpmsData: TpmsData?) {
                    if (tmpsListener != null) {
                        tmpsListener!!.onTpmsUpdated(tpmsData)
                    }
                }

                override fun onTpmsStateChanged(tpmsData: TpmsData?) {
                    if (tmpsListener != null) {
                        tmpsListener!!.onTpmsStateChanged(tpmsData)
                    }
                }
            })
    }

    /**
     * Every bind returns the same LocalBinder, which hands in-process clients the service itself.
     */
    override fun onBind(intent: Intent?): IBinder {
        return localBinder
    }

    override fun onDestroy() {
        super.onDestroy()
        uploadTask?.let { handler.removeCallbacks(it) }
        releaseResources()
    }

    /**
     * Each start request posts the foreground notification again; START_STICKY asks the system to
     * recreate the service after it is killed, in which case intent may be null and is ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()
        return START_STICKY
    }

    /**
     * Unregisters first while the proxy still exists, then unbinds. unbindService throws when
     * nothing is bound, for instance on a second call, so any exception is logged instead of
     * thrown.
     */
    fun releaseResources() {
        carInfoService?.apply {
            try {
                unregisterCallback(carInfoCallback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        try {
            unbindService(connection)
        } catch (e: Exception) {
            DFLog.e(tag, e)
        }
        carInfoService = null
        carInfoCallback = null
    }

    inner class LocalBinder : Binder() {
        val service: CarService
            get() = this@CarService
    }

    @SuppressLint("ForegroundServiceType")
    fun startForegroundNotification() {
        // Below Android O nothing is shown and the service does not enter the foreground state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 NotificationChannel
            val channelId = "001"
            val channelName = "acme_travel_channel"
            // IMPORTANCE_NONE is the lowest level, under which the channel's notifications are not
            // shown in the shade.
            val importance = NotificationManager.IMPORTANCE_NONE
            val channel = NotificationChannel(channelId, channelName, importance)
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            val notification =
                Notification.Builder(this, channelId)
                    .setOngoing(true)
                    .setSmallIcon(AppResources2.Icons.notification_icon)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentText("Car Service")
                    .build()
            // Notification id 1 on every start command, so repeated calls update the one
            // notification rather than adding another.
            startForeground(1, notification)
        }
    }

    /**
     * Binds by action restricted to one package; BIND_AUTO_CREATE creates the remote service if it
     * is not already running.
     */
    fun bindCarInfoService() {
        val intent = Intent()
        intent.setAction("com.tw.carinfoservice.CarService.Bind")
        intent.setPackage("com.tw.carinfoservice")
        bindService(intent, connection, BIND_AUTO_CREATE)
    }
}
