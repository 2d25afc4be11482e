/*
 * Robolectric tests that start ViewUsers on a bioscan.csv written under the app's folder in
 * external storage, then check the rows, toasts and file contents that result. setUp fixes the
 * file path and diverts AsyncTask work into a queue. launch writes the file and starts the
 * activity, and idle drains the loopers and that queue in a fixed order. rows and names read the
 * list only after idle, so pending loading and filtering have finished before any assertion.
 */
package alrimex.com.nccfortysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewUsersTest {
    // bioscan.csv as the app itself writes it
    static final String USERS =
            "\"id\",\"name\",\"surname\",\"address\",\"mobile\",\"email\",\"designation\",\"dob\",\"gender\",\"fingerPrintArray\",\"dateofbirth\"\n"
            + "\"1\",\"Asha\",\"Rao\",\"12 Hill Road\",\"9000000001\",\"asha@mail.in\",\"Cadet\",\"01/01/2000\",\"Veg\",\"AQID\",\"01/01/2000\"\n"
            + "\"2\",\"Ben\",\"Kumar\",\"4 Lake View\",\"9000000002\",\"ben@mail.in\",\"Sergeant\",\"02/02/2001\",\"Non Veg\",\"BAUG\",\"02/02/2001\"\n"
            + "\"3\",\"Chitra\",\"Nair\",\"7 Park Street\",\"9000000003\",\"chitra@mail.in\",\"Officer\",\"03/03/2002\",\"Only Egg\",\"BwgJ\",\"03/03/2002\"\n";

    /**
     * Each task is run in FIFO order by idle, and a task added while the queue drains also runs,
     * because the loop re-checks isEmpty.
     */
    final List<Runnable> background = new ArrayList<>();
    File csv;
    ViewUsers activity;
    ListView list;

    @Before
    public void setUp() {
        // This is the same folder and file name that ViewUsersRun copies into, so the activity
        // reads whatever is written here.
        csv = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.folderName) + "/bioscan.csv");
        // AsyncTask work runs when idle() says, after what the UI thread already had to do
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /**
     * A null content leaves the folder as it stands, which is how the missing-file case is started
     * after csv.delete().
     */
    void launch(String content) throws IOException {
        if (content != null) {
            // The folder may not exist yet in a fresh test environment, and writeString needs it
            // before it can create or overwrite the file.
            csv.getParentFile().mkdirs();
            Files.writeString(csv.toPath(), content);
        }
        activity = Robolectric.buildActivity(ViewUsers.class).setup().get();
        list = activity.findViewById(R.id.lvUsers);
    }

    void idle() {
        // The UI threads go first so that clicks and text changes can queue their background work,
        // then that work runs, then the main looper runs again to handle whatever the tasks posted
        // back to it.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        while (!background.isEmpty()) background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null convertView makes a fresh row view, and clicks on its icons act on the user at that
     * position in the currently shown list.
     */
    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    List<String> rows() {
        idle();
        return ViewUsersRun.rows(list);
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        // The name and surname come back together as one field, e.g. "Ben Kumar", because the
        // row's first TextView shows both.
        for (String row : rows()) names.add(row.substring(0, row.indexOf(" | ")));
        return names;
    }

    @Test
    public void listsTheUsersThatAreNotDeleted() throws IOException {
        // Only the id column matches the quoted "3", since a date such as "03/03/2002" never has a
        // quote right around the 3; the leading minus is what marks Chitra as deleted.
        launch(USERS.replace("\"3\"", "\"-3\""));
        assertEquals(List.of(
                "Asha Rao | 12 Hill Road | asha@mail.in | Cadet | 9000000001 | Veg | 01/01/2000",
                "Ben Kumar | 4 Lake View | ben@mail.in | Sergeant | 9000000002 | Non Veg | 02/02/2001"), rows());

        csv.delete();
        launch(null);
        assertEquals("No users found. Please register user", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
    }

    @Test
    public void searchBoxFiltersTheList() throws IOException {
        launch(USERS);
        EditText box = activity.findViewById(R.id.edtFilterUser);
        // Matching ignores case, so "bEN" finds Ben and "NAIR" finds Chitra through her surname.
        box.setText("bEN");
        assertEquals(List.of("Ben Kumar"), names());
        box.setText("NAIR");
        assertEquals(List.of("Chitra Nair"), names());
        box.setText("nobody");
        assertEquals(List.of(), names());
        // Clearing the box brings back every user in file order.
        box.setText("");
        assertEquals(List.of("Asha Rao", "Ben Kumar", "Chitra Nair"), names());
    }

    @Test
    public void editSavesTheUserToTheFile() throws IOException {
        launch(USERS);
        row(1).findViewById(R.id.editIcon).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.name);
        assertEquals("Ben", name.getText().toString());

        // A lone space counts as a missing name: the save stops with a toast, and the file keeps
        // its exact original text.
        name.setText(" ");
        edit.findViewById(R.id.btnSaveChanges).performClick();
        idle();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
        assertEquals(USERS, Files.readString(csv.toPath()));

        name.setText("Benny");
        ((EditText) edit.findViewById(R.id.mobile)).setText("9111111111");
        edit.findViewById(R.id.gender).performClick();
        android.support.v7.app.AlertDialog genders = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 of the gender list gives "Only Egg", as the later row and file checks show.
        genders.getListView().performItemClick(null, 2, 2);
        edit.findViewById(R.id.dob1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 11 is December and the field then reads 25/12/1999.
        picker.updateDate(1999, 11, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("25/12/1999", ((TextView) edit.findViewById(R.id.dob1)).getText().toString());
        edit.findViewById(R.id.btnSaveChanges).performClick();

        // The picked date goes only to the last column, so the row still shows 02/02/2001 from the
        // dob column, and the fingerprint "BAUG" is written back unchanged.
        assertEquals("Benny Kumar | 4 Lake View | ben@mail.in | Sergeant | 9111111111 | Only Egg | 02/02/2001", rows().get(1));
        assertEquals("User Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(USERS.replace(
                "\"Ben\",\"Kumar\",\"4 Lake View\",\"9000000002\",\"ben@mail.in\",\"Sergeant\",\"02/02/2001\",\"Non Veg\",\"BAUG\",\"02/02/2001\"",
                "\"Benny\",\"Kumar\",\"4 Lake View\",\"9111111111\",\"ben@mail.in\",\"Sergeant\",\"02/02/2001\",\"Only Egg\",\"BAUG\",\"25/12/1999\""),
                Files.readString(csv.toPath()));
    }

    @Test
    public void deleteAsksThenMarksTheUser() throws IOException {
        launch(USERS);
        row(0).findViewById(R.id.deleteIcon).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you wish to Delete Asha Rao ?", shadowOf(ask).getMessage().toString());
        // Cancelling leaves both the list and the file untouched.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of("Asha Rao", "Ben Kumar", "Chitra Nair"), names());
        assertEquals(USERS, Files.readString(csv.toPath()));

        row(0).findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("Ben Kumar", "Chitra Nair"), names());
        assertEquals("User Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // Deleting rewrites the id as negative instead of removing the line, so the header and the
        // other rows stay byte for byte.
        assertEquals(USERS.replace("\"1\"", "\"-1\""), Files.readString(csv.toPath()));

        // the last user goes, then the search box is used
        row(1).findViewById(R.id.deleteIcon).performClick();
        // With Asha gone, position 1 is Chitra and position 0 is Ben, so these two clicks remove
        // the last users.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        row(0).findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Once no user is left, the list has no adapter at all rather than an empty one.
        assertNull(list.getAdapter());
        assertEquals("No users found. Please register user", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edtFilterUser)).setText("ben");
        // Typing in the box with no users loaded leaves the adapter null.
        assertNull(list.getAdapter());
    }

    @Test
    public void afterASearchTheRowActsOnTheUserItShows() throws IOException {
        launch(USERS);
        ((EditText) activity.findViewById(R.id.edtFilterUser)).setText("chitra");
        assertEquals(List.of("Chitra Nair"), names());
        // Position 0 here refers to the filtered list, so the click acts on Chitra and marks id 3
        // in the file, not Asha.
        row(0).findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("Asha Rao", "Ben Kumar"), names());
        assertEquals(USERS.replace("\"3\"", "\"-3\""), Files.readString(csv.toPath()));
    }
}
