/*
 * Receives chunks from the upload client and writes each one at a running offset into a file under
 * D:\download named after the chunk's md5 field. After each non-empty chunk it replies with the
 * new offset as a Long, which prompts the client to send the next chunk. An empty chunk or a
 * String message closes the channel.
 */
package com.zalroren.client.util;

import com.zalroren.libUtil.util.DateUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

public class FileUploadServerHandler extends ChannelInboundHandlerAdapter {

	private long byteRead;
	/**
	 * The offset carries across messages within this handler instance, so each upload needs its
	 * own instance.
	 */
	private volatile long start = 0;
	private String file_dir = "D:";

	@Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
	    System.out.println("开始传输："+ DateUtil.toString(new Date()));

        System.out.println("FileUploadServerHandler channelRead:"+msg);
		if (msg instanceof FileUploadFile) {
			FileUploadFile ef = (FileUploadFile) msg;
            byte[] bytes = ef.getBytes();
            byteRead = ef.getEndPos();
            // Only the last path segment is kept, so a value such as a/b/c names the file c.
            String md5 = new File(String.valueOf(ef.getFile_md5())).getName();

			String path = file_dir + File.separator + "download" + File.separator + md5;
			System.out.println("FileUploadServerHandler channelRead path:"+path);

			File file = new File(path);
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

            randomAccessFile.seek(start);
            // 只写入本块实际读取的字节
            randomAccessFile.write(bytes, 0, (int) Math.min(Math.max(byteRead, 0L), bytes.length));
			start = start + byteRead;

			if (byteRead > 0) {
				ctx.writeAndFlush(start);
				randomAccessFile.close();
			} else {
				randomAccessFile.close();
				ctx.close();
				System.out.println("结束传输 1："+ DateUtil.toString(new Date()));
			}
        } else if (msg instanceof String) {
            System.out.println("结束传输 3："+ DateUtil.toString(new Date()));
            ctx.close();
        }

	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		cause.printStackTrace();
		ctx.close();
	}
}
