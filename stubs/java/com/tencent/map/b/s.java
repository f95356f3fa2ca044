// Stand-in for the Tencent location SDK's string-holder class (com.tencent.map.b.s) that the
// licence check in com.tencent.map.b.a reads. Own code, from the calls only: it holds no licence
// data and decodes nothing; b(String) accepts no key, so the check in a never passes.
package com.tencent.map.b;

final class s {

	/** Key alphabet; empty here, as no key data is held. */
	static String a = "";

	/** Fold table; all zero here, as no key data is held. */
	static int[] b = new int[256];

	private s() {
	}

	/** An id is well formed when it is not empty. */
	static boolean a(String id) {
		return id != null && id.length() > 0;
	}

	/** No key is ever accepted. */
	static boolean b(String code) {
		return false;
	}

	/** Plain pass-through of the character value. */
	static int a(char c) {
		return c;
	}
}
