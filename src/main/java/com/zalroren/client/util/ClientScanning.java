/*
 * Finds hosts that answer a reachability check and then a remote lookup, either on this machine's
 * IPv4 subnets or on the addresses listed in scanIps. getPing resets the shared counters,
 * lengthens the lookup timeout and hands off to getPingIps. getPingIps probes hosts 1 to 254 of
 * each address's first three octets, one thread per host. Hits reach the first listener as they
 * arrive, and the second listener fires once the number of finished probes reaches the total. The
 * returned list keeps filling in the background.
 */
package com.zalroren.client.util;

import com.zalroren.libUtil.util.PropertyConfig;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.BranchRest;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.velvoza.netty.service.BindRemoteService;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientScanning extends Thread {
	protected static final Logger logger = LoggerFactory.getLogger(ClientScanning.class);
	private static final int FIRST_HOST = 1;
	private static final int LAST_HOST = 254;
	/**
	 * Lookup timeout in milliseconds passed to findRestInfo; every probe thread reads it, and
	 * getPing changes it on each call.
	 */
	public static int times = CommunicationUtil.CONNECTION_TIMEOUT;
	/**
	 * getPing resets both counters; getLocalIp adds 254 to threadNum per distinct non-loopback
	 * address, and getPingIps adds one to lthreadNum per started probe.
	 */
	public static int threadNum = 0;
	public static int lthreadNum = 0;

	public static List<String> getPing(CallBackListener callBackListener,
			CallBackListener competeCallBackListener) throws SocketException {
		threadNum = 0;
		lthreadNum = 0;
		// Each scan waits 5000 ms longer than the last; when the sum lands exactly on 60000 (say
		// 55000 + 5000) it starts again from CONNECTION_TIMEOUT.
		times = times + 5000;
		if (times == 60000) {
			times = CommunicationUtil.CONNECTION_TIMEOUT;
		}

		List<String> ipss = new ArrayList<String>();
		ipss = getPingIps(callBackListener, competeCallBackListener);
		return ipss;
	}

	public static void main(String[] args) throws SocketException {
		System.out.println(ping("192.168.1.1"));
	}

	public static List<String> getPingIps(CallBackListener callBackListener,
			CallBackListener competeCallBackListener) throws SocketException {
		// Synchronized because probe threads add to it concurrently; callers get this same list
		// back before those threads finish.
		List<String> sips = Collections.synchronizedList(new ArrayList<String>());
		// The setting scanIps (application.properties) names the addresses to search instead of this
		// machine's networks.
		String scanIps = new PropertyConfig("application.properties").getProperty("scanIps");
		List<String> ipss = scanIps != null && !scanIps.isEmpty() ? Arrays.asList(scanIps.split(",")) : getLocalIp();
		int scanTotal = 0;
		for (String ip : ipss) {
			if (!"127.0.0.1".equals(ip) && !"localhost".equals(ip)) {
				scanTotal += 254;
			}
		}
		final int total = scanTotal;
		final AtomicInteger finished = new AtomicInteger();
		for (String ip : ipss) {
			if (!"127.0.0.1".equals(ip) && !"localhost".equals(ip)) {
				String ipD = ip.substring(0, ip.lastIndexOf("."));
				System.out.println(ipD);
				for (int i = FIRST_HOST; i <= LAST_HOST; i++) {
					final String sip = ipD + "." + i;
					lthreadNum++;
					new Thread(new Runnable() {
						public void run() {
							boolean isReachable = ping(sip);
							logger.info(
									"ClientScanning: {}",
									"sip:" + sip + " isReachable:"
											+ isReachable);
							if (isReachable) {
								sips.add(sip);
								// The lookup runs only after the host answers; a null result means
								// no listener call, although the address is already in the list.
								BranchRest branchRest = BindRemoteService
										.findRestInfo(sip, times);
								if (branchRest != null) {
									logger.info("ClientScanning: {}", sip
											+ "local add:"
											+ branchRest.toString());
									logger.warn(sip + "local add:" + branchRest);
									if (!sips.contains(sip)) {
										sips.add(sip);
									}
									callBackListener.callBack(sip);
								}
							}

							// Reached whether or not the host answered, so the thread that brings
							// the count to total fires completion once.
							if (finished.incrementAndGet() == total) {
								competeCallBackListener.callBack(null);
							}

						}
					}).start();
				}

			} else {
				// Loopback is checked on the calling thread, listed only when the lookup succeeds,
				// and not counted toward total.
				boolean isReachable = ping(ip);
				if (isReachable) {// 本地
					BranchRest branchRest = BindRemoteService
							.findRestInfo(ip, times);
					if (branchRest != null) {
						sips.add(ip);
						callBackListener.callBack(ip);
					}
				}
			}
		}
		// With no subnet scanned, no thread would signal completion, so it is signalled here.
		if (total == 0) {
			competeCallBackListener.callBack(null);
		}
		return sips;
	}

	/**
	 * Any failure, including an unresolvable name, counts as unreachable.
	 */
	public static boolean ping(String ip) {
		try {
			InetAddress address = InetAddress.getByName(ip);
			return address.isReachable(3000);
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 检查主机端口是否可连接（连接失败时返回 false）
	 * 
	 * @param host
	 *            ip
	 * @param port
	 * @return
	 */
	public static boolean ping(String host, int port) {
		// Succeeds only if a TCP connect completes within 3000 ms; the socket is closed straight
		// away, and unknown, refused or timed-out hosts give false.
		InetSocketAddress address = null;
		try {
			address = new InetSocketAddress(InetAddress.getByName(host), port);
			try (Socket socket = new Socket()) {
				socket.connect(address, 3000);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static List<String> getLocalIp() throws SocketException {

		Map<String, String> ips = new LinkedHashMap<String, String>();

		Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface
				.getNetworkInterfaces();
		InetAddress ip = null;
		while (allNetInterfaces.hasMoreElements()) {
			NetworkInterface netInterface = allNetInterfaces.nextElement();
			Enumeration<InetAddress> addresses = netInterface
					.getInetAddresses();
			while (addresses.hasMoreElements()) {
				ip = addresses.nextElement();
				if (ip != null && ip instanceof Inet4Address) {
					String ipa = ip.getHostAddress();
					if ("127.0.0.1".equals(ipa) || "localhost".equals(ipa)) {
						ipa = "localhost";
					} 
					if (!ips.containsKey(ipa)) {
						ips.put(ipa, ipa);
						if (!"localhost".equals(ipa)) {
							threadNum += 254;
						}
					}

				}
			}
		}
		List<String> ipList = new ArrayList<String>();
		for (String e : ips.keySet()) {
			ipList.add(e);
		}
		return ipList;
	}

}
