/*
 * Tests BindActivity against a ScreensRig that holds the bound phones. served reads the list back
 * from the rig's bind endpoint, so the asserts check the server's state and not only the list
 * view. waitFor polls because the activity loads and unbinds over HTTP, and confirm presses OK on
 * the latest dialog, which each unbind opens.
 */
package com.galtator.android.ui;

import static com.galtator.android.ui.ScreensRig.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galtator.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bound phones: listed from the local server, unbound one by one or all at once there. */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
    private ScreensRig rig;

    @Before
    public void start() throws Exception {
        rig = new ScreensRig().start();
    }

    @After
    public void stop() throws Exception {
        rig.stop();
    }

    private JSONArray served() throws Exception {
        // The list sits under data in the JSON the rig answers.
        return new JSONObject(rig.get("/base/bind?opt=list")).getJSONArray("data");
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void listsBoundPhonesThenUnbindsOneThenAll() throws Exception {
        rig.bind("u1", "Tom");
        rig.bind("u2", "Amy");
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.bind_lv);
        waitFor(() -> list.getChildCount() == 2);
        // the server lists them sorted by their JSON text: u1 (Tom) first
        assertEquals("Tom", ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());

        // A click on the first row asks for confirmation, and only the OK press unbinds u1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        confirm();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, served().length());
        assertEquals("u2", served().getJSONObject(0).getString("adotuser"));

        activity.findViewById(R.id.unbind_all).performClick();
        confirm();
        // Once no phone is left, the prompt shows and the same button is relabelled for the guide.
        waitFor(() -> activity.findViewById(R.id.id_prompt).getVisibility() == View.VISIBLE);
        assertEquals(0, served().length());
        assertEquals(0, list.getChildCount());
        assertEquals("前往操作指导", ((Button) activity.findViewById(R.id.unbind_all)).getText().toString());
    }
}
