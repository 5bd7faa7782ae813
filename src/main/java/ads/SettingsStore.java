/*
 * Typed getters and setters for settings kept in the default SpUtils file, covering dashboard
 * layout, best acceleration and braking, maximum speed, first-start flags, display toggles, log
 * time and a bind code. Each getter passes its own default for a key that was never written. Every
 * setter calls a SpUtils put method with commit false, so the value applies in memory at once and
 * is written to disk later. The methods use string literals that match the SettingKeys constants,
 * so renaming a key means changing both.
 */
package ads;

import android.util.Log;

public class SettingsStore {

    /**
     * This is a non-static inner class, but it holds only compile-time constants, so they are read
     * as SettingsStore.SettingKeys.x with no instance needed.
     */
    public class SettingKeys {
        public static final String dashBoardList = "dash_board_list";
        public static final String bestAccelerate = "bast_accelerate";
        public static final String bestBrake = "bast_brake";
        public static final String maxSpeed = "max_speed";
        public static final String isShowBestAccelerate = "is_show_best_accelerate";
        public static final String isShowBestBrake = "is_show_best_brake";
        public static final String isShowMaxSpeed = "is_show_max_speed";
        public static final String isFirstStart1 = "is_first_start1";
        public static final String isFirstStartBatteryCheck = "is_first_start_battery_check";
        public static final String isFirstStartStartVoltageCheck = "is_first_start_start_voltage_check";
        public static final String isFirstStartChargingVoltageCheck = "is_first_start_charging_voltage_check";
        public static final String isShowDtc = "is_show_dtc";
        public static final String logTime = "log_time";
        public static final String bindCode = "bind_code";
    }

    /**
     * getDashBoardList returns this until a list has been saved. It is JSON array text of 16
     * string entries, some of them empty.
     */
    public static final String defaultDashBoardList = "[\"0D\",\"2F\",\"0D\",\"\",\"\",\"\",\"5E2\",\"\",\"0C\",\"04\",\"0A\",\"\",\"05\",\"11\",\"42\",\"0E\"]";


    /**
     * getLogTime returns 600 (10 * 60) until this has been called once.
     */
    public static void setLogTime(int time) {
        SpUtils.getDefault().putInt2("log_time", time,false);
    }

    /**
     * The parameter is boxed, so passing null throws NullPointerException when it is unboxed for
     * putInt2; the Boolean setters below behave the same way.
     */
    public static void setMaxSpeed(Integer value) {
        SpUtils.getDefault().putInt2("max_speed", value,false);
    }

    /**
     * Returns -1 while no value has been stored; getBestBrake and getMaxSpeed use the same -1
     * default.
     */
    public static float getBestAccelerate() {
        return SpUtils.getDefault().getFloat("bast_accelerate", -1f);
    }

    public static float getBestBrake() {
        return SpUtils.getDefault().getFloat("bast_brake", -1f);
    }

    public static String getBindCode() {
        return SpUtils.getDefault().getString("bind_code", "");
    }

    public static String getDashBoardList() {
        return SpUtils.getDefault().getString("dash_board_list", defaultDashBoardList);
    }

    /**
     * The first-start flags default to true, so they read true until the matching setter stores a
     * value.
     */
    public static boolean isFirstStart1() {
        return SpUtils.getDefault().getBoolean("is_first_start1", true);
    }

    public static boolean isFirstStartChargingVoltageCheck() {
        return SpUtils.getDefault().getBoolean("is_first_start_charging_voltage_check", true);
    }

    public static boolean isFirstStartStartVoltageCheck() {
        return SpUtils.getDefault().getBoolean("is_first_start_start_voltage_check", true);
    }

    public static boolean isFirstStartBatteryCheck() {
        return SpUtils.getDefault().getBoolean("is_first_start_battery_check", true);
    }

    /**
     * The show toggles for best acceleration, best brake and max speed default to false, while
     * isShowDtc defaults to true.
     */
    public static boolean isShowBestAccelerate() {
        return SpUtils.getDefault().getBoolean("is_show_best_accelerate", false);
    }

    public static boolean isShowBestBrake() {
        return SpUtils.getDefault().getBoolean("is_show_best_brake", false);
    }

    public static boolean isShowDtc() {
        return SpUtils.getDefault().getBoolean("is_show_dtc", true);
    }

    public static boolean isShowMaxSpeed() {
        return SpUtils.getDefault().getBoolean("is_show_max_speed", false);
    }

    public static int getLogTime() {
        return SpUtils.getDefault().getInt("log_time", 10 * 60);
    }

    public static int getMaxSpeed() {
        return SpUtils.getDefault().getInt("max_speed", -1);
    }

    public static void setBestAccelerate(float value) {
        SpUtils.getDefault().putFloat2("bast_accelerate", value,false);
    }

    public static void setBestBrake(float value) {
        SpUtils.getDefault().putFloat2("bast_brake", value,false);
    }

    /**
     * Returns the value it was given. Because apply updates the in-memory preferences immediately,
     * a getBindCode call right after sees the new code even before the disk write finishes.
     */
    public static String setBindCode(String value) {
        SpUtils.getDefault().putString2("bind_code", value,false);
        Log.d("yzm", "setBindCode");
        return value;
    }

    public static void setDashBoardList(String value) {
        SpUtils.getDefault().putString2("dash_board_list", value,false);
    }

    public static void setFirstStart1(Boolean value) {
        SpUtils.getDefault().putBoolean2("is_first_start1", value,false);
    }

    public static void setFirstStartChargingVoltageCheck(Boolean value) {
        SpUtils.getDefault().putBoolean2("is_first_start_charging_voltage_check", value,false);
    }

    public static void setFirstStartStartVoltageCheck(Boolean value) {
        SpUtils.getDefault().putBoolean2("is_first_start_start_voltage_check", value,false);
    }

    public static void setFirstStartBatteryCheck(Boolean value) {
        SpUtils.getDefault().putBoolean2("is_first_start_battery_check", value,false);
    }

    public static void setShowBestAccelerate(Boolean value) {
        SpUtils.getDefault().putBoolean2("is_show_best_accelerate", value,false);
    }

    public static void setShowBestBrake(Boolean value) {
        SpUtils.getDefault().putBoolean2("is_show_best_brake", value,false);
    }

    public static void setShowDtc(Boolean value) {
        SpUtils.getDefault().putBoolean2("is_show_dtc", value,false);
    }

    public static void setShowMaxSpeed(Boolean value) {
        SpUtils.getDefault().putBoolean2("is_show_max_speed", value,false);
    }
}
