/*
 * Checks that HistoryStore keeps a list under a key after the store is closed and a new one is
 * opened. It also checks that saving a vendor whose id is already listed replaces that entry and
 * moves it to the front: the list stays at two, with the new name first. List equality here rests
 * on Vendor's equals.
 */
package com.beldavio.food.storage;

import static org.junit.Assert.assertEquals;

import com.beldavio.food.model.Vendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {

	private static Vendor vendor(String id, String name) {
		Vendor vendor = new Vendor();
		vendor.setId(id);
		vendor.setName(name);
		return vendor;
	}

	@Test
	public void favouritesOutliveTheStoreAndASavedVendorComesFirst() {
		// The raw ArrayList matches saveList and loadList, which take and return untyped lists.
		ArrayList list = new ArrayList();
		list.add(vendor("v01", "蜀香园"));
		list.add(vendor("v02", "老北京"));
		HistoryStore store = new HistoryStore(RuntimeEnvironment.getApplication());
		store.saveList(list, "vendor_favourite");
		store.close();

		// A fresh store on the same context must read back what the closed one wrote.
		store = new HistoryStore(RuntimeEnvironment.getApplication());
		ArrayList loaded = store.loadList("vendor_favourite");
		assertEquals(list, loaded);
		assertEquals("蜀香园", ((Vendor) loaded.get(0)).getName());

		// v02 is already in the list. Saving it again leaves two entries, with the new name at
		// index 0.
		store.save(vendor("v02", "老北京烤鸭"), "vendor_favourite");
		loaded = store.loadList("vendor_favourite");
		store.close();
		assertEquals(2, loaded.size());
		assertEquals("老北京烤鸭", ((Vendor) loaded.get(0)).getName());
	}
}
