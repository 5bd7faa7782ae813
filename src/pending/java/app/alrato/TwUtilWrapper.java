package app.alrato;

import android.os.Handler;

import com.quamedex.bases.system.tw.TwUtil;

import java.util.concurrent.atomic.AtomicInteger;

import app.util.Logger;
import reflect.ReflectionLoader;

/**
 * TwUtil包装类
 */
public class TwUtilWrapper {

    /**
     * Same value that every writeCommand overload returns when the device is not available.
     */
    public static final int ERROR_RESULT = Integer.MIN_VALUE;
    /**
     * open() must return exactly this value for isAvailable() to become true.
     */
    public static final int OK_RESULT = 0;

    /**
     * 命令id=0x9E11
     */
    public static final int CMD_WRITE_WITH_VALUE = 40465;

    /**
     * 写入缓存值的命令id=0x9E00
     */
    public static final int CMD_WRITE_STATE = 40448;

    /**
     * TwUtil instance
     */
    public final TwUtil util;
    /**
     * 打开结果
     */
    public final AtomicInteger openResult = new AtomicInteger();

    /**
     * cached value
     */
    public int cachedValue = 0;

    /**
     * init
     */
    public TwUtilWrapper() {
        // Any failure to load the platform class falls back to EmptyTwUtil instead of throwing
        // from the constructor.
        TwUtil twUtil;
        try {
            // 创建TWUtil
            twUtil = ReflectionLoader.forName("android.tw.john.TWUtil").create().as(TwUtil.class);

        } catch (Exception ex) {
            // 无法创建相应的TwUtil，则使用空实现
            twUtil = new EmptyTwUtil();
        }
        util = twUtil;
    }

    /**
     * init specify id
     */
    public TwUtilWrapper(int id) {
        // Same fallback as the no-argument constructor, but id is passed to the platform
        // constructor.
        TwUtil twUtil;
        try {
            // 创建TWUtil
            twUtil = ReflectionLoader.forName("android.tw.john.TWUtil").create(id).as(TwUtil.class);

        } catch (Exception ex) {
            // 无法创建相应的TwUtil，则使用空实现
            twUtil = new EmptyTwUtil();
        }
        util = twUtil;
    }

    //region api

    /**
     * 向指定key中注册Handler
     *
     * @param key 指定key
     * @param hd  Handler
     */
    public void registerHandler(String key, Handler hd) {
        // Calls made while not available are silently dropped.
        if (isAvailable()) {
            util.addHandler(key, hd);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Not gated by isAvailable(), unlike the register and send methods.
        util.close();
    }

    /**
     * find handler registered with key
     */
    public Handler findHandler(String key) {
        if (isAvailable()) {
            return util.getHandler(key);
        }
        // null also means the device is not open or the open failed.
        return null;
    }

    /**
     * 使用指定命令集请求并打开
     *
     * @param ids commands which will be registered
     * @return open result
     */
    public int openWithIds(short... ids) {
        return openInternal(ids);
    }

    /**
     * poll event from native
     */
    public void dispatchNativeEvent(int what, int arg1, int arg2, Object param1, Object param2) {
        if (isAvailable()) {
            util.pollEventFromNative(what, arg1, arg2, param1, param2);
        }
    }

    /**
     * 取消注册Handler
     */
    public void unregisterHandler(String key) {
        if (isAvailable()) {
            util.removeHandler(key);
        }
    }

    /**
     * 缓存指定值，并使用 {@link #CMD_WRITE_STATE}命令号写入
     */
    public void setCachedValue(int cmd) {
        // The value is cached even when the write is skipped because the device is not available.
        this.cachedValue = cmd;
        writeCommand(CMD_WRITE_STATE, this.cachedValue);
    }

    /**
     * 使用 {@link #CMD_WRITE_WITH_VALUE}命令号写入192及指定值
     *
     * @param v 写入的值
     */
    public void setVolume(int v) {
        writeCommand(CMD_WRITE_WITH_VALUE, 192, v);
    }

    /**
     * @param key key of handler
     * @param id  command id
     */
    public void sendMessage(String key, int id) {
        if (isAvailable()) {
            util.sendHandler(key, id);
        }
    }

    /**
     * @param key  key of handler
     * @param what command id
     */
    public void sendMessage(String key, int what, int arg1) {
        if (isAvailable()) {
            util.sendHandler(key, what, arg1);
        }
    }

    /**
     * @param key  key of handler
     */
    public void sendMessage(String key, int cmd2, int arg1, int arg2) {
        if (isAvailable()) {
            util.sendHandler(key, cmd2, arg1, arg2);
        }
    }

    /**
     * send message with all arguments
     *
     * @param key   key of handler
     * @param cmd0  command id
     */
    public void sendMessage(String key, int cmd0, int cmd1, int cmd2, Object param) {
        if (isAvailable()) {
            util.sendHandler(key, cmd0, cmd1, cmd2, param);
        }
    }

    /**
     * 启动TwUtil
     */
    public void startTw() {
        if (isAvailable()) {
            util.start();
        }
    }

    /**
     * 停止TwUtil
     */
    public void stopTw() {
        // Not gated by isAvailable(), so it reaches util even after a failed open.
        util.stop();
    }

    /**
     * 判断TwUtil是否可用
     */
    public boolean isAvailable() {
        // openResult starts at 0, which equals OK_RESULT, so this is already true before
        // openInternal runs.
        return util != null && openResult.get() == TwUtilWrapper.OK_RESULT;

    }
    //endregion

    //region 包装TwUtil的写方法


    /**
     * @param cmd command id
     * @return write result
     */
    public int writeCommand(int cmd) {
        // Integer.MIN_VALUE here is the same value as ERROR_RESULT.
        return isAvailable() ? util.write(cmd) : Integer.MIN_VALUE;
    }

    /**
     * @param cmd0 command id
     * @return write result
     */
    public int writeCommand(int cmd0, int cmd1) {
        return isAvailable() ? util.write(cmd0, cmd1) : Integer.MIN_VALUE;
    }

    /**
     * @param cmd  command id
     * @return write result
     */
    public int writeCommand(int cmd, int cmd2, int cmd1) {
        return isAvailable() ? util.write(cmd, cmd2, cmd1) : Integer.MIN_VALUE;
    }

    /**
     * @param cmd0  command id
     * @return write result
     */
    public int writeCommand(int cmd0, int cmd1, int cmd2, Object param) {
        return isAvailable() ? util.write(cmd0, cmd1, cmd2, param) : Integer.MIN_VALUE;
    }

    /**
     * @param cmd  command id
     * @return write result
     */
    public int writeCommand(int cmd, int cmd2, int cmd1, Object arg1, Object arg2) {
        return isAvailable() ? util.write(cmd, cmd2, cmd1, arg1, arg2) : Integer.MIN_VALUE;
    }
    //endregion

    /**
     * 打开TwUtil
     */
    public final int openInternal(short[] ids) {
        // The result is stored before the availability check, so isAvailable() reflects this open.
        // start() only follows a successful open.
        int openResult = util.open(ids);
        this.openResult.set(openResult);
        if  (isAvailable()) {
            util.start();
        } else {
            Logger.debug("TWUtilWrapper", "open TwUtil fail...");
        }
        return this.openResult.get();
    }
}
