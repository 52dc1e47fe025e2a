/*
 * Stand-in replacement for the unavailable org.nesty framework: the protocol a server speaks.
 */
package org.nesty.core.server.protocol;

public enum NestyProtocol {
	HTTP
}
