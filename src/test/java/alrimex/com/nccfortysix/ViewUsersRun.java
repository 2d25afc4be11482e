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
import java.util.ArrayList;
import java.util.List;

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
        for (String row : rows(list)) System.out.println(row);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    // The text of every row the list shows, its fields joined by " | ".
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) text.append(" | ").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(text.substring(3));
        }
        return rows;
    }
}
