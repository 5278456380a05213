/*
 * Checks that the step-record DAO from a freshly built AppDatabaseHelper inserts, updates, queries
 * by date and range, and deletes records. All of its calls run through TestSupport.offMain.
 */
package com.valrevik.base.database;

import org.robolectric.RuntimeEnvironment;

import com.valrevik.base.TestSupport;
import com.valrevik.base.database.dao.StepInfoDao;
import com.valrevik.base.database.entity.StepInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseHelperTest {

    /**
     * Distance uses integer division, so for example 2500 steps gives "2km".
     */
    private static StepInfo step(long date, int steps) {
        StepInfo info = new StepInfo();
        info.setDate(date);
        info.setStep(steps);
        info.setDistance(steps / 1000 + "km");
        return info;
    }

    @Test
    public void stepsAreInsertedUpdatedQueriedAndDeleted() throws Exception {
        // The reset makes the helper build its database against this test's application.
        TestSupport.reset(AppDatabaseHelper.class, "instance");
        StepInfoDao dao = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getStepInfoDao();
        TestSupport.offMain(() -> {
            dao.insertAll(step(100, 1000), step(200, 2000));
            dao.insert(step(300, 3000));
            StepInfo second = dao.findByDate(200);
            second.setStep(2500);
            dao.update(second);
            assertEquals(2500, dao.findByDate(200).getStep());
            // Both ends of the range count: dates 100 and 200 give 2 rows, and 300 is left out.
            List<StepInfo> between = dao.findBetweenDates(100, 200);
            assertEquals(2, between.size());
            dao.delete(dao.findByDate(100));
            assertNull(dao.findByDate(100));
            // Three records were inserted and one was deleted, leaving 2.
            assertEquals(2, dao.getAll().size());
            return null;
        });
    }
}
