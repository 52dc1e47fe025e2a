/*
 * Plays spoken audio. It looks for a pre-recorded file named from the text, the configured speaker
 * and TtsCustomization.audioFormat under the install media path. If no such file exists, it falls
 * back to base64 audio from TtsCustomization.test2audio. Both paths end in the stream player,
 * which writes decoded frames to a SourceDataLine. The file name depends on
 * DataCacheManage.cashierDeskSetting already being loaded.
 */
package com.zalroren.client.common;

import com.zalroren.client.util.TtsCustomization;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import org.apache.commons.codec.binary.Base64;

public class AudioPlay {

    public static void play(InputStream stream) throws Exception {

        AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(stream);

        AudioFormat audioFormat = audioInputStream.getFormat();

        System.out.println("每秒播放帧数：" + audioFormat.getSampleRate());
        System.out.println("总帧数：" + audioInputStream.getFrameLength());
        // Duration is the frame count divided by the sample rate: for example, 88200 frames at
        // 44100 Hz gives 2.0 seconds. The frame length is -1 when the stream does not report it.
        System.out.println("音频时长（秒）：" + audioInputStream.getFrameLength() / audioFormat.getSampleRate());


        DataLine.Info dataLine_info = new DataLine.Info(SourceDataLine.class, audioFormat);
        SourceDataLine sourceDataLine = (SourceDataLine) AudioSystem.getLine(dataLine_info);
        try {

            byte[] b = new byte[1024];

            int len = 0;
            // The line is opened with a 1024-byte buffer to match the read chunk size, and it must be
            // opened and started before any write.
            sourceDataLine.open(audioFormat, 1024);
            sourceDataLine.start();
            // Copies until read returns -1 at end of stream. A read that returns 0 also ends the loop.
            while ((len = audioInputStream.read(b)) > 0) {
                sourceDataLine.write(b, 0, len);
            }

            // drain blocks until the queued audio has finished playing, so the call returns only after
            // playback; closing first would cut off the tail.
            sourceDataLine.drain();
        } finally {
            audioInputStream.close();
            sourceDataLine.close();
        }

    }


    public static void play(String text) {
        try {
            // For example, the text "hello" with speaker "x" and format "wav" looks for <install
            // media path>/hello_x.wav.
            File wavFile = new File(ResourceUtil.getInstallMediaPath() + File.separator + text + "_" + DataCacheManage.cashierDeskSetting.getAudioSpeaker() + ("." + TtsCustomization.audioFormat));
            if (wavFile.exists()) { // 本地语音
                BufferedInputStream in = null;
                try {
                    in = new BufferedInputStream(new FileInputStream(wavFile));
                    play(in); // 播放
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } else {
                // Calls the synthesizer every time no cached file exists, since the decoded audio
                // is played from memory and never written back to disk.
                String base64Data = TtsCustomization.test2audio(text);
                byte[] bytes1 = Base64.decodeBase64(base64Data.getBytes());
                ByteArrayInputStream bis;
                try {
                    bis = new ByteArrayInputStream(bytes1);
                    play(bis);
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void main(String[] args) {
        // Plays the announcement for each number from 12 through 299 in order. Each call blocks
        // until its clip has drained.
        for (int i = 12; i < 300; i++) {
            String text = "请第" + i + "组准备入场";
            String base64Data = TtsCustomization.test2audio(text);
            byte[] bytes1 = Base64.decodeBase64(base64Data.getBytes());
            ByteArrayInputStream bis;
            try {
                bis = new ByteArrayInputStream(bytes1);
                play(bis);
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
