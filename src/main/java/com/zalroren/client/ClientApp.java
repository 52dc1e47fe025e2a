/*
 * Provides entry points that run Main.main. startServer ignores its comparator and discards any
 * Throwable, and endServer does nothing.
 */
package com.zalroren.client;

import com.zalroren.client.controller.Main;

import java.util.Comparator;

/**
 * 新客户端
 */
public class ClientApp {

    public static void main(String[] args) {
        Main.main(args);
    }

    public static void startServer(Comparator<Object> cmp) {

        try {
            //启动服务
            Main.main(new String[]{});
        } catch (Throwable e) {
        }
    }

    public static void endServer() {
    }
}
