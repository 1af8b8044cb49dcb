/*
 * Walks every field of every nested class of R by reflection and resolves each id through the
 * packaged resources. An id the table knows must map back to package:type/name, while an id it
 * lacks is skipped.
 */
package com.telririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.telririo.android.handwrite_normal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The packaged resource table matches the first commit's R.java for every resource the app ships. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyShippedResourceResolvesToItsRJavaName() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int shipped = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				int id = f.getInt(null);
				String name;
				try {
					name = res.getResourceName(id);
				} catch (Resources.NotFoundException notShipped) {
					continue;
				}
				assertEquals(R.class.getPackage().getName() + ":" + type.getSimpleName() + "/" + f.getName(), name);
				shipped++;
			}
		}
		// The floor of 110 keeps the test from passing when almost every id is skipped as not
		// shipped.
		assertTrue("shipped " + shipped, shipped >= 110);
	}
}
