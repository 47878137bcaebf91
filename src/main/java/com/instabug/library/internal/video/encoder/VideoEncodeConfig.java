/*
 * Builds an H.264 ("video/avc") encoder setup for API 21 and later. On construction it finds the
 * first encoder that supports that type, limits the requested frame size by that encoder's largest
 * supported width and height, and records the encoder's name. The encoder is found once and cached
 * in codecInfo, so the size bound, the name and the level query all use the same codec.
 * toMediaFormat then turns the stored size into a surface-input, baseline-profile format.
 */
package com.instabug.library.internal.video.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.support.annotation.Size;
import android.util.Range;

import com.instabug.library.internal.video.InstabugVideoUtils;

@TargetApi(21)
public class VideoEncodeConfig {

    private final int width;
    private final int height;
    private final int bitrate;
    private final String codecName;
    /**
     * Filled lazily by getEncoder; it stays null until the first lookup, which the constructor
     * triggers through computeBoundedSize.
     */
    private MediaCodecInfo codecInfo;

    public VideoEncodeConfig(int width, int height, int bitrate) {
        // Index 0 holds the width and index 1 the height; the int casts below drop any fraction.
        double dimens[] = computeBoundedSize(width, height);
        this.width = (int) dimens[0];
        this.height = (int) dimens[1];
        this.codecName = getEncoder("OMX.MTK.VIDEO.ENCODER.AVC").getName();
        this.bitrate = bitrate;
    }

    MediaFormat toMediaFormat() {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 8000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5); // 5 seconds between I-frames
        format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
        // Uses the highest baseline level the chosen codec reports, not a fixed level.
        format.setInteger(MediaFormat.KEY_LEVEL, getMaxBaselineLevel());
        return format;
    }

    private int getMaxBaselineLevel() {
        // Floor for the result when the codec lists no baseline entry above level 1b. For example,
        // baseline entries for levels 3.1 and 4 give AVCLevel4, because a higher level has a
        // larger constant.
        int level = MediaCodecInfo.CodecProfileLevel.AVCLevel1b;
        for (MediaCodecInfo.CodecProfileLevel pl : getEncoder("OMX.MTK.VIDEO.ENCODER.AVC")
                .getCapabilitiesForType("video/avc").profileLevels) {
            if (pl.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline && pl.level > level) {
                level = pl.level;
            }
        }
        return level;
    }

    @Override
    public String toString() {
        return "VideoEncodeConfig{" +
                "width=" + width +
                ", height=" + height +
                ", bitrate=" + 8000000 +
                ", framerate=" + 30 +
                ", iframeInterval=" + 5 +
                ", codecName='" + codecName + '\'' +
                ", mimeType='" + "video/avc" + '\'' +
                '}';
    }

    /**
     * Every non-null argument yields the same cached codec; the argument is only checked for null.
     */
    private MediaCodecInfo getEncoder(String matchAvc) {
        if (null == matchAvc) {
            return null;
        }
        if (null == codecInfo) {
            codecInfo = findCodecInfo("video/avc");
        }
        return codecInfo;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScaledBitrate() {
        // Integer division truncates: 8000000 gives 2000000, and 3 gives 0.
        return bitrate / 4;
    }

    public String getCodecName() {
        return codecName;
    }

    private MediaCodecInfo findCodecInfo(String mimeType) {
        // ALL_CODECS lists every codec on the device, not only those meant for regular playback.
        MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] infos = list.getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (!info.isEncoder()) {
                continue;
            }
            // check it supports the mime type
            try {
                // A codec that lacks the type throws IllegalArgumentException, so the catch lets
                // the loop move on. The first match is returned, or null if no encoder matches.
                if (info.getCapabilitiesForType(mimeType) != null) {
                    return info;
                }
            } catch (IllegalArgumentException e) {
                // unsupported
            }
        }
        return null;
    }

    @Size(2)
    private double[] computeBoundedSize(double width, double height) {
        MediaCodecInfo.VideoCapabilities capabilities = getEncoder("OMX.MTK.VIDEO.ENCODER.AVC")
                .getCapabilitiesForType("video/avc").getVideoCapabilities();

        // Only the upper ends of the supported ranges are passed on as bounds.
        Range<Integer> widths = capabilities.getSupportedWidths();
        Integer maxW = widths.getUpper();
        Range<Integer> heights = capabilities.getSupportedHeights();
        Integer maxH = heights.getUpper();
        return InstabugVideoUtils.getDimensInBounded(width, height, maxW, maxH);
    }
}
