/*
 * Shows the records stored in bioscan.csv under the app folder on external storage as a filterable
 * list, with an edit dialog and a delete confirmation for each row. ReadUsersList parses the file
 * into list_show_users, hides rows whose id starts with "-", and binds MyUsersAdapter; typing in
 * edtFilterUser filters that adapter. Edits and deletions run in AsyncTasks that re-read the whole
 * file into list_show_users_invisible, change the matching row, truncate the file to its header
 * and append every row back. Deletion keeps the row but prefixes its id with "-". After each task
 * the list is reloaded from the file on the UI thread.
 */
package alrimex.com.nccfortysix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.opencsv.CSVWriter;
import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alrimex.com.nccfortysix.helper.CountryRegister;

public class ViewUsers extends AppCompatActivity {
    /**
     * Set to null whenever there is nothing to show, which is why the filter watcher checks it
     * before use.
     */
    MyUsersAdapter dataUsersAdapter = null;
    ListView lvUsers;
    /**
     * Visible, non-deleted rows; the edit and delete handlers read ids and field values from it by
     * list position.
     */
    ArrayList<CountryRegister> list_show_users = new ArrayList<>();
    /**
     * Working copy of every row in the file, deleted ones included, which writeToCsv writes back
     * in full.
     */
    ArrayList<CountryRegister> list_show_users_invisible = new ArrayList<>();
    /**
     * Rebuilt by each read method before it parses the file.
     */
    CsvParserSettings parserSettings;
    /**
     * Shared by both tasks: shown in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog pd;
    Context context;
    EditText edtFilterUser;
    /**
     * Choices for the gender picker in the edit dialog, backed by listGenderName.
     */
    ArrayAdapter<String> adapter_gender;
    ArrayList<String> listGenderName = new ArrayList<>();
    /**
     * Where showDate writes the picked date; the dob1 click handler points it at the dialog's dob1
     * view.
     */
    TextView txtDateText;

    // initial date of the date picker
    int year;
    /**
     * Calendar months are zero-based, so month holds 0 to 11 as DatePickerDialog expects.
     */
    int month;
    int day;



    //On Create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_users);
        context= this;

        pd = new ProgressDialog(this);
        lvUsers = findViewById(R.id.lvUsers);
        edtFilterUser = findViewById(R.id.edtFilterUser);

        // adding gender
        listGenderName.add("Veg");
        // These three labels are the only values the gender picker offers.
        listGenderName.add("Non Veg");
        listGenderName.add("Only Egg");
        adapter_gender = new ArrayAdapter<>(context,R.layout.simple_textview,listGenderName);

        // current date
        final Calendar c = Calendar.getInstance();
        // The date picker opens on the device's current date.
        year  = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day   = c.get(Calendar.DAY_OF_MONTH);

        ReadUsersList();
    }

    /**
     * Rebuilds the visible list from the file on every call, so it is the single refresh path
     * after an update or delete.
     */
    private void ReadUsersList(){
        list_show_users.clear();
        // Dropping the old adapter keeps the filter watcher from touching stale data while the
        // file is re-read.
        dataUsersAdapter = null;

        File read_csv = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.folderName)
                + File.separator + "bioscan.csv");
        // With no file the list is left empty and only a toast is shown.
        if (!read_csv.exists()) {
            showToast("No users found. Please register user");
        } else {
            parserSettings = new CsvParserSettings();
            // Rows are split on "\n" only, so each stored field, including the fingerprint text,
            // has to stay on a single line.
            parserSettings.getFormat().setLineSeparator("\n");
            // Fields are picked by header name, so row[0] to row[10] always follow this order (id
            // … fingerprint text at 9, dateofbirth at 10) whatever the column order in the file.
            parserSettings.selectFields("id", "name", "surname",
                    "address", "mobile","email","designation","dob","gender","fingerPrintArray","dateofbirth");

            try {
                for (String[] row : parseWithSettings(parserSettings, getString(R.string.folderName) + File.separator + "bioscan.csv")) {
                    // Ids starting with "-" mark rows deleted by ReadUsersListInvisible; they stay
                    // in the file but are not shown.
                    if (!row[0].startsWith("-")) {
                        try {
                            list_show_users.add(new CountryRegister(row[0], row[1], row[2],
                                    row[3],row[4], row[5],
                                    row[6],row[7],row[8],Base64.decode(row[9],Base64.NO_WRAP),row[10]));
                        }catch (Exception e){

                            // If the first construction throws, the row is retried with an empty
                            // designation; row[9] is decoded again here outside any catch.
                            list_show_users.add(new CountryRegister(row[0], row[1], row[2],
                                    row[3],row[4], row[5],
                                    "",row[7],row[8],Base64.decode(row[9],Base64.NO_WRAP),row[10]));
                        }
                    }
                }

                // Only a non-empty list gets an adapter and a filter watcher.
                if (list_show_users.size() > 0) {
                    dataUsersAdapter = new MyUsersAdapter(this, R.layout.programlist_users, list_show_users);
                    lvUsers.setAdapter(dataUsersAdapter);

                    // Each load that finds rows registers one more watcher; all of them read the
                    // dataUsersAdapter field, so they always filter the newest adapter.
                    edtFilterUser.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // An empty string restores the full list in CountryRegisterFilter.
                            if (dataUsersAdapter != null) dataUsersAdapter.getFilter().filter(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    showToast("No users found. Please register user");
                    dataUsersAdapter = null;
                    // Setting a null adapter clears rows left on screen from an earlier load.
                    lvUsers.setAdapter(dataUsersAdapter);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a file given by its path relative to external storage and returns all selected rows
     * in memory; a missing file surfaces as FileNotFoundException from FileReader.
     */
    private List<String[]> parseWithSettings(CsvParserSettings settings, String stringTobeParsed) throws FileNotFoundException {
        com.univocity.parsers.common.processor.RowListProcessor rowProcessor = new com.univocity.parsers.common.processor.RowListProcessor();
        settings.setProcessor(rowProcessor);
        // The first line is taken as column names and not returned as data; selectFields in the
        // callers depends on these names.
        settings.setHeaderExtractionEnabled(true);
        CsvParser parser = new CsvParser(settings);
        parser.parse(new FileReader(Environment.getExternalStorageDirectory() + File.separator + stringTobeParsed));
        return rowProcessor.getRows();
    }

    public String getTrimmedText(EditText data){
        // Trims leading and trailing whitespace so stray spaces typed in the dialog are not
        // stored.
        return data.getText().toString().trim();
    }

    public void showToast(final String toast)
    {
        try {
            // The write methods call this from doInBackground, so the toast is posted to the UI
            // thread rather than shown directly.
            runOnUiThread(() -> Toast.makeText(context, toast, Toast.LENGTH_SHORT).show());
        }catch (Exception ignored){}
    }

    //To Update User
    private boolean ReadUsersListInvisibleUpdate(String id, String name, String surname, String address, String mobile, String email, String designation, String gender, String dob, String dob1) {
            // Builds the full row list with the edited values in place of the row whose id equals
            // id, then rewrites the file; the result is false when either write step fails.
            list_show_users_invisible.clear();

            File read_csv = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.folderName)
                    + File.separator + "bioscan.csv");
            if (!read_csv.exists()) {
                showToast("No users found. Please register user");
            } else {
                parserSettings = new CsvParserSettings();
                parserSettings.getFormat().setLineSeparator("\n");
                parserSettings.selectFields("id", "name", "surname",
                        "address", "mobile","email","designation","dob","gender","fingerPrintArray","dateofbirth");

                try {
                    for (String[] row : parseWithSettings(parserSettings, getString(R.string.folderName) + File.separator + "bioscan.csv")) {
                        // Exact string match against the id sent by the save handler, which has
                        // been through Integer.valueOf, so a stored "12" matches but "012" would
                        // not.
                        if (row[0].contentEquals(id)) {
                            try {
                                // The matched row keeps its stored id and fingerprint; the other
                                // fields come from the dialog, with designation, dob and gender in
                                // the file's column order.
                                list_show_users_invisible.add(new CountryRegister(row[0], name, surname,
                                        address, mobile, email,
                                        designation,dob,gender,Base64.decode(row[9], Base64.NO_WRAP),dob1));
                            } catch (Exception e) {
                                // If building the edited record throws, the original field values
                                // are written back with a blank designation and a "-" id, so the
                                // row is hidden on the next load.
                                list_show_users_invisible.add(new CountryRegister("-" + row[0], row[1], row[2],
                                        row[3], row[4], row[5],
                                        "", row[7], row[8], Base64.decode(row[9], Base64.NO_WRAP),dob1));
                            }
                        } else {
                            try {
                                // Rows that do not match are copied unchanged, apart from a blank
                                // designation if the first construction throws.
                                list_show_users_invisible.add(new CountryRegister(row[0], row[1], row[2],
                                        row[3], row[4], row[5],
                                        row[6], row[7], row[8], Base64.decode(row[9], Base64.NO_WRAP), row[10]));
                            } catch (Exception e) {
                                list_show_users_invisible.add(new CountryRegister(row[0], row[1], row[2],
                                        row[3], row[4], row[5],
                                        "", row[7], row[8], Base64.decode(row[9], Base64.NO_WRAP), row[10]));
                            }
                        }
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


            }
            // The header write truncates the file and writeToCsv appends every collected row; &&
            // skips the append when the header write fails. If reading failed or the file was
            // missing, the list is empty and the file ends up holding only the header.
            return writeToCsvHeader() && writeToCsv();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    //To delete user
    private boolean ReadUsersListInvisible(String id) {
        // Same read-and-rewrite path as the update, but the matching row is copied with "-"
        // prepended to its id instead of being dropped, so deletion only hides it.
        list_show_users_invisible.clear();

        File read_csv = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.folderName)
                + File.separator + "bioscan.csv");
        if (!read_csv.exists()) {
            showToast("No users found. Please register user");
        } else {
            parserSettings = new CsvParserSettings();
            parserSettings.getFormat().setLineSeparator("\n");
            parserSettings.selectFields("id", "name", "surname",
                    "address", "mobile","email","designation","dob","gender","fingerPrintArray","dateofbirth");

            try {
                for (String[] row : parseWithSettings(parserSettings, getString(R.string.folderName) + File.separator + "bioscan.csv")) {
                    // Matches the id sent by the delete handler, which has been through
                    // Integer.valueOf like the update path.
                    if (row[0].contentEquals(id)) {
                        try {
                            list_show_users_invisible.add(new CountryRegister("-" + row[0], row[1], row[2],
                                    row[3], row[4], row[5],
                                    row[6], row[7], row[8], Base64.decode(row[9], Base64.NO_WRAP), row[10]));
                        } catch (Exception e) {
                            // The fallback still marks the row deleted, with designation blanked.
                            list_show_users_invisible.add(new CountryRegister("-" + row[0], row[1], row[2],
                                    row[3], row[4], row[5],
                                    "", row[7], row[8], Base64.decode(row[9], Base64.NO_WRAP), row[10]));
                        }
                    } else {
                        try {
                            list_show_users_invisible.add(new CountryRegister(row[0], row[1], row[2],
                                    row[3], row[4], row[5],
                                    row[6], row[7], row[8], Base64.decode(row[9], Base64.NO_WRAP), row[10]));
                        } catch (Exception e) {
                            list_show_users_invisible.add(new CountryRegister(row[0], row[1], row[2],
                                    row[3], row[4], row[5],
                                    "", row[7], row[8], Base64.decode(row[9], Base64.NO_WRAP), row[10]));
                        }
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Rewrites the whole file from list_show_users_invisible; returns false if either write
        // fails.
        return writeToCsvHeader() && writeToCsv();
    }

    @SuppressLint("SetTextI18n")
    private boolean writeToCsvHeader()
    {
         // Creates the app folder if needed and replaces the file's contents with just the header
         // row.
         try
         {
            File dir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.folderName));

            if (!dir.exists()) {
                // mkdir creates only the last folder level; if it fails, the FileWriter below
                // throws and the method returns false.
                dir.mkdir();
            }

            // append=false truncates the file, which is what lets the callers rewrite it from
            // scratch.
            FileWriter csvFileWriter = new FileWriter(dir+"/bioscan.csv",false);
            CSVWriter writer = new CSVWriter(csvFileWriter);

            List<String[]> data = new ArrayList<>();
            // These names must match the ones passed to selectFields, or the next read will not
            // find the columns.
            data.add(new String[]{"id","name","surname","address","mobile","email","designation",
                    "dob","gender","fingerPrintArray","dateofbirth"}); // Header

            writer.writeAll(data);
            writer.close();

            return true;
         } catch (IOException e)
         {
            e.printStackTrace();
            showToast(e.toString());
            return false;
         }

    }
    @SuppressLint("SetTextI18n")
    private boolean writeToCsv()
    {
        try
        {
            File header_check = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.folderName));

            // Writes the header first if the file is missing, so the appended rows always follow a
            // header line.
            File csvFile = new File(header_check+"/bioscan.csv");
            if(!csvFile.exists()){
                writeToCsvHeader();
            }

            File dir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.folderName));

            if (!dir.exists()) {
                dir.mkdir();
            }
            FileWriter csvFileWriter = new FileWriter
                    (dir+ File.separator+"bioscan.csv",true);
            CSVWriter writer = new CSVWriter(csvFileWriter);
            List<String[]> data = new ArrayList<>();
            // Every row in the working list is written, deleted ones included, in the order they
            // were read.
            for(int i=0;i<list_show_users_invisible.size();i++){
                // NO_WRAP keeps the encoded fingerprint on one line, matching the "\n" line
                // separator used when reading.
                String encodeFinger = Base64.encodeToString(list_show_users_invisible.get(i).getFingerPrintArray(), Base64.NO_WRAP);
                data.add(new String[]
                        {list_show_users_invisible.get(i).getId(),
                        list_show_users_invisible.get(i).getName(),
                        list_show_users_invisible.get(i).getSurname(),
                        list_show_users_invisible.get(i).getAddress(),
                        list_show_users_invisible.get(i).getMobile(),
                        list_show_users_invisible.get(i).getEmail(),
                        list_show_users_invisible.get(i).getDesignation(),
                        list_show_users_invisible.get(i).getDob(),
                        list_show_users_invisible.get(i).getGender(),
                        encodeFinger,
                        list_show_users_invisible.get(i).getDob1()});
            }
            writer.writeAll(data);
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            showToast(e.toString());
            return false;
        }
    }

    // date picker
    public void setDate(View view) {
        // Uses the Activity's managed dialog with id 999; onCreateDialog builds it the first time
        // and later calls reuse it.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is not checked: any id yields a date picker starting at the year, month and day
        // captured in onCreate.
        return new DatePickerDialog(context, myDateListener, year, month, day);
    }

    private DatePickerDialog.OnDateSetListener myDateListener = (view, year, month, day) -> {
        // Adds 1 because the picker reports months from 0, so March arrives as 2 and is shown as
        // 3.
        showDate(year, month+1, day);
    };

    private void showDate(int year, int month, int day) {
        // Pads single-digit values with a leading zero: day 5, month 3 becomes "05/03/" followed
        // by the year.
        String month_ = String.valueOf(month).length() == 1
                ? '0' + String.valueOf(month) : String.valueOf(month);
        String day_ = String.valueOf(day).length() == 1
                ? '0' + String.valueOf(day) : String.valueOf(day);
        // This listener only fires after the user picks a date, by which time the dob1 click
        // handler has set txtDateText.
        txtDateText.setText(new StringBuilder().append(day_).append("/")
                .append(month_).append("/").append(year));
    }


    //Update Async task
    @SuppressLint("StaticFieldLeak")
    class updateUser extends AsyncTask<String,Void,Boolean>{
        @Override
        protected Boolean doInBackground(String... strings) {
            // Arguments arrive in the order the save handler sends them: id, name, surname,
            // address, mobile, email, designation, gender, dob, dob1.
            return ReadUsersListInvisibleUpdate(
                    strings[0],
                    strings[1],
                    strings[2],
                    strings[3],
                    strings[4],
                    strings[5],
                    strings[6],
                    strings[7],
                    strings[8],
                    strings[9]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the UI thread once the file has been rewritten, then reloads so the list
            // reflects the file.
            pd.dismiss();
            if(aBoolean){
                showToast("User Updated Successfully");
            }else{
                showToast("Updated Failed");
            }
            ReadUsersList();
        }

        @Override
        protected void onPreExecute() {
            // The same dialog is reused by deleteUser, so only its message changes here.
            pd.setMessage("Updating user...Please wait");
            pd.show();
        }
    }

    //Delete Async Task
    @SuppressLint("StaticFieldLeak")
    class deleteUser extends AsyncTask<String,Void,Boolean>{
        @Override
        protected Boolean doInBackground(String... strings) {
            // strings[0] is the id, already normalised through Integer.valueOf by the delete
            // handler.
            return ReadUsersListInvisible(strings[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            pd.dismiss();
            if(aBoolean){
                showToast("User Deleted Successfully");
            }else{
                showToast("Delete Failed");
            }
            // Reloading skips the row now prefixed with "-", so it disappears from the list.
            ReadUsersList();
        }

        @Override
        protected void onPreExecute() {
            // Shown before the background rewrite starts and dismissed in onPostExecute.
            pd.setMessage("Deleting user...Please wait");
            pd.show();
        }
    }


    // Hold views of rows.
    class ViewHolder {
        /**
         * Caches a row's child views so recycled rows skip repeated findViewById calls.
         */
        TextView nameSurname;
        TextView address;
        TextView designation;
        TextView email;
        TextView gender;
        TextView mobile;
        TextView dob;
        ImageView deleteIcon;
        ImageView editIcon;
    }


    /**
     * Adapter over the visible rows with its own text filter; getView reads CountryRegisterList,
     * which the filter replaces.
     */
    class MyUsersAdapter extends ArrayAdapter<CountryRegister> {
        /**
         * What getView binds by position; replaced by the filter results.
         */
        private ArrayList<CountryRegister> CountryRegisterList = new ArrayList<>();
        /**
         * Snapshot taken at construction; every filter pass searches it, so clearing the filter
         * brings back all rows.
         */
        private ArrayList<CountryRegister> originalList;
        private CountryRegisterFilter filter;

        MyUsersAdapter(Context context, int id, ArrayList<CountryRegister> list){
            // ArrayAdapter keeps the passed list itself, so the clear and add calls in
            // publishResults rewrite list_show_users to match the filtered rows, and the edit and
            // delete handlers' positions line up with what is shown.
            super(context, id, list);
            this.CountryRegisterList.addAll(list);
            this.originalList = new ArrayList<>();
            this.originalList.addAll(list);
        }


        // list filter
        private class CountryRegisterFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charS) {
                // Matching is case-insensitive and looks for the text anywhere in the record's
                // toString, not only at its start.
                CharSequence prefix = charS.toString().toLowerCase();
                FilterResults results = new FilterResults();
                // Non-empty text yields a new list of matches; for example "ab" keeps a record
                // whose toString contains "AB".
                if(prefix.toString().length() > 0)
                {
                    ArrayList<CountryRegister> itemList = new ArrayList<>();
                    for (int i = 0, l = originalList.size(); i < l; i++) {
                        CountryRegister CountryRegister = originalList.get(i);
                        if (CountryRegister.toString().toLowerCase().contains(prefix))
                            itemList.add(CountryRegister);
                    }
                    results.count = itemList.size();
                    results.values = itemList;
                }
                else {
                    synchronized(this) {
                        // Empty text returns originalList itself rather than a copy.
                        results.values = originalList;
                        results.count = originalList.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread with the list built in performFiltering.
                CountryRegisterList = (ArrayList<CountryRegister>) results.values;
                notifyDataSetChanged();
                // Refills the ArrayAdapter's own list so getCount matches CountryRegisterList.
                clear();
                for (int i = 0, l = CountryRegisterList.size(); i < l; i++) {
                    add(CountryRegisterList.get(i));
                }
                notifyDataSetInvalidated();

            }

        }
        @NonNull
        @Override
        public Filter getFilter() {
            // Created once and reused, so every text change goes through the same filter object.
            if (filter == null){
                filter = new CountryRegisterFilter();
            }
            return filter;
        }

        @SuppressLint({"SetTextI18n", "InflateParams"})
        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

            ViewHolder holder; // to reference the child views for later actions
            Log.v("ConvertView", String.valueOf(position));
            // A recycled row reuses the holder stored in its tag; a new row is inflated and its
            // views cached.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.programlist_users,null);
                // cache view fields into the holder
                holder = new ViewHolder();
                holder.nameSurname = convertView.findViewById(R.id.nameSurname);
                holder.address = convertView.findViewById(R.id.address);
                holder.email = convertView.findViewById(R.id.email);
                holder.designation = convertView.findViewById(R.id.designation);
                holder.mobile = convertView.findViewById(R.id.mobile);
                holder.gender = convertView.findViewById(R.id.gender);
                holder.dob = convertView.findViewById(R.id.dob);
                holder.deleteIcon = convertView.findViewById(R.id.deleteIcon);
                holder.editIcon = convertView.findViewById(R.id.editIcon);
                // associate the holder with the view for later lookup
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Bound from the filtered list; position follows what is on screen.
            CountryRegister user = CountryRegisterList.get(position);
            holder.nameSurname.setText(user.getName()+" "+user.getSurname());
            holder.address.setText(user.getAddress());
            holder.email.setText(user.getEmail());
            holder.designation.setText(user.getDesignation());
            holder.mobile.setText(user.getMobile());
            holder.gender.setText(user.getGender());
            holder.dob.setText(user.getDob());

            //Edit user
            holder.editIcon.setOnClickListener(view -> {
                // Builds a new edit dialog on each click, prefilled from the row at this position.
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_edit);
                dialog.setTitle("Edit");

                EditText name = dialog.findViewById(R.id.name);
                EditText surname = dialog.findViewById(R.id.surname);
                EditText address = dialog.findViewById(R.id.address);
                EditText email = dialog.findViewById(R.id.email);
                EditText designation = dialog.findViewById(R.id.designation);
                EditText mobile = dialog.findViewById(R.id.mobile);
                TextView gender = dialog.findViewById(R.id.gender);
                TextView dob = dialog.findViewById(R.id.dob);
                TextView dob1 = dialog.findViewById(R.id.dob1);
                Button btnSaveChanges = dialog.findViewById(R.id.btnSaveChanges);

                // Reads list_show_users, which the adapter keeps in step with the filtered rows,
                // so the dialog shows the tapped record.
                name.setText(list_show_users.get(position).getName());
                surname.setText(list_show_users.get(position).getSurname());
                address.setText(list_show_users.get(position).getAddress());
                email.setText(list_show_users.get(position).getEmail());
                designation.setText(list_show_users.get(position).getDesignation());
                mobile.setText(list_show_users.get(position).getMobile());
                gender.setText(list_show_users.get(position).getGender());
                dob.setText(list_show_users.get(position).getDob());
                dob1.setText(list_show_users.get(position).getDob1());


                //Gender select
                gender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen label replaces the gender text; cancel leaves it unchanged.
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                        builder.setTitle("Select Gender");
                        builder.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                        builder.setAdapter(adapter_gender, (dialog1, which) -> gender.setText(adapter_gender.getItem(which)));
                        builder.show();
                    }
                });

                // Calender
                dob1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the shared date picker and points its output at this dialog's dob1
                        // view.
                        showDialog(999);
                        setDate(v);
                        txtDateText = dob1;
                    }
                });

                btnSaveChanges.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Only the name is required; the other fields may be empty.
                                if (name.getText().toString().trim().contentEquals("")) {
                                    showToast("Please enter Name");
                                } else {
                                    // The stored id has to parse as an int, or Integer.valueOf
                                    // throws here; the task receives its decimal form.
                                    int val = Integer.valueOf(list_show_users.get(position).getId());
                                    new updateUser().execute(
                                            String.valueOf(val),
                                            getTrimmedText(name),
                                            getTrimmedText(surname),
                                            getTrimmedText(address),
                                            getTrimmedText(mobile),
                                            getTrimmedText(email),
                                            getTrimmedText(designation),
                                            gender.getText().toString().trim(),
                                            dob.getText().toString().trim(),
                                            dob1.getText().toString().trim());

                                    // Clearing the filter text triggers the watcher, so a filtered
                                    // list goes back to all rows while the update runs.
                                    dialog.cancel();
                                    edtFilterUser.setText("");
                                }
                            }
                        });
                dialog.show();
            });
            // Asks for confirmation, showing the name text currently bound to this row.
            holder.deleteIcon.setOnClickListener(v -> new AlertDialog.Builder(ViewUsers.this)
                    .setTitle("Alert")
                    .setMessage("Do you wish to Delete "+holder.nameSurname.getText().toString()+" ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the id from list_show_users at the tapped position and starts
                            // the background delete.
                            int val = Integer.valueOf(list_show_users.get(position).getId());
                            new deleteUser().execute(String.valueOf(val));
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            }).show());
            // The same view comes back on later calls as convertView and is rebound through its
            // holder.
            return convertView;
        }

    }

}
