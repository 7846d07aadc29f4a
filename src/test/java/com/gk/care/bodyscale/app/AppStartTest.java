/*
 * Checks App start-up and BodyScaleDatabase round trips. Robolectric creates the App and runs its
 * onCreate before each test, so the first test relies on that start having made one default user,
 * then calls onCreate again to show that a second start reuses it. The second test writes a
 * measurement and a user edit and reads both back.
 */
package com.gk.care.bodyscale.app;

import static org.junit.Assert.assertEquals;

import com.gk.care.bodyscale.b.ScaleRecord;
import com.gk.care.bodyscale.b.UserProfile;
import com.gk.care.bodyscale.c.BodyScaleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartMakesDefaultUserAndSecondStartKeepsIt() {
        assertEquals("Default user", App.currentUser.name);
        String id = App.currentUser.userId;
        assertEquals(1, BodyScaleDatabase.instance.getUsers().size());

        ((App) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(id, App.currentUser.userId);
        assertEquals(1, BodyScaleDatabase.instance.getUsers().size());
    }

    @Test
    public void measurementsAndUsersReadBackWithTheirValues() {
        ScaleRecord r = new ScaleRecord();
        r.userId = App.currentUser.userId;
        r.time = "2026-12-16 08:00";
        // A rawWeight of 1400 reads back through getWeight as 70.0.
        r.measurement.rawWeight = 1400;
        r.measurement.fat = 23.5;
        r.measurement.calorie = 1500;
        BodyScaleDatabase.instance.insertMeasurement(r);

        // The lists come back untyped, so each element is cast.
        List records = BodyScaleDatabase.instance.getMeasurements();
        ScaleRecord back = (ScaleRecord) records.get(0);
        assertEquals(r.userId, back.userId);
        assertEquals(70.0, back.measurement.getWeight(), 0.001);
        assertEquals(23.5, back.measurement.fat, 0.001);
        assertEquals(1500, back.measurement.calorie);

        UserProfile u = App.currentUser;
        u.name = "Ann";
        u.height = 170;
        u.unit = 2;
        BodyScaleDatabase.instance.updateUser(u);
        // get(0) is the only user, the default one made at start.
        UserProfile stored = (UserProfile) BodyScaleDatabase.instance.getUsers().get(0);
        assertEquals("Ann", stored.name);
        assertEquals(170, stored.height);
        assertEquals(2, stored.unit);

        // Deleting by this user's id empties the table, because only this user has records.
        BodyScaleDatabase.instance.deleteMeasurements(u.userId);
        assertEquals(0, BodyScaleDatabase.instance.getMeasurements().size());
    }
}
