/*
 * Event codes kept as public string constants, each a numbered name bound to a fixed code of the
 * form CD plus six digits, described by the Chinese comment beside it.
 */
package cardoor.util;

public class EventCodes {

    public static final String EVENT_CODE_1 = "CD007015";//锁车密码分享

    public static final String EVENT_CODE_2 = "CD001005";//设备注册事件

    public static final String EVENT_CODE_3 = "CD008034";//电子围栏报警次数

    public static final String EVENT_CODE_4 = "CD004028";//开锁次数

    public static final String EVENT_CODE_5 = "CD004007";//常用驾驶员数量

    public static final String EVENT_CODE_6 = "CD003003";//个人音乐车外播放次数

    public static final String EVENT_CODE_7 = "CD003005";//个人音乐播放个数

    public static final String EVENT_CODE_8 = "CD001004";//首次启动事件

    public static final String EVENT_CODE_9 = "CD001014";//OBD设备绑定

}
