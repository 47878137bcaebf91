/*
 * Registers one AVC encoder limited to 1920×1080 with Robolectric's codec list, then asks for a
 * 3840×2160 recording at 6,000,000 bits per second. The config is expected to pick that encoder by
 * name, bound the size to the encoder's limit and scale the bitrate down. Its MediaFormat is
 * expected to carry fixed rates and the surface colour format.
 */
package com.instabug.library.internal.video.encoder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The encoder settings for a screen recording, bounded by the AVC encoder found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoEncodeConfigTest {

    @Test
    public void sizeIsBoundedAndTheFormatUsesFixedRates() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("test.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());

        VideoEncodeConfig config = new VideoEncodeConfig(3840, 2160, 6_000_000);
        assertEquals("test.avc.encoder", config.getCodecName());
        assertEquals(1920, config.getWidth());
        assertEquals(1080, config.getHeight());
        // 1,500,000 is a quarter of the 6,000,000 requested, matching the quarter-sized picture:
        // 1920×1080 is one quarter of 3840×2160.
        assertEquals(1_500_000, config.getScaledBitrate());

        MediaFormat format = config.toMediaFormat();
        // The format carries a fixed 8,000,000 bit rate and 30 frames per second, whatever bitrate
        // was requested.
        assertEquals(8_000_000, format.getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(30, format.getInteger(MediaFormat.KEY_FRAME_RATE));
        // COLOR_FormatSurface means frames are fed through an input surface; it is the only colour
        // format the registered encoder offers.
        assertEquals(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, format.getInteger(MediaFormat.KEY_COLOR_FORMAT));
        assertEquals(1080, format.getInteger(MediaFormat.KEY_HEIGHT));
    }
}
