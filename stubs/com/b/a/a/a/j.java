// Stand-in for in-app billing, not the real service: told when the inventory query ends.
package com.b.a.a.a;

public interface j {
	void a(k result, l inventory);
}
