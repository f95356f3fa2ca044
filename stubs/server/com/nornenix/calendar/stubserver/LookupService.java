// Stand-in for the app's server (not part of the app): the lookup on UDP 8000. Request -16:
// i32 10000, u8 type, i32 peerId. Reply -15: u8 type, i16 port, str host of that server type.
package com.nornenix.calendar.stubserver;

final class LookupService {

	private LookupService() {
	}

	static void register(UdpEndpoint endpoint, StubServer server) {
		endpoint.register(-16, r -> {
			r.i32();
			int type = r.u8();
			return new UdpReply().u8(type).i16(server.portOf(type)).str(server.host());
		});
	}
}
