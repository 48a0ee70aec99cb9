/*
 * Calls ShakeApi the way the app does, against Backend. Each test restarts Backend and puts the
 * fix at its LAT/LON before taking the single ShakeApi instance, so the results come from
 * Backend's data. The tests cover a shake search, the favourites round trip, how a refused call
 * surfaces, and concurrent calls from several threads.
 */
package com.beldavio.food.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldavio.food.Backend;
import com.beldavio.food.model.Vendor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** ShakeApi itself, as the app calls it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShakeApiTest {
	private ShakeApi api;

	@Before
	public void setUp() {
		// Restarting Backend first means favourites and other backend data from earlier tests do
		// not carry over.
		Backend.restart();
		Backend.locate(Backend.LAT, Backend.LON);
		api = ShakeApi.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void shakeNearAVendorReturnsIt() throws Exception {
		// Filters go in as name-value pairs: a radius of 1000, category 1 and order 1. v01 is
		// expected first, in category 川菜.
		ArrayList<NameValuePair> filters = new ArrayList<NameValuePair>();
		filters.add(new BasicNameValuePair("radius", "1000"));
		filters.add(new BasicNameValuePair("cateid", "1"));
		filters.add(new BasicNameValuePair("orderby", "1"));
		ArrayList<Vendor> vendors = api.shake(filters);
		assertFalse(vendors.isEmpty());
		assertEquals("v01", vendors.get(0).getId());
		assertEquals("川菜", vendors.get(0).getCategory());
	}

	@Test
	public void aFavouriteIsReadBack() throws Exception {
		// Favouriting and unfavouriting both report true. The favourites list shows v02 alone,
		// then nothing.
		assertTrue(api.favoriteVendor("v02"));
		ArrayList<Vendor> favourites = api.getFavoriteVendors();
		assertEquals(1, favourites.size());
		assertEquals("v02", favourites.get(0).getId());
		assertTrue(api.unfavoriteVendor("v02"));
		assertTrue(api.getFavoriteVendors().isEmpty());
	}

	@Test
	public void aRefusedCallBecomesARequestExceptionWithTheServersCode() {
		try {
			api.getVendorDetail("no-such-vendor");
			fail();
		} catch (RequestException e) {
			// The RequestException wraps the server's error somewhere in its cause chain. The loop
			// walks getCause until an ErrorCodeException is found, which carries the server's code
			// 1002.
			Throwable cause = e;
			while (!(cause instanceof ErrorCodeException)) {
				cause = cause.getCause();
			}
			assertEquals(1002, ((ErrorCodeException) cause).getErrorCode());
		}
	}

	/** The app's tasks, its start-up load and its message service call the one ShakeApi from their own threads at once. */
	@Test
	public void callsFromSeveralThreadsAtOnceEachGetTheirOwnAnswer() throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			final String id = "v0" + (t + 1);
			// Each vendor's name is fetched once on the test thread to serve as the expected
			// answer for that thread.
			final String name = api.getVendorDetail(id).getName();
			threads[t] = new Thread(() -> {
				try {
					for (int i = 0; i < 200; i++) {
						assertEquals(name, api.getVendorDetail(id).getName());
					}
				} catch (Throwable e) {
					// An assertion error thrown inside a thread would not fail the test, so the
					// first one is kept with compareAndSet and checked after all threads have
					// joined.
					failure.compareAndSet(null, e);
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(null, failure.get());
	}
}
