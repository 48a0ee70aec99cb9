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

/** ShakeApi itself, as the app calls it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShakeApiTest {
	private ShakeApi api;

	@Before
	public void setUp() {
		Backend.restart();
		Backend.locate(Backend.LAT, Backend.LON);
		api = ShakeApi.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void shakeNearAVendorReturnsIt() throws Exception {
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
			Throwable cause = e;
			while (!(cause instanceof ErrorCodeException)) {
				cause = cause.getCause();
			}
			assertEquals(1002, ((ErrorCodeException) cause).getErrorCode());
		}
	}
}
