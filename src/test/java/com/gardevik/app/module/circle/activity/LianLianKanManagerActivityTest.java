/*
 * Robolectric test, without the backend, of deleting downloaded magazines. Two empty PDFs are put
 * in the magazine folder before the screen starts. The delete button's label and the folder
 * contents are then checked after deleting with nothing selected, with one row selected, and after
 * select-all.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.Screens.shownRow;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.gardevik.app.R;

import frame.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plain RobolectricTestRunner, since nothing here talks to the test backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LianLianKanManagerActivityTest {

	/** Nothing selected deletes nothing; one selected file, then all, are deleted from the folder. */
	@Test
	public void deleteSelectedThenAllMagazines() throws Exception {
		File folder = new File(FileUtil.getLLKFolderPath());
		folder.mkdirs();
		for (String name : new String[] { "钢筋平法图集.pdf", "清单计价速查.pdf" }) {
			new FileOutputStream(new File(folder, name)).close();
		}
		LianLianKanManagerActivity activity = Robolectric.buildActivity(LianLianKanManagerActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_llk);
		Button delete = (Button) activity.findViewById(R.id.btn_delect);
		// Nothing is selected yet, so both files must still be there.
		delete.performClick();
		assertEquals(2, folder.list().length);

		// The first row is expected to show the first name that FileUtil.getFolderPathNames
		// returns, so that file is the one the click selects and deletes.
		String first = FileUtil.getFolderPathNames(folder.getPath()).get(0);
		list.performItemClick(shownRow(list, 0), 0, 0);
		assertEquals("删除(1)", delete.getText().toString());
		delete.performClick();
		assertFalse(new File(folder, first).exists());
		assertEquals(1, list.getAdapter().getCount());

		activity.findViewById(R.id.btn_all_select).performClick();
		// Select-all now counts only the one remaining file.
		assertEquals("删除(1)", delete.getText().toString());
		delete.performClick();
		assertArrayEquals(new String[0], folder.list());
		// With the folder empty, the screen shows its no-data view.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nodata).getVisibility());
	}
}
