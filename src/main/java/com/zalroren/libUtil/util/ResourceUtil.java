/*
 * Resolves paths from the working directory and serves classpath resources through a custom gz URL
 * scheme. The static initializer records the current directory and installs a JVM-wide URL stream
 * handler factory. Every gz URL built by getResource then opens as a stream read through
 * Class.getResourceAsStream. The css, images and fxml helpers only add a folder prefix and hand
 * off to getResource.
 */
package com.zalroren.libUtil.util;

import com.zalroren.libUtil.common.ClientTypeEnum;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * 统一处理读取的资源
 */
public class ResourceUtil {
    /**
     * Holds new File(""), so its absolute path is whatever the working directory is at the moment
     * of each call.
     */
    private static File DATABASE_PATH; // 数据库位置
    public static String getPan() {
        String path = DATABASE_PATH.getAbsolutePath();
        // Keeps everything up to and including the first colon, then adds a backslash: D:\pos
        // gives D:\, and a path with no colon gives just \.
        return path.substring(0, path.indexOf(":") + 1) + "\\";
    }
    public static String getInstallMediaPath() {
        return getInstallPath() + "\\media";
    }
    public static String getClentType(){
    	File f = new File(getInstallPath()+File.separator+"clientInfo.txt");
    	// The client marker is checked first, so if both files exist the client code wins; with
    	// neither file, NO_CHOSE is returned.
    	if(f.exists()){
    		return ClientTypeEnum.CLIENT.getCode();
    	}
    	f = new File(getInstallPath()+File.separator+"serverInfo.txt");
    	if(f.exists()){
    		return ClientTypeEnum.SERVER.getCode();
    	}
    	return ClientTypeEnum.NO_CHOSE.getCode();
    }
    public static String getInstallPath() {
        return DATABASE_PATH.getAbsolutePath();
    }
    static {
        DATABASE_PATH = new File("");
        /**
         * GZ:协议注册
         */
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            public URLStreamHandler createURLStreamHandler(String protocol) {
                if (protocol.equals("gz"))
                    return new URLStreamHandler() {
                        protected URLConnection openConnection(URL url)
                                throws java.io.IOException {
                            return new URLConnection(url) {
                                public void connect() throws java.io.IOException {
                                }
                                // 从类路径读取url中的文件路径对应的资源
                                public InputStream getInputStream() throws java.io.IOException {
                                    // A name with a leading slash resolves from the classpath
                                    // root; one without, such as ../fxml/x.fxml, is resolved
                                    // relative to this class's package.
                                    return ResourceUtil.class.getResourceAsStream(url.getFile());
                                }
                            };
                        }
                    };
                return null;
            }
        });
    }

    /**
     * 获取css文件
     */
    public static String getResourceCssByName(String name) {
        return getResource("/css/" + name).toExternalForm();
    }

    /**
     * 获取images文件夹下的图片
     */
    public static String getResourceImagesByName(String name) {
        return getResource("/images/" + name).toExternalForm();
    }

    /**
     * 获取fxml文件
     */
    public static URL getResourceFxmlByName(String name) {
        return getResource("/fxml/" + name + ".fxml");
    }

    /**
     * 获取fxml文件，相对路径
     */
    public static URL getSecondResourceFxmlByName(String name) {
        return getResource("../fxml/" + name + ".fxml");
    }


    public static URL getResource(String path) {
        try {
            // Uses an empty host and port 0; the path becomes the URL's file part, which the gz
            // handler reads back. Any failure is swallowed and null is returned.
            return new URL("gz", "", 0, path);
        } catch (Throwable t) {

        }
        return null;
    }
}
