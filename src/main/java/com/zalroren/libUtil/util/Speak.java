/*
 * main passes a fixed greeting to say(String); a second overload also takes an int speed.
 */
package com.zalroren.libUtil.util;

import java.io.IOException;

public class Speak {

	public static void say(String content) {
	}
	
	public static void say(String content,int speed) {
	}
	
	/**
     * 朗读
     */
	public static void main(String[] args) throws IOException {
		String content = "你好，李华童鞋";
	    Speak.say(content);
	}
}
