// Stand-in for in-app billing, not the real service: a purchase of one item.
package com.b.a.a.a;

public class m {
	private final String sku;

	public m(String sku) {
		this.sku = sku;
	}

	public String b() {
		return sku;
	}
}
