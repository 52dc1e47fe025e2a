/*
 * Plays the application's alert sounds through JavaFX AudioClip. Each fixed alert loads its mp3
 * from the install media folder, using a backslash-separated path, on the first call. The clip is
 * then cached in its own static field and reused by later calls. Volume is read from the shared
 * static voiceNum on every call, so a change takes effect at the next play. Call-service sounds
 * and arbitrary files are built fresh on each call and never cached.
 */
package com.zalroren.libUtil.util;

import com.zalroren.libUtil.common.SelfServiceMarkEnum;

import java.io.File;

import javafx.scene.media.AudioClip;

public class PlaySound {

	/**
	 * AudioClip volume, from 0.0 to 1.0, applied at each play call.
	 */
	public static double voiceNum = 0.3;
	public static double voiceNum2 = 0.3;

	static AudioClip bar1Note = null;
	private static File f;
	
	public static void play(int count) {
		if (bar1Note == null) {
			f = new File(ResourceUtil.getInstallMediaPath()+"\\newBillRemind.mp3");
			try {
				bar1Note = new AudioClip(f.toURI().toString());
				bar1Note.setCycleCount(count);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// This alert plays 0.2 quieter than the others, with a floor of 0: voiceNum 0.3 gives 0.1,
		// and any value up to 0.2 gives silence.
		double voiceNum_t = voiceNum-0.2;
		if (voiceNum_t < 0){
			voiceNum_t = 0;
		}
		bar1Note.setVolume(voiceNum_t);
		// The count is set again because the cached clip keeps the cycle count from its creation
		// or last call.
		bar1Note.setCycleCount(count);
		bar1Note.play();
	}
	static AudioClip bar2Note = null;
	private static File f2;
	public static void playSuccess() {
		if (bar2Note == null) {
			 f2 = new File(ResourceUtil.getInstallMediaPath()+"\\huacaichenggong.mp3");
			try {
				bar2Note = new AudioClip(f2.toURI().toString());
				bar2Note.setCycleCount(1);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		bar2Note.setVolume(voiceNum);
		bar2Note.setCycleCount(1);
		bar2Note.play();
	}

	static AudioClip bar1Note_new_order = null;

	public static void playNewBill(int count) {
		// Same load-once-and-cache pattern as play, but played at the full voiceNum.
		if (bar1Note_new_order == null) {
			File f = new File(ResourceUtil.getInstallMediaPath()+"\\dingdong.mp3");
			try {
				bar1Note_new_order = new AudioClip(f.toURI().toString());
				bar1Note_new_order.setCycleCount(count);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		bar1Note_new_order.setVolume(voiceNum);
		bar1Note_new_order.setCycleCount(count);
		bar1Note_new_order.play();
	}

	static AudioClip bar1Note_mt_order = null;

	/**
	 * 外卖新订单
	 */
	public static void playMtTakeoutOrder(int count) {
		// Each alert from here down keeps its own cached clip, so several alerts can play at once.
		if (bar1Note_mt_order == null) {
			File f = new File(ResourceUtil.getInstallMediaPath()+"\\orderSound300.mp3");
			try {
				bar1Note_mt_order = new AudioClip(f.toURI().toString());
				bar1Note_mt_order.setCycleCount(count);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		bar1Note_mt_order.setVolume(voiceNum);
		bar1Note_mt_order.setCycleCount(count);
		bar1Note_mt_order.play();
	}

	static AudioClip bar1Note_mt_auto_order = null;

	/**
	 * 外卖自动接单
	 */
	public static void playMtAutoTakeoutOrder(int count) {
		if (bar1Note_mt_auto_order == null) {
			File f = new File(ResourceUtil.getInstallMediaPath()+"\\autoOrderSound300.mp3");
			try {
				bar1Note_mt_auto_order = new AudioClip(f.toURI().toString());
				bar1Note_mt_auto_order.setCycleCount(count);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		bar1Note_mt_auto_order.setVolume(voiceNum);
		bar1Note_mt_auto_order.setCycleCount(count);
		bar1Note_mt_auto_order.play();
	}

	static AudioClip bar1Note_mt_reminder = null;

	/**
	 * 外卖催单
	 */
	public static void playMtReminder(int count) {
		if (bar1Note_mt_reminder == null) {
			File f = new File(ResourceUtil.getInstallMediaPath()+"\\reminderSound300.mp3");
			try {
				bar1Note_mt_reminder = new AudioClip(f.toURI().toString());
				bar1Note_mt_reminder.setCycleCount(count);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		bar1Note_mt_reminder.setVolume(voiceNum);
		bar1Note_mt_reminder.setCycleCount(count);
		bar1Note_mt_reminder.play();
	}

	static AudioClip bar1Note_mt_cancel = null;

	/**
	 * 外卖取消订单
	 */
	public static void playMtCancel(int count) {
		if (bar1Note_mt_cancel == null) {
			File f = new File(ResourceUtil.getInstallMediaPath()+"\\cancelSound300.mp3");
			try {
				bar1Note_mt_cancel = new AudioClip(f.toURI().toString());
				bar1Note_mt_cancel.setCycleCount(count);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		bar1Note_mt_cancel.setVolume(voiceNum);
		bar1Note_mt_cancel.setCycleCount(count);
		bar1Note_mt_cancel.play();
	}

	static AudioClip bar1Note_mt_refund = null;

	/**
	 * 外卖退款
	 */
	public static void playMtRefund(int count) {
		if (bar1Note_mt_refund == null) {
			File f = new File(ResourceUtil.getInstallMediaPath()+"\\refundSound300.mp3");
			try {
				bar1Note_mt_refund = new AudioClip(f.toURI().toString());
				bar1Note_mt_refund.setCycleCount(count);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		bar1Note_mt_refund.setVolume(voiceNum);
		bar1Note_mt_refund.setCycleCount(count);
		bar1Note_mt_refund.play();
	}

	public static void playCallService(String tabNo,String type) {
		AudioClip bar1Note_callService = null;
		// The file name joins the description SelfServiceMarkEnum gives for type with the table
		// number. For example, description D and table 8 resolve to callservice\D_8.mp3.
		File f = new File(ResourceUtil.getInstallMediaPath()+"\\callservice\\"+SelfServiceMarkEnum.getDesc(type)+"_"+tabNo+".mp3");
		// If no file exists for that table and type, the method returns without sound.
		if (f == null || !f.exists()){
			return;
		}
		try {
			// A new clip is built on each call, so every play loads the file again.
			bar1Note_callService = new AudioClip(f.toURI().toString());
			bar1Note_callService.setCycleCount(1);
			bar1Note_callService.setVolume(voiceNum);
			bar1Note_callService.play();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plays any file once at voiceNum without an existence check; construction errors are printed
	 * and not rethrown.
	 */
	public static void playWav(File f) {
		AudioClip bar1Note_callService = null;
		try {
			bar1Note_callService = new AudioClip(f.toURI().toString());
			bar1Note_callService.setCycleCount(1);
			bar1Note_callService.setVolume(voiceNum);
			bar1Note_callService.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
