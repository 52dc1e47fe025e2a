/*
 * The customer pole display on a serial port, driven through nrjavaserial (gnu.io). output opens
 * the port at 2400 baud 8N1, lights the display's indicator for the type ("0" to "4" in the common
 * pole display protocol: ESC s n), shows the amount (ESC Q A <amount> CR) and closes the port.
 * Without a port name, or when the port does not exist, it does nothing.
 */
package com.velvoza.canyin.sharelogic.client.display;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

public class ClientDisplay {

	public static void output(String portName, String amount, String type) throws PortInUseException, UnsupportedCommOperationException, IOException {
		if (StringUtils.isEmpty(portName)) {
			return;
		}
		CommPortIdentifier portId;
		try {
			portId = CommPortIdentifier.getPortIdentifier(portName);
		} catch (NoSuchPortException e) {
			return;
		}
		SerialPort port = (SerialPort) portId.open("ClientDisplay", 100);
		try {
			port.setSerialPortParams(2400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			OutputStream out = port.getOutputStream();
			out.write(("\u001Bs" + type + "\u001BQA" + amount + "\r").getBytes(StandardCharsets.US_ASCII));
			out.flush();
		} finally {
			port.close();
		}
	}
}
