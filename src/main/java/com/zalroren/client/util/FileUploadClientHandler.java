/*
 * Sends a file over a Netty channel in chunks of one hundredth of its length, one chunk per server
 * reply. channelActive opens the file at its start position and writes the first chunk. Each Long
 * the server returns is the next offset: channelRead reopens the file there and sends the
 * following chunk. When nothing remains it sends the file's md5 value, closes the channel and
 * prints the elapsed seconds since startTime.
 */
package com.zalroren.client.util;

import com.zalroren.libUtil.util.DateUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

public class FileUploadClientHandler extends ChannelInboundHandlerAdapter {

	private int byteRead;
	private volatile long start = 0;
	private volatile int lastLength = 0;
	public RandomAccessFile randomAccessFile;
	private FileUploadFile fileUploadFile;
	private long fileSize = 0L;
	private long startTime = 0;
	private long endTime = 0;

	//分块数量
	private int cutNum = 100;

	/**
	 * If the path exists but is not a regular file, no FileUploadFile is kept; a path that does
	 * not exist is still accepted.
	 */
	public FileUploadClientHandler(FileUploadFile ef) {
		if (ef.getFile().exists()) {
			if (!ef.getFile().isFile()) {
				System.out.println("Not a file :" + ef.getFile());
				return;
			}
		}
		this.fileUploadFile = ef;
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) {
		try {
            if (startTime == 0L) {
                startTime = new Date().getTime();
            }

			System.out.println("开始传输 channelActive："+ DateUtil.toString(new Date()));
			randomAccessFile = new RandomAccessFile(fileUploadFile.getFile(), "r");
            randomAccessFile.seek(fileUploadFile.getStarPos());

			// Chunk size is length / 100 rounded down: a 1,000,000-byte file gives 10,000-byte
			// chunks. Under 100 bytes the buffer is empty, read returns 0, and an empty chunk is
			// sent.
			lastLength =  Long.valueOf(randomAccessFile.length() / cutNum).intValue();
			System.out.println("开始传输 channelActive lastLength："+lastLength);
			fileSize = randomAccessFile.length();
			byte[] bytes = new byte[lastLength];
			if ((byteRead = randomAccessFile.read(bytes)) != -1) {
				// endPos carries the count actually read, which is smaller than the buffer for the
				// last chunk, so the receiver writes only that many bytes.
				fileUploadFile.setEndPos(byteRead);
				fileUploadFile.setBytes(bytes);
                ctx.writeAndFlush(fileUploadFile);
			} else {
			    System.out.println("channelActive 文件已经读完");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	@Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (startTime == 0L) {
            startTime = new Date().getTime();
        }

        if (msg instanceof Long) {
			start = (Long) msg;

			// An offset of -1 sends nothing and leaves the channel open.
			if (start != -1) {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				randomAccessFile = new RandomAccessFile(fileUploadFile.getFile(), "r");
				randomAccessFile.seek(start);
				System.out.print("剩余长度："+ ((randomAccessFile.length() - start) /(1024*1024) )+"M");

				int cutLength = Long.valueOf(randomAccessFile.length() / cutNum).intValue();
				lastLength = cutLength;

				byte[] bytes = new byte[lastLength];
				System.out.println("-----------------------------");

				// Either condition ends the upload once the offset reaches the file length, where
				// read returns -1.
				if ((byteRead = randomAccessFile.read(bytes)) != -1 && (randomAccessFile.length() - start) >0) {
					fileUploadFile.setEndPos(byteRead);
					fileUploadFile.setBytes(bytes);
					try {
					    ctx.writeAndFlush(fileUploadFile);
					} catch (Exception e) {
					    e.printStackTrace();
					}
				} else {
				    ctx.writeAndFlush(fileUploadFile.getFile_md5());
					randomAccessFile.close();
					ctx.close();

					endTime = new Date().getTime();
					System.out.println("channelRead 文件已经读完--------"+ byteRead +" end time:"+DateUtil.toString(new Date()));
					System.out.println((fileSize / (1024*1024))+"M文件，分成"+cutNum+"块，用时："+((endTime-startTime)/1000)+"S");
				}
			}
		}
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		cause.printStackTrace();
		ctx.close();
	}
}
