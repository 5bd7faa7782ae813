/*
 * Shares one TwUtilWrapper among callers through a reference-counted singleton and fans the
 * wrapper's incoming messages out to registered CommandHandlers. getInstance creates the instance
 * once; the first reference opens the wrapper with the ids from open() and registers mainHandler.
 * Messages on the main looper are routed by msg.what through the handlers map. Each getInstance
 * must be matched by release, and when the count returns to zero the wrapper is stopped and
 * closed.
 */
package app.alrato;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.AppConfig;
import app.config.ComponentFactory;
import app.helper.Command;
import app.util.Logger;

/**
 * 用于管理TwUtilWrapper的创建、注销等
 */
public class TwUtilHelper {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully published instance,
     * which may be a subclass returned by ComponentFactory.
     */
    public static volatile TwUtilHelper sInstance;

    /**
     * 总控制
     */
    public final TwUtilWrapper wrapper;

    /**
     * 引用计数
     */
    public final AtomicInteger refCount;

    /**
     * cmd handlers
     */
    public final ConcurrentHashMap<Integer, List<CommandHandler>> handlers;

    /**
     * main handler
     */
    public final Handler mainHandler;

    public TwUtilHelper() {
        this.wrapper = new TwUtilWrapper();
        this.refCount = new AtomicInteger();
        this.handlers = new ConcurrentHashMap<>();
        // Read only once: mainHandler captures logEnabled, so later config changes do not affect
        // it, and a null logConfig turns logging off.
        LogConfig logConfig = AppConfig.AppConfigHolder.get().options.logConfig;
        boolean logEnabled = logConfig != null && logConfig.logEnabled;
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.what is the command id; for example, 40465 is logged as "0x9e11", because
                // toHexString prints lowercase.
                List<CommandHandler> hds = handlers
                        .get(msg.what);
                if (logEnabled) {
                    Logger.info("TwUtilHelper", "tw cmd Handler receive:0x" + Integer.toHexString(msg.what));
                }
                // Ids with no registered handler are ignored; the lists are copy-on-write, so
                // registrations made meanwhile do not disturb this loop.
                if (hds != null && hds.size() > 0) {
                    for (CommandHandler hd : hds) {
                        hd.handleCommand(msg);
                    }
                }
            }
        };
    }

    /**
     * 获取TwUtilHelper的实例
     */
    public static TwUtilHelper getInstance() {
        // 优先使用外部创建的TwUtilHelper
        if (sInstance == null) {
            // The second null check stops two threads that both saw null from creating two
            // instances.
            synchronized (TwUtilHelper.class) {
                if (sInstance == null) {
                    ComponentFactory componentModuleFactory = AppConfig.AppConfigHolder.get().options.componentFactory;
                    TwUtilHelper helper = null;
                    if (componentModuleFactory != null) {
                        helper = componentModuleFactory.create();
                    }
                    Logger.info("TwUtilHelper", "outer create TwUtilHelper:" + helper);
                    // A missing factory and a factory that returns null both fall back to a plain
                    // TwUtilHelper.
                    sInstance = helper == null ? new TwUtilHelper() : helper;
                }
            }
        }

        // Only the caller that moves the count from 0 to 1 opens and registers. If the open fails,
        // registerHandler undoes the increment so that the next call retries, but the instance is
        // returned anyway.
        if (sInstance.refCount.getAndIncrement() == 0) {
            sInstance.registerHandler();
        }
        return sInstance;
    }

    /**
     * 释放资源
     */
    public void release() {
        // The >0 guard keeps extra release calls from driving the count negative; a later
        // getInstance reopens the wrapper because the count is back at 0.
        if (refCount.get() > 0) {
            // 当引用为0时，清空资源
            if (refCount.decrementAndGet() == 0) {
                this.wrapper.stopTw();
                this.wrapper.release();
            }
        }
    }

    /**
     * open wrapper
     *
     * @return open result
     */
    public int open() {
        // A non-null preferredIds replaces the defaults entirely; extraIds is then appended to
        // whichever set was chosen.
        short[] preferIds = preferredIds();
        if (preferIds == null) {
            // 使用默认的id
            preferIds = defaultIds();
        }

        short[] extraIds = extraIds();
        if (extraIds != null) {
            int len1 = preferIds.length;
            int len2 = extraIds.length;
            int allLen = len1 + len2;
            short[] allIds = new short[allLen];
            // Copies preferIds first, then the extras: {1,2,3} plus {7,8} gives {1,2,3,7,8}, with
            // i=3 reading extraIds[0].
            for (int i = 0; i < allLen; i++) {
                if (i < len1) {
                    allIds[i] = preferIds[i];
                } else {
                    allIds[i] = extraIds[i - len1];
                }
            }
            preferIds = allIds;
        }
        Logger.debug("TwUtilHelper", "open ids:" + Arrays.toString(preferIds));
        return this.wrapper.openWithIds(preferIds);
    }

    /**
     * 额外需要注册的Ids
     * @return extra ids
     */
    public short[] extraIds() {
        return null;
    }

    /**
     * 额外的LogConfig
     * @return LogConfig or null
     */
    public LogConfig getExtraConfig() {
        return null;
    }

    /**
     * 默认使用的命令id，来自于 {@link PowerSource}
     */
    public final short[] defaultIds() {
        // One id for each PowerSource constant, in declaration order.
        PowerSource[] sources = PowerSource.values();
        short[] ids = new short[sources.length];
        for (int i = 0, len = sources.length; i < len; i++) {
            ids[i] = sources[i].id;
        }
        return ids;
    }

    /**
     * 希望使用的命令id，用于替换默认的命令id
     * @return 默认返回null，表示使用默认的命令id
     */
    public short[] preferredIds() {
        return null;
    }

    /**
     * register handler
     */
    public final void registerHandler() {
        if (open() == TwUtilWrapper.OK_RESULT) {
            // The key is always "TwUtilHelper", even in a subclass, so every instance uses the
            // same slot in the wrapper.
            String key = TwUtilHelper.class.getSimpleName();
            synchronized (TwUtilHelper.class) {
                // Removing before adding keeps a reopen from leaving a second handler under the
                // key.
                this.wrapper.unregisterHandler(key);
                this.wrapper.registerHandler(key, mainHandler);
            }
        } else {
            // Undoes the increment that getInstance made before calling this method, after a
            // failed open.
            refCount.decrementAndGet();
        }
    }

    /**
     * post runnable to main thread
     */
    public void post(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    /**
     * post delayed runnable to main thread
     */
    public void postDelayed(long delayMillis, Runnable runnable) {
        // The delay comes first here, the reverse of the order in Handler.postDelayed.
        this.mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * register CommandHandler
     *
     * @param commandHandler command handler
     * @param cmds           命令id
     */
    public void registerCommandHandler(CommandHandler commandHandler, int... cmds) {
        if (commandHandler == null) {
            throw new IllegalArgumentException("cmd handler can not be null.");
        } else {
            // The lock makes the get-then-put for a new id atomic, so two concurrent registrations
            // cannot each create a list and overwrite the other's.
            synchronized (handlers) {
                for (int cmd : cmds) {
                    List<CommandHandler> cmdHandlers = handlers.get(cmd);
                    if (cmdHandlers == null) {
                        cmdHandlers = new CopyOnWriteArrayList<>();
                        cmdHandlers.add(commandHandler);
                        handlers.put(cmd, cmdHandlers);
                    } else {
                        // contains uses equals, so registering the same handler again for an id
                        // has no effect.
                        if (!cmdHandlers.contains(commandHandler)) {
                            cmdHandlers.add(commandHandler);
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册CommandHandler
     *
     * @param commandHandler command handler
     * @param cmds           命令集合
     */
    public void registerCommandHandler(CommandHandler commandHandler, Command... cmds) {
        int[] ids = new int[cmds.length];
        for (int i = 0; i < cmds.length; i++) {
            ids[i] = cmds[i].getId();
        }
        registerCommandHandler(commandHandler, ids);
    }

    /**
     * 通过 {@link TwUtilWrapper#setVolume(int)} 写入指定值
     *
     * @param vol 写入的值
     */
    public void setVolume(int vol) {
        this.wrapper.setVolume(vol);
    }


    /**
     * 通过 {@link TwUtilWrapper#setVolume(int)} 写入源的code
     *
     * @param source 音频源
     */
    public void setVolume(AudioSource source) {
        // For example, Video (code 9) becomes the wrapper write (40465, 192, 9).
        this.wrapper.setVolume(source.code);
    }

    //region 写TwUtil命令

    /**
     * 写入TwUtil命令
     */
    public int writeCommand(int cmd) {
        // Every writeCommand overload returns the wrapper's result, or ERROR_RESULT
        // (Integer.MIN_VALUE) when the wrapper is not open.
        return this.wrapper.writeCommand(cmd);
    }

    /**
     * 写入TwUtil命令
     */
    public int writeCommand(int cmd, int value) {
        return this.wrapper.writeCommand(cmd, value);
    }

    /**
     * 写入TwUtil命令
     */
    public int writeCommand(int cmd, int value1, int value2) {
        return this.wrapper.writeCommand(cmd, value1, value2);
    }

    /**
     * 写入TwUtil命令
     */
    public int writeCommand(int cmd, int value1, int value2, Object param) {
        return this.wrapper.writeCommand(cmd, value1, value2, param);
    }

    /**
     * 写入TwUtil命令
     */
    public int writeCommand(int cmd, int value1, int value2, Object param1, Object param2) {
        return this.wrapper.writeCommand(cmd, value1, value2, param1, param2);
    }
    //endregion

    /**
     * 移除指定命令的监听
     *
     * @param cmd 命令id
     * @param hdl command handler
     */
    public void unregisterCommandHandler(int cmd, CommandHandler hdl) {
        // Removes one equal entry; a list left empty stays in the map.
        List<CommandHandler> cmdHandlers = handlers.get(cmd);
        if (cmdHandlers != null) {
            cmdHandlers.remove(hdl);
        }
    }

    /**
     * 取消注册CommandHandler
     *
     * @param hdl command handler
     */
    public void unregisterCommandHandler(CommandHandler hdl) {
        // Compares by identity; the copy-on-write lists iterate over a snapshot, so removing
        // inside the loop is allowed.
        for (List<CommandHandler> cmdHandlers : handlers.values()) {
            for (CommandHandler handler : cmdHandlers) {
                if (handler == hdl) {
                    cmdHandlers.remove(handler);
                }
            }
        }
    }

    /**
     * Called on the main thread with the raw Message, in registration order, for each id the
     * handler is registered under.
     */
    public interface CommandHandler {
        void handleCommand(Message msg);
    }
}
