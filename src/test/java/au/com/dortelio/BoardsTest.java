package au.com.dortelio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.board.listboard.ListBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 64: staff add a board on the boards list, and the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest extends BackendTest {

    @Test
    public void addedBoardIsListed() throws Exception {
        signedIn("s1", "tkn-staff", "staff");
        Activity list = Robolectric.buildActivity(ListBoardActivity.class).setup().get();
        list.findViewById(R.id.toolbar_btn_right).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Activity addBoard = AppScreens.start(add.intent);
        ((EditText) addBoard.findViewById(R.id.add_board_edt_name)).setText("Room tasks");
        ((EditText) addBoard.findViewById(R.id.add_board_edt_list1)).setText("To do");
        addBoard.findViewById(R.id.toolbar_btn_right).performClick();

        assertTrue(await(addBoard::isFinishing));
        shadowOf(list).receiveResult(add.intent, shadowOf(addBoard).getResultCode(), shadowOf(addBoard).getResultIntent());
        assertTrue(await(() -> AppScreens.describe(list).contains("Room tasks")));
        assertTrue(backend.records("boards").stream().anyMatch(b -> "Room tasks".equals(b.get("Name").getAsString())
                && "s1".equals(b.get("CreatorId").getAsString())));
    }
}
