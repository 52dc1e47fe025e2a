/*
 * Stand-in replacement for the unavailable Huawei Cloud speech service SDK (com.huawei.sis), whose
 * text-to-speech runs in the vendor's cloud. No speech is synthesised here: every request is
 * answered with a 0.3 s 880 Hz tone as a 16-bit mono PCM WAV at the request's sample rate.
 */
package com.huawei.sis.client;

import com.huawei.sis.bean.AuthInfo;
import com.huawei.sis.bean.SisConfig;
import com.huawei.sis.bean.request.TtsCustomRequest;
import com.huawei.sis.bean.response.TtsCustomResponse;
import com.huawei.sis.exception.SisException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class TtsCustomizationClient {

	public TtsCustomizationClient(AuthInfo authInfo, SisConfig config) {
	}

	public TtsCustomResponse getTtsResponse(TtsCustomRequest request) throws SisException {
		float rate = request.getSampleRate() == null ? 8000 : Float.parseFloat(request.getSampleRate());
		int n = (int) (rate * 0.3);
		byte[] pcm = new byte[n * 2];
		for (int i = 0; i < n; i++) {
			short v = (short) (Math.sin(2 * Math.PI * 880 * i / rate) * 8000);
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, n),
					AudioFileFormat.Type.WAVE, out);
		} catch (IOException e) {
			throw new SisException(e.getMessage());
		}
		return new TtsCustomResponse(Base64.getEncoder().encodeToString(out.toByteArray()));
	}
}
