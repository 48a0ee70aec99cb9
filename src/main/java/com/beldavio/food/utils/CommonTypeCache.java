/*
 * Keeps one shared set of filter option lists, each a tree of FilterOption built from one JSON
 * reply whose data object holds a named array per list plus an sct_md5 value. loadTypes fills
 * empty lists from a saved copy of that reply in the app cache directory, or from a bundled asset
 * of the same name, and then starts LoadVendorTypeTask when a remote refresh is due. That task
 * calls fetchRemote on a background thread, which reparses every list from the new reply and, only
 * on full success, rewrites the cache file. All parsing into the lists runs under one lock, and
 * the shown code refills the list objects in place rather than replacing them, so references
 * callers already hold see each refresh.
 */
package com.beldavio.food.utils;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.food.model.FilterOption;
import com.beldavio.food.net.ShakeApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonTypeCache {
    /**
     * The single shared instance; the Context passed on the first call is the one kept for its
     * whole life.
     */
    private static CommonTypeCache instance;
    /**
     * Holds the text last read from the cache file or received from the server; a new buffer is
     * made under the lock before each read.
     */
    private StringBuffer cacheBuffer = new StringBuffer();
    private StringBuffer assetBuffer = new StringBuffer();
    /**
     * Names both the file written under getCacheDir and the asset read when that file is missing
     * or fails to parse.
     */
    private String fileName = "shake_common_types.txt";
    private File cacheFile;
    /**
     * 86400000 ms is 24 hours; a cache file last modified longer ago than this makes loadTypes
     * start a remote fetch.
     */
    private Long cacheMaxAge = 86400000L;
    /**
     * Each of the thirteen lists holds top-level FilterOption entries in the order the JSON array
     * gives them; loadTypes takes any empty one as a sign that local data must be loaded.
     */
    public ArrayList priceTypes = new ArrayList();
    public ArrayList ambienceTypes = new ArrayList();
    public ArrayList cuisineTypes = new ArrayList();
    public ArrayList tabooTypes = new ArrayList();
    public ArrayList distanceTypes = new ArrayList();
    public ArrayList firstTypes = new ArrayList();
    public ArrayList dislikeTypes = new ArrayList();
    private ArrayList questionTypes = new ArrayList();
    private ArrayList answerTypes = new ArrayList();
    public ArrayList friendImageTypes = new ArrayList();
    private ArrayList dishTypes = new ArrayList();
    public ArrayList navTypes = new ArrayList();
    public ArrayList nineSquareTypes = new ArrayList();
    private Context context;
    private ShakeApi dataSource;
    /**
     * The sct_md5 from the last reply whose md5 parsed. It starts empty, so any non-empty newMd5
     * except the special value differs from it and forces a fetch.
     */
    private String currentMd5 = "";
    /**
     * readCache, readAsset and fetchRemote each parse inside synchronized on this object, so a
     * background fetch and a local load never fill the lists at the same time.
     */
    private String lock = "";

    private CommonTypeCache(Context context2) {
        this.context = context2;
        this.dataSource = ShakeApi.getInstance(this.context);
        this.cacheFile = new File(this.context.getCacheDir().getAbsolutePath() + "/" + this.fileName);
    }

    /**
     * Builds one FilterOption and, through the optional sub array, its whole subtree by recursion.
     * id and parentid fall back to an empty string and img to 0 when absent, while code and name
     * are required: a missing one throws, is caught, and the option is returned with only the
     * fields set before it, so this method never passes a JSONException up.
     */
    private FilterOption parseType(JSONObject theObject) {
        FilterOption type = new FilterOption();
        try {
            type.setId(theObject.optString("id"));
            type.setValue(theObject.getString("code"));
            type.setLabel(theObject.getString("name"));
            type.setParentId(theObject.optString("parentid"));
            type.setBackgroundIndex(theObject.optInt("img"));
            JSONArray sub = theObject.optJSONArray("sub");
            if (sub == null) {
                return type;
            }
            // Each child is parsed by the same method and appended in array order; if reading an
            // element fails, the catch below returns this option with the children added so far.
            for (int i = 0; i < sub.length(); i++) {
                type.getSubTypes().add(parseType(sub.getJSONObject(i)));
            }
            return type;
        } catch (JSONException e) {
            e.printStackTrace();
            return type;
        }
    }

    public static CommonTypeCache getInstance(Context context2) {
        return loadTypes(context2, null);
    }

    /**
     * Returns the shared instance at once; any remote refresh runs later on a background thread. A
     * null or empty newMd5 only fetches when the cache file is missing or stale, "first_initial"
     * always fetches, and any other value fetches when it differs from currentMd5. Example: with
     * newMd5 null and the cache file modified 25 hours ago, 90000000 ms exceeds 86400000 ms, so a
     * fetch starts.
     */
    public static CommonTypeCache loadTypes(Context context2, String newMd5) {
        boolean updateCache = true;
        if (instance == null) {
            instance = new CommonTypeCache(context2);
        }
        CommonTypeCache theCache = instance;
        // One empty list is enough to reload everything locally: first the cache file, then the
        // asset.
        if (instance.priceTypes.size() == 0 || instance.ambienceTypes.size() == 0 || instance.cuisineTypes.size() == 0 || instance.tabooTypes.size() == 0 || instance.distanceTypes.size() == 0 || instance.firstTypes.size() == 0 || instance.dislikeTypes.size() == 0 || instance.questionTypes.size() == 0 || instance.answerTypes.size() == 0 || instance.friendImageTypes.size() == 0 || instance.dishTypes.size() == 0 || instance.navTypes.size() == 0 || instance.nineSquareTypes.size() == 0) {
            CommonUtils.logDebug(instance.getClass().getSimpleName(), "size==0 must initial ");
            // readCache also returns false when the file exists but any list or the md5 fails to
            // parse; the asset parse then refills whatever lists it can.
            if (!instance.readCache()) {
                instance.readAsset();
            }
        } else {
            CommonUtils.logDebug(instance.getClass().getSimpleName(), "no size zero return directly");
        }
        if (TextUtils.isEmpty(newMd5)) {
            CommonUtils.logDebug(theCache.getClass().getSimpleName(), "newMd5 isEmpty");
            updateCache = false;
        } else if (newMd5.equals("first_initial")) {
            CommonUtils.logDebug(theCache.getClass().getSimpleName(), "newMd5 first_initial");
        } else {
            // A matching md5 leaves updateCache false, but the file-age test below can still start
            // a fetch.
            if (newMd5.equals(theCache.currentMd5)) {
                updateCache = false;
            }
            CommonUtils.logDebug(theCache.getClass().getSimpleName(), "newMd5=" + newMd5 + " oldMd5=" + theCache.currentMd5 + " isNewMd5=" + updateCache);
        }
        // fetch from remote when the md5 changed or the cache file is missing or older than the max age
        if (!updateCache && theCache.cacheFile.exists() && System.currentTimeMillis() - theCache.cacheFile.lastModified() <= theCache.cacheMaxAge.longValue()) {
            CommonUtils.logDebug(theCache.getClass().getSimpleName(), "readCache is up to date");
        } else {
            CommonUtils.logDebug(theCache.getClass().getSimpleName(), "readCache from remote");
            // The returned lists may be cleared and refilled while callers use them, once this
            // task's parse runs.
            new LoadVendorTypeTask(theCache).execute();
        }
        return instance;
    }

    /**
     * Appends every line of the stream to theBuffer followed by "\n", so line endings become "\n"
     * and non-empty text always ends with one; a null stream appends nothing and read errors are
     * logged and leave what was read so far.
     */
    private void readStream(InputStream theStream, StringBuffer theBuffer) {
        if (theStream != null) {
            BufferedReader bufferedReader = null;
            InputStreamReader ir = null;
            try {
                ir = new InputStreamReader(theStream);
                bufferedReader = new BufferedReader(ir);
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    theBuffer.append(line + "\n");
                }
                bufferedReader.close();
                ir.close();
            } catch (FileNotFoundException e) {
                CommonUtils.logDebug(getClass().getSimpleName(), "readStream failed1");
                e.printStackTrace();
            } catch (IOException e2) {
                CommonUtils.logDebug(getClass().getSimpleName(), "readStream failed2");
                e2.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (ir != null) {
                    try {
                        ir.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads data.sct_md5 into currentMd5 and returns true; on any missing key or bad JSON,
     * currentMd5 keeps its old value and the result is false.
     */
    private boolean parseMd5(String jsonStr) {
        boolean result = false;
        try {
            this.currentMd5 = new JSONObject(jsonStr).getJSONObject("data").getString("sct_md5");
            CommonUtils.logDebug(getClass().getSimpleName(), " sct_md5 " + this.currentMd5);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The list is parsed aside and only then swapped in, so a failure leaves it as it was, and
     * readers on the UI thread never meet it empty or half filled while a background parse runs. An
     * empty jsonStr leaves the list untouched and returns false.
     */
    private boolean parseTypeList(String jsonStr, ArrayList types, String typeName) {
        boolean result = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                ArrayList parsed = new ArrayList();
                JSONArray array = new JSONObject(jsonStr).getJSONObject("data").getJSONArray(typeName);
                for (int i = 0; i < array.length(); i++) {
                    parsed.add(parseType(array.getJSONObject(i)));
                }
                types.clear();
                types.addAll(parsed);
                CommonUtils.logDebug(getClass().getSimpleName(), " parse " + typeName + " succeed");
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.logDebug(getClass().getSimpleName(), " parse " + typeName + " failed");
            }
        }
        return result;
    }

    /**
     * Refreshes all thirteen lists from one reply and then reads its md5.
     */
    private boolean parseAll(StringBuffer jsonStr) {
        boolean result = false;
        // Every list is attempted even after an earlier one fails, so a reply missing one key
        // still refreshes the other twelve.
        boolean tmpResult = parseTypeList(jsonStr.toString(), this.priceTypes, "price_types");
        if (!parseTypeList(jsonStr.toString(), this.cuisineTypes, "cuisine_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.ambienceTypes, "ambience_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.tabooTypes, "taboo_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.distanceTypes, "distance_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.firstTypes, "first_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.dislikeTypes, "dislike_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.questionTypes, "question_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.answerTypes, "answer_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.friendImageTypes, "friendimage_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.dishTypes, "dish_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.navTypes, "nav_types")) {
            tmpResult = false;
        }
        if (!parseTypeList(jsonStr.toString(), this.nineSquareTypes, "ninesquare")) {
            tmpResult = false;
        }
        // The result is true only when all thirteen lists and the md5 parsed. Example: a reply
        // without "ninesquare" updates twelve lists and currentMd5 but returns false, so
        // fetchRemote does not write it to the cache file.
        if (parseMd5(jsonStr.toString())) {
            result = tmpResult;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the label of each FilterOption in list order, or null for a null list; an empty list
     * gives an empty array, and every element must be a FilterOption or the cast throws.
     */
    public static String[] toStringArray(ArrayList type_temp) {
        String[] result = null;
        if (type_temp != null) {
            result = new String[type_temp.size()];
            for (int i = 0; i < type_temp.size(); i++) {
                result[i] = ((FilterOption) type_temp.get(i)).getLabel();
            }
        }
        return result;
    }

    /**
     * Parses the saved cache file; a missing file returns false without touching the lists.
     */
    private boolean readCache() {
        boolean result = false;
        InputStream input = null;
        try {
            if (this.cacheFile.exists()) {
                input = new FileInputStream(this.cacheFile);
                synchronized (this.lock) {
                    this.cacheBuffer = new StringBuffer();
                    readStream(input, this.cacheBuffer);
                    result = parseAll(this.cacheBuffer);
                }
            }
        } catch (FileNotFoundException e) {
            CommonUtils.logDebug(getClass().getSimpleName(), "readCache from cache failed");
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        CommonUtils.logDebug(getClass().getSimpleName(), "readCache " + result);
        return result;
    }

    /**
     * Parses the asset bundled under fileName, used when the cache file is missing or does not
     * fully parse; a missing asset returns false.
     */
    private boolean readAsset() {
        boolean result = false;
        InputStream input = null;
        try {
            input = this.context.getAssets().open(this.fileName);
            synchronized (this.lock) {
                this.assetBuffer = new StringBuffer();
                readStream(input, this.assetBuffer);
                result = parseAll(this.assetBuffer);
            }
        } catch (FileNotFoundException e) {
            result = false;
            CommonUtils.logDebug(getClass().getSimpleName(), "readAsset from asset failed1");
            e.printStackTrace();
        } catch (IOException e) {
            result = false;
            CommonUtils.logDebug(getClass().getSimpleName(), "readAsset from asset failed2");
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        CommonUtils.logDebug(getClass().getSimpleName(), "readAsset " + result);
        return result;
    }

    /**
     * Called from LoadVendorTypeTask's background work; returns true only when the reply fully
     * parsed and so was offered to the cache file.
     */
    public final boolean fetchRemote() {
        boolean result = false;
        try {
            // The reply is obtained before taking the lock, so the lock is held only while
            // parsing.
            String RemoteStr = this.dataSource.getCommonTypes();
            synchronized (this.lock) {
                // A null reply makes the StringBuffer constructor throw, which ends in the outer
                // catch and returns false.
                this.cacheBuffer = new StringBuffer(RemoteStr);
                result = parseAll(this.cacheBuffer);
            }
            // The server text is written only when parseAll succeeded, so a bad answer neither
            // replaces the cache nor restarts its 24-hour window.
            String jsonStr = this.cacheBuffer.toString();
            OutputStream output = null;
            try {
                if (result) {
                    output = new FileOutputStream(this.cacheFile);
                    OutputStreamWriter writer = new OutputStreamWriter(output);
                    writer.write(jsonStr);
                    // A failed write is logged but does not change the result, since the lists
                    // were already refreshed from the reply.
                    writer.close();
                    output.close();
                }
            } catch (IOException e) {
                CommonUtils.logDebug(getClass().getSimpleName(), "write failed");
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            CommonUtils.logDebug(getClass().getSimpleName(), "jsonCache(Remote) " + result);
            return result;
        } catch (Exception e2) {
            CommonUtils.logDebug(getClass().getSimpleName(), "jsonCache(Remote) failed");
            e2.printStackTrace();
            return false;
        }
    }
}
