// Stand-in for in-app billing, not the real service: told when a purchase flow ends.
package com.b.a.a.a;

public interface h {
	void a(k result, m purchase);
}
