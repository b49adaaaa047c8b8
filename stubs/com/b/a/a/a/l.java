// Stand-in for in-app billing, not the real service: the inventory of owned items.
package com.b.a.a.a;

import java.util.Set;

public class l {
	private final Set<String> owned;

	public l(Set<String> owned) {
		this.owned = owned;
	}

	public boolean a(String sku) {
		return owned.contains(sku);
	}

	@Override
	public String toString() {
		return "Inventory: " + owned;
	}
}
