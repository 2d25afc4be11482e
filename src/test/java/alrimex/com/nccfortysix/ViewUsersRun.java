package alrimex.com.nccfortysix;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

// The start: runs ViewUsers under Robolectric on the bioscan.csv named by -Dcsv
// (stubs/bioscan.csv when none is named; a path with no file leaves the folder empty)
// and prints each row the list shows and the latest toast.
// mvn -q test -Dtest=ViewUsersRun -Dcsv=path. Its name keeps it out of a plain mvn test.
@RunWith(RobolectricTestRunner.class)
public class ViewUsersRun {
    @Test
    public void run() throws Exception {
        File csv = new File(System.getProperty("csv", "stubs/bioscan.csv"));
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.folderName));
        if (csv.isFile()) {
            dir.mkdirs();
            Files.copy(csv.toPath(), new File(dir, "bioscan.csv").toPath());
        }
        ListView list = Robolectric.buildActivity(ViewUsers.class).setup().get().findViewById(R.id.lvUsers);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) text.append(" | ").append(((TextView) row.getChildAt(j)).getText());
            }
            System.out.println(text.substring(3));
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
