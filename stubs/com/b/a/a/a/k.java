// Stand-in for in-app billing, not the real service: a result with its response code (0 is OK,
// 7 is an item already owned) and message.
package com.b.a.a.a;

public class k {
	private final int response;
	private final String message;

	public k(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int a() {
		return response;
	}

	public String b() {
		return message;
	}

	public boolean c() {
		return response == 0;
	}

	public boolean d() {
		return !c();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
