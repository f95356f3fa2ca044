// Stand-in for the app's server (not part of the app): what one UDP command does. Registered per
// request code on a UdpEndpoint (UdpEndpoint.register); the reply goes out under code + 1.
package com.nornenix.calendar.stubserver;

public interface UdpHandler {

	/** Returns the reply payload, or null to send no reply (as for the stats report, code 4). */
	UdpReply handle(UdpRequest request) throws Exception;
}
