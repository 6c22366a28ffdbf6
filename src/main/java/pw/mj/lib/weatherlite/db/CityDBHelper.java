/*
 * Looks up cities in a local SQLite copy of a bundled city.db asset. init must run first: when no
 * city.db file exists at the app's database path it copies the asset there, then opens the file
 * into the static mDB that both lookups query. pickCity and pickDistrictCity turn Chinese place
 * names into LIKE patterns via getSearchStr, take the first row the geo query returns and build a
 * WeatherCity from it, giving null when nothing matches. release closes the shared handle.
 */
package pw.mj.lib.weatherlite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pw.mj.lib.weatherlite.entity.WeatherCity;

public class CityDBHelper {

    private static final String TAG = "Mj_" + CityDBHelper.class.getName();

    /**
     * Shared handle assigned only at the end of init; both lookups need a successful init before
     * they run.
     */
    private static SQLiteDatabase mDB;

    private static CityDBHelper mInstance = null;

    public static void init(Context context) {
        final File db = context.getDatabasePath("city.db");
        if (!db.exists()) {
            Log.w(TAG, "city.db is not exist,create it now");
            try {
                // Opening and closing once makes the database directory and an empty file exist
                // before FileOutputStream writes to that path; the copy then overwrites the empty
                // file.
                context.openOrCreateDatabase("city.db", Context.MODE_PRIVATE,
                        null).close();
                InputStream is = context.getAssets().open("city.db");
                FileOutputStream fos = new FileOutputStream(db);
                // Copies in 1024-byte chunks until read returns -1 at end of stream; only len
                // bytes go out each pass because the last chunk is usually partial.
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                fos.close();
                is.close();
            } catch (IOException e) {
                Log.d(TAG, "create db exception:" + e.getMessage()
                        + "  delete db");
                // Removes the partially written copy so an incomplete file is not kept, and
                // opens no empty database in its place, so the next init copies again.
                db.delete();
                return;
            }
        }
        // Reached both when the file already existed and after a successful copy.
        mDB = context.openOrCreateDatabase("city.db", Context.MODE_PRIVATE,
                null);
    }

    /**
     * Returns null for a null name or when no geo row matches; with several matches only the first
     * row the query returns is used.
     */
    public static WeatherCity pickCity(String districtName) {
        if (districtName == null) {
            return null;
        }
        WeatherCity city = null;
        String searchStr = getSearchStr(districtName);
        String filterpattern = "select * from geo where name_cn like ?";
        Cursor c = mDB.rawQuery(filterpattern, new String[]{searchStr});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            // The row maps one level up into WeatherCity: name_* columns become the district,
            // district_* columns the city.
            String id = c.getString(c.getColumnIndex("area_id"));
            String district_en = c.getString(c.getColumnIndex("name_en"));
            String district_cn = c.getString(c.getColumnIndex("name_cn"));
            String city_en = c.getString(c.getColumnIndex("district_en"));
            String city_cn = c.getString(c.getColumnIndex("district_cn"));
            String prov_en = c.getString(c.getColumnIndex("prov_en"));
            String prov_cn = c.getString(c.getColumnIndex("prov_cn"));
            String country_en = c.getString(c.getColumnIndex("country_en"));
            String country_cn = c.getString(c.getColumnIndex("country_cn"));
            float longitude = c.getFloat(c.getColumnIndex("longitude"));
            float latitude = c.getFloat(c.getColumnIndex("latitude"));
            float elevation = c.getFloat(c.getColumnIndex("elevation"));
            city = new WeatherCity(id, district_en, district_cn, city_en,
                    city_cn, prov_en, prov_cn, country_en, country_cn,
                    longitude, latitude, elevation);
            c.close();
        } else {
            Log.w(TAG, "City ->" + districtName
                    + " is not supported,check is it corrected");
            if (c != null) c.close();
        }
        return city;
    }

    /**
     * Expects two names joined by '|', and the first and second parts become separate LIKE
     * patterns. A shorter input than "x|y", one with no '|', or one with nothing after it returns
     * null.
     */
    public static WeatherCity pickDistrictCity(String districtCity) {
        if (districtCity == null || districtCity.length() < 3) {
            return null;
        }
        WeatherCity city = null;
        // The bar is escaped because split takes a regex and a bare | would match the empty string
        // between every character; parts beyond the second are ignored.
        String[] names = districtCity.split("\\|");
        if (names.length < 2) {
            return null;
        }
        // A row matching either pattern qualifies, and ordering by area_id descending makes the
        // match with the largest area_id the one returned.
        String filterpattern = "select * from geo where name_cn like ?"
                + " or name_cn like ? order by area_id desc";
        Cursor c = mDB.rawQuery(filterpattern,
                new String[]{getSearchStr(names[0]), getSearchStr(names[1])});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            String id = c.getString(c.getColumnIndex("area_id"));
            String district_en = c.getString(c.getColumnIndex("name_en"));
            String district_cn = c.getString(c.getColumnIndex("name_cn"));
            String city_en = c.getString(c.getColumnIndex("district_en"));
            String city_cn = c.getString(c.getColumnIndex("district_cn"));
            String prov_en = c.getString(c.getColumnIndex("prov_en"));
            String prov_cn = c.getString(c.getColumnIndex("prov_cn"));
            String country_en = c.getString(c.getColumnIndex("country_en"));
            String country_cn = c.getString(c.getColumnIndex("country_cn"));
            float longitude = c.getFloat(c.getColumnIndex("longitude"));
            float latitude = c.getFloat(c.getColumnIndex("latitude"));
            float elevation = c.getFloat(c.getColumnIndex("elevation"));
            city = new WeatherCity(id, district_en, district_cn, city_en,
                    city_cn, prov_en, prov_cn, country_en, country_cn,
                    longitude, latitude, elevation);
            c.close();
        } else {
            Log.w(TAG, "City ->" + districtCity
                    + " is not supported,check is it corrected");
            if (c != null) c.close();
        }
        return city;
    }

    /**
     * Replaces each of the three suffix characters with the SQL wildcard %, wherever it occurs,
     * and adds no leading wildcard, so the pattern still matches from the start: "海淀区" becomes
     * "海淀%", matching any name_cn beginning with 海淀. A name with none of them stays an exact
     * match.
     */
    private static String getSearchStr(String districtName) {
        return districtName.replace("区", "%").replace("市", "%").replace("县", "%");
    }

    /**
     * Closes only an open handle, so repeated calls do nothing; a later lookup needs init to open
     * it again.
     */
    public static void release() {
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
        }
    }
}
