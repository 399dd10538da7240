package com.vivo.adloadsdk.manager.db;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteException;

import com.vivo.adloadsdk.manager.entity.DownloadTask2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EntityDaoTest {

    @Test
    public void aTaskIsTurnedIntoItsRowButTheHiddenTableIsNotThere() throws Exception {
        EntityDao dao = new EntityDao(RuntimeEnvironment.getApplication());
        DownloadTask2 task = new DownloadTask2();
        task.state = 3;
        task.packageName = "com.example.plugin";
        task.codes = Arrays.asList(1, 2);
        // The converters turn every column into its text; the table's name is a hidden string,
        // so the database has no such table and the insert stops there.
        try {
            dao.insertAd(task);
            fail();
        } catch (SQLiteException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no such table"));
        }
    }
}
