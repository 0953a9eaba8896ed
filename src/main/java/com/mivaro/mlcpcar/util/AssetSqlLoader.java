/*
 * Runs a SQL script stored in the app's assets against the database held by DatabaseManager. Each
 * non-empty line is executed as one statement. The class is a singleton that keeps the Context
 * given on its first getInstance call.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mlcpcar.db.DatabaseManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 描述：从资产中读取sql文件的方法
 */
public final class AssetSqlLoader {
    /**
     * Created once and kept for the process. Contexts passed to later getInstance calls are
     * ignored.
     */
    private static AssetSqlLoader instance = null;
    private Context context = null;

    /**
     * 获取实例方法
     * 
     * @param context
     * @return
     */
    public static synchronized AssetSqlLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AssetSqlLoader(context);
        }
        return instance;
    }

    /**
     * 构造方法
     * 
     * @param context
     */
    private AssetSqlLoader(Context context) {
        this.context = context;
    }

    public AssetSqlLoader() {

    }

    /**
     * 执行sql脚本文件
     * 
     * @param filePath
     */
    public void executeSqlFile(String filePath) {
        BufferedReader br = null;
        try {
            InputStream inputStream = context.getAssets().open(filePath);
            br = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            // One line must hold one complete statement, because a statement split over several
            // lines is sent in pieces. Whitespace-only lines are not empty to TextUtils and are
            // still executed.
            while ((line = br.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    DatabaseManager.getInstance().getOperator().execute(line);
                }
            }
            br.close();
            br = null;
            inputStream.close();
            inputStream = null;
        } catch (IOException e) {
            // An IOException ends the run quietly. Lines already executed are not rolled back
            // here.
            return;
        } finally {
            // A read that fails partway still closes the reader and the asset stream under it.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
