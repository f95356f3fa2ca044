/*
 * Checks a code string against an id through one shared instance. The id must pass s.a and the
 * code must pass s.b. Then seven fixed code positions must match characters of s.a picked by
 * numbers derived from the id, and code[0..1] must match a rolling checksum of the id. Finally
 * code[27..28] must match the same kind of checksum over code[0..26]. Any mismatch gives false.
 */
package com.tencent.map.b;

public final class a {
	private static a a = null;

	private a() {
	}

	// Checks the code against checksums of the id and of the code's own first 27 characters
	public final boolean a(String id, String code) {
		boolean passed;
		if (passed = s.a(id) && s.b(code)) {
			passed = new Object() {
				boolean a(String id, String code) {
					boolean passed = false;
					
					// seeds mixes the id length with the sum of s.a over the id's characters; for
					// example, length 3 gives (3<<7)+3 = 387, which is then XORed with that sum.
					int seeds = id.length();
					int abstract_code = 0;
					for (int i = 0; i < seeds; ++i) {
						abstract_code += s.a(id.charAt(i));
					}
					seeds = ((seeds << 7) + seeds) ^ abstract_code;
					abstract_code = (seeds * 9 + 10) / 3 + 36;
					// Masking with 0x1F keeps each index in 0..31. For example, seeds 400 gives
					// (3600+10)/3+36 = 1239, and 1239 & 31 = 23.
					abstract_code &= 0x1F;
					if (code.charAt(4) == s.a.charAt(abstract_code)) {
						abstract_code = (seeds * 5 + 11) / 5;
						abstract_code &= 0x1F;
						if (code.charAt(7) == s.a.charAt(abstract_code)) {
							abstract_code = (seeds + 10) / 3 << 3;
							abstract_code &= 0x1F;
							if (code.charAt(12) == s.a.charAt(abstract_code)) {
								abstract_code = (seeds * 3 + 19) / 9;
								abstract_code &= 0x1F;
								if (code.charAt(14) == s.a.charAt(abstract_code)) {
									abstract_code = (seeds * 3 + 39) / 8;
									abstract_code &= 0x1F;
									if (code.charAt(19) == s.a.charAt(abstract_code)) {
										abstract_code = (seeds / 23 + 67) / 7;
										abstract_code &= 0x1F;
										if (code.charAt(21) == s.a.charAt(abstract_code)) {
											abstract_code = (seeds + 23) / 6 + 3;
											abstract_code = abstract_code * 7;
											abstract_code &= 0x1F;
											if (code.charAt(26) == s.a
													.charAt(abstract_code)) {
												// Each step indexes the array s.b by the low byte of
												// xor mixed with the next value, then folds in the
												// next byte shifted down. The low 5 bits then select
												// code[0] and the next 5 bits select code[1].
												int xor = 0;
												for (int i = 0; i < id.length(); i++) {
													xor = s.b[(xor ^ s.a(id
															.charAt(i))) & 0xFF]
															^ (xor >> 8 & 0xFF);
												}
												if (code.charAt(0) == s.a.charAt(xor & 0x1F)
														&& code.charAt(1) == s.a.charAt(xor >> 5 & 0x1F))
													passed = true;
											}
										}
									}
								}
							}
						}
					}
					return passed;
				}
			}.a(id, code);
			if (passed) {
				int last_xor = 0;
				// The same rolling step runs over code positions 0 to 26, so the last two
				// characters depend on every earlier one.
				for (int i = 0; i < 27; i++) {
					last_xor = s.b[(last_xor ^ s.a(code.charAt(i))) & 0xFF]
							^ (last_xor >> 8 & 0xFF);
				}

				boolean passed_2 = false;

				if (code.charAt(27) == s.a.charAt(last_xor & 0x1F)) {
					if (code.charAt(28) == s.a.charAt(last_xor >> 5 & 0x1F)) {
						passed_2 = true;
					}
				}
				passed = passed_2;
			}
		}
		return passed;
	}

	/**
	 * Creates the single instance on first use; because the method is synchronized on the class,
	 * concurrent first calls get the same object.
	 */
	public static synchronized a a() {
		if (a == null)
			a = new a();
		return a;
	}
}
