/*
 * Drives TuyaActivity through AppTest's helpers and checks the results through views, static
 * fields and files, reaching inside only for the paint, which is read by reflection. The small
 * helpers find views, measure the menu page, read the background resource and count cells in
 * activity.imageList; write, seek and fillPage turn user gestures into touch events and clicks.
 * Every test begins with start() and may call it again to check what a new launch keeps.
 */
package com.telririo;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.telririo.android.handwrite_normal.R;
import com.telririo.android.handwrite_normal.SelectBGAct;
import com.telririo.ui.PaintView;
import com.telririo.ui.mSeekBar;
import com.telririo.utils.InfoConstants;
import com.telririo.utils.Setting;
import com.telririo.utils.TestUtils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/** The main screen TuyaActivity: pad, cursor buttons, settings, menu actions, background picker, exit. */
public class MainScreenTest extends AppTest {
	View view(int id) {
		return activity.findViewById(id);
	}

	View pages() {
		return view(R.id.bg);
	}

	int menuWidth() {
		// The scroll view's inner row holds the menu page first, so its width equals the scroll
		// offset at which the drawing page shows.
		return ((ViewGroup) ((ViewGroup) pages()).getChildAt(0)).getChildAt(0).getWidth();
	}

	int background() {
		// Reads the drawable id the background was created from, to compare with R.drawable ids.
		return shadowOf(pages().getBackground()).getCreatedFromResId();
	}

	int paintColor() {
		// Private field read by reflection; renaming paint in the view breaks this helper.
		return ((Paint) ReflectionHelpers.getField(view(R.id.view), "paint")).getColor();
	}

	int cells() {
		return activity.imageList.size();
	}

	long broadcasts(String action) {
		// Counts broadcasts sent through the application over the whole test, earlier launches
		// included.
		return shadowOf(activity.getApplication()).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
	}

	void write() throws Exception {
		View pad = view(R.id.tuya);
		int n = cells();
		// Each row is {action, x, y}: 0 is ACTION_DOWN, 2 ACTION_MOVE and 1 ACTION_UP, giving one
		// down, three moves and an up along a diagonal stroke.
		int[][] pts = {{0, 40, 40}, {2, 60, 70}, {2, 80, 110}, {2, 100, 150}, {1, 110, 170}};
		for (int[] p : pts) {
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, p[0], p[1], p[2], 0));
		}
		// The stroke's result arrives later, as either a new cell or, on a full page, the "已写满"
		// dialog; either one ends the wait.
		await(() -> cells() != n || dialog() != null);
	}

	void seek(int id, int step) {
		SeekBar s = (SeekBar) view(id);
		// Puts the touch at step/9 of the track between the paddings; example: a 200 px bar with
		// 10 px paddings at step 3 gives 10 + 180 × 3 / 9 = 70.
		float x = s.getPaddingLeft() + (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight()) * step / 9f;
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		idle();
	}

	void fillPage() {
		for (int i = 0; i < PaintView.maxCount; i++) {
			// Each press of wn_btn4 moves the cursor to the next row, so maxCount presses reach
			// every row of the page.
			click(R.id.wn_btn4);
		}
	}

	/** Opens on the drawing page with the saved background, paint colour and a one-time shortcut request. */
	@Test
	public void startBuildsPagesAppliesBackgroundAndAsksForShortcutOnce() {
		start();
		assertTrue(InfoConstants.orientation);
		assertTrue(menuWidth() > 0);
		// The drawing page is the second page, so it shows when scrolled by exactly the menu's
		// width.
		assertEquals(menuWidth(), pages().getScrollX());
		assertEquals(R.drawable.bg9, background());
		assertEquals(Color.RED, paintColor());
		String shortcut = "com.android.launcher.action.INSTALL_SHORTCUT";
		assertEquals(1, broadcasts(shortcut));
		// Saving bgselect 0 makes the next start pick bg1; the shortcut request count must still
		// be 1 afterwards, as it is asked only once.
		activity.getSharedPreferences("bg", 0).edit().putInt("bgselect", 0).commit();
		start();
		assertEquals(R.drawable.bg1, background());
		// The paint colour follows the background: red with bg9, this light yellow with bg1.
		assertEquals(Color.rgb(0xFF, 0xE0, 0x8E), paintColor());
		assertEquals(1, broadcasts(shortcut));
	}

	/** A stroke becomes a glyph file and a cell at the cursor, also once the temp folder is gone; a full page offers to clear. */
	@Test
	public void strokeIsSavedIntoCellAndFullPageOffersClear() throws Exception {
		start();
		write();
		// The first glyph is named after its cell index, 0.png under TEMP_IMG_PATH.
		File file = new File(Setting.TEMP_IMG_PATH + "0.png");
		assertTrue(file.exists());
		Bitmap glyph = BitmapFactory.decodeFile(file.getPath());
		// The glyph is scaled to one cell, wordWidth by wordHeight.
		assertEquals(PaintView.wordWidth, glyph.getWidth());
		assertEquals(PaintView.wordHeight, glyph.getHeight());
		assertEquals(1, cells());
		assertTrue(activity.imageList.get(0) != null);
		assertEquals(1, PaintView.position);
		// Deleting the temp folder checks that the next stroke recreates it instead of failing.
		TestUtils.deleteFile(new File(Setting.TEMP_IMG_PATH_FOLDER));
		write();
		assertTrue(new File(Setting.TEMP_IMG_PATH + "1.png").exists());
		assertEquals(2, cells());
		fillPage();
		// A full page holds maxCount rows of allowCountForOneRow cells, eight per row here.
		assertEquals(PaintView.maxCount * PaintView.allowCountForOneRow, cells());
		write();
		assertEquals("已写满", shadowOf(dialog()).getTitle());
		// Item 1 of the full-page dialog clears the page, emptying the cells and putting the
		// cursor back at 0.
		shadowOf(dialog()).clickOnItem(1);
		idle();
		assertEquals(0, cells());
		assertEquals(0, PaintView.position);
	}

	/** Right, left, delete, long-press delete, enter, grid, and right refused on a full page. */
	@Test
	public void cursorButtonsEditCells() throws Exception {
		start();
		// Trace: right adds a blank cell (cursor 1), the stroke fills cell 1 (cursor 2), and right
		// adds another blank, giving [blank, glyph, blank] with the cursor at 3.
		click(R.id.wn_btn3);
		write();
		click(R.id.wn_btn3);
		assertEquals(3, cells());
		assertNull(activity.imageList.get(2));
		// Left moves the cursor back to 2; delete then removes the glyph before it at index 1,
		// leaving two blanks and the cursor at 1.
		click(R.id.wn_btn2);
		assertEquals(2, PaintView.position);
		click(R.id.wn_btn5);
		assertEquals(Arrays.asList(null, null), activity.imageList);
		assertEquals(1, PaintView.position);
		// Enter from cell 1 jumps to cell 8, the first of the second row, leaving nine cells.
		click(R.id.wn_btn4);
		assertEquals(9, cells());
		assertEquals(8, PaintView.position);
		// A long press on delete empties the whole page.
		view(R.id.wn_btn5).performLongClick();
		assertEquals(0, cells());
		assertEquals(0, PaintView.position);
		// mi_btn toggles the grid view bg_tv off and back on.
		click(R.id.mi_btn);
		assertFalse(shown(view(R.id.bg_tv)));
		click(R.id.mi_btn);
		assertTrue(shown(view(R.id.bg_tv)));
		fillPage();
		int full = cells();
		// On a full page right is refused with a toast and the cell count stays the same.
		click(R.id.wn_btn3);
		assertEquals("超出最大输入", toast());
		assertEquals(full, cells());
	}

	/** Brush width, row width (shrinking asks) and brush type are kept for the next start; a seek bar draws however it is built. */
	@Test
	public void brushAndRowSettingsAreKept() {
		start();
		// Step 3 of the brush bar is expected to read back as "30pt" after the restart.
		seek(R.id.seek, 3);
		click(R.id.p_img2);
		for (int i = 0; i < 10; i++) {
			click(R.id.wn_btn3);
		}
		// Step 1 of the row bar means two cells per row; with ten cells already there, shrinking
		// asks before cutting.
		seek(R.id.seek2, 1);
		assertEquals("如果继续执行此操作，则删除多余部分", shadowOf(dialog()).getMessage());
		// Yes trims to the new capacity of 2 × maxCount, which must be below the ten cells
		// written, and puts the cursor at its end.
		answer(BUTTON_POSITIVE);
		int cap = PaintView.allowCountForOneRow * PaintView.maxCount;
		assertTrue(cap < 10);
		assertEquals(cap, cells());
		assertEquals(cap, PaintView.position);
		seek(R.id.seek2, 0);
		// Moving to step 0 and answering no keeps the row width at 2 and the cells unchanged.
		answer(BUTTON_NEGATIVE);
		assertEquals(2, PaintView.allowCountForOneRow);
		assertEquals(cap, cells());
		// The new start reads the kept brush size, brush type and row width back into the statics
		// and both bars.
		start();
		assertEquals("30pt", InfoConstants.brushSize);
		assertEquals(3, ((SeekBar) view(R.id.seek)).getProgress());
		assertEquals(2, InfoConstants.paintType);
		assertEquals(2, PaintView.allowCountForOneRow);
		assertEquals(1, ((SeekBar) view(R.id.seek2)).getProgress());
		// Builds mSeekBar through both constructors and draws each, checking that neither throws.
		for (mSeekBar bar : new mSeekBar[] { new mSeekBar(activity), new mSeekBar(activity, null, android.R.attr.seekBarStyle) }) {
			bar.draw(new Canvas(Bitmap.createBitmap(200, 30, Bitmap.Config.ARGB_8888)));
		}
	}

	/** The toggle captures the page and shows the menu, then returns to the pad. */
	@Test
	public void toggleCapturesAndSwitchesPages() {
		start();
		// The first toggle writes the page capture to CREATE_IMG_FILE and scrolls to the menu at
		// 0.
		click(R.id.toleft);
		settle();
		assertTrue(new File(Setting.CREATE_IMG_FILE).exists());
		assertFalse(InfoConstants.orientation);
		assertEquals(0, pages().getScrollX());
		// The second toggle returns to the drawing page at the menu's width.
		click(R.id.toleft);
		settle();
		assertTrue(InfoConstants.orientation);
		assertEquals(menuWidth(), pages().getScrollX());
	}

	/** Clear asks first; yes empties the page. */
	@Test
	public void clearAsksThenEmptiesPage() {
		start();
		// One right press makes a cell, so the clear has something to empty.
		click(R.id.wn_btn3);
		click(R.id.clear_btn);
		assertEquals("是否清空手写内容？", shadowOf(dialog()).getMessage());
		answer(BUTTON_POSITIVE);
		assertEquals(0, cells());
		assertEquals(0, PaintView.position);
	}

	/** Save to album copies the captured page into the app folder and tells the gallery; refused before a capture. */
	@Test
	public void saveToAlbumCopiesCapturedPage() {
		start();
		File dir = new File(Setting.PROJECT_PATH);
		// Before any toggle no capture exists, so saving is refused with a toast.
		click(R.id.share_btn);
		assertEquals("没有可保存的图片", toast());
		click(R.id.toleft);
		// Counts the media broadcasts before saving so only the new one is checked.
		long sent = broadcasts(Intent.ACTION_MEDIA_MOUNTED);
		click(R.id.share_btn);
		// Only plain files count, so folders under PROJECT_PATH are ignored; the single file must
		// match the capture's length.
		File[] saved = dir.listFiles(File::isFile);
		assertEquals(1, saved.length);
		assertEquals(new File(Setting.CREATE_IMG_FILE).length(), saved[0].length());
		assertEquals(sent + 1, broadcasts(Intent.ACTION_MEDIA_MOUNTED));
	}

	/** The picker shows twelve backgrounds with the saved one marked; a pick is saved and applied on return. */
	@Test
	public void backgroundPickerSavesAndAppliesChoice() {
		start();
		click(R.id.toleft);
		click(R.id.selectbg_btn);
		assertFalse(shown(view(R.id.newbg)));
		Intent next = nextStarted();
		assertEquals(SelectBGAct.class.getName(), next.getComponent().getClassName());
		SelectBGAct picker = open(SelectBGAct.class, next);
		GridView grid = picker.findViewById(R.id.gridview);
		assertEquals(12, grid.getCount());
		for (int i = 0; i < 12; i++) {
			// Only cell 8 shows the mark, matching the whichBg 8 set in AppTest.
			assertEquals(i == 8, shown(grid.getAdapter().getView(i, null, grid).findViewById(R.id.selected)));
		}
		// Picking cell 2 saves bgselect 2 and closes the picker; the pause and resume after it act
		// as the return to the main screen, which applies bg3 and shows the drawing page again.
		shadowOf(grid).performItemClick(2);
		assertTrue(picker.isFinishing());
		assertEquals(2, activity.getSharedPreferences("bg", 0).getInt("bgselect", -1));
		controller.pause().resume();
		settle();
		assertTrue(InfoConstants.orientation);
		assertEquals(menuWidth(), pages().getScrollX());
		assertEquals(R.drawable.bg3, background());
	}

	/** Back asks to exit; yes clears the page, deletes the temp folder and finishes. */
	@Test
	public void backKeyConfirmsExitAndCleansUp() {
		start();
		click(R.id.wn_btn3);
		// onKeyDown returns true, so the back key is consumed and the activity stays until the
		// dialog is answered.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("是否退出手迹Pro？", shadowOf(dialog()).getMessage());
		// Yes empties the cells, deletes TEMP_IMG_PATH_FOLDER and finishes the activity.
		answer(BUTTON_POSITIVE);
		assertEquals(0, cells());
		assertFalse(new File(Setting.TEMP_IMG_PATH_FOLDER).exists());
		assertTrue(activity.isFinishing());
	}
}
