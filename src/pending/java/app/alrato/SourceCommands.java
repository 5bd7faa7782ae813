/*
 * Groups ready-made SourceCommand constants, each bound to a PowerSource, whose execute writes
 * through TwUtilHelper.writeCommand with getCmd() as the command id. MEDIA_INFO_CMD writes 3 and
 * then 255; every other constant writes the single value 255.
 */
package app.alrato;

import app.helper.SourceCommand;

/**
 * 特定的SourceCommand实例常量
 */
public final class SourceCommands {

    /**
     * 前灯命令，默认是255
     */
    public static final SourceCommand HEADLAMP_CMD = new SourceCommand(PowerSource.Headlamp) {
        @Override
        public void execute(TwUtilHelper helper) {
            // execute returns void, so the int result of writeCommand is discarded here and in
            // every constant below.
            helper.writeCommand(getCmd(), 255);
        }
    };

    /**
     * Audio Video
     */
    public static final SourceCommand AUDIO_VIDEO_CMD = new SourceCommand(PowerSource.AudioVideoSource) {
        @Override
        public void execute(TwUtilHelper helper) {
            helper.writeCommand(getCmd(), 255);
        }
    };

    /**
     * Radio
     */
    public static final SourceCommand RADIO_CMD = new SourceCommand(PowerSource.Radio) {
        @Override
        public void execute(TwUtilHelper helper) {
            helper.writeCommand(getCmd(), 255);
        }
    };

    /**
     * 媒体信息命令，默认写入3和255
     */
    public static final SourceCommand MEDIA_INFO_CMD = new SourceCommand(PowerSource.MediaInfo) {
        @Override
        public void execute(TwUtilHelper helper) {
            helper.writeCommand(getCmd(), 3, 255);
        }
    };

    /**
     * Uses the same PowerSource.MediaInfo as MEDIA_INFO_CMD but writes only 255, through the
     * two-argument form.
     */
    public static final SourceCommand MEDIA_INFO_ALT_CMD = new SourceCommand(PowerSource.MediaInfo) {
        @Override
        public void execute(TwUtilHelper helper) {
            helper.writeCommand(getCmd(), 255);
        }
    };


    /**
     * 静音状态命令，默认255
     */
    public static final SourceCommand VOLUME_MUTE_CMD = new SourceCommand(PowerSource.VolumeMuteStatus) {
        @Override
        public void execute(TwUtilHelper helper) {
            helper.writeCommand(getCmd(), 255);
        }
    };
}
