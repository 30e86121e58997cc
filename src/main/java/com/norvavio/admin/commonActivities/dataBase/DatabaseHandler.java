/*
 * Caches text values, such as server replies and a time string, in a local SQLite database, with
 * one small table per screen or chart. Each table has an integer key column and a single text
 * column. The helper creates every table the first time the file is opened and, when the version
 * changes, drops and recreates them all. Methods come in three kinds: add methods that insert a
 * row, delete methods that empty a table, and get methods that return the text of the first row,
 * or null when the table is empty. Add and get methods close the database after each call.
 */
package com.norvavio.admin.commonActivities.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * As an SQLiteOpenHelper subclass, it opens nothing until a get method asks for a database. At
 * that point the helper creates the file and calls onCreate if the file does not exist, or calls
 * onUpgrade if the stored version is lower than DATABASE_VERSION.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    //  Log cat tag
    private static final String LOG = "DatabaseHelper";

    //  Database Version
    private static final int DATABASE_VERSION = 1;

    //  Database Name
    private static final String DATABASE_NAME = "contactsManager";

    // Table Names
    private static final String TABLE_TRACKERCODE = "trackercode";
    /**
     * These strings are the real SQL table names used by CREATE, DROP, INSERT, DELETE and SELECT.
     * Changing one only takes effect on new installs unless DATABASE_VERSION is raised, because
     * existing files keep their old tables until onUpgrade runs.
     */
    private static final String TABLE_BUZZ = "buzz";
    private static final String TABLE_HOMEWORK_MIN = "eventmin";
    private static final String TABLE_EVENT_MIN = "homeworkmin";
    private static final String TABLE_PRESENT = "present";
    private static final String TABLE_HEALTH = "health";
    private static final String TABLE_PROFILE = "profile";
    private static final String TABLE_DASHBOARD = "dashboard";
    private static final String TABLE_TEACHER_PROFILE = "teacherprofile";
    private static final String TABLE_TEACHERDASHBOARD = "teacherdashboard";
    private static final String TABLE_TEACHERDASHBOARDHOMEWORK = "teacherdashboardhomework";
    private static final String TABLE_ADMINDASHBOARDBARVALUES = "admindashboardbarvalues";
    private static final String TABLE_PARENTANALYTICSLINECHART = "parentanalticslinechart";
    private static final String TABLE_PARENTANALYTICSBARGRAPH = "parentanalticsbargraph";
    private static final String TABLE_PARENTANALYTICSATTENDANCEPIECHART = "parentanalticspiechart";
    private static final String TABLE_ADMINPERCENT = "adminPercent";
    private static final String TABLE_ADMINANALYTICSLINECHART = "adminanalticslinechart";
    private static final String TABLE_TEACHERANALYTICSSYLLABUS = "teacheranalyticssyllabus";
    private static final String TABLE_ADMIN_PROFILE = "adminprofile";

    //        TABLE_PROFILE columns
    private static final String KEY_PROFILE = "id";
    //        TABLE_TEACHER_PROFILE columns
    private static final String KEY_TEACHER_PROFILE = "id";
    //        TABLE_PARENTANALYTICSLINECHART columns
    private static final String KEY_PARENT_ANALYTICS_LINE_CHART = "id";
    //        TABLE_PARENTANALYTICSBARGRAPH columns
    private static final String KEY_PARENT_ANALYTICS_BAR_GRAPH = "id";
    //        TABLE_PARENTANALYTICSATTENDANCEPIECHART columns
    private static final String KEY_PARENT_ANALYTICS_ATTEANDANCE_PIECHART = "id";
    //        TABLE_DASHBOARD columns
    private static final String KEY_DASHBOARD = "id";
    //        TABLE_TEACHERDASHBOARD columns
    private static final String KEY_TEACHER_DASHBOARD = "id";
    //        TABLE_TEACHERDASHBOARDHOMEWORK columns
    private static final String KEY_TEACHER_DASHBOARD_HOMEWORK = "id";
    //        TABLE_ADMINDASHBOARDBARVALUES columns
    private static final String KEY_ADMIN_DASHBOARD_BAR = "id";
    //        TABLE_ADMINPERCENT columns
    private static final String KEY_ADMINPERCENT = "id";
    //        TABLE_TEACHERANALYTICSSYLLABUS columns
    private static final String KEY_TEACHER_ANALYTICS_SYLLABUS = "id";
    //        TABLE_ADMINANALYTICSLINECHART columns
    private static final String KEY_ADMIN_ANALYTICS_LINE_CHART = "id";
    //        COMMON  columns
    private static final String KEY_TRACKERCODE = "id";
    /**
     * Every key constant holds the same column name, id. Each CREATE makes it an INTEGER PRIMARY
     * KEY, which SQLite uses as the row id, so an insert that leaves it out gets the next number:
     * 1 in an empty table, then 2 on the next insert.
     */
    private static final String KEY_IMAGE = "id";
    private static final String KEY_EVENT_MIN = "id";
    private static final String KEY_HOMEWORK_MIN = "id";
    private static final String KEY_HEALTH = "id";
    private static final String KEY_BUZZ = "id";
    private static final String KEY_PRESENT = "id";
    private static final String KEY_ADMIN_PROFILE = "id";

    //        TABLE_TEACHER_PROFILE columns
    private static final String KEY__TEACHER_PROFILE_DATA = "data";
    //        TABLE_ADMIN_PROFILE columns
    private static final String KEY_ADMIN_PROFILE_DATA = "data";
    //        TABLE_PARENTANALYTICSLINECHART columns
    private static final String KEY_PARENT_ANALYTICS_LINE_CHART_DATA = "data";
    //        TABLE_PARENTANALYTICSBARGRAPH columns
    private static final String KEY_PARENT_ANALYTICS_BAR_GRAPH_DATA = "data";
    //        TABLE_PARENTANALYTICSATTENDANCEPIECHART columns
    private static final String KEY_PARENT_ANALYTICS_ATTEANDANCE_PIECHART_DATA = "data";
    //        TABLE_DASHBOARD columns
    private static final String KEY_DASHBOARD_DATA = "data";
    //        TABLE_TEACHERDASHBOARD columns
    private static final String KEY_TEACHER_DASHBOARD_DATA = "data";
    //        TABLE_TEACHERDASHBOARDHOMEWORK columns
    private static final String KEY_TEACHER_DASHBOARD_HOMEWORK_DATA = "data";
    //        TABLE_ADMINDASHBOARDBARVALUES columns
    private static final String KEY_ADMIN_DASHBOARD_BAR_DATA = "data";
    //        TABLE_ADMINPERCENT columns
    private static final String KEY_ADMINPERCENT_DATA = "data";
    //        TABLE_TEACHERANALYTICSSYLLABUS columns
    private static final String KEY_KEY_TEACHER_ANALYTICS_SYLLABUS_DATA = "data";
    //        TABLE_ADMINANALYTICSLINECHART columns
    private static final String KEY_ADMIN_ANALYTICS_LINE_CHART_DATA = "data";
    //        COMMON  columns
    private static final String KEY_DATA = "data";
    /**
     * Only the trackercode table uses time as its text column. Every other table names its text
     * column data, which is why all add methods except addcode can write through the single
     * KEY_DATA constant.
     */
    private static final String KEY_TIME = "time";
    private static final String KEY_IMAGE_DATA = "data";
    private static final String KEY_EVENT_MIN_DATA = "data";
    private static final String KEY_HOMEWORK_MIN_DATA = "data";
    private static final String KEY_HEALTH_DATA = "data";
    private static final String KEY_PRESENT_DATA = "data";
    /**
     * The per-table data constants all hold data, but the add methods write through KEY_DATA
     * instead of them. If one of these were given another value, its table would be created with
     * that column, and the inserts naming data would fail.
     */
    private static final String KEY_PROFILE_DATA = "data";

    //  Table Create Statements
    private static final String CREATE_TABLE_TRACKERCODE = "CREATE TABLE "
            + TABLE_TRACKERCODE + "(" + KEY_TRACKERCODE + " INTEGER PRIMARY KEY,"
            + KEY_TIME + " TEXT" + ")";

    /**
     * With the values above, this builds CREATE TABLE buzz(id INTEGER PRIMARY KEY,data TEXT).
     * Column 0 is the key and column 1 the text, and index 1 is the position every get method
     * reads.
     */
    private static final String CREATE_TABLE_BUZZ = "CREATE TABLE "
            + TABLE_BUZZ + "(" + KEY_BUZZ + " INTEGER PRIMARY KEY,"
            + KEY_DATA + " TEXT" + ")";

    /**
     * Same two-column pattern as every table here. Adding a third column before the text column
     * would shift the text away from index 1, which the get methods read.
     */
    private static final String CREATE_TABLE_PROFILE = "CREATE TABLE "
            + TABLE_PROFILE + "(" + KEY_PROFILE + " INTEGER PRIMARY KEY,"
            + KEY_PROFILE_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_DASHBOARD = "CREATE TABLE "
            + TABLE_DASHBOARD + "(" + KEY_DASHBOARD + " INTEGER PRIMARY KEY,"
            + KEY_DASHBOARD_DATA + " TEXT" + ")";

    private static final String CREATE_TABLE_HOMEWORK_MIN = "CREATE TABLE "
            + TABLE_HOMEWORK_MIN + "(" + KEY_HOMEWORK_MIN + " INTEGER PRIMARY KEY,"
            + KEY_HOMEWORK_MIN_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_EVENT_MIN = "CREATE TABLE "
            + TABLE_EVENT_MIN + "(" + KEY_EVENT_MIN + " INTEGER PRIMARY KEY,"
            + KEY_EVENT_MIN_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_PRESENT = "CREATE TABLE "
            + TABLE_PRESENT + "(" + KEY_PRESENT + " INTEGER PRIMARY KEY,"
            + KEY_PRESENT_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_HEALTH = "CREATE TABLE "
            + TABLE_HEALTH + "(" + KEY_HEALTH + " INTEGER PRIMARY KEY,"
            + KEY_HEALTH_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_ADMINPERCENT = "CREATE TABLE "
            + TABLE_ADMINPERCENT + "(" + KEY_ADMINPERCENT + " INTEGER PRIMARY KEY,"
            + KEY_ADMINPERCENT_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_TEACHER_PROFILE = "CREATE TABLE "
            + TABLE_TEACHER_PROFILE + "(" + KEY_TEACHER_PROFILE + " INTEGER PRIMARY KEY,"
            + KEY__TEACHER_PROFILE_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_TEACHERDASHBOARD = "CREATE TABLE "
            + TABLE_TEACHERDASHBOARD + "(" + KEY_TEACHER_DASHBOARD + " INTEGER PRIMARY KEY,"
            + KEY_TEACHER_DASHBOARD_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_TEACHERDASHBOARD_HOMEWORK = "CREATE TABLE "
            + TABLE_TEACHERDASHBOARDHOMEWORK + "(" + KEY_TEACHER_DASHBOARD_HOMEWORK + " INTEGER PRIMARY KEY,"
            + KEY_TEACHER_DASHBOARD_HOMEWORK_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_ADMINDASHBOARD_BARVALUES = "CREATE TABLE "
            + TABLE_ADMINDASHBOARDBARVALUES + "(" + KEY_ADMIN_DASHBOARD_BAR + " INTEGER PRIMARY KEY,"
            + KEY_ADMIN_DASHBOARD_BAR_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_ADMINPROFILE = "CREATE TABLE "
            + TABLE_ADMIN_PROFILE + "(" + KEY_ADMIN_PROFILE + " INTEGER PRIMARY KEY,"
            + KEY_ADMIN_PROFILE_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_PARENT_ANALYTICS_LINE_CHART = "CREATE TABLE "
            + TABLE_PARENTANALYTICSLINECHART + "(" + KEY_PARENT_ANALYTICS_LINE_CHART + " INTEGER PRIMARY KEY,"
            + KEY_PARENT_ANALYTICS_LINE_CHART_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_PARENT_ANALYTICS_BAR_GRAPH = "CREATE TABLE "
            + TABLE_PARENTANALYTICSBARGRAPH + "(" + KEY_PARENT_ANALYTICS_BAR_GRAPH + " INTEGER PRIMARY KEY,"
            + KEY_PARENT_ANALYTICS_BAR_GRAPH_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_PARENT_ANALYTICS_ATTEANDANCE_PIECHART = "CREATE TABLE "
            + TABLE_PARENTANALYTICSATTENDANCEPIECHART + "(" + KEY_PARENT_ANALYTICS_ATTEANDANCE_PIECHART + " INTEGER PRIMARY KEY,"
            + KEY_PARENT_ANALYTICS_ATTEANDANCE_PIECHART_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_ADMIN_ANALYTICS_LINE_CHART = "CREATE TABLE "
            + TABLE_ADMINANALYTICSLINECHART + "(" + KEY_ADMIN_ANALYTICS_LINE_CHART + " INTEGER PRIMARY KEY,"
            + KEY_ADMIN_ANALYTICS_LINE_CHART_DATA + " TEXT" + ")";
    private static final String CREATE_TABLE_TEACHER_ANALYTICS_SYLLABUS = "CREATE TABLE "
            + TABLE_TEACHERANALYTICSSYLLABUS + "(" + KEY_TEACHER_ANALYTICS_SYLLABUS + " INTEGER PRIMARY KEY,"
            + KEY_KEY_TEACHER_ANALYTICS_SYLLABUS_DATA + " TEXT" + ")";





    /**
     * Passing null as the cursor factory gives the default cursor type. The file is only opened,
     * and onCreate or onUpgrade only run, on the first getReadableDatabase or getWritableDatabase
     * call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //  creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs once, when the database file is new, inside the transaction SQLiteOpenHelper opens
        // around it, so a failing CREATE leaves no partial schema. All nineteen tables are created
        // here. A new table must also be added here and to onUpgrade, with a version bump, or
        // existing installs never get it.
        db.execSQL(CREATE_TABLE_TRACKERCODE);

        db.execSQL(CREATE_TABLE_BUZZ);

        db.execSQL(CREATE_TABLE_PROFILE);

        db.execSQL(CREATE_TABLE_DASHBOARD);

        db.execSQL(CREATE_TABLE_HOMEWORK_MIN);

        db.execSQL(CREATE_TABLE_EVENT_MIN);

        db.execSQL(CREATE_TABLE_PRESENT);

        db.execSQL(CREATE_TABLE_HEALTH);

        db.execSQL(CREATE_TABLE_ADMINPERCENT);

        db.execSQL(CREATE_TABLE_TEACHER_PROFILE);

        db.execSQL(CREATE_TABLE_TEACHERDASHBOARD);
        db.execSQL(CREATE_TABLE_TEACHERDASHBOARD_HOMEWORK);
        db.execSQL(CREATE_TABLE_ADMINDASHBOARD_BARVALUES);
        db.execSQL(CREATE_TABLE_ADMINPROFILE);
        db.execSQL(CREATE_TABLE_PARENT_ANALYTICS_LINE_CHART);
        db.execSQL(CREATE_TABLE_PARENT_ANALYTICS_BAR_GRAPH);
        db.execSQL(CREATE_TABLE_PARENT_ANALYTICS_ATTEANDANCE_PIECHART);
        db.execSQL(CREATE_TABLE_ADMIN_ANALYTICS_LINE_CHART);
        db.execSQL(CREATE_TABLE_TEACHER_ANALYTICS_SYLLABUS);
    }


    //  for upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACKERCODE);

        // onUpgrade drops the same nineteen tables that onCreate builds and then calls onCreate.
        // Moving DATABASE_VERSION from 1 to 2 therefore erases every cached value, and each get
        // method returns null until its add method runs again. IF EXISTS keeps a drop from failing
        // when a table is missing.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUZZ);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DASHBOARD);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOMEWORK_MIN);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT_MIN);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRESENT);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HEALTH);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADMINPERCENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEACHER_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEACHERDASHBOARD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEACHERDASHBOARDHOMEWORK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADMINDASHBOARDBARVALUES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADMIN_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARENTANALYTICSLINECHART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARENTANALYTICSBARGRAPH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARENTANALYTICSATTENDANCEPIECHART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADMINANALYTICSLINECHART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEACHERANALYTICSSYLLABUS);


        // create new tables
        onCreate(db);
    }



    /*
  inserting row in table
  */


    public void addcode(String Time) {
        // Each call inserts a new row with an auto-assigned id and never replaces an old one.
        // Because getcode reads only the first row its query returns, calling addcode twice
        // without deletecode in between can leave getcode returning the earlier time. Calling
        // deletecode first keeps a single row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TIME, Time);
        // insert row
        db.insert(TABLE_TRACKERCODE, null, values);
        // The helper hands out one shared database object, so this close also closes it for any
        // other code using it through the same helper. The next call reopens the file.
        db.close();
    }

    public void addbuzz(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A null argument is stored as SQL NULL. getBuzz then returns null, the same value it
        // gives for an empty table, so a caller cannot tell the two cases apart.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_BUZZ, null, values);
        db.close();
    }

    public void addprofile(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // KEY_DATA and KEY_PROFILE_DATA hold the same name, so this insert matches the profile
        // table's text column.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_PROFILE, null, values);
        db.close();
    }

    /**
     * Replaces the cached row, so getTableDashboard reads the last reply.
     */
    public void addDashboard(String data) {



        SQLiteDatabase db = this.getWritableDatabase();
        // The DELETE and the insert are separate statements with no transaction around them. If
        // the insert fails, the table is left empty and getTableDashboard returns null.
        db.execSQL("DELETE FROM " + TABLE_DASHBOARD);

        ContentValues values = new ContentValues();
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_DASHBOARD, null, values);
        db.close();
    }

    public void addHomeWorkMin(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Writes to the table whose name TABLE_HOMEWORK_MIN holds. getTableHomeworkMin and
        // deleteHomeworkMin use the same constant, so the three stay paired whatever string it
        // holds.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_HOMEWORK_MIN, null, values);
        db.close();
    }

    public void addEventMin(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Paired with getTableEventMin and deleteEventMin through TABLE_EVENT_MIN. Rows accumulate
        // until deleteEventMin runs.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_EVENT_MIN, null, values);
        db.close();
    }

    public void addPresent(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_PRESENT, null, values);
        db.close();
    }

    public void addHealth(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_PRESENT, null, values);
        db.close();
    }

    public void addAdminPercent(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Appends without clearing. To have getAdminPercent return this value, call
        // deleteAdminPercent first so this row is the only one.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_ADMINPERCENT, null, values);
        db.close();
    }

    public void addteacherprofile(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // KEY_DATA matches KEY__TEACHER_PROFILE_DATA, both data. The row is read back by
        // getTableteacherProfile and cleared by deleteteacherProfile.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_TEACHER_PROFILE, null, values);
        db.close();
    }

    public void addTeacherDashboard(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // In this class only deleteTimeTableDashBOard and onUpgrade empty this table, so a caller
        // that wants getTeacherTableDashboard to see the new value should run that delete first.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_TEACHERDASHBOARD, null, values);
        db.close();
    }

    public void addTeacherHomeworkMin(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Stored in teacherdashboardhomework, which getTableTeacherHomeworkMin reads and
        // deleteTeacherHomeworkMin empties.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_TEACHERDASHBOARDHOMEWORK, null, values);
        db.close();
    }

    public void addAdminProfile(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Appends a row to the admin profile table. getAdminProfile returns only the first row, so
        // a stale profile stays visible until deleteAdminProfile clears it.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_ADMIN_PROFILE, null, values);
        db.close();
    }

    public void addAdminBarValues(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Paired with getAdminBarValues and deleteAdminBarValues. The value is kept as one text
        // string, so any structure inside it is up to the caller to encode and decode.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_ADMINDASHBOARDBARVALUES, null, values);
        db.close();
    }

    public void addparentanalyticslinechart(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Each of the three parent analytics tables gets one add, one delete and one get method,
        // and they follow the same delete-then-add rule to keep one row.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_PARENTANALYTICSLINECHART, null, values);
        db.close();
    }

    public void addparentanalyticsbargraph(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_PARENTANALYTICSBARGRAPH, null, values);
        db.close();
    }

    public void addparentanalyticspiechart(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_PARENTANALYTICSATTENDANCEPIECHART, null, values);
        db.close();
    }

    public void addadminanalyticslinechart(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Writes to the admin analytics line chart table. Its key and data constants hold the
        // shared names id and data, so this insert fits the created schema.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_ADMINANALYTICSLINECHART, null, values);
        db.close();
    }
    public void addteacheranalyticssyllabus(String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Appends to the teacher syllabus table. The row is read by getteacheranalyticssyllabus
        // and cleared by deleteteacheranalyticssyllabus.
        values.put(KEY_DATA, data);
        // insert row
        db.insert(TABLE_TEACHERANALYTICSSYLLABUS, null, values);
        db.close();
    }




    /*
    delete row in table
    */

    public void deletecode() {
        // DELETE with no WHERE removes every row but keeps the table. An empty table is not an
        // error. getReadableDatabase normally returns the same writable database, which is why a
        // DELETE can run through it. Unlike the add and get methods, the delete methods do not
        // close the database.
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_TRACKERCODE);
    }

    public void deleteBuzz() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_BUZZ);
    }

    public void deleteProfile() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_PROFILE);
    }

    /**
     * Empties teacherdashboard, the table used by addTeacherDashboard and
     * getTeacherTableDashboard. The dashboard table written by addDashboard has no delete method
     * here and is cleared by addDashboard itself.
     */
    public void deleteTimeTableDashBOard() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_TEACHERDASHBOARD);
    }

    public void deleteEventMin() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_EVENT_MIN);
    }

    public void deleteHomeworkMin() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Empties the table named in TABLE_HOMEWORK_MIN, the same one addHomeWorkMin writes and
        // getTableHomeworkMin reads.
        db.execSQL("DELETE FROM " + TABLE_HOMEWORK_MIN);
    }

    public void deletePresent() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_PRESENT);
    }

    public void deleteStudentHealth() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_PRESENT);
    }

    public void deleteAdminPercent() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Clears the admin percent table so the next addAdminPercent row becomes the first, and
        // only, row getAdminPercent can return.
        db.execSQL("DELETE FROM " + TABLE_ADMINPERCENT);
    }

    public void deleteteacherProfile() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_TEACHER_PROFILE);
    }

    public void deleteTeacherHomeworkMin() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_TEACHERDASHBOARDHOMEWORK);
    }

    public void deleteAdminProfile() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_ADMIN_PROFILE);
    }

    public void deleteAdminBarValues() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Clears the admin bar values table. execSQL returns nothing, so the number of removed
        // rows is not reported.
        db.execSQL("DELETE FROM " + TABLE_ADMINDASHBOARDBARVALUES);
    }

    public void deleteparentanalyticslinechart() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_PARENTANALYTICSLINECHART);
    }

    public void deleteparentanalyticsbargraph() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_PARENTANALYTICSBARGRAPH);
    }

    public void deleteparentanalyticspiechart() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_PARENTANALYTICSATTENDANCEPIECHART);
    }

    public void deleteadminanalyticslinechart() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_ADMINANALYTICSLINECHART);
    }

    public void deleteteacheranalyticssyllabus() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Clears the teacher syllabus table. After this call, getteacheranalyticssyllabus returns
        // null until the next add.
        db.execSQL("DELETE FROM " + TABLE_TEACHERANALYTICSSYLLABUS);
    }






    /*
     getting data
      */
    public String getTableProfile() {
        // SELECT * returns columns in table order, so index 1 is the data column after id. With no
        // rows, moveToFirst returns false and null is returned. For example, after deleteProfile
        // and addprofile("x") the table holds (1, "x") and this returns "x".
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PROFILE, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;

    }


    /**
     * Index 1 here is the time column, since trackercode has no data column. With several rows and
     * no ORDER BY, which row comes first is left to SQLite.
     */
    public String getcode() {
        ArrayList<String> list = new ArrayList<String>();
        String data = null;

        // Select All Query
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TRACKERCODE, null);


        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }


        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns the first row's data, or null when the buzz table is empty or that row holds NULL.
     */
    public String getBuzz() {
        ArrayList<String> list = new ArrayList<String>();
        String data = null;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_BUZZ, null);

        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }


        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns null before the first addDashboard and after onUpgrade. Otherwise, because
     * addDashboard clears the table first, the single row holds the last value written.
     */
    public String getTableDashboard() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_DASHBOARD, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }
        cursor.close();
        db.close();
        return data;

    }

    /**
     * Reads the table named in TABLE_EVENT_MIN, the one addEventMin fills and deleteEventMin
     * empties.
     */
    public String getTableEventMin() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_EVENT_MIN, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;

    }

    /**
     * Reads the same table constant that addHomeWorkMin writes, so the value returned is whatever
     * that method inserted first since the last deleteHomeworkMin.
     */
    public String getTableHomeworkMin() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_HOMEWORK_MIN, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;

    }

    /**
     * Reads teacherdashboardhomework. Its schema matches the others, so index 1 is its data
     * column.
     */
    public String getTableTeacherHomeworkMin() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TEACHERDASHBOARDHOMEWORK, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;

    }

    public String getHealth() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PRESENT, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;

    }

    public String getPresent() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PRESENT, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;

    }

    /**
     * Returns only the first row. Without a preceding deleteAdminPercent, values added later stay
     * hidden behind the oldest row.
     */
    public String getAdminPercent() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ADMINPERCENT, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;

    }

    /**
     * Reads the teacher profile table, returning null until addteacherprofile has run since the
     * file was created or last cleared.
     */
    public String getTableteacherProfile() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TEACHER_PROFILE, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;

    }

    /**
     * Reads teacherdashboard, which deleteTimeTableDashBOard empties, so a call right after that
     * delete returns null.
     */
    public String getTeacherTableDashboard() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TEACHERDASHBOARD, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;
    }

    /**
     * Reads the admin profile table's first row, or null when it is empty.
     */
    public String getAdminProfile() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ADMIN_PROFILE, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns the stored bar values text unchanged. Parsing it into chart values is left to the
     * caller.
     */
    public String getAdminBarValues() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ADMINDASHBOARDBARVALUES, null);
        String data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }

        cursor.close();
        db.close();
        return data;
    }

    /**
     * Reads the parent line chart table. The cursor and database are closed before returning, so
     * the String is the only thing the caller keeps.
     */
    public String getparentanalyticslinechart() {
        ArrayList<String> list = new ArrayList<String>();
        String data = null;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARENTANALYTICSLINECHART, null);

        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }


        cursor.close();
        db.close();
        return data;
    }

    /**
     * Reads the parent bar graph table's first row, or null when it is empty.
     */
    public String getparentanalyticsbargraph() {
        ArrayList<String> list = new ArrayList<String>();
        String data = null;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARENTANALYTICSBARGRAPH, null);

        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }


        cursor.close();
        db.close();
        return data;
    }

    /**
     * Reads the parent attendance pie chart table, whose name string is parentanalticspiechart.
     */
    public String getparentanalyticspiechart() {
        ArrayList<String> list = new ArrayList<String>();
        String data = null;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARENTANALYTICSATTENDANCEPIECHART, null);

        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }


        cursor.close();
        db.close();
        return data;
    }

    /**
     * Reads the admin line chart table. As with every getter here, the text sits at column index
     * 1.
     */
    public String getadminanalyticslinechart() {
        ArrayList<String> list = new ArrayList<String>();
        String data = null;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ADMINANALYTICSLINECHART, null);

        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }


        cursor.close();
        db.close();
        return data;
    }


    /**
     * Reads the teacher syllabus table's first row. If it is empty, this returns null, the same
     * result a NULL data value would give.
     */
    public String getteacheranalyticssyllabus() {
        ArrayList<String> list = new ArrayList<String>();
        String data = null;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TEACHERANALYTICSSYLLABUS, null);

        if (cursor != null && cursor.moveToFirst()) {
            data = cursor.getString(1);
        }


        cursor.close();
        db.close();
        return data;
    }
}
