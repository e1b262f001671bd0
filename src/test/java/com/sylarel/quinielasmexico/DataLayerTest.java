/*
 * Checks the stored data against the provider, the DAO and date formatting under Robolectric, with
 * the app's statics reset before each test. A row inserted through QuinielaContentProvider must
 * come back by query and be found by QuinielaDao, but only for its own id and type.
 */
package com.sylarel.quinielasmexico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;


import com.sylarel.quinielasmexico.contentproviders.QuinielaContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.QuinielaDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
	}

	@Test
	public void quinielaRowGoesThroughTheProviderAndTheDao() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("_id", 7);
		values.put("quiniela_type", "Jornada");
		values.put("localteam_name", "Toluca");
		resolver.insert(QuinielaContentProvider.CONTENT_URI, values);

		Cursor cursor = resolver.query(QuinielaContentProvider.CONTENT_URI, AppUtils.quinielaColumns,
				"quiniela_type=?", new String[] { "Jornada" }, null);
		assertTrue(cursor.moveToFirst());
		// Index 11 of AppUtils.quinielaColumns is the column holding localteam_name, as the
		// inserted value shows.
		assertEquals("Toluca", cursor.getString(11));
		cursor.close();

		try {
			// matchColumns holds temp_timestamp, which is outside the quiniela columns, so the
			// provider's projection check must throw.
			resolver.query(QuinielaContentProvider.CONTENT_URI, AppUtils.matchColumns, null, null, null);
			fail("temp_timestamp is no quiniela column");
		} catch (IllegalArgumentException expected) {
		}

		QuinielaDao dao = new QuinielaDao(RuntimeEnvironment.getApplication());
		dao.open();
		assertTrue(dao.quinielaExists("7", "Jornada"));
		// The same id under another type is a different quiniela.
		assertFalse(dao.quinielaExists("7", "Media Semana"));
	}

	@Test
	public void aNoonKickoffShowsOnItsOwnDayUnderMexicoGeneral() {
		// With the flag on, the shown time is six hours before the stored one, followed by the day
		// and the Spanish month. With it off, only the date remains.
		assertEquals("06:30 10 mayo", AppUtils.formatDate("2026-05-10 12:30:00", RuntimeEnvironment.getApplication(), true));
		assertEquals("2026-05-10", AppUtils.formatDate("2026-05-10 12:30:00", RuntimeEnvironment.getApplication(), false));
	}
}
