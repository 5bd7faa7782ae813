/*
 * Maps each audio source to the integer code that TwUtilHelper.setVolume(AudioSource) writes as a
 * volume value.
 */
package app.alrato;

public enum AudioSource {
    /**
     * 音乐
     */
    Audio(3),
    /**
     * 蓝牙音乐
     */
    Bluetooth_A2DP(8),
    /**
     * 视频
     */
    Video(9),
    LocalRadio(1),
    LocalRadio4And1(10);

    public final int code;

    AudioSource(int code) {
        this.code = code;
    }
}
