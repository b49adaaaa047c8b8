// Stand-in for in-app billing, not the real service: told when billing setup ends.
package com.b.a.a.a;

public interface i {
	void a(k result);
}
