// Stand-in for the AdMob SDK's ad request: it keeps the test devices that are asked for.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	private final List<String> testDevices = new ArrayList<String>();

	public void addTestDevice(String testDevice) {
		testDevices.add(testDevice);
	}

	public List<String> getTestDevices() {
		return testDevices;
	}
}
