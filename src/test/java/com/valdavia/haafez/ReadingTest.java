/*
 * Robolectric tests of reading the copied Shahnameh databases: the sections list, a section's poem
 * list, search across all files, the favourites list and heart toggle, the free versus premium
 * gate, and the poem and tafsir screens. Each test starts from installDatabases. The helpers read
 * sh1.db directly, build list screens from intent extras, and click a row's open button to capture
 * the next started intent.
 */
package com.valdavia.haafez;

import static com.valdavia.haafez.Screens.row;
import static com.valdavia.haafez.Screens.rows;
import static com.valdavia.haafez.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ir.valdavia.ferdowsi.R;
import ir.valdavia.ferdowsi.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	/**
	 * The empty-list row title; the sections list's own empty text, checked below, lacks the final
	 * full stop.
	 */
	private static final String NOTHING_FOUND = "موردی یافت نشد.";

	/**
	 * Robolectric gives each test fresh files, so the databases are copied again before every
	 * test.
	 */
	@Before
	public void install() {
		Screens.installDatabases();
	}

	/**
	 * Flag 0 is OPEN_READWRITE, so tests can both read and change rows without going through the
	 * screens.
	 */
	private static SQLiteDatabase sh1() {
		return SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("sh1.db").getPath(), null, 0);
	}

	/**
	 * Reads the favourite flag of one table2 row; the row must exist, as the result of moveToFirst
	 * is not checked.
	 */
	private static int favourite(int poemId) {
		SQLiteDatabase db = sh1();
		Cursor c = db.rawQuery("select favourite from table2 where table2_id=?", new String[] { "" + poemId });
		c.moveToFirst();
		int favourite = c.getInt(0);
		c.close();
		db.close();
		return favourite;
	}

	/**
	 * An Integer value also sets dbName to "sh", as the section lists need. A String value, or
	 * null as in the favourites test, goes in alone as a String extra.
	 */
	private static ActivityController<ShahnamehPoemCatListActivity> list(String key, Object value) {
		Intent intent = new Intent();
		if (value instanceof Integer)
			intent.putExtra(key, (Integer) value).putExtra("dbName", "sh");
		else
			intent.putExtra(key, (String) value);
		return Robolectric.buildActivity(ShahnamehPoemCatListActivity.class, intent).setup();
	}

	/**
	 * Returns the intent the open button started, or null when the row starts nothing, as with a
	 * message row or a premium poem.
	 */
	private static Intent open(Activity list, int position) {
		row(list, position).findViewById(R.id.imageButton15).performClick();
		return shadowOf(list).getNextStartedActivity();
	}

	/**
	 * The heart icon is activated when the poem in that row is a favourite.
	 */
	private static boolean liked(Activity list, int position) {
		return row(list, position).findViewById(R.id.row_icon).isActivated();
	}

	@Test
	public void sectionsListShowsDecryptedTitlesAndOpensASection() {
		ShahnamehPoemsListActivity sections = Robolectric.buildActivity(ShahnamehPoemsListActivity.class).setup().get();
		assertEquals(4, rows(sections)); // three sections and the trailing blank row
		assertEquals("پادشاهی کیومرث و هوشنگ", title(sections, 1));
		ListView lv = (ListView) sections.findViewById(R.id.poemTypes);
		// Position 1 is the second section and must open CatID 2, so category ids run one ahead of
		// positions.
		shadowOf(lv).performItemClick(1);
		Intent intent = shadowOf(sections).getNextStartedActivity();
		assertEquals(ShahnamehPoemCatListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("CatID", 0));
		assertEquals("sh", intent.getStringExtra("dbName"));
		// Position 3 is the trailing blank row, and clicking it starts nothing.
		shadowOf(lv).performItemClick(3);
		assertNull(shadowOf(sections).getNextStartedActivity());
	}

	@Test
	public void emptySectionsTableShowsNothingFoundReadably() {
		SQLiteDatabase db = sh1();
		// Emptying table1 makes the sections list fall back to its single not-found row.
		db.execSQL("delete from table1");
		db.close();
		ShahnamehPoemsListActivity sections = Robolectric.buildActivity(ShahnamehPoemsListActivity.class).setup().get();
		assertEquals("موردی یافت نشد", title(sections, 0));
	}

	@Test
	public void sectionListsItsPoemsWithFavouriteState() {
		ShahnamehPoemCatListActivity list = list("CatID", 1).get();
		// Category 1 holds six poems, and in the bundled data the second of them is already a
		// favourite.
		assertEquals(6, rows(list));
		assertEquals("ستایش خداوند", title(list, 0));
		assertFalse(liked(list, 0));
		assertTrue(liked(list, 1));

		// An unknown category gives one message row, and that row opens nothing.
		ShahnamehPoemCatListActivity empty = list("CatID", 99).get();
		assertEquals(1, rows(empty));
		assertEquals(NOTHING_FOUND, title(empty, 0));
		assertNull(open(empty, 0));
	}

	@Test
	public void freePoemOpensAndPremiumPoemAsksForPayment() {
		ShahnamehPoemCatListActivity list = list("CatID", 1).get();
		// Row 3 of category 1 is poem 10, held in file 1 and free to open.
		Intent intent = open(list, 3);
		assertEquals(ShahnamehPoemActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(10, intent.getIntExtra("PoemID", 0));
		assertEquals(1, intent.getIntExtra("dbNum", 0));
		assertEquals("sh", intent.getStringExtra("dbName"));

		// Poem 11 needs premium, so nothing starts and a payment dialog shows instead.
		assertNull(open(list, 4)); // poem 11
		Dialog payment = ShadowDialog.getLatestDialog();
		assertTrue(payment.isShowing());
		// Declining only closes the dialog, and the list stays open.
		payment.findViewById(R.id.noPaymentButton).performClick();
		assertFalse(payment.isShowing());
		assertFalse(list.isFinishing());

		assertNull(open(list, 4));
		// Accepting starts the store and finishes the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.okPaymentButton).performClick();
		assertEquals(StoreActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void eachPoemIdOpensInTheFileThatHoldsIt() {
		// Premium lifts the payment gate, so every poem on an edge opens.
		Screens.setPremium(true);
		// Pairs of poem id and the dbNum of the file that must hold it, on each side of a file
		// boundary; for example, 150 is in sh1 and 151 in sh2.
		int[][] edges = { { 150, 1 }, { 151, 2 }, { 180, 2 }, { 181, 3 }, { 185, 3 }, { 186, 4 }, { 250, 4 },
				{ 251, 5 }, { 400, 5 }, { 401, 6 }, { 500, 6 }, { 501, 7 }, { 550, 7 }, { 551, 8 } };
		ShahnamehPoemCatListActivity second = list("CatID", 2).get();
		ShahnamehPoemCatListActivity third = list("CatID", 3).get();
		for (int i = 0; i < edges.length; i++) {
			// The first six edges are rows 0 to 5 of category 2, and the rest are category 3 rows
			// from 0. For example, i = 6 opens category 3 row 0, which is poem 250 in file 4.
			Intent intent = open(i < 6 ? second : third, i < 6 ? i : i - 6);
			assertEquals(edges[i][0], intent.getIntExtra("PoemID", 0));
			assertEquals("poem " + edges[i][0], edges[i][1], intent.getIntExtra("dbNum", 0));
			Activity poem = Robolectric.buildActivity(ShahnamehPoemActivity.class, intent).setup().get();
			// Building the poem screen proves that the chosen file holds the row, since a wrong
			// dbNum would leave the text empty.
			assertTrue(((TextView) poem.findViewById(R.id.poemText)).getText().length() > 0);
		}
	}

	@Test
	public void poemScreenShowsBothPartsDecrypted() {
		Intent intent = new Intent().putExtra("PoemID", 1).putExtra("dbNum", 1).putExtra("dbName", "sh");
		Activity poem = Robolectric.buildActivity(ShahnamehPoemActivity.class, intent).setup().get();
		// part1 and part2 are decoded separately and joined by a newline.
		assertEquals("به نام خداوند جان و خرد\nکزین برتر اندیشه برنگذرد",
				((TextView) poem.findViewById(R.id.poemText)).getText().toString());
	}

	@Test
	public void heartFlipsTheFavouriteInTheDatabase() {
		ShahnamehPoemCatListActivity list = list("CatID", 1).get();
		// Tapping the heart frame writes the flipped flag to table2 straight away and updates the
		// row's icon.
		row(list, 0).findViewById(R.id.row_icon_frame).performClick();
		assertEquals(1, favourite(1));
		assertTrue(liked(list, 0));
		row(list, 0).findViewById(R.id.row_icon_frame).performClick();
		assertEquals(0, favourite(1));
		assertFalse(liked(list, 0));
	}

	@Test
	public void favouritesListDropsUnfavouritedPoems() {
		ActivityController<ShahnamehPoemCatListActivity> controller = list("fav", null);
		ShahnamehPoemCatListActivity favs = controller.get();
		// In the bundled data the only favourite is poem 2.
		assertEquals(1, rows(favs));
		assertEquals("ستایش خرد", title(favs, 0));
		// Un-favouriting removes the row at once, leaving zero rows rather than the not-found row.
		row(favs, 0).findViewById(R.id.row_icon_frame).performClick();
		assertEquals(0, favourite(2));
		assertEquals(0, rows(favs));
		// The not-found row appears only after the pause and resume reload the list.
		controller.pause().resume();
		assertEquals(NOTHING_FOUND, title(favs, 0));
	}

	@Test
	public void favouriteChangedElsewhereShowsOnResume() {
		ActivityController<ShahnamehPoemCatListActivity> controller = list("CatID", 1);
		ShahnamehPoemCatListActivity list = controller.get();
		controller.pause();
		SQLiteDatabase db = sh1();
		// A change written while the list is paused must show once it resumes.
		db.execSQL("update table2 set favourite=1 where table2_id=1");
		db.close();
		controller.resume();
		assertTrue(liked(list, 0));
	}

	@Test
	public void searchFindsWordsAcrossAllFiles() {
		// The pattern is matched in every sh file, and the five matches must come in this order;
		// row 1 opens poem 3.
		ShahnamehPoemCatListActivity found = list("SearchPattern", "خداوند").get();
		String[] titles = { "ستایش خداوند", "گفتار اندر آفرینش", "پادشاهی هوشنگ", "لشکر کشیدن سهراب", "سوگ رستم" };
		assertEquals(titles.length, rows(found));
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], title(found, i));
		assertEquals(3, open(found, 1).getIntExtra("PoemID", 0));

		// A word found in no file gives the not-found row.
		assertEquals(NOTHING_FOUND, title(list("SearchPattern", "سیمرغ").get(), 0));

		// An empty pattern gives a prompt row instead of matches, and that row opens nothing.
		ShahnamehPoemCatListActivity empty = list("SearchPattern", "").get();
		assertEquals(1, rows(empty));
		assertEquals("شما در بخش جستجو متنی را وارد نکردید.", title(empty, 0));
		assertNull(open(empty, 0));
	}

	@Test
	public void searchStartsFromTheMenu() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TextView) home.findViewById(R.id.searchText)).setText("خرد");
		// The menu's search button carries the typed text as the SearchPattern extra.
		home.findViewById(R.id.searchButton1).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("خرد", intent.getStringExtra("SearchPattern"));
		// The menu's favourites button sends fav as the int 1.
		home.findViewById(R.id.imageButton15).performClick();
		assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("fav", 0));
	}

	@Test
	public void tafsirShowsTheFaalTextOfThePoem() {
		// The tafsir screen shows the text for PoemID 2131 after one leading newline and before
		// three trailing ones.
		Activity tafsir = Robolectric.buildActivity(TafsirActivity.class, new Intent().putExtra("PoemID", 2131)).setup().get();
		assertEquals("\nدانایی مایهٔ توانایی است و دانش دل پیر را جوان می‌کند.\n\n\n",
				((TextView) tafsir.findViewById(R.id.tafsirText)).getText().toString());
	}
}
