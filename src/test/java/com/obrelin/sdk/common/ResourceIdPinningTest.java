/*
 * Checks that every constant in R whose name the app's resources define matches the id that
 * resource really has, and that the id maps back to the same name and type. Styleable constants
 * are skipped, and int fields with no matching resource are ignored. All mismatches are collected
 * before asserting, so one run reports every wrong constant at once.
 */
package com.obrelin.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every R constant whose resource res/ defines is the id that aapt gave that resource. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdPinningTest {

	@Test
	public void rConstantsResolveToTheirOwnResources() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Resources res = context.getResources();
		int checked = 0;
		StringBuilder errors = new StringBuilder();
		for (Class<?> type : R.class.getDeclaredClasses()) {
			// Styleable holds attribute index and array constants rather than resource ids, so it
			// cannot be resolved by name.
			if (type.getSimpleName().equals("styleable")) {
				continue;
			}
			for (Field f : type.getDeclaredFields()) {
				// Only static int fields can be resource ids; int[] fields and others are passed
				// over.
				if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
					continue;
				}
				// The lookup uses the field's name and the nested class's simple name as the
				// resource name and type, for example string/app_name.
				int actual = res.getIdentifier(f.getName(), type.getSimpleName(), context.getPackageName());
				// A result of 0 means the resources define nothing by that name, so there is
				// nothing to compare with.
				if (actual == 0) {
					continue; // not defined by res/
				}
				int expected = f.getInt(null);
				// Matching ids are not enough: the id must also resolve back to the same entry
				// name and type.
				if (actual != expected || !res.getResourceEntryName(expected).equals(f.getName())
						|| !res.getResourceTypeName(expected).equals(type.getSimpleName())) {
					// Each mismatch is printed as type/name with both ids in 8-digit hex.
					errors.append(String.format("%s/%s: R=0x%08x apk=0x%08x%n", type.getSimpleName(), f.getName(), expected, actual));
				}
				checked++;
			}
		}
		assertEquals("", errors.toString());
		// Guards against a pass in which no constant was compared at all.
		assertTrue(checked >= 1);
		// A final spot check that a constant resolves to the expected text.
		assertEquals("Security", res.getString(R.string.app_name));
	}
}
