/*
 * Holds one user's fields, which are set only by the constructor and read back through getters
 * because there are no setters. toString joins a subset of them into the single line of text that
 * the list shows and the search box matches against.
 */
package alrimex.com.nccfortysix.helper;

// One user of bioscan.csv, its fields in the order of the file's columns.
public class CountryRegister {
    private String id;
    private String name;
    private String surname;
    private String address;
    private String mobile;
    private String email;
    private String designation;
    private String dob;
    private String gender;
    /**
     * The constructor stores the caller's array reference as is, and getFingerPrintArray returns
     * that same array object.
     */
    private byte[] fingerPrintArray;
    /**
     * dob1 is kept apart from dob and is left out of toString, so changing dob1 alone alters
     * neither the row text nor search matches.
     */
    private String dob1;

    public CountryRegister(String id, String name, String surname, String address, String mobile,
                           String email, String designation, String dob, String gender,
                           byte[] fingerPrintArray, String dob1) {
        this.id = id;
        this.name = name;
        this.surname = surname;
        this.address = address;
        this.mobile = mobile;
        this.email = email;
        this.designation = designation;
        this.dob = dob;
        this.gender = gender;
        this.fingerPrintArray = fingerPrintArray;
        this.dob1 = dob1;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public byte[] getFingerPrintArray() {
        return fingerPrintArray;
    }

    public String getDob1() {
        return dob1;
    }

    // What the user's row shows; the search box matches against it.
    @Override
    public String toString() {
        return name + " " + surname + " " + address + " " + email + " " + designation + " "
                + mobile + " " + gender + " " + dob;
    }
}
