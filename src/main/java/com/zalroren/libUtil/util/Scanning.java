package com.zalroren.libUtil.util;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用java语言扫描局域网内的可通信的主机ip地址
 */

public class Scanning extends Thread {

    private static final int f = 0;//第四段（域）IP值的起始值
    private static final int t = 254;//第四段（域）IP值的结束值，255保留为本网络广播地址，故不能使用。
    /**
     * Connect timeout in milliseconds, shared by all callers and changed by each getPing call.
     */
    public static int times = 3;

    //扫描局域网ip，times 为连接超时（毫秒）
    public static List<String> getPing() throws SocketException {
        // Cycles the timeout: starting from 3, successive calls use 4, 5, … 29, then 3 again,
        // because reaching 30 resets it.
        times++;
        if (times == 30) {
            times = 3;
        }
        System.out.println("search ip time out :" + times);
        List<String> sips = new ArrayList<>();
        // The setting scanIps (application.properties) names the addresses to search instead of this
        // machine's networks.
        String scanIps = new PropertyConfig("application.properties").getProperty("scanIps");
        for (String ip : scanIps != null && !scanIps.isEmpty() ? Arrays.asList(scanIps.split(",")) : getLocalIp()) {
            if ("127.0.0.1".equals(ip) || "localhost".equals(ip)) {
                // Loopback is tested only at its own address rather than sweeping 127.0.0.x.
                try (Socket socket = new Socket()) {
                    SocketAddress address = new InetSocketAddress("127.0.0.1", 8891);
                    socket.connect(address, times);
                    System.out.println(ip + "add");
                    sips.add(ip);
                } catch (IOException e) {

                }
                continue;
            }
            String ipD = ip.substring(0, ip.lastIndexOf("."));
            System.out.println(ipD);
            // Tries last octets 0 through 253 one after another; with a 29 ms timeout, a subnet
            // with no listeners costs about 254 × 29 = 7366 ms per local address.
            for (int i = f; i < t; i++) {
                String sip = ipD + "." + i;
                try (Socket socket = new Socket()) {
                    SocketAddress address = new InetSocketAddress(sip, 8891);
                    // A refused or timed-out connect throws IOException, which is ignored so the
                    // sweep goes on.
                    socket.connect(address, times);
                    System.out.println(sip + "add");
                    sips.add(sip);
                } catch (IOException e) {

                }
            }
        }
        return sips;
    }

    public static List<String> getLocalIp() throws SocketException {
        List<String> ips = new ArrayList<>();
        Map<String, String> ipsMap = new HashMap<>();
        Enumeration allNetInterfaces = NetworkInterface.getNetworkInterfaces();
        InetAddress ip = null;
        while (allNetInterfaces.hasMoreElements()) {
            NetworkInterface netInterface = (NetworkInterface) allNetInterfaces.nextElement();
            Enumeration addresses = netInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                ip = (InetAddress) addresses.nextElement();
                // ipsMap acts as a seen-set, so an address reported by several interfaces is
                // listed once, in the order it was first seen.
                if (ip != null && ip instanceof Inet4Address && !ipsMap.containsKey(ip.getHostAddress())) {
                    ips.add(ip.getHostAddress());
                    ipsMap.put(ip.getHostAddress(), ip.getHostAddress());
                }
            }
        }
        return ips;
    }
}
