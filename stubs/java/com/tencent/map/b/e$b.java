// Stand-in for the Tencent location SDK's GPS callback interface (com.tencent.map.b.e$b), called
// by com.tencent.map.b.e$c. Own code, from those calls.
package com.tencent.map.b;

interface e$b {

	/** A new accepted fix. */
	void a(e$a fix);

	/** The GPS status bits changed (provider on or off). */
	void a(int status);
}
