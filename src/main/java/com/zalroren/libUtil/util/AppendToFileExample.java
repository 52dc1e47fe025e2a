/*
 * Appends one timestamped line to logs.txt on each call, opening and closing the file every time.
 */
package com.zalroren.libUtil.util;

import com.zalroren.libUtil.config.DateProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AppendToFileExample {
	
	static File currentFile = new File("");
	
	public static void write(String log){
		try{
			// new File("") converts to an empty string, so this path is just "logs.txt", relative
			// to the working directory.
			File file = new File(currentFile+"logs.txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			// The writer is opened in append mode from the bare name, so earlier lines are kept.
			try (FileWriter fileWritter = new FileWriter(file.getName(),true);
	             BufferedWriter bufferWritter = new BufferedWriter(fileWritter)) {
	            bufferWritter.write(DateUtil.toString(DateProvider.DEFAULT.getDate())+":"+log+"\n");
	        }
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
